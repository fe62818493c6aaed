/*
 * Each test prepares the remote node and the cached prefs through device, starts the app with
 * launcher.launch, and checks what the launch left in the "professors" prefs or the remote node.
 * The flow under test reads the node's azzam version and its translates config, and decides
 * between the node and the cache. The outcome is visible only through the keys "automobile",
 * "atlanta", "discussing" and "shattesh", so every assertion reads them back after settle has run
 * the launch to rest.
 */
package com.MiriRa.neonwallpaper.butterflywallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {

    @Test
    public void emptyDatabaseGetsTheBundledDefaults() throws Exception {
        // Installs the Play services package but removes the node, so launch is expected to write
        // a node itself with azzam 100 and the translates values asserted below.
        device.server(0, null);
        launcher.launch();

        ConfigNode node = device.remoteNode();
        assertEquals(100, node.azzam);
        assertEquals(100, node.translates.troll);
        assertEquals(20, node.translates.grove);
        assertEquals("menu", node.translates.photoshop);
        assertEquals("", node.translates.skating21);
        // A plain string comparison, so the cached JSON must match Gson's output for the node's
        // config exactly, in field order too.
        assertEquals(new Gson().toJson(node.translates), device.prefs().getString("automobile", null));
        assertEquals(100, device.prefs().getLong("atlanta", 0));
    }

    @Test
    public void otherRemoteVersionIsDownloadedAndApplied() throws Exception {
        AppConfig remote = device.config();
        remote.troll = 0;
        remote.skating31 = "1, 0, 1, 0, 1, 1, admob, other";
        // Version 7 matches no cache written by this test, so the node is expected to replace the
        // cache wholesale.
        device.server(7, remote);
        launcher.launch();

        assertEquals(new Gson().toJson(remote), device.prefs().getString("automobile", null));
        assertEquals(7, device.prefs().getLong("atlanta", 0));
        assertFalse(device.prefs().getBoolean("discussing", true));
    }

    @Test
    public void sameVersionOr999AppliesTheCurrentCache() throws Exception {
        AppConfig cached = device.config();
        cached.troll = 0;
        String json = new Gson().toJson(cached);
        // The server holds device.config() with troll 100 while the cache has troll 0, so a JSON
        // match on the troll-0 config proves the cache was applied, for version 100 and for 999
        // alike.
        for (long version : new long[]{100, 999}) {
            device.cache(100, cached);
            device.server(version, device.config());
            launcher.launch();
            assertEquals(json, device.prefs().getString("automobile", null));
            assertFalse(device.prefs().getBoolean("discussing", true));
        }

        // 999 with an outdated cache downloads the node instead.
        device.cache(50, cached);
        // The server still holds version 999 from the last loop pass, so the downloaded version
        // stored under "atlanta" is 999.
        launcher.launch();
        assertEquals(999, device.prefs().getLong("atlanta", 0));
        assertTrue(device.prefs().getBoolean("discussing", false));
    }

    @Test
    public void withoutPlayServicesOrNetworkOnlyACurrentCacheApplies() throws Exception {
        AppConfig cached = device.config();
        cached.troll = 0;
        // The first pass has made no device.server call, so there is no installed package and no
        // node. The second pass installs the package but removes the node and clears the active
        // network.
        for (boolean network : new boolean[]{true, false}) {
            ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (!network) {
                device.server(0, null);
                shadowOf(manager).setActiveNetworkInfo(null);
            }
            // A cache at version 50 is expected to leave "discussing" true, and one at 100 is
            // expected to leave it false.
            device.cache(50, cached);
            launcher.launch();
            assertTrue(device.prefs().getBoolean("discussing", false));

            device.cache(100, cached);
            launcher.launch();
            assertFalse(device.prefs().getBoolean("discussing", true));
        }
        // Neither pass is expected to have written a node.
        assertNull(device.remoteNode());
    }

    @Test
    public void luxuriousMatchTurnsOnErrorToastsAndStartsNoAd() throws Exception {
        AppConfig remote = device.config();
        remote.luxurious = "debug";
        // The ad string here is passed through unread by the test. Only its effect counts: no
        // "start" interstitial and no next activity.
        remote.skating21 = "5, 0, 5, 0, 1, 1000, admob, sync-ad";
        device.server(7, remote);
        Activity activity = launcher.launch().get();

        assertTrue(device.prefs().getBoolean("shattesh", false));
        assertEquals(0, InterstitialAds.showCount(activity, "start"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
