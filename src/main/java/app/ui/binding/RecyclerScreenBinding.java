/*
 * Gives typed access to the views of the recycler_screen layout, including the TerraRecyclerView,
 * header and footer layouts, an empty-state group and several text views. Both inflate overloads
 * end in bind. bind resolves eleven required children by id in a fixed order and stores them in
 * final fields, or throws naming the first one not found. Several fields are bound to ids whose
 * names differ from the field names, so the id lookups in bind are the reference for which view
 * each field holds.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.champion.pro.recycler.TerraRecyclerView;
import com.google.android.material.button.MaterialButton;

import com.app.champion.pro.R;

public final class RecyclerScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final RelativeLayout emptyState;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TerraRecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  private RecyclerScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backIcon, @NonNull TextView titleText,
      @NonNull TerraRecyclerView recyclerView, @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout footerLayout, @NonNull MaterialButton actionButton,
      @NonNull AppCompatImageView closeIcon, @NonNull RelativeLayout emptyState,
      @NonNull TextView emptyText, @NonNull TextView counterText, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.actionButton = actionButton;
    this.closeIcon = closeIcon;
    this.emptyState = emptyState;
    this.emptyText = emptyText;
    this.counterText = counterText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not applied until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned root is the screen itself. A
    // parent is attached only through addView, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so on a break id names the first missing child and no
    // later lookups run. For example, if header_icon and recycler_title_text are found but
    // recycler_view is not, the message names recycler_view.
    missingId: {
      id = R.id.header_icon;
      // backIcon is the view with id header_icon.
      AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.recycler_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      TerraRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // headerLayout holds the view with id recycler_content_layout.
      id = R.id.recycler_content_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.recycler_screen_action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // closeIcon holds the view with id icon_view.
      id = R.id.icon_view;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // emptyState holds the RelativeLayout with id recycler_footer_layout.
      id = R.id.recycler_footer_layout;
      RelativeLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.recycler_screen_empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.counter_text;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      // hintText holds the view with id message_text.
      id = R.id.message_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // rootView is cast only after all eleven lookups succeed. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException only when every child is present.
      return new RecyclerScreenBinding((ConstraintLayout) rootView, backIcon, titleText,
          recyclerView, headerLayout, footerLayout, actionButton, closeIcon, emptyState, emptyText,
          counterText, hintText);
    }
    // getResourceName expands the leftover id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
