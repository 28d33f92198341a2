/*
 * Binds the list_panel layout, whose root is a ConstraintLayout, to typed fields for an action
 * button, a RecyclerView, an empty-state text and a header text. The one-argument inflate
 * delegates to the three-argument one. That overload inflates without attaching, adds the root to
 * the parent if asked, and calls bind. bind checks the children in order and throws through
 * throwMissingId for the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.champion.pro.R;

public final class ListPanelBinding implements ViewBinding {

        /**
         * getRoot returns this, and bind fills it with the same object it passes as contentLayout.
         */
        @NonNull
        private final ConstraintLayout rootLayout;

        @NonNull
        public final AppCompatButton actionButton;

        /**
         * Shares its instance with rootLayout, so it is the panel's outer layout rather than an
         * inner container.
         */
        @NonNull
        public final ConstraintLayout contentLayout;

        @NonNull
        public final RecyclerView recyclerView;

        @NonNull
        public final TextView emptyText;

        @NonNull
        public final TextView headerText;

        /**
         * Private; bind is the only caller, and it calls only after every required view is found.
         */
        private ListPanelBinding(
                @NonNull ConstraintLayout rootLayout,
                @NonNull AppCompatButton actionButton,
                @NonNull ConstraintLayout contentLayout,
                @NonNull RecyclerView recyclerView,
                @NonNull TextView emptyText,
                @NonNull TextView headerText
        ) {

                this.rootLayout = rootLayout;

                this.actionButton = actionButton;

                this.contentLayout = contentLayout;

                this.recyclerView = recyclerView;

                this.emptyText = emptyText;

                this.headerText = headerText;

        }

        @Override
        @NonNull
        public ConstraintLayout getRoot() {

                return rootLayout;

        }

        @NonNull
        public static ListPanelBinding inflate(
                @NonNull LayoutInflater inflater
        ) {

                // A null parent with false means the root is inflated without parent layout params
                // and stays detached.
                return inflate(inflater, null, false);

        }

        @NonNull
        public static ListPanelBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent
        ) {

                // Attaching is never left to the inflater; parent only shapes the layout params,
                // and addView below does the attach.
                View root = inflater.inflate(
                        R.layout.list_panel,
                        parent,
                        false
                );

                if (attachToParent) {

                        // Throws NullPointerException if attachToParent is true but parent is
                        // null.
                        parent.addView(root);

                }

                return bind(root);

        }

        @NonNull
        public static ListPanelBinding bind(
                @NonNull View rootView
        ) {

                // Reassigned before each lookup, so throwMissingId reports the ID that just
                // failed.
                int resourceId;

                // The action button is looked up before the root is cast to ConstraintLayout, so a
                // missing button is reported ahead of any ClassCastException from a wrong root
                // type.
                resourceId = R.id.list_panel_action_button;

                AppCompatButton actionButton =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (actionButton == null) {

                        return throwMissingId(rootView, resourceId);

                }

                // The root view is also exposed as the content layout.
                ConstraintLayout contentLayout = (ConstraintLayout) rootView;

                resourceId = R.id.list_panel_recycler_view;

                // A descendant with this ID that is not a RecyclerView throws ClassCastException
                // at this assignment instead of counting as missing.
                RecyclerView recyclerView =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (recyclerView == null) {

                        return throwMissingId(rootView, resourceId);

                }

                resourceId = R.id.list_panel_empty_text;

                TextView emptyText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (emptyText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                // The header is checked last, so it is reported missing only when the three views
                // before it exist.
                resourceId = R.id.header_text;

                TextView headerText =
                        ViewBindings.findChildViewById(
                                rootView,
                                resourceId
                        );

                if (headerText == null) {

                        return throwMissingId(rootView, resourceId);

                }

                // The single cast root fills both the root and the content slots, so getRoot() and
                // contentLayout are the same view.
                return new ListPanelBinding(

                        contentLayout,

                        actionButton,

                        contentLayout,

                        recyclerView,
                        emptyText,

                        headerText

                );

        }

        /**
         * Always throws, yet returns the binding type so each check can end with return
         * throwMissingId(...). For example, without list_panel_empty_text in the layout, the
         * message is "Missing required view with ID: " plus that ID's full resource name.
         */
        @NonNull
        private static ListPanelBinding throwMissingId(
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
