/*
 * Static helpers that the tests share for setting up the app's surroundings. server installs the
 * Play services package and writes or removes the node at NODE in the process-wide
 * FirebaseDatabase tree, and remoteNode reads it back. cache fills the same SharedPreferences keys
 * that the app is checked on. config builds a fresh baseline AppConfig for each test to change.
 */
package com.MiriRa.neonwallpaper.butterflywallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

/** What the tests set up around the app: Play services, the remote node, the cached config. */
class device {

    static final String NODE = "settings/wallpapers";

    /**
     * Returns the prefs named "professors" of the current Robolectric Application, which the tests
     * assert on.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("professors", Context.MODE_PRIVATE);
    }

    /** Installs Play services and puts the remote node, or removes it when config is null. */
    static void server(long version, AppConfig config) {
        // The package name is what GoogleApiAvailability looks up, so after this it answers
        // SUCCESS. Nothing here uninstalls it again.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        // A null config leaves node null, and setValue then removes the subtree.
        ConfigNode node = null;
        if (config != null) {
            node = new ConfigNode();
            node.azzam = version;
            node.translates = config;
        }
        FirebaseDatabase.getInstance().getReference(NODE).setValue(node);
    }

    static ConfigNode remoteNode() {
        // A one-element array, because the anonymous listener can only capture a final local and
        // must hand the value back.
        final ConfigNode[] node = new ConfigNode[1];
        FirebaseDatabase.getInstance().getReference(NODE).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                node[0] = snapshot.getValue(ConfigNode.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // onDataChange is posted to the main looper, so node[0] stays null until settle runs it.
        // The result is the data at call time, or null when no node is stored.
        launcher.settle();
        return node[0];
    }

    static void cache(long version, AppConfig config) {
        // commit writes synchronously, so the cache is in place before the next launch reads it.
        prefs().edit().putString("automobile", new Gson().toJson(config)).putLong("atlanta", version).commit();
    }

    /** A config that lets ads through: troll at the top of the roll, no error toasts. */
    static AppConfig config() {
        // A new object on each call, so a test can change it without affecting later calls. Fields
        // not set here keep AppConfig's own defaults.
        AppConfig config = new AppConfig();
        config.troll = 100;
        config.frustrated = 10;
        config.grove = 20;
        config.misty = 3;
        config.adverse = "single";
        config.photoshop = "menu";
        config.curricula = "search?q=neon+wallpaper&c=apps";
        config.luxurious = "release";
        return config;
    }
}
