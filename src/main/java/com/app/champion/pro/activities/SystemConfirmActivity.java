package com.app.champion.pro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.analytics.TerraSdk;
import app.prefs.AppPrefs;
import app.prefs.PostbackTracker;
import app.ui.binding.GradientCardBinding;

/**
 * The system push's confirmation (App's PushConfig confirm activity): picks the next
 * unused set of system check steps, names it, and on confirm runs it in SystemActionActivity; the
 * cancel link just closes.
 */
public final class SystemConfirmActivity extends BaseActivity {

    private GradientCardBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GradientCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // SystemActionActivity loads the steps of this index (system_push_bps_<index + 1>).
        int index = PostbackTracker.INSTANCE.nextSystemActionIndex(this);
        AppPrefs.setCurrentSystemPushActionsIndex(this, index);

        binding.description.setVisibility(View.GONE);
        binding.gradientText.setText(getAssetStringArray("system_push_bps_titles")[index]);
        binding.actionButton.setText(getLocalizedString("check"));
        binding.title.setText(getLocalizedString("cancel"));
        binding.actionButton.setOnClickListener(v -> confirm());
        binding.title.setOnClickListener(v -> finish());
    }

    private void confirm() {
        Intent intent = new Intent(this, TerraSdk.getInstance().getSettingsProvider().getActionActivity());
        intent.putExtras(getIntent());
        intent.setAction(getIntent().getAction());
        startActivity(intent);
        finish();
    }
}
