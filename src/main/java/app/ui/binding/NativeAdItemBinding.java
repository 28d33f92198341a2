/*
 * Binds the native_ad_item layout to typed fields for a native ad. The fields are headline, body,
 * footer and sponsored texts, an icon, two buttons, a Lottie animation view, an actions row, a
 * divider, an ad container and a NativeAdLayout from com.facebook.ads. The one-argument inflate
 * delegates to the three-argument one, which inflates without attaching, optionally adds the root
 * to the parent, and calls bind. bind resolves the twelve children by ID in a fixed order and
 * stops at the first one not found with a NullPointerException from throwMissingId. Only after all
 * twelve are found does it cast the root to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.facebook.ads.NativeAdLayout;

import com.app.champion.pro.R;

public final class NativeAdItemBinding implements ViewBinding {

        /**
         * Returned by getRoot; set from the root view that was handed to bind.
         */
        private final ConstraintLayout rootLayout;

        @NonNull
        public final TextView headlineText;

        /**
         * Looked up by ID among the root's descendants, so it is a separate view from rootLayout.
         */
        @NonNull
        public final ConstraintLayout adContainer;

        /**
         * Typed as the ad library's layout class, so a view with this ID of any other class fails
         * the cast in bind.
         */
        @NonNull
        public final NativeAdLayout nativeAdLayout;

        @NonNull
        public final AppCompatButton callToActionButton;

        @NonNull
        public final AppCompatImageView iconImage;

        @NonNull
        public final TextView bodyText;

        @NonNull
        public final AppCompatButton secondaryButton;

        /**
         * Required like every other field, so a layout without this animation view cannot be bound
         * at all.
         */
        @NonNull
        public final LottieAnimationView animationView;

        @NonNull
        public final LinearLayoutCompat actionsLayout;

        @NonNull
        public final TextView footerText;

        /**
         * Typed as plain View, so any widget class carrying native_ad_divider satisfies the
         * lookup.
         */
        @NonNull
        public final View divider;

        @NonNull
        public final TextView sponsoredLabel;

        /**
         * Private, so instances come only from bind, and all thirteen references are set from
         * views that were actually found.
         */
        private NativeAdItemBinding(
                @NonNull ConstraintLayout rootLayout,
                @NonNull TextView headlineText,
                @NonNull ConstraintLayout adContainer,
                @NonNull NativeAdLayout nativeAdLayout,
                @NonNull AppCompatButton callToActionButton,
                @NonNull AppCompatImageView iconImage,
                @NonNull TextView bodyText,
                @NonNull AppCompatButton secondaryButton,
                @NonNull LottieAnimationView animationView,
                @NonNull LinearLayoutCompat actionsLayout,
                @NonNull TextView footerText,
                @NonNull View divider,
                @NonNull TextView sponsoredLabel
        ) {

                this.rootLayout = rootLayout;

                this.headlineText = headlineText;

                this.adContainer = adContainer;

                this.nativeAdLayout = nativeAdLayout;

                this.callToActionButton = callToActionButton;

                this.iconImage = iconImage;

                this.bodyText = bodyText;

                this.secondaryButton = secondaryButton;

                this.animationView = animationView;

                this.actionsLayout = actionsLayout;

                this.footerText = footerText;

                this.divider = divider;

                this.sponsoredLabel = sponsoredLabel;

        }

        @Override
        @NonNull
        public ConstraintLayout getRoot() {

                return rootLayout;

        }

        @NonNull
        public static NativeAdItemBinding inflate(
                @NonNull LayoutInflater inflater
        ) {

                // A null parent with false means the root is inflated with no parent layout params
                // and stays detached until the caller adds it.
                return inflate(inflater, null, false);

        }

        @NonNull
        public static NativeAdItemBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent
        ) {

                // False is always passed here; parent is given only so layout params match it, and
                // attaching is done explicitly below.
                View root = inflater.inflate(
                        R.layout.native_ad_item,
                        parent,
                        false
                );

                if (attachToParent) {

                        // If attachToParent is true and parent is null, this throws
                        // NullPointerException.
                        parent.addView(root);

                }

                return bind(root);

        }

        @NonNull
        public static NativeAdItemBinding bind(
                @NonNull View rootView
        ) {

                // Reused for every lookup, so when a check fails it still holds the ID that was
                // searched for.
                int resourceId;

                resourceId = R.id.headline_text;

                // findChildViewById searches the root's descendants; a match of the wrong class
                // throws ClassCastException on assignment instead of returning null.
                TextView headlineText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (headlineText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.ad_container;

                ConstraintLayout adContainer =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (adContainer == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.native_ad_layout;

                NativeAdLayout nativeAdLayout =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (nativeAdLayout == null) {

                        return throwMissingId(rootView, resourceId);

                }

                // The two AppCompatButton fields are told apart only by their IDs,
                // call_to_action_button here and secondary_button below, so each field gets
                // whichever view carries its ID.
                resourceId = R.id.call_to_action_button;

                AppCompatButton callToActionButton =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (callToActionButton == null) {

                        return throwMissingId(rootView, resourceId);

                }

                // A descendant under this ID that is not an AppCompatImageView fails the cast at
                // this assignment.
                resourceId = R.id.native_ad_icon_image;

                AppCompatImageView iconImage =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (iconImage == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.body_text;

                TextView bodyText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (bodyText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                // Checked after the body text, so when both are missing, only the body text is
                // named in the error.
                resourceId = R.id.secondary_button;

                AppCompatButton secondaryButton =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (secondaryButton == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.native_ad_animation_view;

                LottieAnimationView animationView =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (animationView == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.actions_layout;

                LinearLayoutCompat actionsLayout =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (actionsLayout == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.footer_text;

                TextView footerText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (footerText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.native_ad_divider;

                // Declared as View, so this check fails only when no descendant has the ID, never
                // because of the view's class.
                View divider =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (divider == null) {

                        return throwMissingId(rootView, resourceId);

                }

                // The sponsored label is checked last; it is reported missing only if all eleven
                // earlier views exist.
                resourceId = R.id.sponsored_label;

                TextView sponsoredLabel =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (sponsoredLabel == null) {

                        return throwMissingId(rootView, resourceId);

                }

                // The root cast happens only here, after all twelve lookups, so a root that is not
                // a ConstraintLayout throws ClassCastException even when every child is present.
                return new NativeAdItemBinding(

                        (ConstraintLayout) rootView,

                        headlineText,

                        adContainer,

                        nativeAdLayout,

                        callToActionButton,

                        iconImage,

                        bodyText,

                        secondaryButton,

                        animationView,

                        actionsLayout,

                        footerText,

                        divider,

                        sponsoredLabel

                );

        }

        /**
         * Always throws; the binding return type lets every check end with return
         * throwMissingId(...). For example, if native_ad_divider is absent, the message is
         * "Missing required view with ID: " followed by its full resource name.
         */
        @NonNull
        private static NativeAdItemBinding throwMissingId(
                @NonNull View rootView,
                int resourceId
        ) {

                String name =
                        rootView
                                .getResources()
                                .getResourceName(resourceId);

                throw new NullPointerException(
                        "Missing required view with ID: " + name
                );

        }

}
