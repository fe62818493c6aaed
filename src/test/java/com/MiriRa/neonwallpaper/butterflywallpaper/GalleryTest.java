/*
 * Checks the first launch. The start screen is reached and the "professors" preferences get their
 * launch values. The gallery adapter holds one item per name in the obtain array, and the preview
 * shows the drawable of the first name.
 */
package com.MiriRa.neonwallpaper.butterflywallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void launchLoadsSettingsAndShowsEveryImage() throws Exception {
        Activity activity = launcher.launch().get();
        assertTrue(activity instanceof reached);
        SharedPreferences prefs = activity.getSharedPreferences("professors", Context.MODE_PRIVATE);
        assertEquals("drawable", prefs.getString("links", null));
        assertEquals(1, prefs.getLong("wand", 0));
        assertEquals("launched", prefs.getString("houses", null));

        Gallery gallery = activity.findViewById(R.id.stall);
        String[] names = activity.getResources().getStringArray(R.array.obtain);
        assertEquals(names.length, gallery.getAdapter().getCount());
        // The preview must come from the drawable named by the first array entry.
        assertEquals(previewOf(activity), activity.getResources().getIdentifier(names[0], "drawable", activity.getPackageName()));
    }

    /**
     * Finds which resource the preview bitmap was decoded from, using Robolectric's record of each
     * bitmap's source id.
     */
    private static int previewOf(Activity activity) {
        ImageView preview = activity.findViewById(R.id.gajrup);
        return shadowOf(((BitmapDrawable) preview.getDrawable()).getBitmap()).getCreatedFromResId();
    }
}
