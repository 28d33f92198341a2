/*
 * Runs the security check from the main screen against the breach server that servers() returns,
 * and asserts on the requests that server received and the screens that follow. check submits an
 * email from the security check screen. finishScan holds the scan until the answer has arrived and
 * only then lets time run on. Because the request list keeps growing, tests note its size first
 * and index from that point.
 */
package com.app.champion.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.champion.pro.fragments.BreachDetailsFragment;
import com.app.champion.pro.fragments.ResultFragment;
import com.app.champion.pro.fragments.ScanProgressFragment;
import com.app.champion.pro.fragments.SecurityCheckFragment;
import com.app.champion.pro.fragments.SecurityLeaksListFragment;

import com.shimaami.kotlinprogressview.ProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.feature.progress.FeatureProgressStore;
import standin.server.StandInServer;

/** Job 6: the security check from the main screen (unpaid flow, a later run) against the breach stand-in. */
@RunWith(AppDriver.Runner.class)
public class SecurityCheckTest extends AppDriver {

    private List<StandInServer.Received> requests() {
        return servers().breach.received();
    }

    /** Opens the security check from the main screen's boost card and checks the email typed there. */
    private void check(String email) throws Exception {
        // Turns off the first-start screens so the launcher lands on the main screen, where
        // boostCard opens the security check.
        FeatureProgressStore.INSTANCE.setFirstStartScreen(RuntimeEnvironment.getApplication(), false);
        launch(launcherIntent());
        find("boostCard").performClick();
        pass(500);
        assertNotNull(shown(SecurityCheckFragment.class));
        ((TextView) find("email_check_field")).setText(email);
        find("check_button").performClick();
        pass(100);
    }

    /** Waits (without letting the progress run on) until the breach service's answer reached the scan, then lets it end. */
    private void finishScan() throws Exception {
        Fragment scan = shown(ScanProgressFragment.class);
        assertNotNull(scan);
        Field items = ScanProgressFragment.class.getDeclaredField("cachedItems");
        items.setAccessible(true);
        // Polls up to 4000 times with 5 ms sleeps, about 20 seconds of real time. It idles the
        // main looper rather than calling pass, so the answer, which arrives off the main looper,
        // can be delivered while the scan's progress stays put.
        for (int i = 0; i < 4000 && items.get(scan) == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the breach service", items.get(scan));
        pass(10000);
    }

    /**
     * Returns the first visible fragment of the given type, already cast, or null.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) return type.cast(fragment);
        }
        return null;
    }

    @Test
    public void breachedEmailListsItsLeaksAndEachLeaksDetails() throws Exception {
        int before = requests().size();
        check("breached@example.com");
        finishScan();
        // The first request after the saved count carries the checked email in its path.
        assertEquals("/breachedaccount/breached@example.com", requests().get(before).path);
        assertNotNull(shown(SecurityLeaksListFragment.class));
        RecyclerView list = (RecyclerView) find("leaks_recycler_view");
        assertEquals(3, list.getAdapter().getItemCount());
        // Opens the second of the three leaks; the details asserted below belong to that leak.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        pass(500);
        assertNotNull(shown(BreachDetailsFragment.class));
        assertEquals("Fennora Forums", ((TextView) find("breach_name")).getText().toString());
        assertEquals("2019-11-02", ((TextView) find("breach_date")).getText().toString());
        assertEquals("Email addresses, Usernames, IP addresses", ((TextView) find("breach_data")).getText().toString());
        assertTrue(((TextView) find("breach_description")).getText().toString().startsWith("A hobby forum"));
        controller.get().onBackPressed();
        pass(500);
        find("back_to_home").performClick();
        pass(1000);
        assertEquals(1f, ((ProgressView) find("wifiProgress")).getProgress(), 0f); // HACK's row in the unpaid flow
    }

    @Test
    public void cleanEmailIsSafe() throws Exception {
        check("clean@example.com");
        finishScan();
        assertNotNull(shown(ResultFragment.class));
        // A clean email ends on the result screen with its content shown.
        assertTrue(find("content_layout").isShown());
    }

    @Test
    public void invalidEmailGetsTheToastAndNoCheck() throws Exception {
        int before = requests().size();
        check("not-an-email");
        pass(1000);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNotNull(shown(SecurityCheckFragment.class));
        // An invalid email stops at the toast and sends nothing to the breach server.
        assertEquals(before, requests().size());
    }
}
