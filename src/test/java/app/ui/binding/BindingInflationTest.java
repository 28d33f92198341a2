/*
 * Inflates each listed view binding through its static inflate method under the app theme and
 * checks that every public view field holds a view of its declared type. The plain Application in
 * Config keeps the app's own start-up out of the test.
 */
package app.ui.binding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.champion.pro.AppDriver;
import com.app.champion.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The resource pipeline: each binding inflates its layout by numeric id and finds every bound view, of its class. */
@RunWith(AppDriver.Runner.class)
@Config(application = Application.class)
public class BindingInflationTest {

    private static final Class<?>[] BINDINGS = {
            ButtonRowBinding.class, CardItemBinding.class, GradientCardBinding.class, ListPanelBinding.class,
            LottieCardBinding.class, LottieDialogBinding.class, NativeAdItemBinding.class, ProgressCardBinding.class,
            RecyclerPageBinding.class, RecyclerScreenBinding.class, TextCardBinding.class, binding.InstallInfoBinding.class,
    };

    @Test
    public void everyBindingInflatesWithAllItsViews() throws Exception {
        // The AppTheme wrapper lets the layouts' theme attributes resolve during inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        for (Class<?> type : BINDINGS) {
            // Called reflectively with no parent and attach false, so each root is inflated on its
            // own.
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, null, false);
            assertNotNull(type.getSimpleName(), binding.getRoot());
            for (Field field : type.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !View.class.isAssignableFrom(field.getType())) continue;
                Object view = field.get(binding);
                // isInstance is false for null, so the check fails both for a view the binding did
                // not find and for one of the wrong class.
                assertTrue(type.getSimpleName() + "." + field.getName(), field.getType().isInstance(view));
            }
        }
    }
}
