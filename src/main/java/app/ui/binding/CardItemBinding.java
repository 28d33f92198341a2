/*
 * Binds the card_item layout to typed fields for title, thumbnail, subtitle, price and badge views
 * under a ConstraintLayout root. inflate builds the tree without letting the inflater attach it,
 * adds it to the parent only on request, and passes it to bind. bind resolves the five children by
 * ID in order and aborts through throwMissingId at the first one not found. The binding is built
 * only after every lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.champion.pro.R;

public final class CardItemBinding implements ViewBinding {

        /**
         * Returned by getRoot; contentLayout refers to this same instance, so layout changes made
         * through either one affect a single view.
         */
        @NonNull
        private final ConstraintLayout rootLayout;

        @NonNull
        public final TextView titleText;

        @NonNull
        public final ImageView thumbnailImage;

        @NonNull
        public final TextView subtitleText;

        @NonNull
        public final TextView priceText;

        @NonNull
        public final ImageView badgeImage;

        /**
         * No inner layout is looked up for this field, so setting padding or visibility on it
         * changes the whole card.
         */
        @NonNull
        public final ConstraintLayout contentLayout;

        /**
         * Private so that only bind, after every lookup succeeds, can create a binding.
         */
        private CardItemBinding(
                @NonNull ConstraintLayout rootLayout,
                @NonNull TextView titleText,
                @NonNull ImageView thumbnailImage,
                @NonNull TextView subtitleText,
                @NonNull TextView priceText,
                @NonNull ImageView badgeImage,
                @NonNull ConstraintLayout contentLayout
        ) {

                this.rootLayout = rootLayout;

                this.titleText = titleText;

                this.thumbnailImage = thumbnailImage;

                this.subtitleText = subtitleText;

                this.priceText = priceText;

                this.badgeImage = badgeImage;

                this.contentLayout = contentLayout;

        }

        @Override
        @NonNull
        public ConstraintLayout getRoot() {

                return rootLayout;

        }

        /**
         * This is the only inflate entry point in this class, so callers pass a parent (or null)
         * and the attach flag explicitly.
         */
        @NonNull
        public static CardItemBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent
        ) {

                // attachToParent is never forwarded to the inflater; parent is passed only so the
                // root gets matching layout params, and attaching happens below.
                View root = inflater.inflate(
                        R.layout.card_item,
                        parent,
                        false
                );

                if (attachToParent) {

                        // Requires a non-null parent when attachToParent is true, otherwise this
                        // throws NullPointerException.
                        parent.addView(root);

                }

                return bind(root);

        }

        @NonNull
        public static CardItemBinding bind(
                @NonNull View rootView
        ) {

                // Holds the ID currently being looked up, so a failed check reports exactly that
                // view.
                int resourceId;

                resourceId = R.id.card_item_title_text;

                // findChildViewById searches below the root; a match of the wrong class throws
                // ClassCastException at this assignment rather than returning null.
                TextView titleText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (titleText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.thumbnail_image;

                ImageView thumbnailImage =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (thumbnailImage == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.card_item_subtitle_text;

                TextView subtitleText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (subtitleText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.card_item_price_text;

                TextView priceText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (priceText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                // The badge is checked last, so it is reported missing only if all four earlier
                // views were found.
                resourceId = R.id.badge_image;

                ImageView badgeImage =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                // Passing this check is the last condition before the root is cast to
                // ConstraintLayout, which throws ClassCastException for any other root type.
                if (badgeImage == null) {

                        return throwMissingId(rootView, resourceId);

                }

                // The root view is also exposed as the content layout.
                return new CardItemBinding(

                        (ConstraintLayout) rootView,

                        titleText,

                        thumbnailImage,

                        subtitleText,

                        priceText,

                        badgeImage,

                        (ConstraintLayout) rootView

                );

        }

        /**
         * Always throws, but its return type lets every lookup use return throwMissingId(...) as a
         * terminating statement. For example, with card_item_price_text absent, the
         * NullPointerException message ends with that ID's full resource name.
         */
        @NonNull
        private static CardItemBinding throwMissingId(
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
