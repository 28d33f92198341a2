/*
 * Binds the widgets of the progress_card layout to typed final fields, so callers reach each
 * widget without repeated lookups. Instances come only from bind. bind runs either on a view the
 * caller already has or through the inflate overloads, which inflate R.layout.progress_card and
 * pass the root on to bind. bind resolves one id after another beneath the root and builds the
 * binding only when every lookup succeeds. Otherwise it throws, naming the first id it could not
 * find. The root ConstraintLayout is held twice: as the private rootView returned by getRoot and
 * as the public container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.mackhartley.roundedprogressbar.RoundedProgressBar;

import com.app.champion.pro.R;

public final class ProgressCardBinding implements ViewBinding {
  /**
   * Set from the same cast root that bind also passes as container, so rootView and container
   * always refer to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionContent;

  @NonNull
  public final TextView actionLabel;

  /**
   * Bound to R.id.count_text, whose name differs from this field, so look for count_text in the
   * layout when changing it.
   */
  @NonNull
  public final TextView actionCaption;

  /**
   * Bound to R.id.label_text.
   */
  @NonNull
  public final TextView actionDetail;

  /**
   * Bound to R.id.left_icon.
   */
  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Not looked up by id; it is the binding root itself, the same instance getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout headerActions;

  @NonNull
  public final LinearLayout headerLeading;

  @NonNull
  public final LinearLayout headerNavigation;

  @NonNull
  public final LinearLayout headerTrailing;

  @NonNull
  public final LottieAnimationView hoverAnim;

  /**
   * Progress bars come from the RoundedProgressBar library, so the layout must use that class or a
   * subclass for image_progress and overall_progress.
   */
  @NonNull
  public final RoundedProgressBar imageProgress;

  @NonNull
  public final ImageView maxIndicator;

  @NonNull
  public final RoundedProgressBar overallProgress;

  /**
   * Bound to R.id.call_to_action_button and typed as AppCompatButton, so the view under that id
   * must be that class or a subclass.
   */
  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final TextView primaryLabel;

  @NonNull
  public final TextView primaryMeta;

  @NonNull
  public final LottieAnimationView primaryProgress;

  /**
   * Bound to R.id.native_ad_icon_image.
   */
  @NonNull
  public final AppCompatImageView primarySymbol;

  @NonNull
  public final TextView qualityHint;

  @NonNull
  public final ConstraintLayout qualityView;

  /**
   * Bound to R.id.native_ad_animation_view and typed as a plain ImageView, so any ImageView
   * subclass under that id satisfies it.
   */
  @NonNull
  public final ImageView qualityViewIcon;

  /**
   * Bound to R.id.actions_layout and typed as LinearLayoutCompat.
   */
  @NonNull
  public final LinearLayoutCompat qualityViewMeta;

  @NonNull
  public final TextView statImages;

  @NonNull
  public final TextView statTotal;

  @NonNull
  public final TextView sumInitial;

  @NonNull
  public final TextView sumSaved;

  /**
   * Bound to R.id.progress_card_title.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout trackerView;

  @NonNull
  public final LottieAnimationView workingAnim;

  @NonNull
  public final LottieAnimationView workingAnim2;

  /**
   * Typed as a plain View, so any view class under R.id.working_divider is accepted.
   */
  @NonNull
  public final View workingDivider;

  @NonNull
  public final TextView workingHint;

  @NonNull
  public final TextView workingIconText;

  @NonNull
  public final TextView workingLbl;

  @NonNull
  public final TextView workingLbl2;

  @NonNull
  public final TextView workingMini;

  @NonNull
  public final TextView workingRun;

  @NonNull
  public final TextView workingRun2;

  /**
   * Private, so bind is the only caller. It assigns without checks, and the non-null guarantee
   * rests on bind having tested each lookup. Many parameters share the TextView type, so swapping
   * two arguments at the call site still compiles and silently binds the wrong widgets.
   */
  private ProgressCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout actionContent,
      @NonNull TextView actionLabel, @NonNull TextView actionCaption, @NonNull TextView actionDetail,
      @NonNull ImageView checkIcon, @NonNull ImageView statusIcon,
      @NonNull ConstraintLayout container, @NonNull LinearLayout headerActions,
      @NonNull LinearLayout headerLeading, @NonNull LinearLayout headerNavigation,
      @NonNull LinearLayout headerTrailing, @NonNull LottieAnimationView hoverAnim,
      @NonNull RoundedProgressBar imageProgress, @NonNull ImageView maxIndicator,
      @NonNull RoundedProgressBar overallProgress, @NonNull AppCompatButton primaryButton,
      @NonNull TextView primaryLabel, @NonNull TextView primaryMeta,
      @NonNull LottieAnimationView primaryProgress, @NonNull AppCompatImageView primarySymbol,
      @NonNull TextView qualityHint, @NonNull ConstraintLayout qualityView,
      @NonNull ImageView qualityViewIcon, @NonNull LinearLayoutCompat qualityViewMeta,
      @NonNull TextView statImages, @NonNull TextView statTotal, @NonNull TextView sumInitial,
      @NonNull TextView sumSaved, @NonNull TextView title, @NonNull ConstraintLayout trackerView,
      @NonNull LottieAnimationView workingAnim, @NonNull LottieAnimationView workingAnim2,
      @NonNull View workingDivider, @NonNull TextView workingHint, @NonNull TextView workingIconText,
      @NonNull TextView workingLbl, @NonNull TextView workingLbl2, @NonNull TextView workingMini,
      @NonNull TextView workingRun, @NonNull TextView workingRun2) {
    this.rootView = rootView;
    this.actionContent = actionContent;
    this.actionLabel = actionLabel;
    this.actionCaption = actionCaption;
    this.actionDetail = actionDetail;
    this.checkIcon = checkIcon;
    this.statusIcon = statusIcon;
    this.container = container;
    this.headerActions = headerActions;
    this.headerLeading = headerLeading;
    this.headerNavigation = headerNavigation;
    this.headerTrailing = headerTrailing;
    this.hoverAnim = hoverAnim;
    this.imageProgress = imageProgress;
    this.maxIndicator = maxIndicator;
    this.overallProgress = overallProgress;
    this.primaryButton = primaryButton;
    this.primaryLabel = primaryLabel;
    this.primaryMeta = primaryMeta;
    this.primaryProgress = primaryProgress;
    this.primarySymbol = primarySymbol;
    this.qualityHint = qualityHint;
    this.qualityView = qualityView;
    this.qualityViewIcon = qualityViewIcon;
    this.qualityViewMeta = qualityViewMeta;
    this.statImages = statImages;
    this.statTotal = statTotal;
    this.sumInitial = sumInitial;
    this.sumSaved = sumSaved;
    this.title = title;
    this.trackerView = trackerView;
    this.workingAnim = workingAnim;
    this.workingAnim2 = workingAnim2;
    this.workingDivider = workingDivider;
    this.workingHint = workingHint;
    this.workingIconText = workingIconText;
    this.workingLbl = workingLbl;
    this.workingLbl2 = workingLbl2;
    this.workingMini = workingMini;
    this.workingRun = workingRun;
    this.workingRun2 = workingRun2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to bind, already cast to ConstraintLayout there.
    return rootView;
  }

  @NonNull
  public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned card is detached and its root layout params are not
    // resolved against any container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent instead
    // of the card's own root, and bind needs that own root.
    View root = inflater.inflate(R.layout.progress_card, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view throws only after the root has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * Each lookup searches beneath rootView for one id and assigns the result straight to a typed
   * local. The lookup's return type is inferred from that variable, so a view of the wrong class
   * under an id fails with a ClassCastException, not with the missing-id error. rootView itself is
   * cast to ConstraintLayout after the sixth lookup, and that cast also throws ClassCastException
   * if the layout root is another type.
   */
  @NonNull
  public static ProgressCardBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    // The labeled block lets every failed lookup jump straight to the throw below. The only way to
    // leave the block without breaking is the return at its end, which needs all lookups to have
    // passed.
    missingId: {
      // id is assigned before every lookup, so after a break it still holds the id that failed.
      // Lookups run in the order written and stop at the first gap. For example, if both
      // status_icon and header_actions are absent, the message names status_icon, because
      // header_actions is never tried.
      id = R.id.action_content;
      ConstraintLayout actionContent = ViewBindings.findChildViewById(rootView, id);
      if (actionContent == null) {
        break missingId;
      }

      id = R.id.action_label;
      TextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      // Resolves count_text into the local named actionCaption, which later fills the
      // actionCaption field.
      id = R.id.count_text;
      TextView actionCaption = ViewBindings.findChildViewById(rootView, id);
      if (actionCaption == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView actionDetail = ViewBindings.findChildViewById(rootView, id);
      if (actionDetail == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // The root view itself is also exposed as a field.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.header_actions;
      LinearLayout headerActions = ViewBindings.findChildViewById(rootView, id);
      if (headerActions == null) {
        break missingId;
      }

      id = R.id.header_leading;
      LinearLayout headerLeading = ViewBindings.findChildViewById(rootView, id);
      if (headerLeading == null) {
        break missingId;
      }

      id = R.id.header_navigation;
      LinearLayout headerNavigation = ViewBindings.findChildViewById(rootView, id);
      if (headerNavigation == null) {
        break missingId;
      }

      id = R.id.header_trailing;
      LinearLayout headerTrailing = ViewBindings.findChildViewById(rootView, id);
      if (headerTrailing == null) {
        break missingId;
      }

      id = R.id.hover_anim;
      LottieAnimationView hoverAnim = ViewBindings.findChildViewById(rootView, id);
      if (hoverAnim == null) {
        break missingId;
      }

      id = R.id.image_progress;
      RoundedProgressBar imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.max_indicator;
      ImageView maxIndicator = ViewBindings.findChildViewById(rootView, id);
      if (maxIndicator == null) {
        break missingId;
      }

      id = R.id.overall_progress;
      RoundedProgressBar overallProgress = ViewBindings.findChildViewById(rootView, id);
      if (overallProgress == null) {
        break missingId;
      }

      id = R.id.call_to_action_button;
      AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.primary_label;
      TextView primaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (primaryLabel == null) {
        break missingId;
      }

      id = R.id.primary_meta;
      TextView primaryMeta = ViewBindings.findChildViewById(rootView, id);
      if (primaryMeta == null) {
        break missingId;
      }

      // primary_progress is a LottieAnimationView, not a progress bar, so it must not be treated
      // like imageProgress or overallProgress.
      id = R.id.primary_progress;
      LottieAnimationView primaryProgress = ViewBindings.findChildViewById(rootView, id);
      if (primaryProgress == null) {
        break missingId;
      }

      // The id and the variable names differ here and in the next lookups
      // (native_ad_animation_view, actions_layout, progress_card_title), so keep the pairing
      // intact when editing.
      id = R.id.native_ad_icon_image;
      AppCompatImageView primarySymbol = ViewBindings.findChildViewById(rootView, id);
      if (primarySymbol == null) {
        break missingId;
      }

      id = R.id.quality_hint;
      TextView qualityHint = ViewBindings.findChildViewById(rootView, id);
      if (qualityHint == null) {
        break missingId;
      }

      id = R.id.quality_view;
      ConstraintLayout qualityView = ViewBindings.findChildViewById(rootView, id);
      if (qualityView == null) {
        break missingId;
      }

      id = R.id.native_ad_animation_view;
      ImageView qualityViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (qualityViewIcon == null) {
        break missingId;
      }

      id = R.id.actions_layout;
      LinearLayoutCompat qualityViewMeta = ViewBindings.findChildViewById(rootView, id);
      if (qualityViewMeta == null) {
        break missingId;
      }

      id = R.id.stat_images;
      TextView statImages = ViewBindings.findChildViewById(rootView, id);
      if (statImages == null) {
        break missingId;
      }

      id = R.id.stat_total;
      TextView statTotal = ViewBindings.findChildViewById(rootView, id);
      if (statTotal == null) {
        break missingId;
      }

      id = R.id.sum_initial;
      TextView sumInitial = ViewBindings.findChildViewById(rootView, id);
      if (sumInitial == null) {
        break missingId;
      }

      id = R.id.sum_saved;
      TextView sumSaved = ViewBindings.findChildViewById(rootView, id);
      if (sumSaved == null) {
        break missingId;
      }

      id = R.id.progress_card_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tracker_view;
      ConstraintLayout trackerView = ViewBindings.findChildViewById(rootView, id);
      if (trackerView == null) {
        break missingId;
      }

      id = R.id.working_anim;
      LottieAnimationView workingAnim = ViewBindings.findChildViewById(rootView, id);
      if (workingAnim == null) {
        break missingId;
      }

      id = R.id.working_anim2;
      LottieAnimationView workingAnim2 = ViewBindings.findChildViewById(rootView, id);
      if (workingAnim2 == null) {
        break missingId;
      }

      id = R.id.working_divider;
      View workingDivider = ViewBindings.findChildViewById(rootView, id);
      if (workingDivider == null) {
        break missingId;
      }

      id = R.id.working_hint;
      TextView workingHint = ViewBindings.findChildViewById(rootView, id);
      if (workingHint == null) {
        break missingId;
      }

      id = R.id.working_icon_text;
      TextView workingIconText = ViewBindings.findChildViewById(rootView, id);
      if (workingIconText == null) {
        break missingId;
      }

      id = R.id.working_lbl;
      TextView workingLbl = ViewBindings.findChildViewById(rootView, id);
      if (workingLbl == null) {
        break missingId;
      }

      id = R.id.working_lbl2;
      TextView workingLbl2 = ViewBindings.findChildViewById(rootView, id);
      if (workingLbl2 == null) {
        break missingId;
      }

      id = R.id.working_mini;
      TextView workingMini = ViewBindings.findChildViewById(rootView, id);
      if (workingMini == null) {
        break missingId;
      }

      id = R.id.working_run;
      TextView workingRun = ViewBindings.findChildViewById(rootView, id);
      if (workingRun == null) {
        break missingId;
      }

      id = R.id.working_run2;
      TextView workingRun2 = ViewBindings.findChildViewById(rootView, id);
      if (workingRun2 == null) {
        break missingId;
      }

      // container fills both the rootView and container parameters, which is why the two fields
      // always share one instance. Arguments follow the constructor's parameter order exactly.
      return new ProgressCardBinding(container, actionContent, actionLabel, actionCaption,
          actionDetail, checkIcon, statusIcon, container, headerActions, headerLeading,
          headerNavigation, headerTrailing, hoverAnim, imageProgress, maxIndicator,
          overallProgress, primaryButton, primaryLabel, primaryMeta, primaryProgress,
          primarySymbol, qualityHint, qualityView, qualityViewIcon, qualityViewMeta, statImages,
          statTotal, sumInitial, sumSaved, title, trackerView, workingAnim, workingAnim2,
          workingDivider, workingHint, workingIconText, workingLbl, workingLbl2, workingMini,
          workingRun, workingRun2);
    }
    // getResourceName returns a name of the form package:type/entry, so a missing header_leading
    // yields a message ending in id/header_leading. This line is reached only through a break, so
    // id is always one of the lookups above.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException carrying the view's resource name, not a binding with a
    // null field. The fields can therefore stay @NonNull without any checks at their use sites.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
