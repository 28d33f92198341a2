/*
 * Shows the details of one leak passed in the fragment arguments under "extra_leak". onCreateView
 * inflates the layout, fills the static labels with localized strings, then writes the leak's
 * title, breach date, comma-joined data classes and description into their views and loads a fixed
 * drawable into the icon. The back icon and the close button both route to the activity's back
 * handling, while this fragment's own onBackPressed returns false, so it does not consume the
 * press itself.
 */
package com.app.champion.pro.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import java.util.Objects;

import handlers.BackPressHandler;

import com.app.champion.pro.R;
import com.app.champion.pro.navigation.TransitionOptions;
import com.app.champion.pro.navigation.BaseFragment;
import com.bumptech.glide.Glide;

import leaks.Leak;

public class BreachDetailsFragment extends BaseFragment implements BackPressHandler {
    AppCompatButton closeButton;

    ImageView iconView;
    TextView breachDescriptionView;
    AppCompatImageView backIcon;
    TextView breachNameView;
    TextView breachDataView;
    TextView breachDateView;

    private void loadIcon() {
        // The icon is always the same bundled drawable, decoded as a bitmap; nothing from the leak
        // selects the image.
        Glide.with(iconView.getContext()).asBitmap().load(R.drawable.bg_ic_250dp).into(iconView);
    }

    private void onCloseClicked(View v) {
        getActivity().onBackPressed();
    }

    private void onBackIconClicked(View v) {
        getActivity().onBackPressed();
    }

    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, false, true, false);
    }

    @Override
    public String getScreenTitle() {
        return getLocalizedString("security_leaks_details");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_breach_details, container, false);
        iconView = root.findViewById(R.id.app_icon);
        breachNameView = root.findViewById(R.id.breach_name);
        breachDataView = root.findViewById(R.id.breach_data);
        breachDateView = root.findViewById(R.id.breach_date);
        breachDescriptionView = root.findViewById(R.id.breach_description);
        backIcon = root.findViewById(R.id.back);
        closeButton = root.findViewById(R.id.close_button);
        TextView title = root.findViewById(R.id.title);
        TextView breach = root.findViewById(R.id.breach);
        TextView breachDate = root.findViewById(R.id.breach_date_title);
        TextView breachDescription = root.findViewById(R.id.breach_description_title);
        TextView breachData = root.findViewById(R.id.breach_data_title);
        title.setText(getLocalizedString("list_of_leaks"));
        breach.setText(getLocalizedString("breach"));
        breachDate.setText(getLocalizedString("breach_date"));
        breachDescription.setText(getLocalizedString("breach_description"));
        breachData.setText(getLocalizedString("breach_data"));
        backIcon.setOnClickListener(v -> onBackIconClicked(v));
        closeButton.setOnClickListener(v -> {
            onCloseClicked(v);
        });
        // Both getArguments() and the stored leak must be non-null; requireNonNull throws a
        // NullPointerException when nothing was stored under "extra_leak", so this screen has to
        // be opened with that argument.
        Leak leak = (Leak) Objects.requireNonNull(getArguments().getSerializable("extra_leak"));
        breachNameView.setText(leak.getTitle());
        breachDateView.setText(leak.getBreachDate());
        // Data classes ["A", "B"] become "A, B"; an empty list yields an empty string.
        breachDataView.setText(TextUtils.join(", ", leak.getDataClasses()));
        breachDescriptionView.setText(leak.getDescription());
        loadIcon();
        return root;
    }
}
