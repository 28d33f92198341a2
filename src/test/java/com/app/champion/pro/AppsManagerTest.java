/*
 * Drives the apps manager against packages installed into the shadow package manager, each
 * requesting a permission set that is either all granted or all ungranted. scanFromMainScreen goes
 * from the main screen's card through the intro to the scan, and shown() reports the topmost
 * visible fragment, so each test asserts the sequence of screens. answerUninstall plays the system
 * uninstaller's result back to the activity. Outcomes are checked in the list's size, the packages
 * UninstallPackagePrefs stores and what the SDK's AppScanner returns on a fresh scan.
 */
package com.app.champion.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.champion.pro.activities.BaseActivity;
import com.app.champion.pro.fragments.apps_manager.AppsManagerWorkBlack;
import com.app.champion.pro.fragments.apps_manager.BlackAppsFragment;
import com.app.champion.pro.navigation.apps_manager.AppsManagerProcessBlackKey;
import com.lanbelix.sdk.business.AppScanner;
import com.lanbelix.sdk.business.ScanAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import appsmanager.AppsManagerDoneFragment;
import appsmanager.AppsManagerStartFragment;
import appsmanager.ScanningFragment;
import app.analytics.TerraSdk;
import app.feature.progress.FeatureProgressStore;
import app.prefs.UninstallPackagePrefs;
import app.prefs.UserPrefs;
import helpers.ActivityHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Job 8: the apps manager, from the main screen's card (or the dangerous_app action) to the done screen. */
@RunWith(AppDriver.Runner.class)
public class AppsManagerTest extends AppDriver {

    /**
     * The four permissions given to the apps meant to be flagged. Which of those apps are listed
     * also depends on grant state and package, as each test's counts show.
     */
    private static final String[] RISKY = {"android.permission.CAMERA", "android.permission.READ_SMS",
            "android.permission.CALL_PHONE", "android.permission.READ_CONTACTS"};

