/*
 * Shows a horizontal gallery of bundled wallpaper thumbnails with a full-size preview decoded in
 * the background, and buttons that set, save or share the selected image. On create it decodes a
 * raw resource of quoted key/value lines into the "professors" preferences and copies many of
 * those strings into fields. It then reconciles a JSON settings object cached under "automobile"
 * with a versioned node in the Firebase Realtime Database. applyConfig reads that cached object to
 * decide whether interstitial ads are loaded, shown or preloaded through InterstitialAds, and the
 * gallery adapter and onResume re-check the same gates. Shared state lives in prefs and editor,
 * which are reassigned after each write.
 */
package com.MiriRa.neonwallpaper.butterflywallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as the gallery's selection listener and as the click listener for the three buttons. Every
 * handler reads fields that onCreate fills, so onCreate must finish before any callback runs.
 */
public class reached extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Counts adapter getView calls since the last ad check. The adapter resets it to 0 after a
     * check, and setupViews resets it when the views are built.
     */
    int scrollCount = 0;
    String nursesValue;
    String rentalValue;
    String retainingValue, expectedLuxurious;
    String luxuriousValue;
    String kumarValue;
    AppConfig mLocalConfig;
    AppConfig localConfig;
    AppConfig remoteConfig;
    ConfigNode snapshotNode;
    /**
     * Assigned the empty string in onCreate just before the fields are read, and used as the
     * default of every preference lookup after that.
     */
    String empty;

    int permissionRequestCode;
    /**
     * Holds 1 for save or 2 for share when a permission request is made. Nothing resets it, so a
     * later grant replays the last requested action.
     */
    int pendingAction;
    SharedPreferences.Editor editor;
    String type_name;

    String cinderellaValue;
    /**
     * Stays 0 until the adapter runs its first ad check. That choice selects the first-check
     * threshold (frustrated) over the repeat threshold (grove).
     */
    long adCheckCount;
    /**
     * Counts onResume calls since onCreate, so the first resume, which follows creation, can be
     * told apart from returns to the screen.
     */
    long countCallToOnResume;
    int q;
    /**
     * onItemSelected starts a new preview decode only while this is false.
     */
    boolean loading;
    /**
     * Drawn once per onCreate from 1 to q. applyConfig compares it with the config's troll value
     * to decide whether ads stay enabled for this launch.
     */
    long roll;

    /**
     * Pairs the cached AppConfig with its version when "automobile" already holds JSON; otherwise
     * it keeps its defaults.
     */
    ConfigNode cachedNode;
    String selected_resource;

    final static String TAG = "revival";


    SharedPreferences prefs;
    /**
     * Thumbnail and full-image resource ids in gallery order. Both lists are indexed by the same
     * gallery position.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;
    String beingValue;

    private Gallery gallery;
    private ImageView wallpaperView;
    /**
     * The preview decode in flight, or null once it has delivered its bitmap.
     */
    private BitmapLoadTask loadTask;

    /**
     * Supplies one ImageView per thumbnail, and uses each view request as the scroll measure for
     * ad checks.
     */
    private class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        reached activity;

        ImageAdapter(reached context) {

            // Cache the LayoutInflate to avoid asking for a new one each time.
            inflater = context.getLayoutInflater();
            activity = context;
        }

        public int getCount() {
            // The gallery length follows the thumbnails, while other methods index wallpaperIds
            // with the same positions.
            return thumbnailIds.size();
        }

        /**
         * Item and id are both just the position; callers look the resource up in the lists
         * themselves.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Every call counts toward the ad threshold, including calls for recycled views and
         * relayouts, not only for newly seen thumbnails.
         */
        public View getView(int position, View convertView, ViewGroup container) {
            ImageView image = null;
            scrollCount++;

            // Parses the cached config on each call. Gson returns null for an empty or absent JSON
            // string, and in that case no ad check runs.
            remoteConfig = new Gson().fromJson(prefs.getString("automobile", empty), AppConfig.class);
            if (remoteConfig != null) {

                // The first check fires once scrollCount - 5 exceeds frustrated; for example, with
                // frustrated = 10 it fires on the 16th view. Later checks fire once scrollCount
                // exceeds grove; with grove = 20 that is the 21st view after a reset.
                if(adCheckCount==0) {
                    if (activity.scrollCount - 5 > remoteConfig.frustrated) {
                        activity.checkComponentsAd();
                        activity.scrollCount = 0;
                        adCheckCount++;
                    }
                } else {
                    if (activity.scrollCount > remoteConfig.grove) {
                        activity.checkComponentsAd();
                        activity.scrollCount = 0;
                        adCheckCount++;
                    }
                }

            }

            // A recycled convertView is reused as is. Otherwise the shubha layout is inflated, and
            // its root must be an ImageView for the cast to hold.
            if (convertView == null) {

                image = (ImageView) inflater.inflate(R.layout.shubha, container, false);

            } else {
                image = (ImageView) convertView;
            }

            int idx = thumbnailIds.get(position);
            image.setImageResource(idx);

            // Dithering is set on the thumbnail's drawable. A resource that yields no drawable is
            // logged and the empty view is still returned.
            Drawable d = image.getDrawable();
            if (d != null) {
                d.setDither(true);
            } else {
                Log.e("tested",
                        String.format("fill", idx, position));
            }

            return image;

        }

    }

    /**
     * Decodes the full-size wallpaper for one gallery position off the main thread, then swaps it
     * into wallpaperView and frees the bitmap it replaces.
     */
    class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        reached activity;
        BitmapFactory.Options options;
        BitmapLoadTask(reached act) {
            activity = act;
            // Each task keeps its own Options, so cancelDecode can abort this task's decode
            // without affecting a newer one.
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }


        /**
         * requestCancelDecode asks BitmapFactory to stop a decode that is already running, and
         * cancel(true) marks the task so its result is not shown.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {

            // A task cancelled before it starts skips the decode entirely.
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        wallpaperIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) return;

            // A decode canceled through cancelDecode is discarded and its bitmap freed.
            if (isCancelled() || options.mCancel) {
                result.recycle();
                return;
            }

            // previewBitmap tracks the bitmap on screen so it can be recycled when a newer decode
            // arrives.
            if (activity.previewBitmap != null) {
                activity.previewBitmap.recycle();
            }
            ImageView view = activity.wallpaperView;
            view.setImageBitmap(result);
            activity.previewBitmap = result;

            Drawable d = view.getDrawable();
            d.setFilterBitmap(true);
            d.setDither(true);
            // Drawable's change does not trigger invalidate, so do it manually.
            view.postInvalidate();

            // Clearing the field tells onItemSelected and onDestroy that no decode is in flight.
            activity.loadTask = null;
        }
    }

    /**
     * The bitmap currently shown in wallpaperView, owned by this activity and recycled when it is
     * replaced.
     */
    private Bitmap previewBitmap;




    /**
     * Works in this order: load the preferences from the raw resource, read them into fields,
     * reset session counters, build the views, then reconcile the cached config with the remote
     * version.
     */
    @Override
    public  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        countCallToOnResume = 0;
        adCheckCount = 0;


        prefs = getSharedPreferences("professors", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Load the key/value pairs of the encoded raw resource into the preferences.
        BufferedReader br = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.sharadindu);
            br = new BufferedReader(new InputStreamReader(is));
            // The buffer is sized from the stream's byte count; a char array of that size holds at
            // least as many characters as the bytes decode to.
            char[] buffer = new char[is.available()];
            br.read(buffer);
            br.close();



            // The key given to decode is itself produced by encode from two fixed strings, so the
            // hex text in the resource must have been written with that same derived key.
            String sb = decode(new String(buffer),encode("com.MiriRa.neonwallpaper.butterflywallpapergoogle","repapllawylfrettub.repapllawnoen.repapllaWylfrettuBnoeN.moc"));



            editor = prefs.edit();

            // Each line is split on double quotes, so parts[1] is the key and parts[3] the value.
            // For example, "a": "b" splits into four pieces: "", a, ": " and b. Lines with fewer
            // than four pieces are skipped.
            String lines[] = sb.split("\n");

            String parts[] = null;
            String key[] = null;
            String value[] = null;
            for (int i=0; i<lines.length;i++) {
                parts = lines[i].split("\"");
                if (parts.length > 3) {
                    key = parts[1].split("\"");
                    value = parts[3].split("\"");
                    editor.putString(key[0], value[0]);

                }
            }
            // apply writes asynchronously, but the in-memory preferences already reflect the new
            // values, so the reads below see them.
            editor.apply();
            prefs = getSharedPreferences("professors", Context.MODE_PRIVATE);



        } catch (IOException e) {
            Log.e(ContentValues.TAG, e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(ContentValues.TAG, e.getMessage());
                }
            }
        }

        // Set only after the parsing loop, which does not use it; every getString below relies on
        // it as the default.
        empty = "";
        beingValue = prefs.getString("being", empty);

        installsValue = prefs.getString("installs", empty);
        rentalValue = prefs.getString("rental", empty);
        fadeKey = prefs.getString("fade", empty);
        monasteryKey = prefs.getString("monastery", empty);
        housesValue = prefs.getString("mermaid", empty);
        suhailKey = prefs.getString("suhail", empty);
        componentsKey = prefs.getString("understand", empty);
        gobletValue = prefs.getString("goblet", empty);
        pasteKey = prefs.getString("paste", empty);
        splitsKey = prefs.getString("splits", empty);
        emphasizesKey = prefs.getString("emphasizes", empty);
        namishKey = prefs.getString("namish", empty);
        diedKey = prefs.getString("died", empty);
        basePath = prefs.getString("beds", empty);
        nursesValue = prefs.getString("nurses", empty);
        retainingValue = prefs.getString("retaining", empty);
        expectedLuxurious = prefs.getString("motorized", empty);
        luxuriousValue = prefs.getString("sundaravel", empty);
        kumarValue = prefs.getString("kumar", empty);
        type_name = prefs.getString("wrist", empty);
        cacheDirName = prefs.getString("rectangle", empty);
        fileNamePart = prefs.getString("logs", empty);
        namePrefix = prefs.getString("sukhdev", empty);
        valetValue = prefs.getString("valet", empty);
        separator = prefs.getString("committing", empty);
        fileExtension = prefs.getString("jewels", empty);
        fileSuffix = prefs.getString("bison", empty);
        pathSuffix = prefs.getString("hudson", empty);
        dateColumn = prefs.getString("attacks", empty);
        mimeColumn = prefs.getString("boogie", empty);
        cinderellaValue = prefs.getString("cinderella", empty);
        resourceType = prefs.getString("links", empty);
        chooserTitle = prefs.getString("armored", empty);


        // "carts" and "hormones" must hold numeric text, and beingValue is the fallback when a key
        // is absent. A non-numeric value throws NumberFormatException here.
        bundledVersion = Long.parseLong(prefs.getString("carts", beingValue));
        hormonesLimit = Long.parseLong(prefs.getString("hormones", beingValue));
        // q comes from the same "carts" text as bundledVersion. Random.nextInt(q) throws
        // IllegalArgumentException unless q is positive.
        q = Integer.parseInt(prefs.getString("carts", beingValue));

        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionNumber = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        scrollCount = 0;
        InterstitialAds.loadSettings(this);
        final Random r = new Random();
        // roll falls in 1..q, for example 1..100 when q is 100.
        roll = r.nextInt(q) + 1;


        editor = prefs.edit();


        // Per-launch bookkeeping: "wand" counts launches, while "acquiring", "scsi" and "total"
        // restart at 0 on every create.
        editor.putString("houses", housesValue);
        editor.putLong("wand", 1 + prefs.getLong("wand", 0));
        editor.putLong("acquiring", 0);
        editor.putLong("scsi", 0);
        editor.putLong("total", 0);
        // Each placement key gets its own "sand"-prefixed random value in 1..q.
        editor.putLong("sand" + fadeKey, r.nextInt(q) + 1);
        editor.putLong("sand" + monasteryKey, r.nextInt(q) + 1);
        editor.putLong("sand" + suhailKey, r.nextInt(q) + 1);
        editor.putLong("sand" + componentsKey, r.nextInt(q) + 1);
        editor.putLong("sand" + pasteKey, r.nextInt(q) + 1);
        editor.putLong("sand" + splitsKey, r.nextInt(q) + 1);
        editor.putLong("sand" + namishKey, r.nextInt(q) + 1);
        editor.putLong("sand" + diedKey, r.nextInt(q) + 1);

        // Ads are re-enabled on every launch through "discussing"; applyConfig may turn it off
        // again. "shattesh" starts false until applyConfig matches the luxurious value.
        editor.putBoolean("discussing", true);

        editor.putBoolean("shattesh", false);
        editor.putString("dominican", prefs.getString("aruni", empty));
        editor.apply();
        prefs = getSharedPreferences("professors", Context.MODE_PRIVATE);


        // The views are built before the config work because the ad checks in the adapter and
        // applyConfig need the fields set above.
        setupViews();

        Gson gson = new Gson();
        String json = prefs.getString("automobile", empty);
        cachedNode = new ConfigNode();
        // cachedVersion stays 0 when no cached JSON exists, and that value selects the
        // bundled-defaults path below.
        cachedVersion = 0L;
        if (!json.equals(empty)) {
            AppConfig cachedConfig = gson.fromJson(json, AppConfig.class);
            cachedNode.translates = cachedConfig;
            cachedVersion = prefs.getLong("atlanta", 0);
            cachedNode.azzam = cachedVersion;
        }

        // Version 0 means nothing is cached. In that case the bundled defaults are saved and
        // bundledVersion is taken as the version.
        if (cachedVersion == 0) {
            saveLocalConfig();
            cachedVersion = bundledVersion;
        }


        // The remote version decides the path. An equal version applies the cache, and version 999
        // applies it only when the cache is at least bundledVersion; any other version triggers a
        // download. With no network, no Play services, or a failure, the cache is applied only if
        // its version is at least bundledVersion.
        if (isNetworkAvailable()) {
            try {
                boolean isPlayServiceAvailable = isPlayServicesAvailable(this);

                if (isPlayServiceAvailable) {
                    // remoteVersion is cleared so that only the value from this launch's callback
                    // is compared.
                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    advertsReference = database.getReference(basePath + prefs.getString("som", empty)).child("azzam");

                    // Both database callbacks set loaded to true once the version read completes
                    // or fails.
                    loaded = false;

                    // The remote version lives in the "azzam" child of the node at basePath plus
                    // the "som" preference.
                    DatabaseReference versionReference = database.getReference(basePath + prefs.getString("som", empty)).child("azzam");

                    versionReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            loaded = true;
                            // The callback runs later on the main thread, after onCreate has
                            // returned, so every field it reads has already been set.
                            remoteVersion = snapshot.getValue(Long.class);
                            // A missing remote node is created from the bundled defaults, and then
                            // treated as having version bundledVersion.
                            if (remoteVersion == null) {
                                createRemoteConfig();
                                remoteVersion = bundledVersion;
                            }
                            // Example: cached 5 and remote 5 apply the cache. Cached 3 with
                            // bundledVersion 3 and remote 999 also apply it. Cached 5 and remote 7
                            // start a download.
                            if (remoteVersion.equals(cachedVersion)) {
                                applyConfig();
                            } else if (remoteVersion == 999 && cachedVersion >= bundledVersion) {
                                applyConfig();
                            } else {
                                fetchRemoteConfig();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            loaded = true;

                            // Error toasts appear only when "shattesh" has been set by a previous
                            // applyConfig match.
                            if (getSharedPreferences("professors", Context.MODE_PRIVATE).getBoolean("shattesh", false)) {
                                Toast.makeText(reached.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            if (cachedVersion >= bundledVersion) {
                                applyConfig();
                            }
                        }
                    });
                } else {
                    if (getSharedPreferences("professors", Context.MODE_PRIVATE).getBoolean("shattesh", false)) {
                        Toast.makeText(this, "reap", Toast.LENGTH_LONG).show();
                    }

                    if (cachedVersion >= bundledVersion) {
                        applyConfig();
                    }
                }

            } catch (Exception ee) {
                if (getSharedPreferences("professors", Context.MODE_PRIVATE).getBoolean("shattesh", false)) {
                    Toast.makeText(this, ee.getMessage(), Toast.LENGTH_LONG).show();
                }

                if (cachedVersion >= bundledVersion) {
                    applyConfig();
                }
            }

        } else {

            if (cachedVersion >= bundledVersion) {
                applyConfig();
            }
        }
    }


    /**
     * permissionRequestCode is never assigned, so it stays 0. The result handler ignores the code
     * and relies on pendingAction.
     */
    private void requestStoragePermissions() {
        // The result arrives in onRequestPermissionsResult, which looks only at the first entry,
        // the write permission.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequestCode);
    }




    /**
     * This builds the same fields as saveLocalConfig. It writes them to the database under version
     * bundledVersion instead of to preferences, so the two methods must stay in step.
     */
    private void createRemoteConfig() {
        // "comedies", "cuts", "steelers" and "walt" must hold numeric text, or Long.parseLong
        // throws NumberFormatException.
        localConfig = new AppConfig();
        localConfig.troll = Long.parseLong(prefs.getString("comedies", empty));
        localConfig.using = 0;
        localConfig.frustrated = Long.parseLong(prefs.getString("cuts", empty));
        localConfig.grove = Long.parseLong(prefs.getString("steelers", empty));
        localConfig.misty = Long.parseLong(prefs.getString("walt", empty));
        localConfig.adverse = prefs.getString("flew", empty);
        localConfig.photoshop = prefs.getString("rulings", empty);
        localConfig.curricula = prefs.getString("risky", empty);
        localConfig.luxurious = luxuriousValue;
        // All eight skating entries start blank, so no ad line is active until the remote copy
        // fills them in.
        localConfig.skating11 = empty;
        localConfig.skating12 = empty;
        localConfig.skating21 = empty;
        localConfig.skating22 = empty;
        localConfig.skating31 = empty;
        localConfig.skating32 = empty;
        localConfig.skating41 = empty;
        localConfig.skating42 = empty;
        ConfigNode remoteNode = new ConfigNode();
        remoteNode.azzam = bundledVersion;
        remoteNode.translates = localConfig;
        // The whole node is written at the same path whose "azzam" child onCreate reads as the
        // version, so the new node reports bundledVersion.
        database.getReference(basePath + prefs.getString("som", empty)).setValue(remoteNode);
    }

    /**
     * This stores the bundled defaults as JSON under "automobile", with version "atlanta" =
     * bundledVersion.
     */
    private void saveLocalConfig() {
        localConfig = new AppConfig();
        localConfig.troll = Long.parseLong(prefs.getString("comedies", empty));
        localConfig.using = 0;
        localConfig.frustrated = Long.parseLong(prefs.getString("cuts", empty));
        localConfig.grove = Long.parseLong(prefs.getString("steelers", empty));
        localConfig.misty = Long.parseLong(prefs.getString("walt", empty));
        localConfig.adverse = prefs.getString("flew", empty);
        localConfig.photoshop = prefs.getString("rulings", empty);
        localConfig.curricula = prefs.getString("risky", empty);
        localConfig.luxurious = luxuriousValue;
        localConfig.skating11 = empty;
        localConfig.skating12 = empty;
        localConfig.skating21 = empty;
        localConfig.skating22 = empty;
        localConfig.skating31 = empty;
        localConfig.skating32 = empty;
        localConfig.skating41 = empty;
        localConfig.skating42 = empty;

        String json = new Gson().toJson(localConfig);
        // Storing "atlanta" makes later launches see a non-zero cachedVersion and skip the
        // bundled-defaults save.
        editor.putLong("atlanta", bundledVersion);

        editor.putString("automobile", json);
        editor.apply();
        prefs = getSharedPreferences("professors", Context.MODE_PRIVATE);
    }

    /**
     * Reads the whole remote node, caches its translates object as JSON and its azzam value as the
     * version, then applies it. A null snapshot leaves the cache untouched, and a failure shows a
     * toast without applying anything.
     */
    private void fetchRemoteConfig() {
        DatabaseReference configReference = database.getReference(basePath + prefs.getString("som", empty));
        configReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshotNode = null;
                snapshotNode = dataSnapshot.getValue(ConfigNode.class);
                if (snapshotNode != null) {
                    editor = prefs.edit();
                    String json = new Gson().toJson(snapshotNode.translates);
                    editor.putString("automobile", json);
                    editor.putLong("atlanta", snapshotNode.azzam);
                    editor.apply();
                    prefs = getSharedPreferences("professors", Context.MODE_PRIVATE);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(reached.this, "merry", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requires "automobile" to hold JSON; onCreate ensures this by saving the bundled defaults
     * when no cache exists.
     */
    private void applyConfig() {
        Gson gson = new Gson();
        String json = prefs.getString("automobile", empty);
        remoteConfig = gson.fromJson(json, AppConfig.class);

        // Example: with q = 100 and troll = 30, rolls from 31 to 100 clear "discussing", so about
        // 70% of launches skip every ad gate that checks it.
        if (roll > remoteConfig.troll) {
            editor.putBoolean("discussing", false);
            editor.apply();
            prefs = getSharedPreferences("professors", Context.MODE_PRIVATE);
        }

        // A match with the "motorized" preference sets "shattesh" and skips both ad lines for this
        // call.
        if (remoteConfig.luxurious.equals(expectedLuxurious)) {
            editor.putBoolean("shattesh", true);
            editor.apply();
            prefs = getSharedPreferences("professors", Context.MODE_PRIVATE);
        } else {

            // A null entry becomes the empty string before AdLine parses it.
            if (remoteConfig.skating21 == null) {
                remoteConfig.skating21 = empty;
            }
            // skating21 belongs to the suhailKey placement and is loaded and shown at once.
            // skating22 for componentsKey is only preloaded here and shown later by
            // checkComponentsAd.
            AdLine adLine21 = new AdLine(remoteConfig.skating21);
            // All four gates must pass: showCount below maxShows, clickCount below maxClicks,
            // "shachin" below 1, and "discussing" set.
            if (InterstitialAds.showCount(this, suhailKey) < adLine21.maxShows) {

                if (InterstitialAds.clickCount(this, suhailKey) < adLine21.maxClicks) {
                    if (prefs.getLong("shachin", 0) < 1) {
                        if (prefs.getBoolean("discussing", false)) {
                            if (InterstitialAds.isShowingSlot(this, suhailKey, adLine21.startAfter, adLine21.showNth, adLine21.maxRequests)) {
                                InterstitialAds.setAdType(adLine21.adType);
                                InterstitialAds.loadAndShow(adLine21.adId, this, adLine21.quote, suhailKey);
                            }
                        }
                    }
                }
            }

            if (remoteConfig.skating22 == null) {
                remoteConfig.skating22 = empty;
            }
            AdLine adLine22 = new AdLine(remoteConfig.skating22);
            if (InterstitialAds.showCount(this, componentsKey) < adLine22.maxShows) {

                if (InterstitialAds.clickCount(this, componentsKey) < adLine22.maxClicks) {
                    if (prefs.getLong("shachin", 0) < 1) {
                        if (prefs.getBoolean("discussing", false)) {
                            InterstitialAds.setAdType(adLine22.adType);
                            InterstitialAds.preload(adLine22.adId, this, componentsKey);
                        }
                    }
                }
            }
        }
    }


    /**
     * Only the write permission is checked. Both save and share depend on this result from API 23
     * on.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Streams the raw resource into Context.setWallpaper. On success it records the action and
     * opens the effect activity; an IOException is only logged.
     */
    private void setWallpaperAt(int position) {
        try {

            setWallpaper(getResources().openRawResource(wallpaperIds.get(position)));
            setResult(Activity.RESULT_OK);
            recordWallpaperSet();
        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * This uses the same gate chain as the skating22 branch of applyConfig, plus the isShowingSlot
     * and isPreloaded checks.
     */
    private void checkComponentsAd() {
        Gson gson = new Gson();
        String json = prefs.getString("automobile", empty);
        remoteConfig = gson.fromJson(json, AppConfig.class);

        if (remoteConfig.skating22 == null) {
            remoteConfig.skating22 = empty;
        }
        AdLine adLine22 = new AdLine(remoteConfig.skating22);
        if (InterstitialAds.showCount(this, componentsKey) < adLine22.maxShows) {

            if (InterstitialAds.clickCount(this, componentsKey) < adLine22.maxClicks) {
                if (prefs.getLong("shachin", 0) < 1) {
                    if (prefs.getBoolean("discussing", false)) {
                        if (InterstitialAds.isShowingSlot(this, componentsKey, adLine22.startAfter, adLine22.showNth, adLine22.maxRequests)) {
                            if (InterstitialAds.isPreloaded(this)) {
                                InterstitialAds.showPreloaded(this, adLine22.quote, componentsKey);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Names that do not resolve (id 0) are skipped. Thumbnails (thumbnailIds) and full images
     * (wallpaperIds) are matched only by position, so both arrays must resolve fully and in the
     * same order.
     */
    private void collectResources(Resources res, String packageName, int idsResId, int extrasResId) {
        String[] ids = res.getStringArray(idsResId);

        for (String id : ids) {
            // The resource type passed to getIdentifier is taken from the "links" preference.
            int res_id = res.getIdentifier(id, resourceType, packageName);
            if (res_id != 0) {
                wallpaperIds.add(res_id);

            }
        }

        String[] extras = res.getStringArray(extrasResId);
        for (String id : extras) {
            int res_id = res.getIdentifier(id, resourceType, packageName);
            if (res_id != 0) {
                thumbnailIds.add(res_id);
            }
        }
    }

    private void loadResourceLists() {
        // 24 is only the initial capacity; the lists grow with the number of names that resolve.
        int size = 24;
        thumbnailIds = new ArrayList<Integer>(size);
        wallpaperIds = new ArrayList<Integer>(size);

        Resources res = getResources();
        String packageName = getApplication().getPackageName();

        // R.array.obtain feeds wallpaperIds and R.array.disorders feeds thumbnailIds.
        // saveImageToDownloads indexes obtain directly by gallery position, so it assumes every
        // name there resolved.
        collectResources(res, packageName, R.array.obtain, R.array.disorders);
    }

    /**
     * Copies "analyse" into "each", increments the "acquiring" and "rename" counters, then opens
     * the effect activity.
     */
    public void recordWallpaperSet() {
        editor = prefs.edit();
        editor.putString("each", prefs.getString("analyse", empty));
        editor.putLong("acquiring", 1 + prefs.getLong("acquiring", 0));
        editor.putLong("rename", 1 + prefs.getLong("rename", 0));
        editor.apply();

        prefs = getSharedPreferences("professors", Context.MODE_PRIVATE);


        Intent i = new Intent(this, effect.class);
        startActivity(i);
    }

    public void recordSave() {
        editor = prefs.edit();
        // The stored name repeats the saved file's parts (namePrefix, the resource name,
        // fileNamePart, fileSuffix) after "dheemant" and "australia". selected_resource is set by
        // saveImageToDownloads, so this must run after a save.
        editor.putString("each", prefs.getString("dheemant", empty) + prefs.getString("australia", empty) + namePrefix + selected_resource + fileNamePart + fileSuffix);
        editor.putLong("scsi", 1 + prefs.getLong("scsi", 0));
        editor.putLong("operate", 1 + prefs.getLong("operate", 0));
        editor.apply();

        prefs = getSharedPreferences("professors", Context.MODE_PRIVATE);


        Intent i = new Intent(this, effect.class);
        startActivity(i);
    }


    @Override
    public void onClick(View v) {
        // materials sets the wallpaper, restaurant saves to Downloads, and hernandez shares; all
        // three act on the gallery's selected position.
        int id = v.getId();
        if (id == R.id.materials) {

            setWallpaperAt(gallery.getSelectedItemPosition());

        } else if (id == R.id.restaurant) {
            // From API 23 the storage permission is checked at run time. pendingAction remembers
            // the action (1 = save, 2 = share) so the permission result can replay it.
            if (Build.VERSION.SDK_INT >= 23) {
                if (hasStoragePermission()) {
                    if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                        recordSave();
                } else {
                    pendingAction = 1;
                    requestStoragePermissions();
                }
            } else {

                if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                    recordSave();


            }

        } else if (id == R.id.hernandez) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (hasStoragePermission()) {
                    shareImage(gallery.getSelectedItemPosition());
                } else {

                    pendingAction = 2;
                    requestStoragePermissions();
                }
            } else {
                shareImage(gallery.getSelectedItemPosition());
            }

        }
    }


    /**
     * Decodes the full image, writes it as a PNG into a subfolder of the app cache, and shares it
     * through FileProvider with read permission granted to the receiver.
     */
    private void shareImage(int position) {

        Resources resource = getResources();
        InputStream rawStream = resource.openRawResource(wallpaperIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(rawStream);
        FileOutputStream fOutputStream = null;

        File file = new File(getCacheDir(), cacheDirName);

        // The result of mkdirs is ignored; an existing folder is fine, and a failure surfaces as
        // an IOException when the file is opened.
        file.mkdirs();

        // The write path joins strings with separator, while share_file below is built with
        // File(parent, name). The two name the same file only when separator is the path
        // separator.
        String filename = file + separator + type_name + fileNamePart + fileExtension;
        try {
            rawStream.close();
            fOutputStream = new FileOutputStream(filename);
            // q is passed as the quality argument, which PNG compression ignores because PNG is
            // lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, q, fOutputStream);
            fOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }


        File share_file = new File(file, type_name + fileNamePart + fileExtension);

        // The authority must match a FileProvider declared for the app, and getUriForFile throws
        // IllegalArgumentException for a file outside its configured paths.
        Uri image_uri = FileProvider.getUriForFile(this, "com.MiriRa.neonwallpaper.butterflywallpaper", share_file);

        if (image_uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The MIME type is resolved by the provider from the file's extension.
            shareIntent.setDataAndType(image_uri, getContentResolver().getType(image_uri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, image_uri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }


    @Override
    protected void onDestroy() {
        // InterstitialAds.release runs before the superclass teardown.
        InterstitialAds.release(this);
        super.onDestroy();
        // An unfinished decode is cancelled so it cannot deliver a bitmap to the views of a
        // destroyed activity.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The previous decode is aborted before a new one starts, so quick selection changes leave
        // only the newest position's decode running.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!loading) {
            loadTask = (BitmapLoadTask) new BitmapLoadTask(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }


    /**
     * The first call, which follows onCreate, does nothing. Every later call re-checks the
     * componentsKey gates and preloads that ad when needed. remoteConfig must already have been
     * parsed by applyConfig or the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("professors", Context.MODE_PRIVATE);

        boolean secondScreen = false;

        countCallToOnResume = countCallToOnResume + 1;

        if (countCallToOnResume > 1) {
            if (countCallToOnResume == 2) {
                secondScreen = true;
            }
            if (countCallToOnResume > 2) {
                secondScreen = true;
            }


            if (secondScreen) {

                if (remoteConfig.skating22 == null) {
                    remoteConfig.skating22 = empty;
                }
                AdLine adLine22 = new AdLine(remoteConfig.skating22);
                if (InterstitialAds.showCount(this, componentsKey) < adLine22.maxShows) {

                    if (InterstitialAds.clickCount(this, componentsKey) < adLine22.maxClicks) {
                        if (prefs.getLong("shachin", 0) < 1) {
                            if (prefs.getBoolean("discussing", false)) {
                                if (InterstitialAds.isPreloaded(this)) {
                                    // When isPreloaded reports true, the ad runs only if
                                    // preloadPlacement differs from componentsKey.
                                    if (!InterstitialAds.preloadPlacement.equals(componentsKey)) {
                                        InterstitialAds.release(this);
                                        InterstitialAds.setAdType(adLine22.adType);
                                        InterstitialAds.preload(adLine22.adId, this, componentsKey);
                                    }
                                } else {
                                    InterstitialAds.setAdType(adLine22.adType);
                                    InterstitialAds.preload(adLine22.adId, this, componentsKey);
                                }
                            }
                        }
                    }
                }
            }

            if (!secondScreen) {
                finish();
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked; it belongs to the write permission, which is listed
        // first in the request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {

                if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                    recordSave();
            }

            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is handed to InterstitialAds; nothing else in this activity starts activities
        // for a result.
        InterstitialAds.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Copies the raw bytes of the resource named at this position into the public Downloads folder
     * under a name built from preference parts. It returns false only when an IOException occurs,
     * and sets selected_resource for recordSave.
     */
    private boolean saveImageToDownloads(int position) {

        Resources resource = getResources();
        InputStream rawStream = resource.openRawResource(wallpaperIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(rawStream);
        String[] names = getResources().getStringArray(R.array.obtain);
        String resourceName = names[position];
        selected_resource = resourceName;

        String downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String australiaValue = prefs.getString("australia", empty);

        String written_file_name = downloadsPath + separator + australiaValue + namePrefix + resourceName + fileNamePart + fileSuffix;
        File file1 = new File(written_file_name);

        // This stream is looked up again by the resource name from R.array.obtain, and its bytes
        // are copied unchanged rather than re-encoded.
        InputStream resourceInputStream = getResources().openRawResource(getResources().getIdentifier(resourceName, resourceType, getPackageName()));
        try {
            rawStream.close();
            copyStream(resourceInputStream, file1);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;


    }

    /**
     * Creates the parent folders and the file, then copies in 1 KB chunks. Both streams are closed
     * even when the copy fails, and the media entry is inserted only when the copy completes
     * without an exception.
     */
    public void copyStream(InputStream input, File dest) throws IOException {
        dest.getParentFile().mkdirs();
        dest.createNewFile();
        FileOutputStream fos = new FileOutputStream(dest);
        int len1 = 0;
        byte[] buf = new byte[1024];
        try {
            while ((len1 = input.read(buf)) > 0) {
                fos.write(buf, 0, len1);
            }
        } finally {
            input.close();
            fos.close();
        }
        insertMedia(dest);
    }

    private void insertMedia(File file) {
        ContentValues media = new ContentValues();
        media.put(namePrefix + pathSuffix, file.getAbsolutePath());
        media.put(mimeColumn, type_name + "/*");
        media.put(dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
    }

    /**
     * Returns true when the folder already exists or mkdirs creates it, and false with a log entry
     * otherwise.
     */
    public static boolean ensureDirectory(String dirName) {
        File dirFile = new File(dirName);
        boolean successOrExists = false;
        if ((!dirFile.exists())) {
            successOrExists = dirFile.mkdirs();
            if (!successOrExists) {
                Log.e("lindsey :: ", "pads");
            }
        } else {
            successOrExists = true;
        }
        return successOrExists;
    }

    private void setupViews() {
        scrollCount = 0;
        setContentView(R.layout.neeladri);
        // The resource lists must be filled before the adapter is set, since getCount reads
        // thumbnailIds.
        loadResourceLists();
        gallery = findViewById(R.id.stall);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires only after a fling settles, so one decode
        // starts per fling instead of one per thumbnail passed.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.materials).setOnClickListener(this);
        findViewById(R.id.restaurant).setOnClickListener(this);
        findViewById(R.id.hernandez).setOnClickListener(this);
        wallpaperView = findViewById(R.id.gajrup);
    }

    boolean loaded;
    private DatabaseReference advertsReference;
    private FirebaseDatabase database;
    Long remoteVersion;
    /**
     * A boxed Long, so the version check in onCreate compares it with remoteVersion through
     * equals, which compares values.
     */
    Long cachedVersion;
    /**
     * Parsed from "carts". It is the version written with the bundled defaults and the minimum
     * cached version needed for the offline and fallback paths to apply the cache.
     */
    long bundledVersion;
    long hormonesLimit;

    String basePath, installsValue;

    String namishKey;
    String gobletValue;

    String diedKey;
    String fileNamePart, namePrefix;

    String monasteryKey;
    String fadeKey;
    String pasteKey;

    String splitsKey;
    String suhailKey;
    String componentsKey;
    String valetValue;


    String fileSuffix;
    String pathSuffix;
    String mimeColumn;
    String dateColumn;
    String separator;


    String cacheDirName;
    String emphasizesKey;
    String housesValue;
    String fileExtension;
    String resourceType;
    String chooserTitle;


    public boolean isPlayServicesAvailable(Context context) {
        // Only SUCCESS counts as available; a status that needs an update or is disabled is
        // treated like a missing service.
        int apiAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return apiAvailability == ConnectionResult.SUCCESS;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, or a network that is not connected, counts as offline.
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // XORs each character with the repeated key and writes the result as two-digit hex.
    private static String encode(String strField, String strKey) {
        String strResponse = "";
        String strValue = strField;
        while (strKey.length() < strValue.length()) strKey = strKey + strKey;
        String strTempResponse;
        for (int i = 0; i < strValue.length(); i++) {
            {
                // Each character is XORed with the key character at the same index. For example,
                // 'A' (0x41) XOR 'B' (0x42) gives 0x03, padded to "03". A result of 256 or more
                // gives more than two digits.
                strTempResponse = Integer.toHexString((int) strValue.charAt(i) ^ (int) strKey.charAt(i));
                if (strTempResponse.length() < 2) strTempResponse = "0" + strTempResponse;
                if (i == 0) strResponse = strTempResponse;
                else strResponse = strResponse + strTempResponse;
            }
        }
        return strResponse;

    }

    // Reverses the hex encoding: every two hex digits are XORed with the repeated key.
    private static String decode(String strField, String strKey) {
        StringBuilder builder = new StringBuilder();
        String strtemp = strField;
        int i;
        while (strKey.length() < strtemp.length() / 2) strKey = strKey + strKey;

        for (i = 0; i < strtemp.length(); i += 2) {
            // Each pair is parsed as hex and XORed with key character i/2. "03" with key 'B'
            // yields 0x41, which is 'A'. Input of odd length makes substring throw at the final
            // pair.
            int k = Integer.parseInt(strtemp.substring(i, i + 2), 16);
            builder.append(Character.toString((char) (strKey.charAt(i / 2) ^ k)));
        }
        return builder.toString();
    }


}
