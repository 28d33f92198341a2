/*
 * Binds the button_row layout to typed fields for its title, icon, action button and description,
 * with a LinearLayout as the root. Both inflate overloads end in the three-argument one, which
 * builds the view tree and passes it to bind. bind looks up the children by ID in a fixed order
 * and stops at the first one that is absent, through throwMissingId. The fields are final and set
 * only from bind, so a binding stays tied to the one view tree it was made from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.champion.pro.R;

public final class ButtonRowBinding implements ViewBinding {

        /**
         * Kept private and exposed through getRoot, whose return type is narrowed to LinearLayout
         * so callers need no cast.
         */
        @NonNull
        private final LinearLayout rootLayout;

        @NonNull
        public final TextView titleText;

        @NonNull
        public final ImageView iconImage;

        @NonNull
        public final Button actionButton;

        @NonNull
        public final TextView descriptionText;

        /**
         * Only bind calls this, so each field holds a view that a lookup actually found.
         */
        private ButtonRowBinding(
                @NonNull LinearLayout rootLayout,
                @NonNull TextView titleText,
                @NonNull ImageView iconImage,
                @NonNull Button actionButton,
                @NonNull TextView descriptionText
        ) {

                this.rootLayout = rootLayout;

                this.titleText = titleText;

                this.iconImage = iconImage;

                this.actionButton = actionButton;

                this.descriptionText = descriptionText;

        }

        @Override
        @NonNull
        public LinearLayout getRoot() {

                return rootLayout;

        }

        @NonNull
        public static ButtonRowBinding inflate(
                @NonNull LayoutInflater inflater
        ) {

                // A null parent with no attach means the root is inflated without parent layout
                // params and is left detached until the caller adds it.
                return inflate(inflater, null, false);

        }

        @NonNull
        public static ButtonRowBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent
        ) {

                // False is passed even when attachToParent is true, because the parent only
                // supplies layout params here and attaching is done separately below.
                View root = inflater.inflate(
                        R.layout.button_row,
                        parent,
                        false
                );

                if (attachToParent) {

                        // When attachToParent is true, parent must not be null, or this call
                        // throws NullPointerException.
                        parent.addView(root);

                }

                return bind(root);

        }

        @NonNull
        public static ButtonRowBinding bind(
                @NonNull View rootView
        ) {

                // Reassigned before each lookup, so on failure it holds the ID just searched for
                // and the error names that view.
                int resourceId;

                resourceId = R.id.button_row_title_text;

                // A descendant that has this ID but is not a TextView throws ClassCastException at
                // this assignment instead of yielding null.
                TextView titleText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (titleText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.icon_image;

                ImageView iconImage =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (iconImage == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.action_button;

                Button actionButton =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (actionButton == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.description_text;

                TextView descriptionText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (descriptionText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                // The root must be a LinearLayout; any other type throws ClassCastException here,
                // after all four children were found.
                return new ButtonRowBinding(

                        (LinearLayout) rootView,

                        titleText,

                        iconImage,

                        actionButton,
                        descriptionText

                );

        }

        /**
         * Always throws, but its binding return type lets each check end with return
         * throwMissingId(...). For example, with icon_image absent, the message is "Missing
         * required view with ID: " plus the full name from getResourceName.
         */
        @NonNull
        private static ButtonRowBinding throwMissingId(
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
