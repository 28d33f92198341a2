package lifecycle;

import android.app.Application;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Adds the Application (a LifecycleObserver with ON_START / ON_STOP handlers) to the process
 * lifecycle, so it hears when the app as a whole goes to the foreground or the background.
 */
public class LifecycleHelper {

    public LifecycleHelper(Application application) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleObserver) application);
    }
}
