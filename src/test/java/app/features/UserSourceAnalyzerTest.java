/*
 * Robolectric tests of the user source analysis: a captured install referrer, the SIM operator,
 * the network country or the IP country from the fake geo server decide whether the user gets the
 * paid flow and which country code is stored. Each test waits for the sch.app_source_analyzed
 * broadcast that ends an analysis, then checks UserPrefs, AppPrefs and the device stats the
 * backend received. The install-referrer service is faked by registering a package, a resolvable
 * bind intent and a service stub with Robolectric's shadows. The retention test relaunches the app
 * with back-dated install times.
 */
package app.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.app.champion.pro.AppDriver;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import app.analytics.TerraSdk;
import app.prefs.AppPrefs;
import app.prefs.UserPrefs;

/** Job 17: the user source (referrer, SIM/network country, IP country) sets the paid or unpaid flow; retention events. */
@RunWith(AppDriver.Runner.class)
public class UserSourceAnalyzerTest extends AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetCountry() throws Exception {
        // Tests change the geo server's country; putting us back keeps the next test starting from
        // a foreign IP, which gives the unpaid flow.
        servers().geoIp.setCountry("us");
    }

    @Test
    public void referrerMakesPaidFlowAndPostsBack() throws Exception {
        // A fresh conversion id per run, so device stats posted by earlier tests cannot match.
        String cnv = "c" + System.nanoTime();
        playReferrer("cnv_id=" + cnv + "&srv_id=s1&src=x");
        analyzed();
        assertTrue(UserPrefs.getInstance().isPaid());
        assertEquals(cnv, TerraSdk.getInstance().getSourceStore().getCnvId());
        // The backend must receive an event1 device stat carrying this conversion id.
        assertTrue(passUntil(() -> deviceStat(cnv, "event1"), 10000));
    }

    @Test
    public void cisSimMakesPaidFlow() throws Exception {
        // Only the SIM operator is set; the country code expected afterwards is its prefix 250,
        // with the paid flow.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("25001");
        analyzed();
        assertTrue(UserPrefs.getInstance().isPaid());
        assertEquals("250", AppPrefs.getAppCountryCode(app));
    }

    @Test
    public void foreignIpMakesUnpaidFlowAndCisNetworkOrIpPaid() throws Exception {
        // With no referrer and the geo server answering us, the flow is unpaid and us is stored.
        analyzed();
        assertFalse(UserPrefs.getInstance().isPaid());
        assertEquals("us", AppPrefs.getAppCountryCode(app));
        // Again, as after a later start: a CIS network country, then a CIS IP country.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("KZ");
        // The network country KZ wins over the IP, which still answers us, and is stored
        // lower-case as kz.
        analyzeAgain();
        assertEquals("kz", AppPrefs.getAppCountryCode(app));
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("de");
        servers().geoIp.setCountry("by");
        // A network country of de does not decide the result, so the IP country by is stored and
        // the flow is paid.
        analyzeAgain();
        assertEquals("by", AppPrefs.getAppCountryCode(app));
    }

    @Test
    public void retentionEventsOnDaysOneThreeSeven() throws Exception {
        String cnv = "r" + System.nanoTime();
        playReferrer("cnv_id=" + cnv);
        analyzed();
        String[][] days = {{"1", "event3", "retention1"}, {"3", "event4", "retention3"}, {"7", "event5", "retention7"}};
        // Days run 1, 3 and 7; each row names the device stat event and the FA log line expected
        // on that day.
        for (String[] day : days) {
            // Installed that many days ago (plus an hour): the app opens.
            app.getSharedPreferences("retention_prefs", Context.MODE_PRIVATE).edit().putLong("install_time",
                    System.currentTimeMillis() - TimeUnit.DAYS.toMillis(Long.parseLong(day[0])) - 3600000).commit();
            // commit writes the install time synchronously, so the relaunch reads it; the extra
            // hour (3600000 ms) puts the age past the whole day count. The previous activity is
            // destroyed first, so each launch is a fresh open.
            if (controller != null) controller.pause().stop().destroy();
            launch(launcherIntent());
            assertTrue(day[1], passUntil(() -> deviceStat(cnv, day[1]), 10000));
            assertTrue(day[2], passUntil(() -> ShadowLog.getLogsForTag("FA").stream()
                    .anyMatch(l -> l.msg.equals("Logging event: " + day[2])), 5000));
        }
    }

    private void analyzed() throws InterruptedException {
        // Polls the broadcasts sent so far, for up to 30 s, for the action that ends an analysis.
        assertTrue(passUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .map(Intent::getAction).anyMatch("sch.app_source_analyzed"::equals), 30000));
    }

    private void analyzeAgain() throws InterruptedException {
        // Resetting the flag and clearing old broadcasts makes the checks that follow see only
        // this new analysis.
        UserPrefs.getInstance().setPaid(false);
        shadowOf(app).clearBroadcastIntents();
        ((com.app.champion.pro.App) app).analyzeUserSource();
        analyzed();
        assertTrue(UserPrefs.getInstance().isPaid());
    }

    private static boolean deviceStat(String cnv, String event) {
        try { // the servers keep JSON of the class loader outside the sandbox: read through its text
            JSONArray stats = new JSONArray(servers().backend.deviceStats().toString());
            for (int i = 0; i < stats.length(); i++) {
                // A stat counts only when both its conversionId and its event match.
                JSONObject stat = stats.getJSONObject(i);
                if (cnv.equals(stat.optString("conversionId")) && event.equals(stat.optString("event"))) return true;
            }
            return false;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Play's install-referrer service, answering the referrer given (before the analysis, 5 s after the start). */
    private void playReferrer(String referrer) {
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.versionCode = 80837300;
        play.applicationInfo = new ApplicationInfo();
        play.applicationInfo.packageName = play.packageName;
        // The installed package and the resolve info for the bind intent let the referrer client
        // find the service; the last test runs without them, and the capture fails.
        shadowOf(app.getPackageManager()).installPackage(play);
        ComponentName service = new ComponentName(play.packageName,
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = play.packageName;
        info.serviceInfo.name = service.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        // Binding that intent connects to this stub, whose c answers every request with the given
        // referrer under install_referrer.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle answer = new Bundle();
                        answer.putString("install_referrer", referrer);
                        return answer;
                    }
                });
    }

    /** Without Play's referrer service the capture fails: no listener hears of a success. */
    @Test
    public void failedReferrerCaptureReportsNoSuccess() throws Exception {
        analyzed();
        boolean[] reported = {false};
        // The flag is read right after the listener is set, so the test checks that setting it
        // does not report a success at once.
        TerraSdk.getInstance().getReferrerTracker().setSuccessListener(() -> reported[0] = true);
        assertFalse(reported[0]);
    }
}
