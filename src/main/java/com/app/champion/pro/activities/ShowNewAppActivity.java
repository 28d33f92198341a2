package com.app.champion.pro.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.ui.binding.GradientCardBinding;

import com.bumptech.glide.Glide;
import com.lanbelix.sdk.business.api.AppStatus;

/**
 * Opened by App when the backend reports the app as banned (extra "app_health", the AppStatus of
 * health/strike): shows the app that replaces it, and its button opens the new app's page (the
 * status url, else the store page of packageForInstall).
 */
public final class ShowNewAppActivity extends BaseActivity {

    private GradientCardBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GradientCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        showStatus(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // App starts this screen SINGLE_TOP, so a later status arrives here.
        super.onNewIntent(intent);
        setIntent(intent);
        showStatus(intent);
    }

    private void showStatus(Intent intent) {
        AppStatus status = (AppStatus) intent.getSerializableExtra("app_health");
        if (status == null) {
            finish();
            return;
        }
        Glide.with(this).load(status.iconUrl).into(binding.icon);
        binding.title.setText(status.appNameUpdate);
        binding.description.setVisibility(View.GONE);
        binding.gradientText.setVisibility(View.GONE);
        binding.actionButton.setText(status.appNameUpdate);
        binding.actionButton.setOnClickListener(v -> openNewApp(status));
    }

    private void openNewApp(AppStatus status) {
        String target = status.url != null && !status.url.isEmpty()
                ? status.url : "market://details?id=" + status.packageForInstall;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } catch (ActivityNotFoundException e) {
            Log.e("TerraSDK", "No app opens " + target);
        }
    }
}
