/*
 * Shows a star-rating dialog and sends the chosen rating either to the Play in-app review flow or
 * to a thank-you toast, reporting each outcome as an analytics event. The constructor requests
 * ReviewInfo at once, and the reply arrives asynchronously in onReviewInfoReady, which stores it
 * in the reviewInfo field. showRateDialog builds the dialog and keeps the star count in a
 * one-element array that the rating listener writes and the submit handler reads. Submit launches
 * the review flow only if that earlier request has succeeded; otherwise even a top rating takes
 * the toast path.
 */
package app.features;

import app.analytics.TerraSdk;
import app.analytics.impl.EventBroadcaster;
import com.app.champion.pro.R;
import com.app.champion.pro.activities.BaseActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.willy.ratingbar.BaseRatingBar;

import java.util.Objects;

public class RateDialogHelper {

    private final Context context;
    private final EventBroadcaster analytics;
    private final ReviewManager reviewManager;
    /**
     * Null until the request started in the constructor succeeds, and it stays null if that
     * request fails.
     */
    private ReviewInfo reviewInfo;

    public RateDialogHelper(Context context) {
        this.context = context;
        analytics = TerraSdk.getInstance().getEventSender();
        reviewManager = ReviewManagerFactory.create(context);
        // Requested once, when the helper is built; a dialog shown before the reply arrives still
        // sees reviewInfo as null.
        reviewManager.requestReviewFlow().addOnCompleteListener(this::onReviewInfoReady);
    }

    private void onRateDialogCancel(DialogInterface dialog) {
        analytics.sendEvent("rate_dialog_cancel");
    }

    /**
     * Writes into the caller's array because the lambda in showRateDialog can only capture
     * effectively final locals, so the array gives it a slot it can change.
     */
    private static void onRatingChanged(float[] rateUs, BaseRatingBar ratingBar, float rating, boolean fromUser) {
        rateUs[0] = rating;
    }

    private void onReviewInfoReady(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            reviewInfo = task.getResult();
            Log.d("SCH", "showRateDialog: " + task.getResult());
        } else {
            // On failure reviewInfo keeps its null value, so every later submit falls to the toast
            // branch.
            Log.d("SCH", "showRateDialog: " + task.getException().getMessage());
        }
    }

    private void onLaterClicked(AlertDialog dialog, View v) {
        analytics.sendEvent("rate_dialog_later");
        dialog.dismiss();
    }

    private void onReviewFlowComplete(AlertDialog dialog, Task<Void> task) {
        analytics.sendEvent("open_rate_review");
        Log.d("SCH", "showRateDialog1: ok");
        dialog.dismiss();
    }

    private void onSubmitClicked(float[] rateUs, BaseActivity baseActivity, AlertDialog dialog, View v) {
        // The step size is 1, so the rating is whole and only 5 stars passes the greater-than-4
        // test; 4 stars goes to the else branch and is logged with review_rating "4.0".
        if (rateUs[0] > 4f && reviewInfo != null) {
            analytics.sendEvent("rate_dialog_five");
            // The dialog is dismissed only in the complete listener, which runs after success and
            // failure alike; the failure listener only logs.
            reviewManager.launchReviewFlow(baseActivity, reviewInfo).addOnFailureListener(RateDialogHelper::logReviewError).addOnCompleteListener(task -> onReviewFlowComplete(dialog, task));
        } else {
            final Bundle bundle = new Bundle();
            bundle.putString("review_rating", String.valueOf(rateUs[0]));
            analytics.logEvent("review_less_five", bundle);
            Toast.makeText(context, baseActivity.getLocalizedString("review_thanks"), Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }
    }

    private static void logReviewError(Exception e) {
        Log.d("SCH", "showRateDialog1: " + e.getMessage());
    }

    public void showRateDialog(BaseActivity baseActivity) {
        analytics.sendEvent("show_rate_dialog");
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.dialog_rate);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog must be shown before the findViewById calls below, because AlertDialog
        // installs its content view when it is first shown, and earlier lookups return null.
        dialog.show();

        // Records the prompt as displayed as soon as it appears, whichever button the user picks
        // later.
        TerraSdk.getInstance().getRateStore().markRateShown();
        // Starts at 0, so submitting without touching the stars logs rating "0.0" and shows the
        // toast.
        final float[] rateUs = {0f};
        final BaseRatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        Objects.requireNonNull(ratingBar).setStepSize(1f);
        final TextView txtRate = dialog.findViewById(R.id.title);
        final TextView rateTxtDesk = dialog.findViewById(R.id.rateTxtDesk);
        final TextView btnRateUs = dialog.findViewById(R.id.btnRateUs);
        final TextView btnIgnore = dialog.findViewById(R.id.btnIgnore);

        txtRate.setText(baseActivity.getLocalizedString("rate_logo"));
        rateTxtDesk.setText(baseActivity.getLocalizedString("rating_dialog_desc"));
        btnRateUs.setText(baseActivity.getLocalizedString("submit"));
        btnIgnore.setText(baseActivity.getLocalizedString("cancel"));

        ratingBar.setOnRatingChangeListener((bar, rating, fromUser) -> onRatingChanged(rateUs, bar, rating, fromUser));

        btnRateUs.setOnClickListener(v -> onSubmitClicked(rateUs, baseActivity, dialog, v));
        // Outside touches no longer close the dialog, but the back key still cancels it because
        // setCancelable is true.
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.btnIgnore).setOnClickListener(v -> onLaterClicked(dialog, v));
        // Runs only on a cancel such as the back key, not on the dismiss calls in the button
        // handlers, so the cancel and later events stay separate.
        dialog.setOnCancelListener(this::onRateDialogCancel);
    }
}
