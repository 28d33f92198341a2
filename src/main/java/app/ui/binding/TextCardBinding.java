/*
 * Binds the text_card layout, rooted at a ConstraintLayout, to typed fields for an inner content
 * layout and four text views. The one-argument inflate delegates to the three-argument one. That
 * overload inflates without attaching, optionally adds the root to the parent and calls bind. bind
 * finds the content layout, then the subtitle, caption, description and title texts by ID,
 * throwing via throwMissingId at the first one missing. It casts the root only when building the
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.champion.pro.R;

public final class TextCardBinding implements ViewBinding {

        /**
         * Returned by getRoot; distinct from contentLayout, which bind finds as a child.
         */
        @NonNull
        private final ConstraintLayout rootLayout;

        /**
         * Found by text_card_content_layout among the root's descendants, so here it is a separate
         * view from the root.
         */
        @NonNull
        public final ConstraintLayout contentLayout;

        @NonNull
        public final TextView subtitleText;

        @NonNull
        public final TextView captionText;

        @NonNull
        public final TextView descriptionText;

        @NonNull
        public final TextView titleText;

        /**
         * Private; bind creates instances only after all five children are found.
         */
        private TextCardBinding(
                @NonNull ConstraintLayout rootLayout,
                @NonNull ConstraintLayout contentLayout,
                @NonNull TextView subtitleText,
                @NonNull TextView captionText,
                @NonNull TextView descriptionText,
                @NonNull TextView titleText
        ) {

                this.rootLayout = rootLayout;

                this.contentLayout = contentLayout;

                this.subtitleText = subtitleText;

                this.captionText = captionText;

                this.descriptionText = descriptionText;

                this.titleText = titleText;

        }

        @Override
        @NonNull
        public ConstraintLayout getRoot() {

                return rootLayout;

        }

        @NonNull
        public static TextCardBinding inflate(
                @NonNull LayoutInflater inflater
        ) {

                // A null parent with no attach leaves the root without parent layout params until
                // the caller adds it somewhere.
                return inflate(inflater, null, false);

        }

        @NonNull
        public static TextCardBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent
        ) {

                // The inflater is told not to attach; parent supplies layout params only, and
                // attaching happens below.
                View root = inflater.inflate(
                        R.layout.text_card,
                        parent,
                        false
                );

                if (attachToParent) {

                        // With attachToParent true, parent must be non-null, or this throws
                        // NullPointerException.
                        parent.addView(root);

                }

                return bind(root);

        }

        @NonNull
        public static TextCardBinding bind(
                @NonNull View rootView
        ) {

                // Set before each lookup so the failure path names the ID that was not found.
                int resourceId;

                resourceId = R.id.text_card_content_layout;

                // The content layout is checked first, so its absence is reported before any
                // missing text view.
                ConstraintLayout contentLayout =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (contentLayout == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.text_card_subtitle_text;

                TextView subtitleText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (subtitleText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.text_card_caption_text;

                TextView captionText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (captionText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.description;

                // A descendant with this ID that is not a TextView throws ClassCastException at
                // this assignment rather than being treated as missing.
                TextView descriptionText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (descriptionText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.title;

                TextView titleText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                // The title is checked last, so it is reported missing only when the content
                // layout and the three other texts were all found.
                if (titleText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                // The root must be a ConstraintLayout; other types throw ClassCastException here,
                // after every child check has passed.
                return new TextCardBinding(

                        (ConstraintLayout) rootView,

                        contentLayout,

                        subtitleText,

                        captionText,
                        descriptionText,

                        titleText

                );

        }

        /**
         * Always throws; declaring the binding return type lets each check end with return
         * throwMissingId(...). For example, without R.id.title in the layout, the message is
         * "Missing required view with ID: " plus the full resource name for title.
         */
        @NonNull
        private static TextCardBinding throwMissingId(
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
