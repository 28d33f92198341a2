/*
 * Gives typed access to the views of the gradient_card layout. Either inflate overload inflates
 * the layout and passes its root to bind. bind looks up each required child by id and builds the
 * instance. bind also works on a view inflated elsewhere. All fields are final and set once, at
 * bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.cyvidor.gradientkit.UiGradientButton;
import com.github.cyvidor.gradientkit.UiGradientTextView;
import com.app.champion.pro.R;

public final class GradientCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UiGradientButton actionButton;

  /**
   * This is the same object as rootView, because bind passes the cast root for both, so container
   * and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final UiGradientTextView gradientText;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  private GradientCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull UiGradientButton actionButton,
      @NonNull ConstraintLayout container, @NonNull TextView title,
      @NonNull AppCompatImageView icon, @NonNull UiGradientTextView gradientText) {
    this.rootView = rootView;
    this.description = description;
    this.actionButton = actionButton;
    this.container = container;
    this.title = title;
    this.icon = icon;
    this.gradientText = gradientText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradientCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradientCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that inflate returns the card's own root rather than the
    // parent, while the parent still resolves layout params. addView then does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.gradient_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradientCardBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, and the first missing view breaks out with id
    // still naming it. So only the first absent view is reported. For example, if description is
    // found but gradient_card_action_button is not, the second check breaks with id =
    // R.id.gradient_card_action_button.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gradient_card_action_button;
      UiGradientButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // This cast runs before title, icon and gradientText are looked up. A root that is not a
      // ConstraintLayout fails here with ClassCastException, not with a missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.gradient_card_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.gradient_card_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.gradient_text;
      UiGradientTextView gradientText = ViewBindings.findChildViewById(rootView, id);
      if (gradientText == null) {
        break missingId;
      }

      return new GradientCardBinding((ConstraintLayout) rootView, description, actionButton,
          container, title, icon, gradientText);
    }
    // getResourceName returns the package:type/entry form, so the message ends in id/ plus the
    // entry name of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
