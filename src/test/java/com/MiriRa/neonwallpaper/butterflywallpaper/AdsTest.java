/*
 * Robolectric tests of interstitial ads driven by remote config lines. A line is parsed into its
 * fields, and launching the gallery then shows, preloads or skips the ad depending on provider and
 * id. A countdown screen can sit between the request and the display. Shown ads are detected
 * through the provider-tagged log, and the tests check the placement counters and the "houses"
 * preference that the flow writes.
 */
package com.MiriRa.neonwallpaper.butterflywallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * True when any log line under the provider tag ends with the ad id; this is how these tests
     * see that an ad was shown.
     */
    private static boolean shown(String tag, String adId) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.endsWith(adId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadedAdShowsAfterTheCountdown() throws Exception {
        // The AdMob line on skating21 is served before launch, so the launch starts the countdown
        // screen for a result instead of showing the ad.
        AppConfig remote = device.config();
        remote.skating21 = "5, 3, 5, 0, 1, 1000, AdMob, load-admob";
        device.server(7, remote);
        Activity activity = launcher.launch().get();

        ShadowActivity.IntentForResult countdown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(plumbers.class.getName(), countdown.intent.getComponent().getClassName());
        assertEquals("countdown", device.prefs().getString("houses", null));
        ActivityController<plumbers> controller = Robolectric.buildActivity(plumbers.class, countdown.intent).setup();
        assertEquals("Your ad starts in", ((TextView) controller.get().findViewById(R.id.dominican)).getText().toString());
        // The countdown starts at 3, the line's second field.
        assertEquals("3", ((TextView) controller.get().findViewById(R.id.vallabhesvara)).getText().toString());
        // Three more seconds bring 2, 1 and then zero, where the screen finishes with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());

        // Another request code, or a cancelled countdown, shows nothing.
        shadowOf(activity).receiveResult(countdown.intent, Activity.RESULT_CANCELED, null);
        assertFalse(shown("AdMob", "load-admob"));
        InterstitialAds.onActivityResult(countdown.requestCode + 1, Activity.RESULT_OK, null);
        assertFalse(shown("AdMob", "load-admob"));

        // Only RESULT_OK under the countdown's own request code shows the ad. It marks "adshown"
        // and counts one show for both the "start" and the "allplacements" keys.
        shadowOf(activity).receiveResult(countdown.intent, Activity.RESULT_OK, null);
        assertTrue(shown("AdMob", "load-admob"));
        assertEquals("adshown", device.prefs().getString("houses", null));
        assertEquals(1, InterstitialAds.showCount(activity, "start"));
        assertEquals(1, InterstitialAds.showCount(activity, "allplacements"));
    }

    @Test
    public void countdownLeftEarlyIsCancelled() throws Exception {
        Intent intent = new Intent().putExtra("vallabhesvara", 5L).putExtra("dominican", "wait");
        ActivityController<plumbers> controller = Robolectric.buildActivity(plumbers.class, intent).setup();
        // Back is pressed two seconds in, while time is still left. The later five seconds pass
        // zero, but the closing check in the tick keeps the result canceled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void preloadedAdShowsAfterEnoughGalleryViews() throws Exception {
        AppConfig remote = device.config();
        // This unity line on skating22 shows nothing at launch; it waits for gallery views.
        remote.skating22 = "5, 0, 5, 0, 1, 1000, unity, game#preload-unity";
        device.server(7, remote);
        Activity activity = launcher.launch().get();
        assertFalse(shown("UnityAds", "preload-unity"));

        Gallery gallery = activity.findViewById(R.id.stall);
        // Sixteen adapter views are enough here to reach the display, counted under the "browse"
        // placement.
        for (int i = 0; i < 16; i++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertTrue(shown("UnityAds", "preload-unity"));
        assertEquals(1, InterstitialAds.showCount(activity, "browse"));
        assertEquals("adshown", device.prefs().getString("houses", null));
    }

    @Test
    public void loadAndShowShowsAudienceNetworkOnLoadSkipAMalformedUnityIdAndShowAReadyUnityPlacement() throws Exception {
        AppConfig remote = device.config();
        remote.skating21 = "5, 3, 5, 0, 1, 1000, audience, load-audience";
        device.server(7, remote);
        Activity activity = launcher.launch().get();
        // The audience line shows as soon as it loads and starts no countdown screen, even though
        // its second field is 3.
        assertTrue(shown("AudienceNetwork", "load-audience"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        remote.skating21 = "5, 0, 5, 0, 1, 1000, unity, load-unity";
        device.server(8, remote);
        launcher.launch();
        // A unity id without "#" logs nothing under UnityAds, so that ad is skipped.
        assertTrue(ShadowLog.getLogsForTag("UnityAds").isEmpty());

        // Preloaded at launch, so the placement is already ready when the more-apps screen asks.
        remote.skating22 = "5, 0, 5, 0, 1, 1000, unity, game#ready-unity";
        remote.skating41 = "5, 0, 5, 0, 1, 1000, unity, game#ready-unity";
        device.server(9, remote);
        launcher.launch();
        assertFalse(shown("UnityAds", "ready-unity"));
        // Opening the more-apps screen shows the skating41 placement that launch already made
        // ready.
        Robolectric.buildActivity(anton.class).setup();
        assertTrue(shown("UnityAds", "ready-unity"));
    }

    @Test
    public void failedLoadShowsItsToastWhileErrorToastsAreOn() throws Exception {
        AppConfig remote = device.config();
        remote.luxurious = "debug";
        // An empty ad id makes the load fail; with "luxurious" set to "debug", the failure appears
        // as a toast once the looper idles.
        remote.skating41 = "5, 0, 5, 0, 1, 1000, admob, ";
        device.server(7, remote);
        launcher.launch();
        Robolectric.buildActivity(anton.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 (ad error)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void configLinesParseWithTheirRules() {
        // Fields are trimmed, the type is lower-cased, spaces inside the id are removed, and a
        // showNth of 0 reads as 1.
        AdLine line = new AdLine(" 5, 3 ,7, 2, 0, 9, Unity , game # place ");
        assertEquals(5, line.maxShows);
        assertEquals(3, line.quote);
        assertEquals(7, line.maxClicks);
        assertEquals(2, line.startAfter);
        assertEquals(1, line.showNth);
        assertEquals(9, line.maxRequests);
        assertEquals("unity", line.adType);
        assertEquals("game#place", line.adId);

        // A non-number, a missing field, an empty number or an empty line each drop the whole line
        // to zero counts and empty strings.
        for (String bad : new String[]{"x, 3, 7, 2, 1, 9, unity, id", "5, 3, 7, 2, 1, 9, unity", "5, 3, 7, , 1, 9, unity, id",
                "5, 3, 7, x, 1, 9, unity, id", "5, 3, 7, 2, 1, x, unity, id", ""}) {
            AdLine fallback = new AdLine(bad);
            assertEquals(0, fallback.maxShows);
            assertEquals(0, fallback.showNth);
            assertEquals("", fallback.adType);
            assertEquals("", fallback.adId);
        }
    }

    @Test
    public void callSlotsAndDailyCountersFollowTheirRules() throws Exception {
        Activity activity = launcher.launch().get();
        // With this stored value and the arguments 2, 3 and 6, nine calls find a slot on every
        // third call, starting at the third; the arguments 0, 1 and 5 find none.
        device.prefs().edit().putLong("sandslot", 5).apply();
        StringBuilder slots = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            slots.append(InterstitialAds.isShowingSlot(activity, "slot", 2L, 3L, 6L) ? "x" : ".");
        }
        assertEquals("..x..x..x", slots.toString());
        assertFalse(InterstitialAds.isShowingSlot(activity, "slot", 0L, 1L, 5L));

        // The day key is the current date as yyyyMMdd: java.sql.Date gives the yyyy-mm-dd form,
        // and the dashes are removed.
        String day = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
        device.prefs().edit().putLong("tennessee" + day + "slot", 4).putLong("jeffrey" + day + "slot", 2)
                .putLong("tennessee20000101slot", 9).apply();
        // Counters are read per day and placement, so the other day's entry of 9 is ignored and an
        // unknown placement counts 0.
        assertEquals(4, InterstitialAds.showCount(activity, "slot"));
        assertEquals(2, InterstitialAds.clickCount(activity, "slot"));
        assertEquals(0, InterstitialAds.showCount(activity, "other"));
    }
}
