/*
 * Runs the app's main screen, built from a first button, a second button, a quit button and an
 * optional rating block, all labelled from the "professors" SharedPreferences. Ad placements come
 * from the "automobile" JSON. onCreate shows the skating31 interstitial when its checks pass.
 * Otherwise it may show the rating block, which can collapse to one centered button and raise
 * "total". It then preloads the skating32 ad for splitsKey. The first button opens this app's own
 * store page once, raising "shachin", and after that opens a stored link or starts anton. The
 * second button shows the preloaded ad or closes. From the second resume on, onResume reads
 * "houses" to decide whether to stay open. Each writer of "houses" (anton, FirstButtonListener,
 * onCreate, onDestroy) therefore steers that choice, and every resume that decides ends by
 * resetting it to gobletValue.
 */
package com.MiriRa.neonwallpaper.butterflywallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class effect extends Activity {


    private InterstitialAd interstitialAd;

    /**
     * Editor reused by onCreate and FirstButtonListener each time they raise a stored counter.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    String targetPackage;
    String instructUrl;
    String cactusUrl;
    String seedsUrl;
    String southeastUrl;


    /**
     * Compared with config.adverse when deciding whether to collapse the rating block to a single
     * button.
     */
    String cinderellaValue;

    String installsValue;

    String logsValue;



    /**
     * Value written to "houses" at creation, on destroy and after each resume decision; when
     * "houses" holds it, onResume keeps the screen open.
     */
    String gobletValue;
    /**
     * Placement key for the skating31 interstitial shown from onCreate; onResume also compares
     * InterstitialAds.shownPlacement with it.
     */
    String pasteKey;
    /**
     * Placement key for the skating32 ad that is preloaded in onCreate and onResume and shown by
     * SecondButtonListener.
     */
    String splitsKey;
    /**
     * When "houses" equals this value, onResume keeps the screen open without further checks.
     */
    String retainingKey;
    /**
     * When "houses" equals this value, the result depends on InterstitialAds.shownPlacement.
     */
    String nursesKey;
    /**
     * Written to "houses" just before the first button opens its external link.
     */
    String limitedValue;
    /**
     * Placement whose show count must be 0 for the rating block and for the first button's
     * store-page branch.
     */
    String employersKey;

    String valetValue;
    String empty;

    String committingValue;

    String kumarValue;
    String wristValue;

    /**
     * Starts as an empty AppConfig in onCreate; onCreate then works on a local of the same name,
     * and the listeners parse their own copies.
     */
    AppConfig config;

    /**
     * The counters below are only read here; "shachin" and "total" are also raised by this class.
     */
    long acquiringCount;
    long scsiCount;
    long renameCount;
    long operateCount;
    long wandCount;
    /**
     * In-memory copy of "shachin", kept in step by FirstButtonListener so that its store-page
     * branch runs once per session.
     */
    long launchCount;
    long resumeCount;

    String leoneValue;
    String dillonValue;

    String jewelsValue;
    String bisonValue;
    /**
     * In-memory copy of "total"; while it is below 5 the rating block and the store-page branch
     * stay possible.
     */
    long totalCount;

    /**
     * Flags added to the link intent in FirstButtonListener, parsed in onCreate.
     */
    int intentFlags;

    Button primaryButton;
    Button secondaryButton;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on each creation, so the first onResume after onCreate (count 1) makes no
        // decision.
        resumeCount=0;
        config = new AppConfig();


        prefs = getSharedPreferences("professors", Context.MODE_PRIVATE);
        gobletValue = prefs.getString("goblet","");
        pasteKey = prefs.getString("paste","");
        splitsKey = prefs.getString("splits","");
        retainingKey = prefs.getString("retaining","");
        nursesKey=prefs.getString("nurses","");

        limitedValue = prefs.getString("limited","");
        employersKey=prefs.getString("employers","");
        leoneValue=prefs.getString("leone","");
        dillonValue=prefs.getString("dillon","");
        targetPackage=prefs.getString("datasets","");
        empty="";
        kumarValue=prefs.getString("kumar",empty);
        wristValue=prefs.getString("wrist",empty);
        logsValue=prefs.getString("logs",empty);
        valetValue = prefs.getString("valet",empty);
        committingValue=prefs.getString("committing",empty);
        jewelsValue=prefs.getString("jewels",empty);
        bisonValue = prefs.getString("bison",empty);
        instructUrl=prefs.getString("instruct",empty);
        cactusUrl=prefs.getString("cactus",empty);
        seedsUrl=prefs.getString("seeds",empty);
        southeastUrl=prefs.getString("southeast",empty);
        installsValue=prefs.getString("installs",empty);
        cinderellaValue=prefs.getString("cinderella",empty);
        // Intent flags for the link opened in FirstButtonListener come from "devnarayan", or from "installs"
        // when that key is missing. One of the two must hold a decimal integer, or parseInt throws
        // NumberFormatException and onCreate fails.
        intentFlags=Integer.parseInt(prefs.getString("devnarayan",installsValue));
        // Starting with "houses" set to gobletValue means that a return with nothing else written
        // keeps the screen open.
        getSharedPreferences("professors", Context.MODE_PRIVATE).edit().putString("houses",gobletValue).apply();

        // This local hides the config field, so the rest of onCreate uses this parsed copy.
        AppConfig config = new Gson().fromJson(prefs.getString("automobile","{}"), AppConfig.class);

        acquiringCount=prefs.getLong("acquiring",0);
        scsiCount=prefs.getLong("scsi",0);
        renameCount=prefs.getLong("rename",0);
        operateCount=prefs.getLong("operate",0);
        wandCount=prefs.getLong("wand",0);
        // "shachin" is read here once; the ad checks below read it again from prefs each time.
        launchCount=prefs.getLong("shachin",0);
        totalCount=prefs.getLong("total",0);

    	setContentView(R.layout.terribly);

        primaryButton = findViewById(R.id.franchises);
        primaryButton.setText(prefs.getString("sandananda",""));

        secondaryButton = findViewById(R.id.descending);
        secondaryButton.setText(prefs.getString("funky",""));

        // FirstButtonListener parses "automobile" in its constructor, so it must be created after
        // prefs is assigned above.
        primaryButton.setOnClickListener(new FirstButtonListener(this));
        secondaryButton.setOnClickListener(new SecondButtonListener(this));

        Button quit = findViewById(R.id.docs);
        RatingBar ratingBar = findViewById(R.id.kashinath);
        // Hidden by default; the branch below makes it visible only when the rating block applies.
        ratingBar.setVisibility(View.GONE);
        quit.setOnClickListener(new QuitListener(this));

        boolean passedChecks=false;
        if(config.skating31==null) config.skating31="";
        InterstitialAds.loadSettings(this);
        AdLine adLine = new AdLine(config.skating31);
        if(InterstitialAds.showCount(effect.this,pasteKey)<adLine.maxShows
                && InterstitialAds.clickCount(effect.this,pasteKey)<adLine.maxClicks &&
                prefs.getLong("shachin",0)<1 && prefs.getBoolean("discussing",false)
                && InterstitialAds.isShowingSlot(effect.this,pasteKey,adLine.startAfter,adLine.showNth,
                adLine.maxRequests)) {
            passedChecks=true;
        }

        // The rating block appears only while showCount for employersKey is 0, the earlier checks
        // failed, "shachin" is 0 and "total" is below 5. Because "total" grows each time the
        // single-button layout is used, this stops after five such showings.
        if(InterstitialAds.showCount(this,employersKey)==0 && !passedChecks && launchCount<1 && totalCount<5) {
            ((TextView) findViewById(R.id.parag)).setText(prefs.getString("yaduvir", empty));
            ratingBar.setVisibility(View.VISIBLE);

            config = new Gson().fromJson(prefs.getString("automobile","{}"), AppConfig.class);
            if(config.skating32==null) config.skating32="";
            new AdLine(config.skating32);

            // && binds tighter than ||, so this reads (A && B && C) || (D && E). Example: rename
            // 10 + operate 6 = 16 > 15 and acquiring 1 + scsi 1 = 2 > 1 make the whole test true,
            // whatever A, B and C are.
            if((!prefs.getBoolean("discussing",false) || InterstitialAds.showCount(this,employersKey)==0)
                    && acquiringCount+scsiCount>config.misty && config.adverse.equals(cinderellaValue)
                    || renameCount+operateCount>15 && acquiringCount+scsiCount>1) {
                // Hide the second button and center the first one
                findViewById(R.id.descending).setVisibility(View.GONE);
                Button centeredButton = findViewById(R.id.franchises);
                // Clears ALIGN_PARENT_RIGHT before adding CENTER_IN_PARENT; with both rules set,
                // the button would not sit centered.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centeredButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                centeredButton.setLayoutParams(layoutParams);
                editor = prefs.edit();
                // The stored "total" and totalCount move together, so FirstButtonListener sees the new count in
                // this same session.
                editor.putLong("total", prefs.getLong("total",0) + 1);
                editor.apply();
                // Reloads the preferences handle after apply() so that later reads in onCreate use
                // the same file.
                prefs=getSharedPreferences("professors", Context.MODE_PRIVATE);
                totalCount++;
            }
        } else {
            ((TextView) findViewById(R.id.parag)).setText(prefs.getString("ants", empty));
        }

        ((TextView) findViewById(R.id.jpeg)).setText(prefs.getString("mira", empty));
        ((TextView) findViewById(R.id.campus)).setText(prefs.getString("each", empty));

        // Runs after the layout and texts are set, so the screen behind the interstitial is
        // already filled in.
        if(passedChecks){
                InterstitialAds.setAdType(adLine.adType);
                InterstitialAds.loadAndShow(adLine.adId,this,adLine.quote,pasteKey);
            }

        if(config.skating32==null) config.skating32="";
        // adLine now describes skating32; the skating31 values are no longer needed.
        adLine = new AdLine(config.skating32);

        // Unlike the skating31 check, this one does not call InterstitialAds.isShowingSlot.
        if(InterstitialAds.showCount(this,splitsKey)<adLine.maxShows && InterstitialAds.clickCount(this,splitsKey)<adLine.maxClicks &&
                prefs.getLong("shachin",0)<1 && prefs.getBoolean("discussing",false)) {
            InterstitialAds.setAdType(adLine.adType);
            // Preloads for splitsKey, so SecondButtonListener can show it at once and onResume can
            // check isPreloaded.
            InterstitialAds.preload(adLine.adId,this,splitsKey);
        }

	}

    @Override
    protected void onDestroy(){
        // Resets "houses" when the screen is destroyed, so a value left by another screen does not
        // carry over to the next creation.
        getSharedPreferences("professors", Context.MODE_PRIVATE).edit().putString("houses",gobletValue).apply();
        super.onDestroy();
    }


	@Override
	protected void onResume() {
        super.onResume();
    // Counts resumes since onCreate; only the second and later ones, returns from another screen,
    // are judged.
    resumeCount++;
        if(resumeCount>1){

            boolean stayOpen=false;

            if (resumeCount>1) {
                // Decides from "houses". retainingKey or gobletValue keep the screen open.
                // nursesKey keeps it open only when InterstitialAds.shownPlacement equals pasteKey. Any
                // other value closes it.
                if(getSharedPreferences("professors", Context.MODE_PRIVATE).getString("houses","").equals(retainingKey)){
                    stayOpen=true;
                } else    if(getSharedPreferences("professors", Context.MODE_PRIVATE).getString("houses","").equals(nursesKey)) {
                    // If shownPlacement matches neither pasteKey nor splitsKey, stayOpen stays
                    // false and the screen closes.
                    if(InterstitialAds.shownPlacement.equals(pasteKey)){

                        stayOpen = true;
                    }
                    else if (InterstitialAds.shownPlacement.equals(splitsKey)) {

                        stayOpen = false;
                    }
                } else    if(getSharedPreferences("professors", Context.MODE_PRIVATE).getString("houses","").equals(gobletValue)) {

                    stayOpen=true;
                }
            }



        if(stayOpen){

            // Re-parses the config on each qualifying resume, so stored changes apply without
            // recreating the screen.
            AppConfig config = new Gson().fromJson(prefs.getString("automobile","{}"), AppConfig.class);
            if(config.skating32==null) config.skating32="";
            AdLine adLine = new AdLine(config.skating32);

            if(InterstitialAds.showCount(this,splitsKey)<adLine.maxShows && InterstitialAds.clickCount(this,splitsKey)<adLine.maxClicks &&
                    prefs.getLong("shachin",0)<1 && prefs.getBoolean("discussing",false)) {

                // Keeps an existing preload made for splitsKey; a preload made for another
                // placement is released and replaced.
                if(InterstitialAds.isPreloaded(this)){

                    // When isPreloaded returns true, release and the following calls run only if
                    // InterstitialAds.preloadPlacement differs from splitsKey.
                    if(!InterstitialAds.preloadPlacement.equals(splitsKey)){
                        InterstitialAds.release(this);

                        InterstitialAds.setAdType(adLine.adType);
                        InterstitialAds.preload(adLine.adId,this,splitsKey);
                    }

                } else {
                    // Nothing is preloaded, so a fresh preload starts for splitsKey.
                    InterstitialAds.setAdType(adLine.adType);
                    InterstitialAds.preload(adLine.adId,this,splitsKey);
                }

            }

        }
            // Both branches store gobletValue, so the next return stays open unless some screen
            // writes "houses" again.
            if(!stayOpen){
                getSharedPreferences("professors", Context.MODE_PRIVATE).edit().putString("houses",gobletValue).apply();
                finish();
            }
            else getSharedPreferences("professors", Context.MODE_PRIVATE).edit().putString("houses",gobletValue).apply();
        }
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to InterstitialAds without calling super.
        InterstitialAds.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Same logic as anton.openStorePage: try the "instruct" link in targetPackage's activity,
     * otherwise open the "cactus" link.
     */
    public void openStorePage(Context context, String appPackage) {
        final Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instructUrl + appPackage));
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(appIntent, 0);
        boolean found = false;
        for (final ResolveInfo info : matches) {
            if ((info.activityInfo.applicationInfo.packageName).equals(targetPackage)) {
                final ComponentName cname = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                appIntent.setComponent(cname);
                context.startActivity(appIntent);
                found = true;
                break;
            }
        }
        if (!found) context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cactusUrl + appPackage)));
    }

    /**
     * Parses the config once, when the listener is built in onCreate; later changes to
     * "automobile" are not seen by this listener.
     */
    class FirstButtonListener implements View.OnClickListener {
        final effect activity;
        final AppConfig config;
        FirstButtonListener(effect act){
            activity = act;
            config = new Gson().fromJson(prefs.getString("automobile","{}"), AppConfig.class);

        } @Override
        public void onClick(View view) {

            // Store-page branch: it runs only while employersKey has never been shown, "shachin"
            // is 0 and "total" is below 5. Raising "shachin" afterwards ends it for good and also
            // makes every later ad check, which needs "shachin" below 1, fail.
            if(InterstitialAds.showCount(activity,employersKey)==0 && activity.launchCount<1 && activity.totalCount<5) {
                try {
                    // Opens this app's own package through openStorePage; the counter below is
                    // raised only if no ActivityNotFoundException was thrown.
                    openStorePage(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("shachin", activity.prefs.getLong("shachin", 0) + 1);
                    activity.editor.apply();
                    // Reloads the outer prefs handle so later reads see the raised "shachin".
                    prefs = getSharedPreferences("professors", Context.MODE_PRIVATE);
                    // Keeps the in-memory count equal to the stored one, so a second click in this
                    // session skips this branch.
                    activity.launchCount++;
                    return;
                } catch (ActivityNotFoundException ex) {
                    activity.finish();
                    return;
                }

            } else if ((activity.acquiringCount + activity.scsiCount) % 2 == 0 && config.photoshop.toLowerCase().equals(leoneValue)
                    || config.photoshop.toLowerCase().equals(dillonValue)) {
                // The link is seedsUrl followed directly by the stored "risky" value.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(seedsUrl + activity.prefs.getString("risky", "")));
                // Adds the flags parsed from "devnarayan" or "installs" in onCreate.
                intent.addFlags(intentFlags);

                try {
                    // "houses" is set to limitedValue before leaving, so on return onResume closes
                    // the screen unless limitedValue equals one of the keys it accepts.
                    getSharedPreferences("professors", Context.MODE_PRIVATE).edit().putString("houses", limitedValue).apply();
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    activity.finish();
                    return;
                }

                return;
            } else {
                // Fallback branch: starts anton. anton stores its own value under "houses", and
                // that value decides whether onResume keeps this screen open.
                Intent intent = new Intent(activity, anton.class);
                activity.startActivity(intent);
                return;


            }

        }
    }

    class SecondButtonListener implements View.OnClickListener {
        final effect act;

        /**
         * Keeps the activity so that the ad calls and finish() act on this screen.
         */
        SecondButtonListener(effect activity){
            act = activity;

        }

        @Override
        public void onClick(View view) {
            // Unlike FirstButtonListener, this listener re-reads the config on every click.
            AppConfig config = new Gson().fromJson(prefs.getString("automobile", "{}"), AppConfig.class);

            if (config.skating32 == null) config.skating32 = "";
            AdLine adLine = new AdLine(config.skating32);

            if (InterstitialAds.showCount(act, splitsKey) < adLine.maxShows && InterstitialAds.clickCount(act, splitsKey) < adLine.maxClicks &&
                    prefs.getLong("shachin", 0) < 1 && prefs.getBoolean("discussing", false) && InterstitialAds.isShowingSlot(act, splitsKey, adLine.startAfter, adLine.showNth, adLine.maxRequests)) {
                // When all the checks pass, isPreloaded decides between showPreloaded and closing; in every
                // other case the screen closes.
                if (InterstitialAds.isPreloaded(act)) {
                    InterstitialAds.showPreloaded(act, adLine.quote, splitsKey);
                } else act.finish();
            } else act.finish();
        }
    }

    /**
     * Closes this screen without writing "houses", so onDestroy resets it.
     */
    class QuitListener implements View.OnClickListener {
        final effect act;
        QuitListener(effect activity){
            act = activity;
        }
        @Override
        public void onClick(View view) {
            act.finish();
        }
    }

}
