package com.app.champion.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.champion.pro.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServers;

/**
 * The start command: boots the app under Robolectric as a device would (App, then MainActivity by
 * its launcher intent) and plays the steps given in -Dsteps, separated by ';':
 * <pre>
 *   tap ID              click the visible view with that id name
 *   type ID TEXT        put TEXT into that view
 *   back                the back key (a shown dialog takes it first)
 *   wait MS             let MS milliseconds pass
 *   start ACTION [widget|push]   open MainActivity with that intent action (first step: the
 *                       launch itself), as the widget's buttons or a push do
 *   relaunch            close MainActivity and launch it again from the launcher
 * </pre>
 * After the launch and each step it prints the screen (the fragments shown and each visible view's
 * id name, class and text) and writes a PNG of the window to target/screens/. No assertions.
 * Run: mvn -q test -Dtest=StartApp -Dsteps="wait 1000;tap animation_view;wait 12000"
 */
@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Starts the stand-in servers before Robolectric creates App, which reads their addresses. */
    public static class Runner extends RobolectricTestRunner {
        static {
            try {
                StandInServers.startAll();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    private ActivityController<MainActivity> controller;
    private int shot;

    @Test
    public void run() throws Exception {
        List<String> steps = new ArrayList<>();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) steps.add(step.trim());
        }
        if (!steps.isEmpty() && steps.get(0).startsWith("start ")) {
            String[] words = steps.remove(0).split("\\s+");
            launch(actionIntent(words));
            show("start " + words[1]);
        } else {
            launch(launcherIntent());
            show("launch");
        }
        for (String step : steps) {
            String[] words = step.split("\\s+", 3);
            switch (words[0]) {
                case "tap":
                    find(words[1]).performClick();
                    break;
                case "type":
                    ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
                    break;
                case "back":
                    Dialog dialog = shownDialog();
                    if (dialog != null) dialog.onBackPressed();
                    else controller.get().onBackPressed();
                    break;
                case "wait":
                    pass(Long.parseLong(words[1]));
                    break;
                case "start":
                    // The widget's intents carry CLEAR_TOP without SINGLE_TOP: a new MainActivity.
                    controller.pause().stop().destroy();
                    launch(actionIntent(step.split("\\s+")));
                    break;
                case "relaunch":
                    controller.pause().stop().destroy();
                    launch(launcherIntent());
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            pass(100);
            show(step);
        }
    }

    private Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        }
        return intent;
    }

    /** As ForegroundService's widget buttons ("fromWidget") or a push ("fromNotification") send it. */
    private Intent actionIntent(String[] words) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(words[1]);
        if (words.length > 2 && words[2].equals("push")) intent.putExtra("fromNotification", true);
        else intent.putExtra("fromWidget", true);
        return intent;
    }

    private void launch(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        pass(100);
    }

    /** Lets time pass on the main looper, with pauses for work on background threads to post back. */
    private void pass(long millis) throws InterruptedException {
        for (long left = millis; left > 0; left -= 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog shownDialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    private View find(String idName) {
        Activity activity = controller.get();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id named " + idName);
        Dialog dialog = shownDialog();
        View view = dialog != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null) view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null || !view.isShown()) throw new IllegalArgumentException("no visible view " + idName);
        return view;
    }

    private void show(String step) throws Exception {
        Activity activity = controller.get();
        StringBuilder out = new StringBuilder("\n== after: " + step + "\n");
        if (activity.isFinishing() || activity.isDestroyed()) {
            out.append("activity finished\n");
        } else if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) out.append("fragment: ").append(fragment.getClass().getName()).append('\n');
            }
        }
        View root = activity.getWindow().getDecorView();
        print(root, out);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            out.append("dialog: ").append(dialog.getClass().getName()).append('\n');
            print(dialog.getWindow().getDecorView(), out);
        }
        System.out.print(out);
        write(root, String.format("%02d-%s", shot++, step.replaceAll("[^A-Za-z0-9_]+", "_")));
        if (dialog != null) write(dialog.getWindow().getDecorView(), String.format("%02d-dialog", shot - 1));
    }

    private void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (view.getId() != View.NO_ID || (text != null && !text.isEmpty())) {
            String name = "-";
            try {
                if (view.getId() != View.NO_ID) name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name = "0x" + Integer.toHexString(view.getId());
            }
            out.append(name).append("  ").append(view.getClass().getSimpleName());
            if (text != null) out.append("  \"").append(text.replace("\n", "\\n")).append('"');
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), out);
        }
    }

    private void write(View root, String name) throws Exception {
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("basedir", "."), "target/screens");
        dir.mkdirs();
        try (FileOutputStream file = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }
}