    /** Each test is a process of its own: what App.onCreate creates once per process is let go. */
    private void install(String packageName, String label, boolean granted, String... permissions) {
        // Builds a package record that installPackage() makes visible to the app's scanner.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label rows display; row() looks for it.
        info.applicationInfo.nonLocalizedLabel = label;
        info.requestedPermissions = permissions;
        // One flag per requested permission; left as 0, a permission counts as requested but not
        // granted.
        info.requestedPermissionsFlags = new int[permissions.length];
        if (granted) Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** From the main screen (first start done) in the given flow: the card, then the intro's scan. */
    private void scanFromMainScreen(boolean paid) throws InterruptedException {
        // Skips the first-start screen so launching reaches the main screen's cards.
        FeatureProgressStore.INSTANCE.setFirstStartScreen(RuntimeEnvironment.getApplication(), false);
        // Set before launch, so the scan ends in the paid or the unpaid flow.
        UserPrefs.getInstance().setPaid(paid);
        launch(launcherIntent());
        find("appManagerCard").performClick();
        pass(500);
        assertEquals(AppsManagerStartFragment.class, shown());
        scan();
    }

    private void scan() throws InterruptedException {
        find("start").performClick();
        // Ten seconds of looper time for the scanning screen's own delays.
        pass(10000);
        // The scan and its ad answer on other threads, in real time.
        passUntil(() -> shown() != ScanningFragment.class, 20000);
    }

    private Class<?> shown() {
        // The last visible fragment in the manager's list is taken as the topmost; null when none
        // is visible.
        Fragment top = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) top = fragment;
        }
        return top == null ? null : top.getClass();
    }

    private int listed() {
        return ((RecyclerView) find("recycler_view")).getAdapter().getItemCount();
    }

    private String texts(View view) {
        // Each TextView's text is followed by a comma, depth first. For example, a row with
        // "Booster" and "High" gives "Booster,High,".
        if (view instanceof TextView) return ((TextView) view).getText() + ",";
        StringBuilder out = new StringBuilder();
        // Non-group views that are not TextViews contribute nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The view of that id in the list's row that shows the label, scrolled to as a user would. */
    private View row(String label, String idName) throws InterruptedException {
        RecyclerView list = (RecyclerView) find("recycler_view");
        // The id is resolved by name, so an unknown name yields 0 and findViewById then finds
        // nothing.
        int id = list.getResources().getIdentifier(idName, "id", list.getContext().getPackageName());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolls each position into view and lets layout run, because rows off screen have no
            // view.
            list.scrollToPosition(i);
            pass(50);
            View item = list.getLayoutManager().findViewByPosition(i);
            // The trailing comma anchors the match to the label's end, so "Booster" does not match
            // a label such as "Booster Pro".
            if (item != null && texts(item).contains(label + ",")) return item.findViewById(id);
        }
        // Reached when no laid-out row shows the label.
        throw new IllegalArgumentException("no row " + label);
    }

    /** Answers the pending uninstall request as the system's uninstaller would; its package, or null. */
    private String answerUninstall(int resultCode) {
        ShadowActivity activity = shadowOf(controller.get());
        // Takes started-for-result activities in order; non-uninstall entries before the match are
        // consumed and dropped.
        for (ShadowActivity.IntentForResult next; (next = activity.getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_UNINSTALL_PACKAGE.equals(next.intent.getAction())) {
                activity.receiveResult(next.intent, resultCode, null);
                // The scheme-specific part of the package: URI, i.e. the package name.
                return next.intent.getData().getSchemeSpecificPart();
            }
        }
        return null;
    }

    private List<?> uninstalled() {
        // The packages the app recorded as uninstalled.
        return UninstallPackagePrefs.getUninstallPackages(RuntimeEnvironment.getApplication());
    }

    @Test
    public void paidFlowUninstallsTheBlackListOneByOne() throws Exception {
        install("com.fast.cleaner", "Fast Cleaner", true, RISKY);
        install("org.speed.booster", "Booster", false, RISKY);
        install("com.example.notes", "Notes", true, RISKY);
        scanFromMainScreen(true);
        assertEquals(BlackAppsFragment.class, shown());
        // Three apps are installed but two are listed.
        assertEquals(2, listed());

        // The footer starts uninstalling the checked apps one request at a time; each request
        // waits for its answer.
        find("footer_layout").performClick();
        pass(1500);
        // The order of requests is not fixed, so both packages are compared as a sorted set.
        TreeSet<String> asked = new TreeSet<>();
        asked.add(answerUninstall(Activity.RESULT_OK));
        pass(700);
        asked.add(answerUninstall(Activity.RESULT_OK));
        pass(700);
        assertEquals("[com.fast.cleaner, org.speed.booster]", asked.toString());
        assertEquals(asked, new TreeSet<>(uninstalled()));
        assertEquals(AppsManagerDoneFragment.class, shown());
        // The done screen leads on to the intro, as after the white list.
        find("call_to_action_button").performClick();
        pass(500);
        assertEquals(AppsManagerStartFragment.class, shown());
    }

    @Test
    public void paidUninstallSkipsUncheckedAppsAndStopsOnCancel() throws Exception {
        install("com.fast.cleaner", "Fast Cleaner", true, RISKY);
        install("org.speed.booster", "Booster", false, RISKY);
        scanFromMainScreen(true);
        // Tapping Booster's badge unchecks it, so only Fast Cleaner is asked for.
        row("Booster", "badge_image").performClick();
        find("footer_layout").performClick();
        pass(1500);
        assertEquals("com.fast.cleaner", answerUninstall(Activity.RESULT_OK));
        pass(700);
        // Not all were removed: back on the black list, which hides the removed one.
        assertEquals(BlackAppsFragment.class, shown());
        assertEquals(1, listed());
        // The removed app was the one high-risk app; the header's count (its text is hidden) drops to 0.
        Field state = BlackAppsFragment.class.getDeclaredField("scanResult");
        state.setAccessible(true);
        Fragment list = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BlackAppsFragment) list = fragment;
        }
        // Reads the fragment's private scan state by reflection, because the count's text is
        // hidden.
        assertEquals(0, ((AppsManagerWorkBlack.AppsState) state.get(list)).getPotentialThreats());

        // Checks Booster again for a second pass.
        row("Booster", "badge_image").performClick();
        find("footer_layout").performClick();
        pass(1500);
        // A cancelled request must stop the flow rather than count as removed.
        assertEquals("org.speed.booster", answerUninstall(Activity.RESULT_CANCELED));
        pass(2500);
        assertEquals(BlackAppsFragment.class, shown());
        assertEquals(1, listed());
        // The earlier removal stays recorded, and the cancelled package is not added.
        assertEquals(Arrays.asList("com.fast.cleaner"), uninstalled());
        // The pending package is cleared to an empty string once it is answered.
        assertEquals("", UninstallPackagePrefs.getAskedPackage(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void unpaidFlowTrustsFixesAndTrustsAll() throws Exception {
        install("com.example.spy", "Spy", true, RISKY);
        install("com.example.maps", "Maps", true, "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION");
        install("com.example.chat", "Chat", true, "android.permission.RECORD_AUDIO", "android.permission.WRITE_CONTACTS");
        install("com.example.calc", "Calc", true, "android.permission.CAMERA");
        install("com.example.quiet", "Quiet", false, RISKY);
        scanFromMainScreen(false);
        assertEquals(appsmanager.AppsManagerFragment.class, shown());
        // Five apps are installed and three are listed in the unpaid flow.
        assertEquals(3, listed());

        // Kept so it can be compared after a re-render.
        String summary = ((TextView) find("message_text")).getText().toString();
        // The secondary button trusts Spy, which drops it from the list after the delay passes.
        row("Spy", "lottie_dialog_secondary_button").performClick();
        pass(4500);
        assertEquals(2, listed());
        // Each render rebuilds the summary rather than appending it again.
        assertEquals(summary, ((TextView) find("message_text")).getText().toString());
        // The primary button fixes Maps by starting an uninstall. It is recorded as uninstalled
        // without the request being answered.
        row("Maps", "primary_button").performClick();
        pass(100);
        Intent fix = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, fix.getAction());
        assertEquals("com.example.maps", fix.getData().getSchemeSpecificPart());
        assertEquals(Arrays.asList("com.example.maps"), uninstalled());
        assertEquals(1, listed());

        // Trusts all remaining listed apps; android.R.id.button1 is the dialog's positive button.
        find("bottom_button").performClick();
        shownDialog().findViewById(android.R.id.button1).performClick();
        pass(1000);
        assertEquals(AppsManagerDoneFragment.class, shown());
        // Trusted apps are left out of later scans.
        List<String> scanned = new ArrayList<>();
        // A new scan leaves out Spy and Chat, the two trusted apps, and still returns Calc, Maps
        // and Quiet.
        for (ScanAppInfo app : TerraSdk.getInstance().getServiceProvider().getAppScanner().scanApps()) scanned.add(app.getPackageName());
        assertEquals("[com.example.calc, com.example.maps, com.example.quiet]", new TreeSet<>(scanned).toString());
    }

    @Test
    public void withoutThreatsTheScanGoesStraightToDone() throws Exception {
        install("com.example.calc", "Calc", true, "android.permission.CAMERA");
        install("com.example.quiet", "Quiet", false, RISKY);
        FeatureProgressStore.INSTANCE.setFirstStartScreen(RuntimeEnvironment.getApplication(), false);
        // The "dangerous_app" action with the push extra opens the intro directly.
        launch(actionIntent(new String[] {"start", "dangerous_app", "push"}));
        assertEquals(AppsManagerStartFragment.class, shown());
        scan();
        // Neither Calc nor Quiet counts as a threat, so no list is shown.
        assertEquals(AppsManagerDoneFragment.class, shown());
        find("call_to_action_button").performClick();
        pass(500);
        assertEquals(AppsManagerStartFragment.class, shown());
        // A second scan in the paid flow also goes straight to done.
        UserPrefs.getInstance().setPaid(true);
        scan();
        assertEquals(AppsManagerDoneFragment.class, shown());
    }

    @Test
    public void trustingALowRiskAppKeepsTheHighRiskCount() {
        install("com.example.spy", "Spy", true, RISKY);
        install("com.example.calc", "Calc", true, "android.permission.CAMERA");
        AppScanner scanner = TerraSdk.getInstance().getServiceProvider().getAppScanner();
        // blockingGet() runs the scan to completion on this thread before anything is trusted.
        scanner.scanAppsAsync().blockingGet();
        scanner.trustApp("com.example.calc");
        // Trusting the low-risk Calc leaves the high-risk count at 1; only trusting Spy lowers it.
        assertEquals(1, scanner.getHighRiskCount());
        scanner.trustApp("com.example.spy");
        assertEquals(0, scanner.getHighRiskCount());
    }

    @Test
    public void aScanStillPendingWhenItsScreenGoesIsDropped() throws Exception {
        install("com.example.spy", "Spy", true, RISKY);
        FeatureProgressStore.INSTANCE.setFirstStartScreen(RuntimeEnvironment.getApplication(), false);
        launch(launcherIntent());
        find("appManagerCard").performClick();
        pass(500);
        find("start").performClick();
        // The scan waits on this scheduler until the test lets it run; what it throws lands in errors.
        TestScheduler io = new TestScheduler();
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            pass(10000);
            assertEquals(ScanningFragment.class, shown());
            // The activity and its scanning screen are destroyed while the scan is still held by
            // the scheduler.
            controller.pause().stop().destroy();
            // Runs the held scan only now, after its screen is gone.
            io.triggerActions();
            pass(1000);
            // The late result must be dropped without any error reaching RxJava's handler.
            assertEquals("[]", errors.toString());
        } finally {
            // Restores RxJava's real schedulers and error handler so later tests are unaffected.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void trustActionGoesThroughEveryCheckedApp() throws Exception {
        install("com.fast.cleaner", "Fast Cleaner", true, RISKY);
        install("org.speed.booster", "Booster", false, RISKY);
        scanFromMainScreen(true);
        AppScanner scanner = TerraSdk.getInstance().getServiceProvider().getAppScanner();
        // Builds the apps list from the scanner's last results, as the black-list screen would.
        List<AppsManagerWorkBlack.ScannedApp> apps = AppsManagerWorkBlack.INSTANCE.getApps(scanner.scanResults, (BaseActivity) controller.get());
        // Navigates straight to processing with the Trust action, bypassing the footer.
        ActivityHelper.from(controller.get()).navigate(AppsManagerProcessBlackKey.Companion.create(apps, AppsManagerWorkBlack.AppAction.Trust));
        pass(2000);
        assertEquals(AppsManagerDoneFragment.class, shown());
        // Every checked app was trusted, so a new scan finds nothing.
        assertEquals(0, scanner.scanApps().size());
    }
}
