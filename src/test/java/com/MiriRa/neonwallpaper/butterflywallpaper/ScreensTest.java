/*
 * Robolectric tests of the follow-up screen and the more-apps screen. They check which texts and
 * blocks each screen shows, and what the rating and promo buttons open depending on whether a
 * store app is installed. They also check when the follow-up screen closes itself on return. State
 * is set through the app's preferences between activity builds.
 */
package com.MiriRa.neonwallpaper.butterflywallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static final String STORE = "com.android.vending";

    /**
     * Registers a store activity for market: links so that store intents resolve; without it,
     * links fall back to the web.
     */
    private static void installStore() {
        ComponentName store = new ComponentName(STORE, STORE + ".Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets a wallpaper from the gallery and builds the follow-up screen from the intent that the
     * click started.
     */
    private static ActivityController<effect> followUp() throws Exception {
        Activity gallery = launcher.launch().get();
        gallery.findViewById(R.id.materials).performClick();
        return Robolectric.buildActivity(effect.class, shadowOf(gallery).getNextStartedActivity()).setup();
    }

    @Test
    public void followUpOpensTheStoreOnceThenMoreApps() throws Exception {
        installStore();
        effect screen = followUp().get();
        // After a fresh wallpaper set, the screen shows the rate-and-continue layout, the visible
        // rating block and the set message.
        assertEquals("Rate us", text(screen, R.id.franchises));
        assertEquals("Continue", text(screen, R.id.descending));
        assertEquals("Do you like these wallpapers?", text(screen, R.id.parag));
        assertEquals("Done!", text(screen, R.id.jpeg));
        assertEquals("Wallpaper set", text(screen, R.id.campus));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.kashinath).getVisibility());

        // The first rating click opens the app's store page in the store app and records "shachin"
        // as 1; the second click opens the more-apps screen instead.
        screen.findViewById(R.id.franchises).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
        assertEquals(STORE, store.getComponent().getPackageName());
        assertEquals(1, device.prefs().getLong("shachin", 0));

        screen.findViewById(R.id.franchises).performClick();
        assertEquals(anton.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.docs).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreAppsOpensPromosInTheStoreElseOnTheWeb() throws Exception {
        launcher.launch();
        anton screen = Robolectric.buildActivity(anton.class).setup().get();
        assertEquals("More apps", text(screen, R.id.asset));
        assertEquals("Neon Flowers", text(screen, R.id.kitchens));
        assertEquals("Free on the store", text(screen, R.id.halt));
        assertEquals("moreappsshown", device.prefs().getString("houses", null));

        // No store is installed yet, so this promo opens its web page.
        screen.findViewById(R.id.claiming).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.neon.flowers",
                shadowOf(screen).getNextStartedActivity().getDataString());
        // With the store present, the next promo opens a market link aimed at the store package.
        installStore();
        screen.findViewById(R.id.referred).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=com.example.neon.fish", store.getDataString());
        assertEquals(STORE, store.getComponent().getPackageName());

        // The share menu sends the app's web store link as plain text.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.mbps).performClick();
        assertTrue(screen.isFinishing());

        // Both screens still show their default texts when "automobile" is removed.
        device.prefs().edit().remove("automobile").apply();
        assertEquals("More apps", text(Robolectric.buildActivity(anton.class).setup().get(), R.id.asset));
        assertEquals("Rate us", text(Robolectric.buildActivity(effect.class).setup().get(), R.id.franchises));
    }

    @Test
    public void ratingBlockAndOneButtonLayoutFollowTheirConditions() throws Exception {
        launcher.launch();
        // Once rated ("shachin" is 1), the rating block is hidden, the thanks text shows and the
        // second button stays.
        device.prefs().edit().putLong("shachin", 1).apply();
        effect screen = Robolectric.buildActivity(effect.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.kashinath).getVisibility());
        assertEquals("Thanks for using the app", text(screen, R.id.parag));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.descending).getVisibility());

        // More wallpapers set and saved than "misty" (3), with adverse matching cinderella.
        device.prefs().edit().putLong("shachin", 0).putLong("acquiring", 3).putLong("scsi", 1).apply();
        screen = Robolectric.buildActivity(effect.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.kashinath).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.descending).getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screen.findViewById(R.id.franchises).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, device.prefs().getLong("total", 0));

        // A stored "total" of 5 hides the block again.
        device.prefs().edit().putLong("total", 5).apply();
        screen = Robolectric.buildActivity(effect.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.kashinath).getVisibility());
    }

    @Test
    public void followUpStaysOrClosesOnReturnByHouses() throws Exception {
        launcher.launch();
        // Each row holds houses, the shown placement and the expected outcome. Only "adshown" with
        // "followupnext", or "moreappsshown", closes the screen.
        String[][] cases = {{"countdown", "followup", "stays"}, {"followupshown", "followup", "stays"},
                {"adshown", "followup", "stays"}, {"adshown", "followupnext", "closes"}, {"moreappsshown", "followup", "closes"}};
        for (String[] c : cases) {
            ActivityController<effect> controller = Robolectric.buildActivity(effect.class).setup();
            device.prefs().edit().putString("houses", c[0]).apply();
            InterstitialAds.shownPlacement = c[1];
            // Pause followed by resume stands for coming back to the screen.
            controller.pause().resume();
            assertEquals(c[0] + " " + c[1], c[2].equals("closes"), controller.get().isFinishing());
            // Every return leaves "houses" at "followupshown", whatever it held before.
            assertEquals("followupshown", device.prefs().getString("houses", null));
        }
    }
}
