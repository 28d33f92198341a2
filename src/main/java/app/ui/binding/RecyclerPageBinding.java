/*
 * Holds typed references to the views of a page built around a TerraRecyclerView, together with
 * its header, text, buttons, footer, progress container and a Lottie animation. Instances come
 * only from bind, which the two inflate overloads also call after inflating the page layout. bind
 * looks up twelve children by ID in a fixed order and stops at the first one it cannot find.
 * getRoot returns the ConstraintLayout that all the fields live under.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.champion.pro.recycler.TerraRecyclerView;
import com.google.android.material.button.MaterialButton;

import com.app.champion.pro.R;

public final class RecyclerPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView headerIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TerraRecyclerView recyclerView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final AppCompatButton bottomButton;

  @NonNull
  public final LottieAnimationView bottomAnimation;

  @NonNull
  public final TextView messageText;

  /**
   * Reached only from bind, after every child lookup has returned a non-null view.
   */
  private RecyclerPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView headerIcon, @NonNull TextView titleText,
      @NonNull TerraRecyclerView recyclerView, @NonNull TextView emptyText,
      @NonNull LinearLayout contentLayout, @NonNull MaterialButton actionButton,
      @NonNull AppCompatImageView iconView, @NonNull RelativeLayout footerLayout,
      @NonNull LinearLayout progressContainer, @NonNull AppCompatButton bottomButton,
      @NonNull LottieAnimationView bottomAnimation, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.headerIcon = headerIcon;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.contentLayout = contentLayout;
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.footerLayout = footerLayout;
    this.progressContainer = progressContainer;
    this.bottomButton = bottomButton;
    this.bottomAnimation = bottomAnimation;
    this.messageText = messageText;
  }

  /**
   * Returns the root passed to bind, which is what a fragment or activity should install as its
   * content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root's layout attributes produce no container-specific layout
   * params.
   */
  @NonNull
  public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, while attaching is left to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.recycler_page, parent, false);
    // A true attachToParent with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPageBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its ID.
    int id;
    // A break jumps past the constructor call to the error path, leaving id set to the first ID
    // whose lookup returned null.
    missingId: {
      id = R.id.header_icon;
      // Lookups search below the root only, so a child with one of these IDs nested at any depth
      // is accepted, while the root's own ID is never matched.
      AppCompatImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.recycler_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The found view is assigned as a TerraRecyclerView; a layout that uses a different view
      // class under this ID fails at this assignment rather than at a later use.
      TerraRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.recycler_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.recycler_page_action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.recycler_footer_layout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.bottom_button;
      AppCompatButton bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.bottom_animation;
      LottieAnimationView bottomAnimation = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnimation == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Casting to ConstraintLayout requires the page layout's root to be that type; otherwise a
      // ClassCastException is thrown here.
      return new RecyclerPageBinding((ConstraintLayout) rootView, headerIcon, titleText,
          recyclerView, emptyText, contentLayout, actionButton, iconView, footerLayout,
          progressContainer, bottomButton, bottomAnimation, messageText);
    }
    // Turns the numeric ID into its package:type/entry resource name, so an absent message_text is
    // reported by its id entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown on the first absent view, so the caller never receives a
    // binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
