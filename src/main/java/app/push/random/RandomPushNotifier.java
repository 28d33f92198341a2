/*
 * Builds and posts one randomized custom-layout notification. fetchIconAndNotify draws an action
 * type from 1 to 10, picks an icon id from the shared and per-type rows of iconIdGroups, and loads
 * that image with Glide; its callback calls postNotification with the bitmap or with null.
 * postNotification builds the trigger intent, and buildRemoteViews draws a random message, button
 * label, accent color, corner radius and outline-or-fill mode, renders the button background and
 * body text into bitmaps, and writes every choice onto that intent as extras. postNotification
 * then copies the intent into a full-screen intent, cancels the previous push and posts under one
 * fixed tag and id. showIfAllowed is the gated entry point, and shouldShowRandomPush is a separate
 * time-window check.
 */
package app.push.random;

import app.analytics.TerraSdk;
import app.config.PushConfig;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.cyvidor.gradientkit.UiGradientTextView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbelix.sdk.R;
import com.lanbelix.sdk.push.NotificationGuard;

import java.util.Random;

/**
 * Every member shown is static, and being abstract the class is not instantiated directly.
 */
public abstract class RandomPushNotifier {

    /**
     * Public, mutable arrays of #rrggbb strings in the form Color.parseColor accepts.
     */
    public static String[] palette = new String[]{
            "#ffffff",
            "#98cdff",
            "#ff9ae1",
            "#c29fff",
            "#9af3ff",
            "#98ff98",
            "#81a15f",
            "#fcff71",
            "#d000ff",
            "#000283",
            "#6dd1ff",
            "#c7fff2",
            "#67ff43",
            "#ff8b55",
            "#d24141",
            "#32ffd0",
            "#11a8d5",
            "#5033e0",
            "#ff00ff",
            "#8000ff",
            "#0000ff",
            "#00ffff",
            "#00ffa9",
            "#88ff00",
            "#ffa900"
    };
    public static String[] bgColors = {
            "#384b5b",
            "#5b3851",
            "#44385b",
            "#38575b",
            "#385b38",
            "#4a5b38",
            "#5a5b38",
            "#b975c8",
            "#7576c8",
            "#75adc8",
            "#75c8b2",
            "#86c875",
            "#c89075",
            "#2c0909",
            "#092c24",
            "#09242c",
            "#0f092c",
            "#211b21",
            "#1e1b21",
            "#1b1b21",
            "#1b2121",
            "#1b211f",
            "#1f211b",
            "#211f1b"};
    /**
     * buildRemoteViews picks one entry uniformly as the per-push accent, used for the button fill
     * or outline, the outline-mode label and the ACTIVITY_BUTTON_GRADIENT extra; each entry must
     * parse with Color.parseColor, or building throws IllegalArgumentException.
     */
    static String[] accentColors = {
            "#7196b6",
            "#b750a3",
            "#6c4fa1",
            "#6abcc7",
            "#69c069",
            "#89b659",
            "#c9cc5e",
            "#b975c8",
            "#7576c8",
            "#75adc8",
            "#75c8b2",
            "#86c875",
            "#c89075"
    };
    /**
     * Row 0 holds ids offered for every action type, and rows 1 to 10 add ids for the matching
     * type; fetchIconAndNotify joins row 0 with row actionType, so the table must keep at least
     * eleven rows. Example: type 7 yields row 0 plus the single id 100.
     */
    static int[][] iconIdGroups = new int[][]{
            new int[]{0, 1, 2, 3, 4, 5, 6, 8, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                    28, 29, 30, 31, 32, 33, 34, 38, 39, 40, 41, 42, 43,
                    44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 55, 58, 62, 63, 64,
                    66, 70, 71, 72, 73, 74, 75, 76, 77, 78, 81, 82, 83,
                    92, 94, 95, 96, 98, 99, 102, 104, 105, 106, 107, 108, 109, 110, 111,
                    112, 113, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128,
                    130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 142, 143, 144, 145,
                    146, 147, 148, 150, 151, 152, 155, 156, 157, 158, 159, 160, 161, 162, 164, 166,
                    167, 168, 169, 170, 171, 172, 174, 175, 178, 179, 180, 181, 182, 183, 184, 185, 186,
                    189, 190, 192},
            new int[]{  10, 11, 59, 60, 61, 65, 84, 89, 100,
                    129, 141, 149,  163,  165, 187,  188},
            new int[]{7, 9, 13},
            new int[]{10, 59, 60, 61, 65, 84, 89, 100, 129, 149, 163, 165, 187, 188},
            new int[]{10, 11, 59, 60, 61, 65, 84, 89, 100, 129, 149, 163, 165, 187, 188},
            new int[]{7, 9, 100, 114},
            new int[]{27, 100},
            new int[]{100},
            new int[]{10, 59, 60, 61, 65, 84, 89, 100, 129, 149, 163, 165, 187, 188},
            new int[]{13, 27},
            new int[]{12, 14, 15, 16, 17, 114, 163}};

