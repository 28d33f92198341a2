/*
 * Shows a push card as a floating window, docked at random at the bottom or the centre, and styles
 * it entirely from intent extras. onCreate picks the position and sizes the window, and onStart
 * fills the icon, background, texts and action button. The action button copies the launching
 * intent's extras and action to RandomActionActivity for action "random1", or to MainActivity
 * otherwise. The cancel text only closes the card. Both buttons finish the activity and cancel the
 * posted notification.
 */
package com.app.champion.pro.activities;

import app.push.random.DisplayUtils;

import app.ui.binding.GradientCardBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.app.champion.pro.R;
import com.bumptech.glide.Glide;
import com.safedk.android.utils.Logger;

import java.util.Random;

public final class BigPushActivity extends BaseActivity {

  private GradientCardBinding binding;
  /**
   * Chosen once in onCreate and read by configureWindow for gravity and by populateViews for the
   * background, so the window position and background shape always agree.
   */
  private boolean isBottomStyle;

  // === ACCIONES DE BOTONES ===

  private void onButtonClicked(View v) {
    openTargetActivity(getIntent());
  }

  private void onLaterClicked(View v) {
    finishAndCancelNotification();
  }

  /**
   * Finishes first, then launches; the target receives every extra and the action, so it can read
   * the same fields this card used.
   */
  private void openTargetActivity(Intent intent) {
    finishAndCancelNotification();

    // A null intent or action only closes the card and opens nothing.
    if (intent != null && intent.getAction() != null) {
      Intent target;

      if (intent.getAction().equals("random1")) {
        target = new Intent(this, RandomActionActivity.class);
      } else {
        target = new Intent(this, MainActivity.class);
      }

      target.putExtras(intent);
      target.setAction(intent.getAction());
      startActivitySafely(this, target);
    }
  }

  private void finishAndCancelNotification() {
    finish();

    // Reads "notifyID" directly from the intent; a missing id gives 0 and skips the cancel.
    int notifyId = getIntent().getIntExtra("notifyID", 0);
    if (notifyId > 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      Log.e("push_issue", "cancel notifyId = " + notifyId);
      // Cancels only on API levels above 28, by tag "triggerPush" and id, which must match how the
      // notification was posted.
      NotificationManagerCompat.from(this)
              .cancel("triggerPush", notifyId);
    }
  }

  private void populateViews() {
    if (getIntent() == null) return;

    // --- Imagen ---
    if (getIntent().getAction().equals("random1")) {
      // For "random1" the icon is a URL loaded by Glide into the view asynchronously; otherwise it
      // is a drawable resource id, where -1 means no icon.
      String iconUrl = getIntent().getStringExtra("ACTIVITY_ICON_URL");
      Glide.with(this).load(iconUrl).into(binding.icon);
    } else {
      int iconRes = getIntent().getIntExtra("ACTIVITY_ICON", -1);
      if (iconRes != -1) {
        binding.icon.setImageDrawable(ContextCompat.getDrawable(this, iconRes));
      }
    }

    // --- Fondo ---
    boolean useBlackBg = getIntent().getBooleanExtra("ACTIVITY_BACK_BLACK", false);
    // The fill of the border-only button follows the card background: white on light cards, black
    // on dark ones.
    int borderFillColor = Color.WHITE;

    if (useBlackBg) {
      borderFillColor = Color.BLACK;
      // Four backgrounds, chosen by position (bottom or centre) and background (black or not).
      binding.container.setBackgroundResource(
              isBottomStyle ? R.drawable.bg_push_bottom_dark : R.drawable.bg_push_center_dark
      );
    } else {
      binding.container.setBackgroundResource(
              isBottomStyle ? R.drawable.bg_push_bottom_light : R.drawable.bg_push_center_light
      );
    }

    // --- Texto ---
    binding.gradientText.setText(getIntent().getStringExtra("ACTIVITY_BODY"));

    // A missing extra gives 0, a fully transparent colour, and the border stroke uses the same
    // colour.
    int textColor = getIntent().getIntExtra("ACTIVITY_BUTTON_TEXT_COLOR", 0);
    binding.actionButton.setTextColor(textColor);

    // Read here but applied after applyStyle; only the first two entries are used, so the array
    // needs at least two.
    int[] textGradient = getIntent().getIntArrayExtra("ACTIVITY_TEXT_GRADIENT");

    // --- Botón ---
    int cornerRadius = getIntent().getIntExtra("ACTIVITY_CORNER_RADIUS", 0);
    binding.actionButton.setCornerRadius(cornerRadius);

    boolean onlyBorder = getIntent().getBooleanExtra("ACTIVITY_ONLY_BORDER", false);
    // Border-only mode draws the text colour as an outline; otherwise the button gets the extra's
    // gradient and a random animation flag.
    if (onlyBorder) {
      Drawable border = createBorderDrawable(cornerRadius, textColor, borderFillColor);
      binding.actionButton.setBackground(border);
    } else {
      int[] gradient = getIntent().getIntArrayExtra("ACTIVITY_BUTTON_GRADIENT");
      binding.actionButton.setColors(gradient);
      binding.actionButton.setAnimate(new Random().nextBoolean());
    }

    // Applied after the colours or background are set, so the style uses the values chosen above.
    binding.actionButton.applyStyle();

    if (textGradient != null) {
      binding.gradientText.setGradientColors(textGradient[0], textGradient[1]);
    }

    binding.title.setText(getLocalizedString("cancel"));
    binding.actionButton.setText(getIntent().getStringExtra("ACTIVITY_BUTTON"));

    binding.title.setText(getLocalizedString("cancel"));

    binding.actionButton.setOnClickListener(this::onButtonClicked);
    binding.title.setOnClickListener(this::onLaterClicked);
  }

  /**
   * Logs a fixed line through Logger, then starts the intent; a null intent is ignored after the
   * log.
   */
  public static void startActivitySafely(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }

  private void configureWindow() {
    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();

    window.setGravity(isBottomStyle ? Gravity.BOTTOM : Gravity.CENTER);
    // Width is the screen width less DisplayUtils.dpToPx(18), leaving a margin on both sides.
    lp.width = DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(18);

    window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
    );
  }

  /**
   * For example, radius 24, border red and fill white give a white rounded rectangle with 24 px
   * corners and a 5 px red outline; the stroke width is in pixels, not dp.
   */
  public Drawable createBorderDrawable(int cornerRadius, int borderColor, int fillColor) {
    GradientDrawable shape = new GradientDrawable();
    int borderWidthPx = 5;

    shape.setColor(fillColor);
    shape.setCornerRadius(cornerRadius);
    shape.setStroke(borderWidthPx, borderColor);

    return shape;
  }

  @Override
  public void onBackPressed() {
    // Desactiva botón atrás
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = GradientCardBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // Posición aleatoria
    isBottomStyle = new Random().nextBoolean();

    configureWindow();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Filling views on every start reapplies the extras, and each call draws a new random
    // animation flag.
    populateViews();
  }
}
