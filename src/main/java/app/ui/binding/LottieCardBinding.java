/*
 * Wraps an inflated card layout and holds typed references to its text views, two icons, a spacer
 * and several Lottie animation views, so callers can reach them without repeated lookups. Callers
 * either inflate the layout through one of the inflate overloads or pass an existing view to bind.
 * Both routes end in bind, which resolves every child by ID and builds an instance only once all
 * of them are present. The fields are final, so an instance stays tied to one view tree, and
 * getRoot returns the ConstraintLayout that contains them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.app.champion.pro.R;

public final class LottieCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final LottieAnimationView emptyAnimation;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LottieAnimationView errorAnimation;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final LottieAnimationView pulseAnimation;

  @NonNull
  public final LottieAnimationView spinnerAnimation;

  @NonNull
  public final LottieAnimationView successAnimation;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found and is non-null.
   */
  private LottieCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView captionText, @NonNull LottieAnimationView emptyAnimation,
      @NonNull TextView countText, @NonNull TextView labelText, @NonNull TextView priceText,
      @NonNull TextView detailText, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
      @NonNull LottieAnimationView errorAnimation, @NonNull LottieAnimationView loadingAnimation,
      @NonNull LottieAnimationView pulseAnimation, @NonNull LottieAnimationView spinnerAnimation,
      @NonNull LottieAnimationView successAnimation, @NonNull Space spacer,
      @NonNull TextView subtitleText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.emptyAnimation = emptyAnimation;
    this.countText = countText;
    this.labelText = labelText;
    this.priceText = priceText;
    this.detailText = detailText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.errorAnimation = errorAnimation;
    this.loadingAnimation = loadingAnimation;
    this.pulseAnimation = pulseAnimation;
    this.spinnerAnimation = spinnerAnimation;
    this.successAnimation = successAnimation;
    this.spacer = spacer;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
  }

  /**
   * Returns the same ConstraintLayout that bind cast from its argument, so attaching it shows
   * every child referenced by the fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container; the caller must
   * attach and size the view itself.
   */
  @NonNull
  public static LottieCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LottieCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params of the parent's type from the root's
    // layout attributes, while false postpones attaching. The explicit addView below does the
    // attaching, so bind always runs on the same root whichever way the caller chose.
    View root = inflater.inflate(R.layout.lottie_card, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieCardBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, with id still
    // holding the ID that was just tried. Reaching the end of the block means all sixteen children
    // were found.
    missingId: {
      id = R.id.caption_text;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, so views nested inside inner groups are still found.
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.empty_animation;
      LottieAnimationView emptyAnimation = ViewBindings.findChildViewById(rootView, id);
      if (emptyAnimation == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.lottie_card_price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.lottie_card_right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.error_animation;
      LottieAnimationView errorAnimation = ViewBindings.findChildViewById(rootView, id);
      if (errorAnimation == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.pulse_animation;
      LottieAnimationView pulseAnimation = ViewBindings.findChildViewById(rootView, id);
      if (pulseAnimation == null) {
        break missingId;
      }

      id = R.id.spinner_animation;
      LottieAnimationView spinnerAnimation = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAnimation == null) {
        break missingId;
      }

      id = R.id.success_animation;
      LottieAnimationView successAnimation = ViewBindings.findChildViewById(rootView, id);
      if (successAnimation == null) {
        break missingId;
      }

      id = R.id.lottie_card_spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.lottie_card_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type makes this throw a
      // ClassCastException after all lookups have succeeded.
      return new LottieCardBinding((ConstraintLayout) rootView, captionText, emptyAnimation,
          countText, labelText, priceText, detailText, leftIcon, rightIcon, errorAnimation,
          loadingAnimation, pulseAnimation, spinnerAnimation, successAnimation, spacer,
          subtitleText, timeText);
    }
    // getResourceName returns the full name in package:type/entry form, so a missing time_text,
    // for example, is reported with its id entry name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, instead of returning null, makes a layout that lacks any listed ID fail at
    // bind time rather than later, when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