    /**
     * Flat, ascending id list, public so other classes can read it.
     */
    public static int[] badgeIconIds = new int[]{
            0,
            1,
            2,
            3,
            4,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            27,
            44,
            45,
            46,
            54,
            55,
            56,
            57,
            59,
            62,
            70,
            78,
            81,
            83,
            84,
            85,
            86,
            87,
            88,
            89,
            90,
            91,
            93,
            97,
            98,
            99,
            100,
            101,
            102,
            103,
            114,
            129,
            135,
            139,
            143,
            144,
            152,
            153,
            154,
            163,
            165,
            173,
            176,
            177,
            178,
            179,
            180,
            187,
            191,
            192,
            197
    };
    public static int[] checkIconIds = new int[]{2, 7,
            9, 11, 35, 36,
            37, 57, 67, 68,
            69, 79, 80, 100,
            101, 104, 151,
            166, 168, 170,
            176, 192, 193, 194,
            195, 196, 197,
    };
    /**
     * Eleven rows, laid out like iconIdGroups; row 0 is not in ascending order, so it cannot be
     * searched with Arrays.binarySearch.
     */
    public static int[][] loadingAnimationIdGroups = new int[][]{{0,
            1, 10, 12, 13, 14, 15,
            16, 17, 18, 20, 21, 22,
            23, 28, 29, 3, 30,
            31, 32, 33, 34, 35,
            36, 37, 38, 39, 4, 42,
            43, 44, 45, 46, 49, 51,
            52, 53, 54,
            55, 56, 57, 58, 6, 61,
            63, 64, 65, 66, 67,
            68, 69, 7, 70, 71, 72,
            73, 74, 75, 76, 77,
            78, 79, 8, 80, 81, 82,
            83, 84, 85, 86, 87, 88,
            89, 9, 91, 92, 94, 95,
            96, 97,
    }, new int[]{2, 5,
            11, 24,
            26, 27,
            40, 47, 90}, new int[]{62}, new int[]{2, 5,
            11, 24,
            26, 27,
            40, 47, 90}, new int[]{2, 5,
            11, 24,
            26, 27,
            40, 47, 90}, new int[]{26, 59, 62},
            new int[]{19,
                    25, 59,
                    60, 62}, new int[]{26, 40,
            48,
            60, 62,
            93}, new int[]{2, 5, 11, 24,
            26, 27, 40,
            47, 59, 60,
            90}, new int[]{19, 25}, new int[]{19, 25}};
    /**
     * Ascending ids with gaps, such as 8, 13, 17 and 21 being absent.
     */
    public static int[] doneAnimationIds = new int[]{0, 1, 2,
            3, 4, 5,
            6, 7, 9,
            10, 11, 12,
            14, 15, 16,
            18, 19, 20,
            22, 23};
    public static int[] successAnimationIds = new int[]{0, 1, 2, 3, 4,
            5, 6, 7, 8, 9,
            10, 11, 12, 13,
            14, 15, 16, 17,
            18, 19, 20, 21,
            22, 23, 24
    };
    /**
     * Eleven rows in the action-type layout with row 0 empty, so drawing a random entry from row 0
     * would call nextInt(0) and throw.
     */
    public static int[][] stepTextIndexGroups = new int[][]{new int[0],
    {3, 20, 21, 22, 23, 24,
            25, 27, 28, 29, 33,
            34, 45, 49, 50, 51, 52, 53, 61, 62, 65, 66, 68,
            70, 72, 73, 74, 75,
            89},
    {3, 6, 7, 9, 15, 16,
            17, 19, 20, 21, 31,
            46, 56, 71, 73, 78
    },
    {2, 3, 5, 9,
            19, 20, 21, 22,
            23, 24, 25, 27,
            28, 29, 33, 34,
            45, 49, 50, 51,
            52, 53, 61, 62,
            65, 66, 70, 71,
            72, 73, 74, 75,
            89},
            new int[]{2, 3, 5, 9, 19,
                    20, 21, 22, 23,
                    24, 25, 27, 28,
                    29, 33, 34, 45,
                    49, 50, 51, 52,
                    53, 61, 62, 65,
                    66, 71, 72, 73,
                    74, 75, 89},
            new int[]{    1, 2, 4, 5, 6, 7, 8, 9, 11,
                    14, 15, 18, 26, 27, 31, 35, 36, 37,
                    38, 39, 40, 41, 42, 43, 44, 46, 47,
                    54, 55, 56, 57, 59, 60, 68, 70,
                    73, 74, 76, 77, 78, 88, 92},
            new int[]{1, 2, 4, 5, 6, 7, 8, 9, 10,
                    11, 12, 13, 14, 15, 16, 17, 18, 26, 31,
                    32, 35, 36, 37, 38, 39, 40, 41, 42, 43,
                    44, 46, 47, 54, 55, 56, 57, 58, 59, 60,
                    76, 77, 78,79,80, 81, 82, 83, 84,
                    85,
                    86,
                    88, 90, 91, 92
            },
            {1, 3, 4, 6,
                    7, 8, 9, 10,
                    11, 20, 21, 25,
                    29, 32, 58, 71,
                    79, 80, 81, 82,
                    83, 84, 85, 86,
                    88, 89, 90, 91, 92},
            {3, 10, 19, 20, 21, 22, 23, 24, 25, 27, 28, 29, 33, 34, 45, 49,
                    50, 51, 52, 53, 61, 62, 65, 66, 70, 71, 72, 75, 89},
            {12, 13, 14, 15, 16, 17, 18, 31, 35, 36, 38, 39, 41, 42, 46, 47,
                    55, 57, 59, 60},
            {4, 5, 6, 7, 8, 9, 12, 13, 14, 15, 16, 17, 18, 31, 35, 36, 38, 39, 41, 42,
                    47, 55, 57, 59, 60},
    };

