package com.app.champion.pro;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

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
@RunWith(AppDriver.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppDriver {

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
