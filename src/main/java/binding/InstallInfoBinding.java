/*
 * Holds typed references to the views of the install_info layout so callers avoid repeated ID
 * lookups. The inflate methods build the layout, optionally attach it, then pass the root to bind,
 * which looks up four required children by ID and either wraps them with the root or throws,
 * naming the first ID it could not find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.app.champion.pro.R;

public final class InstallInfoBinding
        implements ViewBinding
{
    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final AppCompatButton startButton;

    /**
     * Kept private and exposed only through getRoot, as the ViewBinding interface requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;



    private InstallInfoBinding(
            final ConstraintLayout rootView,
            final LottieAnimationView animationView,
            final AppCompatButton startButton,
            final TextView titleText,
            final TextView subtitleText)
    {
        this.rootView = rootView;
        this.animationView = animationView;
        this.startButton = startButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }



    @Override
    @NonNull
    public ConstraintLayout getRoot()
    {
        return rootView;
    }



    @NonNull
    public static InstallInfoBinding bind(@NonNull final View rootView)
    {
        // The id variable is advanced before each lookup, so on failure it still holds the first
        // missing ID; for example, if animationView is found but start is not, the exception names
        // R.id.start.
        int id = R.id.animationView;

        final LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);

        if (animationView != null) {
            id = R.id.start;

            final AppCompatButton startButton = ViewBindings.findChildViewById(rootView, id);

            if (startButton != null) {
                id = R.id.title;

                final TextView titleText = ViewBindings.findChildViewById(rootView, id);

                if (titleText != null) {
                    id = R.id.subtitle;

                    final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);

                    if (subtitleText != null) {
                        // The cast requires the bound root to be a ConstraintLayout; any other
                        // root type throws ClassCastException.
                        return new InstallInfoBinding(
                                (ConstraintLayout) rootView,
                                animationView,
                                startButton,
                                titleText,
                                subtitleText);
                    }
                }

            }
        }

        // The resource name is resolved only on this failure path, so successful binds skip the
        // lookup.
        final String missingId = rootView.getResources()
                .getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }



    @NonNull
    public static InstallInfoBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent)
    {
        // Passing false lets the parent supply layout params without attaching, so attaching
        // happens only below; attachToParent true requires a non-null parent.
        final View root = inflater.inflate(R.layout.install_info, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }



    @NonNull
    public static InstallInfoBinding inflate(@NonNull final LayoutInflater inflater)
    {
        // With no parent, the root is inflated detached, and no parent supplies its layout params.
        return inflate(inflater, null, false);
    }

}