    /**
     * Returns a width-by-height ARGB_8888 image of the button background: a rounded outline on a
     * transparent ground when borderOnlyFlag is 0, otherwise a rectangle filled with color.
     * cornerRadiusIndex must be a valid index into NotificationStyles.cornerRadii.
     */
    public static Bitmap createBackgroundBitmap(Context context, int width,
                                                int height, int borderOnlyFlag, int color,
                                                int cornerRadiusIndex) {
        // The drawable is drawn only in the filled branch; the outline branch gets its image from
        // NotificationStyles instead.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{color, color});
        // The corner radius on the next line rounds the rectangle.
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(NotificationStyles.cornerRadii[cornerRadiusIndex]);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        // buildRemoteViews passes only 0 or 1 here; any non-zero value takes the filled branch.
        if (borderOnlyFlag == 0) {
            // draw only the outline on black, then turn the black fill transparent
            Bitmap source = Bitmap.createBitmap(width, height, config);
            source.eraseColor(Color.BLACK);
            // The bitmap allocated above is replaced by the one drawBorderedRoundBitmap returns,
            // drawn with a stroke argument of 2.
            bitmap = NotificationStyles.drawBorderedRoundBitmap(source, color,
                    NotificationStyles.cornerRadii[cornerRadiusIndex], 2, context);
            int pixelCount = bitmap.getHeight() * bitmap.getWidth();
            int[] pixels = new int[pixelCount];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
                    bitmap.getWidth(), bitmap.getHeight());
            int index = 0;
            while (index < pixelCount) {
                // Only exact opaque black is cleared, so an outline color of #000000 would vanish
                // as well; edge pixels blended toward black keep their value.
                if (pixels[index] == Color.BLACK) {
                    pixels[index] = Color.TRANSPARENT;
                }
                ++index;
            }
            // The write-back is needed because getPixels filled a separate array, not the bitmap
            // itself.
            bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0,
                    bitmap.getWidth(), bitmap.getHeight());
        } else {
            Canvas canvas = new Canvas(bitmap);
            // A Drawable draws nothing until its bounds are set, and the default bounds are empty.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Picks every random style choice, renders them into a RemoteViews for the chosen layout and
     * records the same choices as extras on triggerIntent, which it mutates. A null icon falls
     * back to the bundled default, and iconUrl is only passed through as an extra.
     */
    public static RemoteViews buildRemoteViews(
            Context context,
            PushConfig config,
            int actionType,
            Intent triggerIntent,
            Bitmap icon,
            String iconUrl) {

        // actionType indexes the config tables directly, and fetchIconAndNotify draws it from 1 to
        // 10, so both tables need non-empty rows at those indices; an empty row would make
        // nextInt(0) throw.
        String[] messageVariants = config.getMessageTable()[actionType];
        String message = messageVariants[new Random().nextInt(messageVariants.length)];

        String[] buttonLabels = config.getButtonLabels()[actionType];
        String buttonText = buttonLabels[new Random().nextInt(buttonLabels.length)];

        // These indices select entries of NotificationStyles.backgroundColorResources and
        // backBlackFlags (both by backgroundStyleIndex) and of cornerRadii, so each of those
        // arrays needs at least three entries.
        int backgroundStyleIndex = new Random().nextInt(3);
        int cornerRadiusIndex = new Random().nextInt(3);
        int borderOnlyFlag = new Random().nextInt(2);

        int accentColor = Color.parseColor(
                accentColors[new Random().nextInt(accentColors.length)]
        );

        // getDimension returns pixels as a float, and the cast truncates; a size below one pixel
        // makes Bitmap.createBitmap throw.
        int backgroundWidth = (int) context.getResources()
                .getDimension(R.dimen.push_button_width);

        int backgroundHeight = (int) context.getResources()
                .getDimension(R.dimen.push_button_height);

        Bitmap backgroundBitmap = createBackgroundBitmap(
                context,
                backgroundWidth,
                backgroundHeight,
                borderOnlyFlag,
                accentColor,
                cornerRadiusIndex
        );

        // The same gray colors the body text and is sent, as a two-color pair, in the
        // ACTIVITY_TEXT_GRADIENT extra.
        int secondaryTextColor = Color.parseColor("#8a8a8a");

        // A RemoteViews layout cannot host this custom view class, so the text is measured, laid
        // out and drawn into a bitmap that the body ImageView shows.
        UiGradientTextView gradientTextView = new UiGradientTextView(context);
        gradientTextView.setText(message);
        gradientTextView.setTextColor(secondaryTextColor);

        int unspecifiedMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
        );

        // UNSPECIFIED lets the view take its natural size; layout must follow measure before draw,
        // or the view draws into empty bounds.
        gradientTextView.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);

        // A measured width or height of zero makes createBitmap throw IllegalArgumentException.
        Bitmap textBitmap = Bitmap.createBitmap(
                gradientTextView.getMeasuredWidth(),
                gradientTextView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas textCanvas = new Canvas(textBitmap);

        gradientTextView.layout(
                0,
                0,
                gradientTextView.getMeasuredWidth(),
                gradientTextView.getMeasuredHeight()
        );

        gradientTextView.draw(textCanvas);

        // Whichever layout is chosen must contain every view id PushConfig supplies, because all
        // the setters below target those ids.
        int layoutId = PushNotifications.isXiaomiDevice(context)
                ? R.layout.push_random_xiaomi
                : config.getLayoutId();

        // With flag 0 the button is only an outline, so the label takes the accent color to show
        // on the transparent fill; with flag 1 the button is filled with the accent, so the label
        // is white.
        int buttonTextColor = borderOnlyFlag == 0 ? accentColor : Color.WHITE;

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);

        // A null icon arrives from a failed load or from the out-of-memory retry.
        if (icon == null) {
            remoteViews.setImageViewResource(
                    config.getIconViewId(),
                    R.drawable.push_default_icon
            );
        } else {
            remoteViews.setImageViewBitmap(
                    config.getIconViewId(),
                    icon
            );
        }

        // RemoteViews calls setText and setTextColor by name on the target view, so the button id
        // must refer to a TextView or a subclass.
        remoteViews.setCharSequence(
                config.getButtonViewId(),
                "setText",
                buttonText
        );

        remoteViews.setImageViewBitmap(
                config.getButtonBackgroundViewId(),
                backgroundBitmap
        );

        remoteViews.setInt(
                config.getButtonViewId(),
                "setTextColor",
                buttonTextColor
        );

        remoteViews.setImageViewBitmap(
                config.getBodyViewId(),
                textBitmap
        );

        // The container background and the ACTIVITY_BACK_BLACK extra both come from
        // backgroundStyleIndex, which keeps the notification and the launched activity in step.
        remoteViews.setInt(
                config.getContainerViewId(),
                "setBackgroundResource",
                NotificationStyles.backgroundColorResources[backgroundStyleIndex]
        );

        // The extras repeat each random choice so the activity opened from the notification
        // receives the values it showed; postNotification later copies these extras into the
        // full-screen intent.
        triggerIntent.putExtra("ACTIVITY_BODY", message);
        triggerIntent.putExtra("ACTIVITY_BUTTON", buttonText);
        triggerIntent.putExtra("ACTIVITY_ICON_URL", iconUrl);
        triggerIntent.putExtra("ACTIVITY_ACTION_TYPE", actionType);
        triggerIntent.putExtra(
                "ACTIVITY_BACK_BLACK",
                NotificationStyles.backBlackFlags[backgroundStyleIndex]
        );
        // The flag is inverted here: the extra is true when borderOnlyFlag is 0.
        triggerIntent.putExtra("ACTIVITY_ONLY_BORDER", borderOnlyFlag == 0);
        triggerIntent.putExtra(
                "ACTIVITY_BUTTON_GRADIENT",
                new int[]{accentColor, accentColor}
        );
        triggerIntent.putExtra(
                "ACTIVITY_CORNER_RADIUS",
                NotificationStyles.cornerRadii[cornerRadiusIndex]
        );
        triggerIntent.putExtra(
                "ACTIVITY_BUTTON_TEXT_COLOR",
                buttonTextColor
        );
        triggerIntent.putExtra(
                "ACTIVITY_TEXT_GRADIENT",
                new int[]{secondaryTextColor, secondaryTextColor}
        );

        return remoteViews;
    }

    /**
     * The only gate here is NotificationGuard.canNotify; shouldShowRandomPush is not consulted, so
     * time-window and quiet-hour checks are up to the caller. Both outcomes log at error level
     * under the same tag.
     */
    public static void showIfAllowed(Context context) {
        if (!NotificationGuard.canNotify()) {
            Log.e("push_issue", "skipped by guard RANDOM notification");
            return;
        }
        Log.e("push_issue", "not skipped RANDOM notification");
        fetchIconAndNotify(context);
    }

    /**
     * Returns before anything is posted; posting happens later in a Glide target callback, which
     * Glide delivers on the main thread.
     */
    static void fetchIconAndNotify(Context context) {
        // nextInt(10) + 1 yields 1 to 10, so row 0 of the per-type tables is never picked as a
        // type.
        int actionType = new Random().nextInt(10) + 1;

        // icon ids shared by every action type, followed by those of the chosen type
        int[] globalIds = iconIdGroups[0];
        int[] targetIds = iconIdGroups[actionType];

        // No id appears both in row 0 and in any type row, so every id in the merged array has the
        // same chance; adding a shared id to a type row would double its weight.
        int[] iconIds = new int[globalIds.length + targetIds.length];
        System.arraycopy(globalIds, 0, iconIds, 0, globalIds.length);
        System.arraycopy(targetIds, 0, iconIds, globalIds.length, targetIds.length);

        // The base address comes from a system property with a built-in default, and the drawn id
        // forms the file name; an id with no image on the server sends the load down the
        // default-icon path.
        String iconUrl = System.getProperty("champion.media.url", "https://push-assets.example/") + "sch/r_PushIcons/I_"
                + iconIds[new Random().nextInt(iconIds.length)]
                + ".png";

        Bitmap[] iconHolder = new Bitmap[1];

        Glide.with(context)
                .asBitmap()
                .load(iconUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(
                            @NonNull Bitmap resource,
                            @Nullable Transition<? super Bitmap> transition
                    ) {
                        iconHolder[0] = resource;

                        // An out-of-memory error while building or posting, for example from the
                        // bitmaps made in buildRemoteViews, is reported to Crashlytics and retried
                        // once without the icon; an error in that retry propagates.
                        try {
                            postNotification(context, actionType, resource, iconUrl);
                        } catch (OutOfMemoryError e) {
                            FirebaseCrashlytics.getInstance().recordException(e);

                            Bundle bundle = new Bundle();
                            bundle.putString("icon", iconUrl);

                            postNotification(context, actionType, null, iconUrl);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Without the icon the push shows the bundled default one.
                        postNotification(context, actionType, null, iconUrl);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * The lint warning is suppressed because the explicit POST_NOTIFICATIONS check below guards
     * notify.
     */
    @SuppressLint("MissingPermission")
    static void postNotification(Context context, int actionType, Bitmap iconBitmap, String iconUrl) {
        String channelId = "fcm_channel";

        // The activity class comes from the SDK settings provider, and buildRemoteViews adds its
        // extras to this intent before the action and the extras below are set.
        Intent triggerIntent = new Intent(
                context,
                TerraSdk.getInstance().getSettingsProvider().getTriggerActivity()
        );
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP reuses
        // an existing instance and clears the activities above it.
        triggerIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
        );

        // The settings provider is passed as the PushConfig, so it supplies the layout, the view
        // ids and the text tables.
        RemoteViews remoteViews = buildRemoteViews(
                context,
                TerraSdk.getInstance().getSettingsProvider(),
                actionType,
                triggerIntent,
                iconBitmap,
                iconUrl
        );

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.push_small_icon)
                        .setCustomContentView(remoteViews)
                        .setCustomBigContentView(remoteViews)
                        .setCategory(NotificationCompat.CATEGORY_ALARM)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setAutoCancel(true);

        // From Android 12, and on devices matched by the PushNotifications device check, the
        // decorated style wraps the custom view in the standard system header and frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                || PushNotifications.isXiaomiDevice(context)) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }

        // These must be set before the full-screen intent copies them below, because putExtras
        // takes a copy of the extras present at that moment.
        triggerIntent.setAction("random1");
        triggerIntent.putExtra("fromNotification", true);
        triggerIntent.putExtra("pushCategory", "serverPush");
        triggerIntent.putExtra("showType", "notification");
        triggerIntent.putExtra("serverNotify", true);

        // From Android 12 a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE;
        // FLAG_UPDATE_CURRENT makes each new push replace the extras of the earlier PendingIntent
        // with the same request code.
        int pendingFlags =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT;

        // This request code equals the notification id, and the full-screen intent uses a
        // different one, so the two PendingIntents stay distinct.
        PendingIntent contentIntent =
                PendingIntent.getActivity(
                        context,
                        3548,
                        triggerIntent,
                        pendingFlags
                );

        // Opens the dismiss activity from the settings provider with the same action and a copy of
        // every extra.
        Intent fullscreenIntent = new Intent(
                context,
                TerraSdk.getInstance().getSettingsProvider().getDismissActivity()
        );
        fullscreenIntent.setAction(triggerIntent.getAction());
        fullscreenIntent.putExtras(triggerIntent);

        // The true argument marks the full-screen intent as high priority; whether the system
        // launches it directly or shows a heads-up depends on device state.
        builder.setFullScreenIntent(
                PendingIntent.getActivity(
                        context,
                        3550,
                        fullscreenIntent,
                        pendingFlags
                ),
                true
        );

        builder.setContentIntent(contentIntent);

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);
        // Cancelling the same tag and id removes any earlier random push, even when the permission
        // check below returns before notify.
        notificationManager.cancel("serverPush", 3548);

        // The channel id also serves as its user-visible name.
        NotificationChannel channel =
                new NotificationChannel(
                        channelId,
                        channelId,
                        NotificationManager.IMPORTANCE_HIGH
                );

        channel.enableLights(false);
        channel.enableVibration(true);
        // Settings such as lights and vibration take effect only when the channel is first
        // created; later calls with the same id do not reapply them.
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);

        notificationManager.createNotificationChannel(channel);

        // The channel exists even when posting is skipped, and returning here also skips the
        // shown-record below.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
        ) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        notificationManager.notify("serverPush", 3548, builder.build());

        // This runs only after notify returns, so a skipped post leaves no record.
        PushNotifications.recordPushShown(
                context,
                "random",
                "random1",
                "randomPush",
                "notification",
                0,
                false,
                "random"
        );
    }


    /**
     * True only when all three hold: no random push within window 5 under PREF_RANDOM_PUSH_TIME,
     * not quiet hours, and no scheduled push within window 1 under PREF_SCHEDULED_PUSH_TIME; &&
     * stops at the first check that fails.
     */
    public static boolean shouldShowRandomPush(Context context) {
        return !PushTimeStore.isPushShownRecently(context, 5, PushTimeStore.PREF_RANDOM_PUSH_TIME)
                && !PushNotifications.isQuietHours()
                && !PushTimeStore.wasAnyPushRecent(context, 1, PushTimeStore.PREF_SCHEDULED_PUSH_TIME);
    }

}
