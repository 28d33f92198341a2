package app.push.random;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import app.config.PushConfig;

import com.github.cyvidor.gradientkit.UiGradientTextView;
import com.lanbelix.sdk.R;

import java.util.Random;

/**
 * The look shared by the app's styled pushes: the trigger pushes (PushNotificationSender) are built
 * here, and the random push (RandomPushNotifier) draws its button and background from the same
 * tables. One style index picks the card background and whether it is dark, so BigPushActivity,
 * which gets the same extras, shows the card the notification showed.
 */
public abstract class NotificationStyles {

    /** Button corner radii in pixels; BigPushActivity reads them back as ints. */
    public static int[] cornerRadii = new int[]{8, 24, 48};

    /** Card backgrounds (colour resources) of the three styles. */
    public static int[] backgroundColorResources = new int[]{
            R.color.push_style_light,
            R.color.push_style_dark,
            R.color.push_style_black
    };

    /** Whether each style's background is dark (sent as ACTIVITY_BACK_BLACK). */
    public static boolean[] backBlackFlags = new boolean[]{false, true, true};

    /**
     * The source bitmap clipped to a rounded rectangle with a border of the given colour and width
     * drawn inside its edge. Outside the rounded corners the result is transparent.
     */
    public static Bitmap drawBorderedRoundBitmap(Bitmap source, int borderColor, int cornerRadius, int borderWidth, Context context) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fill);

        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(borderColor);
        border.setStrokeWidth(borderWidth);
        float inset = borderWidth / 2f;
        bounds.inset(inset, inset);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, border);
        return result;
    }

    /**
     * The trigger push: icon (the launch intent's ACTIVITY_ICON), body and button in one of the
     * random styles. The style goes into the launch intent's extras as RandomPushNotifier does, and
     * the button opens the launch intent with the given action, under the notice's own id as request
     * code, so a later notice doesn't overwrite an earlier one's extras.
     */
    public static RemoteViews buildRemoteViews(Context context, PushConfig config, String action,
                                               String body, String button, Intent launchIntent) {
        int styleIndex = new Random().nextInt(3);
        int cornerRadiusIndex = new Random().nextInt(3);
        int borderOnlyFlag = new Random().nextInt(2);
        int accentColor = Color.parseColor(
                RandomPushNotifier.accentColors[new Random().nextInt(RandomPushNotifier.accentColors.length)]);
        int textColor = backBlackFlags[styleIndex] ? Color.WHITE : Color.parseColor("#212121");
        int buttonTextColor = borderOnlyFlag == 0 ? accentColor : Color.WHITE;

        Bitmap buttonBackground = RandomPushNotifier.createBackgroundBitmap(context,
                (int) context.getResources().getDimension(R.dimen.push_button_width),
                (int) context.getResources().getDimension(R.dimen.push_button_height),
                borderOnlyFlag, accentColor, cornerRadiusIndex);

        // Drawn into a bitmap, as RemoteViews cannot host UiGradientTextView.
        UiGradientTextView bodyView = new UiGradientTextView(context);
        bodyView.setText(body);
        bodyView.setTextColor(textColor);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bodyView.measure(unspecified, unspecified);
        bodyView.layout(0, 0, bodyView.getMeasuredWidth(), bodyView.getMeasuredHeight());
        Bitmap bodyBitmap = Bitmap.createBitmap(Math.max(1, bodyView.getMeasuredWidth()),
                Math.max(1, bodyView.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        bodyView.draw(new Canvas(bodyBitmap));

        int layoutId = PushNotifications.isXiaomiDevice(context) ? R.layout.push_random_xiaomi : config.getLayoutId();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        int icon = launchIntent.getIntExtra("ACTIVITY_ICON", 0);
        remoteViews.setImageViewResource(config.getIconViewId(), icon != 0 ? icon : R.drawable.push_default_icon);
        remoteViews.setImageViewBitmap(config.getBodyViewId(), bodyBitmap);
        remoteViews.setCharSequence(config.getButtonViewId(), "setText", button);
        remoteViews.setInt(config.getButtonViewId(), "setTextColor", buttonTextColor);
        remoteViews.setImageViewBitmap(config.getButtonBackgroundViewId(), buttonBackground);
        remoteViews.setInt(config.getContainerViewId(), "setBackgroundResource", backgroundColorResources[styleIndex]);

        launchIntent.putExtra("ACTIVITY_BACK_BLACK", backBlackFlags[styleIndex]);
        launchIntent.putExtra("ACTIVITY_ONLY_BORDER", borderOnlyFlag == 0);
        launchIntent.putExtra("ACTIVITY_BUTTON_GRADIENT", new int[]{accentColor, accentColor});
        launchIntent.putExtra("ACTIVITY_CORNER_RADIUS", cornerRadii[cornerRadiusIndex]);
        launchIntent.putExtra("ACTIVITY_BUTTON_TEXT_COLOR", buttonTextColor);
        launchIntent.putExtra("ACTIVITY_TEXT_GRADIENT", new int[]{textColor, textColor});

        Intent buttonIntent = new Intent(launchIntent).setAction(action);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        remoteViews.setOnClickPendingIntent(config.getButtonViewId(),
                PendingIntent.getActivity(context, launchIntent.getIntExtra("notifyID", 56217), buttonIntent, flags));
        return remoteViews;
    }
}
