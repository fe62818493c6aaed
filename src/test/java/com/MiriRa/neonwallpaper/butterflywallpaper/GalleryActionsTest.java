/*
 * Robolectric tests of the gallery actions on a selected image: set as wallpaper, save to
 * Downloads and share through a FileProvider. Set and save open the follow-up screen and write
 * counters and a status message to preferences. Save and share need storage permission. When it is
 * missing, the permission is requested, and the action is replayed if the answer grants it.
 */
package com.MiriRa.neonwallpaper.butterflywallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Native graphics mode lets the tests read real pixels from the wallpaper bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActionsTest {

    /** FileProvider keeps each authority's roots for the process; every test has its own data dir. */
    @Before
    public void forgetFileProviderRoots() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Launches the gallery, selects the given position and settles, so that later clicks act on
     * that image.
     */
    private static Activity select(int position) throws Exception {
        Activity activity = launcher.launch().get();
        ((Gallery) activity.findViewById(R.id.stall)).setSelection(position);
        launcher.settle();
        return activity;
    }

    /**
     * Grants both storage permissions to the application, so save and share run without a request.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void assertFollowUp(Activity activity) {
        assertEquals(effect.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Where a save lands: Downloads, under the name neon_<image name>_hd.png.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "neon_" + name + "_hd.png");
    }

    /**
     * Reads a drawable's raw file bytes, for comparison with what the action wrote.
     */
    private static byte[] bytesOf(Activity activity, int id) throws Exception {
        try (InputStream in = activity.getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaper() throws Exception {
        Activity activity = select(1);
        activity.findViewById(R.id.materials).performClick();

        // Reads one pixel of the system wallpaper and expects the colour of the image at position
        // 1.
        int centre = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(120, 200);
        assertEquals(Color.rgb(40, 200, 90), centre);
        // One set raises both "acquiring" and "rename" to 1 and leaves "Wallpaper set" under
        // "each".
        assertEquals(1, device.prefs().getLong("acquiring", 0));
        assertEquals(1, device.prefs().getLong("rename", 0));
        assertEquals("Wallpaper set", device.prefs().getString("each", null));
        assertFollowUp(activity);
    }

    @Test
    public void saveCopiesTheImageToDownloads() throws Exception {
        grant();
        Activity activity = select(2);
        activity.findViewById(R.id.restaurant).performClick();

        File file = saved("wp_blue");
        // The saved file holds the drawable's raw bytes unchanged, not a re-encoded bitmap.
        assertArrayEquals(bytesOf(activity, R.drawable.wp_blue), Files.readAllBytes(file.toPath()));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The save also registers the file with the media store: its path, an image mime type and
        // a positive added time.
        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(file.getAbsolutePath(), row.getAsString("_data"));
        assertEquals("image/*", row.getAsString("mime_type"));
        assertTrue(row.getAsLong("date_added") > 0);
        assertEquals(1, device.prefs().getLong("scsi", 0));
        assertEquals(1, device.prefs().getLong("operate", 0));
        assertEquals("Saved to Downloads: neon_wp_blue_hd.png", device.prefs().getString("each", null));
        assertFollowUp(activity);

        // Saving the same image again leaves the file with the same bytes.
        activity.findViewById(R.id.restaurant).performClick();
        assertArrayEquals(bytesOf(activity, R.drawable.wp_blue), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void shareOffersTheImageThroughFileProvider() throws Exception {
        grant();
        Activity activity = select(1);
        activity.findViewById(R.id.hernandez).performClick();

        // Share first writes the image into the shared folder under the cache dir.
        File file = new File(activity.getCacheDir(), "shared/image_hd.png");
        assertTrue(file.length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share wallpaper via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI uses the package name as the provider authority, and the send intent
        // grants read permission on it.
        assertEquals("content://com.MiriRa.neonwallpaper.butterflywallpaper/shared/shared/image_hd.png", stream.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** The system's answer to the pending permission request. */
    private static void answer(Activity activity, Intent request, int result) {
        // Builds the result the permission request expects: the same names, with one identical
        // result for each.
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void missingPermissionIsAskedForAndTheAnswerReplaysTheAction() throws Exception {
        Activity activity = select(0);
        activity.findViewById(R.id.restaurant).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // A denial saves nothing and opens no follow-up screen.
        answer(activity, request, PackageManager.PERMISSION_DENIED);
        assertFalse(saved("wp_red").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.restaurant).performClick();
        // The permission is granted before answering, so the permission check agrees with the
        // granted answer; the pending save then runs.
        grant();
        answer(activity, shadowOf(activity).getNextStartedActivity(), PackageManager.PERMISSION_GRANTED);
        assertTrue(saved("wp_red").exists());
        assertFollowUp(activity);

        // With write access revoked, share asks for permission as well, and the granted answer
        // replays share rather than save, which opens the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.hernandez).performClick();
        request = shadowOf(activity).getNextStartedActivity();
        grant();
        answer(activity, request, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
