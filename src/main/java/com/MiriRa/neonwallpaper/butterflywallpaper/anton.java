/*
 * Shows a screen of eight promoted entries whose labels and target packages all come from the
 * "professors" SharedPreferences. Tapping any entry image passes that entry's stored package value
 * to openStorePage. openStorePage prefixes the value with the "instruct" URL and launches the
 * activity belonging to the package named by "datasets". If no such activity exists, it opens the
 * "cactus" URL instead. onCreate also stores emphasizesValue under "houses", which effect.onResume
 * reads later, and may show an interstitial for namishKey when all of its checks pass. The share
 * menu item sends cactusUrl plus this app's package name.
 */
package com.MiriRa.neonwallpaper.butterflywallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class anton extends Activity {
	/**
	 * All values below are read from this one "professors" file in onCreate; any missing key
	 * yields the empty string.
	 */
	SharedPreferences prefs;
    /**
     * Package name that openStorePage looks for among the activities able to open the "instruct"
     * link.
     */
    String targetPackage;
    /**
     * URL prefix for the first attempt in openStorePage; the package value is appended directly,
     * with no separator.
     */
    String instructUrl;
    /**
     * URL prefix used for the fallback link in openStorePage and as the start of the shared text.
     */
    String cactusUrl;
    String seedsUrl;
    String southeastUrl;

    /**
     * MIME type given to the share intent, taken from the "saved" key.
     */
    String shareType;
    /**
     * Placement key under which InterstitialAds keeps this screen's show and click counts.
     */
    String namishKey;
    String sukhdevValue;

    String emphasizesValue;

    SharedPreferences.Editor editor;
    String empty;

    /**
     * Takes a View, so it can be named as a layout onClick handler; it just closes the screen.
     */
    public void exits(View v){
        finish();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact);

        // The quit button only finishes the activity; the previous screen in the stack comes back.
        Button quit = findViewById(R.id.mbps);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

		// Every string read below defaults to "", so a fresh install shows empty labels and builds
		// URLs from empty prefixes.
		prefs = getSharedPreferences("professors", Context.MODE_PRIVATE);
        empty = "";
        emphasizesValue = prefs.getString("emphasizes",empty);
        namishKey = prefs.getString("namish",empty);
        instructUrl=prefs.getString("instruct",empty);
        cactusUrl=prefs.getString("cactus",empty);
        seedsUrl=prefs.getString("seeds",empty);
        southeastUrl=prefs.getString("southeast",empty);
        targetPackage=prefs.getString("datasets",empty);
        shareType=prefs.getString("saved",empty);
        sukhdevValue=prefs.getString("sukhdev",empty);
        // Stores emphasizesValue under "houses" each time this screen is created; effect.onResume
        // compares "houses" with its own keys, so this value decides how that screen behaves when
        // the user comes back to it.
        getSharedPreferences("professors", Context.MODE_PRIVATE).edit().putString("houses",emphasizesValue).apply();

        ((TextView) findViewById(R.id.asset)).setText(prefs.getString("remodeling", empty));
        ((TextView) findViewById(R.id.kitchens)).setText(prefs.getString("kotijit",empty));
        // Each of the eight blocks follows one pattern: a title from its own key, a second label
        // that always shows "film", and an image whose click sends its own key's value to
        // openStorePage.
        ImageView promoImage = findViewById(R.id.claiming);
        ((TextView) findViewById(R.id.veterinary)).setText(prefs.getString("film", empty));
        promoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if "hastings" holds X, the first attempt opens instructUrl + X, and the
                // fallback opens cactusUrl + X.
                openStorePage(anton.this, prefs.getString("hastings",empty));
            }
        });

        ((TextView) findViewById(R.id.dell)).setText(prefs.getString("revenge",empty));
        ImageView promoImage2 = findViewById(R.id.stakes);
        ((TextView) findViewById(R.id.suspension)).setText(prefs.getString("film",empty));
        promoImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(anton.this, prefs.getString("exercise",empty));
            }
        });

        ((TextView) findViewById(R.id.editor)).setText(prefs.getString("hassle",empty));
        ImageView promoImage3 = findViewById(R.id.mayur);
        ((TextView) findViewById(R.id.chandraprakash)).setText(prefs.getString("film",empty));
        promoImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(anton.this, prefs.getString("estonian",empty));
            }
        });

        ((TextView) findViewById(R.id.lobbying)).setText(prefs.getString("wallets",empty));
        ImageView promoImage4 = findViewById(R.id.infantry);
        ((TextView) findViewById(R.id.benedict)).setText(prefs.getString("film",empty));
        promoImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(anton.this, prefs.getString("culturally",empty));
            }
        });

        ((TextView) findViewById(R.id.revealed)).setText(prefs.getString("marvelous",empty));
        ImageView promoImage5 = findViewById(R.id.armani);
        ((TextView) findViewById(R.id.ambition)).setText(prefs.getString("film",empty));
        promoImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(anton.this, prefs.getString("headphone",empty));
            }
        });

        ((TextView) findViewById(R.id.deny)).setText(prefs.getString("greenberg",empty));
        ImageView promoImage6 = findViewById(R.id.creativity);
        ((TextView) findViewById(R.id.limp)).setText(prefs.getString("film", empty));
        promoImage6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(anton.this, prefs.getString("expensive",empty));
            }
        });

        ((TextView) findViewById(R.id.corruption)).setText(prefs.getString("probe",empty));
        ImageView promoImage7 = findViewById(R.id.spell);
        ((TextView) findViewById(R.id.ipswich)).setText(prefs.getString("film", empty));
        promoImage7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(anton.this, prefs.getString("database",empty));
            }
        });

        ((TextView) findViewById(R.id.initiated)).setText(prefs.getString("discrete", empty));
        ImageView promoImage8 = findViewById(R.id.referred);
        ((TextView) findViewById(R.id.halt)).setText(prefs.getString("film", empty));
        promoImage8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(anton.this, prefs.getString("capsules",empty));
            }
        });

		((RelativeLayout) findViewById(R.id.mainLL))
		.setBackgroundColor(Color.rgb(0, 0, 0));

        // Reads "automobile" as a JSON object, an empty one when it is absent. Of its fields, only
        // skating41 gets a default here, before it is passed to AdLine.
        AppConfig config = new Gson().fromJson(prefs.getString("automobile","{}"), AppConfig.class);

        // Gson leaves fields that are absent from the JSON as null, so skating41 is set to ""
        // before AdLine receives it.
        if(config.skating41==null) config.skating41="";
        // Settings are loaded before any showCount, clickCount or isShowingSlot query below, the
        // same order that effect uses.
        InterstitialAds.loadSettings(this);
        AdLine adLine = new AdLine(config.skating41);

        // All five tests must pass. "shachin" must still be below 1, which is the counter that
        // effect.FirstButtonListener raises, and "discussing" must be true.
        if(InterstitialAds.showCount(this,namishKey)<adLine.maxShows && InterstitialAds.clickCount(this,namishKey)<adLine.maxClicks &&
                prefs.getLong("shachin",0)<1 && prefs.getBoolean("discussing",false) && InterstitialAds.isShowingSlot(this,namishKey,adLine.startAfter,adLine.showNth,adLine.maxRequests)){
            // The ad type must be set before loadAndShow. Passing namishKey makes the show count
            // for this screen's placement the one that the next check compares with maxShows.
            InterstitialAds.setAdType(adLine.adType);
            InterstitialAds.loadAndShow(adLine.adId,this,adLine.quote,namishKey);
        }

	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the share item handled below.
        getMenuInflater().inflate(R.menu.winged, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The shared text is cactusUrl directly followed by this app's package name, for example
        // prefix P and package Q give "PQ".
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, cactusUrl+
                    getPackageName());
            // The MIME type comes from "saved", so the receiving apps depend on that stored value.
            sendIntent.setType(shareType);
            startActivity(sendIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

	/**
	 * onPause and onResume only defer to the superclass; this screen keeps no state across them.
	 */
	@Override
	protected void onPause() {

        super.onPause();
	}

	@Override
	protected void onResume() {

        super.onResume();
	}

    /**
     * The same method also exists in effect. The first link is instructUrl + appPackage; only an
     * activity whose application package equals targetPackage is launched from it.
     */
    public void openStorePage(Context context, String appPackage) {
        final Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instructUrl + appPackage));
        final PackageManager pm = context.getPackageManager();
        // Lists every installed activity that can handle the VIEW intent; with flags 0 no
        // filtering by default category is requested.
        List<ResolveInfo> matches = pm.queryIntentActivities(appIntent, 0);
        boolean found = false;
        for (final ResolveInfo info : matches) {
            // If targetPackage is "" or that app is missing, no entry matches and the loop falls
            // through to the fallback.
            if ((info.activityInfo.applicationInfo.packageName).equals(targetPackage)) {
                final ComponentName cname = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                // NEW_TASK is added because context may not be an Activity, and
                // RESET_TASK_IF_NEEDED with CLEAR_TOP bring the target task to the front.
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Setting the component makes the intent explicit, so no chooser appears and only
                // targetPackage's activity is started.
                appIntent.setComponent(cname);
                context.startActivity(appIntent);
                found = true;
                break;
            }
        }
        // Fallback: a plain VIEW intent on cactusUrl + appPackage, left to the system to resolve.
        if (!found) context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cactusUrl + appPackage)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to InterstitialAds.onActivityResult, whatever the request code.
        InterstitialAds.onActivityResult(requestCode,resultCode,data);
    }
}
