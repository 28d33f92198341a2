/*
 * Shows a vertical list of leak items that arrive in the fragment arguments under "leaks_list",
 * and opens a leak's detail through the main activity when its row is tapped. The home button, the
 * back arrow and the system back key all do the same thing: navigate back. Each time the view is
 * created, it also reports progress, schedules a clear timer and dispatches an action for
 * OptimizationType.HACK through the SDK progress manager. The private adapter only turns list
 * elements into rows, and the static view holder fills each row.
 */
package com.app.champion.pro.fragments;

import app.analytics.TerraSdk;

import app.cleaner.OptimizationType;

import app.features.ConfigReader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import handlers.BackPressHandler;

import com.app.champion.pro.R;
import com.app.champion.pro.navigation.BaseFragment;
import com.app.champion.pro.navigation.TransitionOptions;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

import leaks.Leak;

/**
 * Лист с найденными угрозами
 * */
public class SecurityLeaksListFragment extends BaseFragment implements BackPressHandler {

    /**
     * These fields are assigned only in onCreateView, so they stay null until the view exists.
     */
    RecyclerView         leaksRecyclerView;
    AppCompatButton homeButton;
    AppCompatImageView          backButton;



    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, false, true, false);
    }

    @Override
    public String getScreenTitle() {
        return getLocalizedString("security_leaks_list");
    }

    /**
     * Returning true marks the back press as handled, so nothing else processes it after
     * navigateBack.
     */
    @Override
    public boolean onBackPressed() {
        getMainActivity().navigateBack();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_security_leaks, container, false);

        leaksRecyclerView = view.findViewById(R.id.leaks_recycler_view);
        homeButton = view.findViewById(R.id.back_to_home);
        backButton = view.findViewById(R.id.back_arrow);

        TextView backLabel = view.findViewById(R.id.back_label);
        TextView titleLabel = view.findViewById(R.id.back_title);
        backLabel.setText(getLocalizedString("back_to_home"));
        titleLabel.setText(getLocalizedString("list_of_leaks"));
        homeButton.setText(getLocalizedString("back_to_home_page"));

        homeButton.setOnClickListener(this::onHomeClicked);
        backButton.setOnClickListener(this::onBackClicked);

        // These three calls run on every onCreateView, not once per fragment instance, so a view
        // rebuilt after coming back from the back stack reports again.
        TerraSdk.getInstance().getProgressManager().addFeatureProgress(OptimizationType.HACK, ConfigReader.getAnrcCount());
        TerraSdk.getInstance().getProgressManager().scheduleClearTimer(OptimizationType.HACK);
        TerraSdk.getInstance().getProgressManager().dispatchFeatureAction(OptimizationType.HACK);

        // getArguments() must be non-null, so the fragment has to be created with a Bundle. A
        // missing key only yields an empty list. Element types are not checked here; they are cast
        // to Leak when each row is bound.
        ArrayList<?> leaks = (ArrayList<?>) getArguments().getSerializable("leaks_list");
        if (leaks == null)
            leaks = new ArrayList<>();

        // The adapter keeps this same list reference, and getItemCount reads its current size.
        leaksRecyclerView.setAdapter(new LeaksAdapter(leaks));
        leaksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        return view;
    }

    private void onHomeClicked(View view) {
        getMainActivity().navigateBack();
    }

    private void onBackClicked(View view) {
        getMainActivity().navigateBack();
    }

    private class LeaksAdapter extends RecyclerView.Adapter<LeakViewHolder> {
        private final ArrayList<?> leaks;

        public LeaksAdapter(ArrayList<?> leaks) {
            this.leaks = leaks;
        }

        @NonNull
        @Override
        public LeakViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_leak, parent, false);
            return new LeakViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull LeakViewHolder holder, int position) {
            // A null element fails in requireNonNull, so bind never actually receives null despite
            // its annotation. A non-Leak element throws ClassCastException.
            Leak leak = (Leak) Objects.requireNonNull(leaks.get(position));
            holder.bind(leak);
            // The listener is set again on every bind, so a recycled holder always opens the leak
            // for its current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMainActivity().openLeak(leak);
                }
            });
        }

        @Override
        public int getItemCount() {
            return leaks.size();
        }
    }

    /**
     * Being static, the holder keeps no reference to the fragment; it looks up its views once and
     * reuses them for every bind.
     */
    public static class LeakViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;
        TextView subtitleView;

        public LeakViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_leak_icon);
            titleView = itemView.findViewById(R.id.item_leak_title);
            subtitleView = itemView.findViewById(R.id.item_leak_subtitle);
        }

        public void bind(@Nullable Leak leak) {
            titleView.setText(leak.getTitle());
            subtitleView.setText(leak.getDomain());
            // Glide loads the logo asynchronously into the recycled ImageView, using the view's
            // own context.
            Glide.with(iconView.getContext()).load(leak.getLogoPath()).into(iconView);
        }
    }

}
