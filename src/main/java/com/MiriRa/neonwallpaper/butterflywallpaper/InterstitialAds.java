/*
 * Loads and shows full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads.
 * The network is picked by comparing the value given to setAdType with type names read from the
 * "professors" SharedPreferences file. The expected call order is loadSettings, then setAdType,
 * then either loadAndShow or preload followed by isPreloaded and showPreloaded. showPreloaded and
 * showLoaded count the show for the day, then call showPending directly or launch plumbers and
 * wait for onActivityResult. Daily show and click counters live in the same preferences file, and
 * every error toast is gated by its "shattesh" boolean.
 */
package com.MiriRa.neonwallpaper.butterflywallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Holds one interstitial flow for the whole app in static fields. Only one preload and one
 * load-and-show are tracked at a time, and each new call replaces the previous call's ads and
 * ids.
 */
public class InterstitialAds {
    /**
     * Set once by loadSettings. errorTag is appended to logged load errors; the three type names
     * are compared with adType to pick a network; dateSeparator and emptyString build the daily
     * counter keys.
     */
    private static String errorTag, admobType, facebookType, unityType, followupDefault, emptyString, dateSeparator, adType;
    /**
     * loadCount goes up on every loadAndShow and preload call and is never reset, so it only tells
     * isPreloaded whether any load was ever started. requestCode is the activity request code that
     * onActivityResult matches.
     */
    private static int loadCount, requestCode;
    /**
     * loadPlacement and preloadPlacement are read by click listeners when the click happens, not
     * when the ad was requested, so a later call can move clicks to another placement.
     */
    public static String lastPlacement, shownPlacement, loadPlacement, preloadPlacement, unityGameId ="", unityPlacementId ="", preloadUnityGameId ="", preloadUnityPlacementId ="";
    /**
     * Public and shared with the preload path; loadAndShow keeps its own AdMob ad in
     * loadedAdmobAd.
     */
    public static com.google.android.gms.ads.InterstitialAd preloadedAdmobAd;
    private static com.google.android.gms.ads.InterstitialAd loadedAdmobAd;

    /**
     * Must run before loadAndShow, preload, isPreloaded, showPreloaded or showPending, since they
     * all call adType.equals and fail with a NullPointerException otherwise. The value is lowercased, so the type names
     * stored under "earns", "doses" and "devadhipa" match only if they are stored in lowercase
     * too.
     */
    public static void setAdType(String at){
        // Calling this with null throws a NullPointerException, and adType is left unchanged.
        adType = at.toLowerCase();
    }

    /**
     * Runs once per process: after this block facebookType stays non-null, because getString falls
     * back to the empty string. It must run before showCount, clickCount and the click counters,
     * because dateSeparator and emptyString stay null until here and String.replace throws on a
     * null argument.
     */
    public static void loadSettings(Activity activity){
        if (facebookType == null) {
            // Assigned here so later methods already have a preferences handle, although nearly
            // every public method fetches it again on entry.
            prefs = activity.getSharedPreferences("professors", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorTag = prefs.getString("kumar", emptyString);
            followupDefault = prefs.getString("being", emptyString);
            facebookType = prefs.getString("doses", emptyString);
            admobType = prefs.getString("earns", emptyString);
            unityType = prefs.getString("devadhipa", emptyString);
            // Falls back to the "being" value when "followup" is absent. Integer.parseInt throws
            // NumberFormatException if the result is empty or not a number. facebookType is
            // already assigned by then, so later calls skip this block and dateSeparator stays
            // null.
            requestCode = Integer.parseInt(prefs.getString("followup", followupDefault));
            dateSeparator = "-";
        }
    }

    /**
     * Returns today's show count for a placement, as written by showPreloaded and showLoaded.
     * Returns 0 when nothing was recorded today.
     */
    public static long showCount(Activity activity, String placementKey) {
        Date currentTime = new Date(System.currentTimeMillis());
        // java.sql.Date.toString gives yyyy-mm-dd, so removing the separator leaves an eight-digit
        // day stamp. A new key is used each day, which makes the count restart at 0 at local
        // midnight.
        String key = "tennessee" + currentTime.toString().replace(dateSeparator, emptyString) + placementKey;
        prefs = activity.getSharedPreferences("professors", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Returns today's click count for a placement under the "jeffrey" prefix, as written by the
     * click and Unity finish listeners below, or 0 when none was recorded today.
     */
    public static long clickCount(Activity activity, String placementKey) {
        Date currentTime = new Date(System.currentTimeMillis());
        String key = "jeffrey" + currentTime.toString().replace(dateSeparator, emptyString) + placementKey;
        prefs = activity.getSharedPreferences("professors", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    // Counts calls per placement and tells whether this call falls on a showing slot
    public static Boolean isShowingSlot(Activity activity, String placementKey, Long startAfter, Long showNth, Long maxRequests) {
        // Unlike showCount, this does not depend on loadSettings, because its keys are plain
        // prefix plus placement with no day stamp.
        prefs = activity.getSharedPreferences("professors", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String key = "precedent" + placementKey;
        // The call counter goes up and is saved on every call, even when the result is false, so
        // each query consumes one position in the sequence.
        Long callCount = prefs.getLong(key, 0) + 1;
        editor.putLong(key, callCount);
        editor.apply();
        prefs = activity.getSharedPreferences("professors", Context.MODE_PRIVATE);
        // The "sand" count is only read here; it caps how often this method returns true once it
        // reaches maxRequests.
        Long requestCount = prefs.getLong("sand" + placementKey, 0);
        // Example with startAfter 2 and showNth 3: calls 1 and 2 fail the first test, call 3 gives
        // (3-2-1)%3 = 0 (true), calls 4 and 5 give remainders 1 and 2 (false), and call 6 is true
        // again. A showNth of 0 throws ArithmeticException, and a null Long argument throws on
        // unboxing.
        if (callCount > startAfter && ((callCount-startAfter -1) % showNth == 0) && requestCount < maxRequests) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Set by loadAndShow and preload. It is the toast context in their callbacks and the context
     * of the plumbers intent in showLoaded.
     */
    private static Context appContext;
    /**
     * Loads an interstitial and shows it as soon as it loads. Each network's ad is kept in fields
     * of its own (loadedAdmobAd, loadedFbAd, unityGameId/unityPlacementId), so a preloaded ad
     * survives this call.
     */
    public static void loadAndShow(String adId, Activity activity, Long currentQuote, String placement) {
        prefs = activity.getSharedPreferences("professors", Context.MODE_PRIVATE);
        try {
            // currentActivity is shared with preload. isPreloaded and showPreloaded compare its
            // class name with their argument, so a loadAndShow from a different activity makes
            // them refuse the earlier preload.
            currentActivity = activity;
            appContext = activity;
            loadPlacement = placement;
            lastPlacement = placement;
            // isPreloaded treats a loadCount of 0 as nothing requested yet.
            loadCount += 1;
            // Branches are tested in the order AdMob, Facebook, Unity, so if two stored type names
            // are equal, the first match wins. If no branch matches, nothing is loaded and no
            // toast is shown.
            if (adType.equals(admobType)) {
                loadedAdmobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                loadedAdmobAd.setAdUnitId(adId);
                // adRequest is one static request shared with preload; each call builds a fresh
                // one before loading.
                adRequest = new AdRequest.Builder().build();
                loadedAdmobAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (loadedAdmobAd != null) {
                            // showLoaded counts the show and sets loadedCallback so that
                            // showPending picks loadedAdmobAd. When currentQuote is nonzero it routes through
                            // plumbers first.
                            showLoaded(currentActivity, currentQuote, placement);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // errorCode is an int, so the + joins it to errorTag as text rather than
                        // adding numbers.
                        System.out.println(errorCode + errorTag);
                        if (prefs.getBoolean("shattesh", false))
                            Toast.makeText(appContext, errorCode + errorTag, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // A click on this ad increments two counters for today: one for
                        // loadPlacement and one for the placement name stored under "employers".
                        // clickCount reads them back.
                        SharedPreferences.Editor editor = InterstitialAds.prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + loadPlacement;
                        editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                        // Both reads happen before apply, so each uses the old stored value. If
                        // "employers" holds the same name as loadPlacement, both puts target one
                        // key and the count rises by 1, not 2.
                        jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + InterstitialAds.prefs.getString("employers", emptyString);
                        editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                        editor.apply();
                        // Fetches the preferences handle again after the write, as every counter
                        // update in this class does.
                        prefs = currentActivity.getSharedPreferences("professors", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                loadedAdmobAd.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                // A new Facebook ad replaces loadedFbAd without destroying the previous one;
                // release is the only place that calls destroy.
                loadedFbAd = new com.facebook.ads.InterstitialAd(activity, adId);
                loadedFbAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("shattesh", false))
                            Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        // Facebook ads from here are shown directly on load, bypassing showLoaded,
                        // so they add no "tennessee" show count.
                        if (loadedFbAd != null)
                            loadedFbAd.show();
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        SharedPreferences.Editor editor = InterstitialAds.prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + loadPlacement;
                        editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                        jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + InterstitialAds.prefs.getString("employers", emptyString);
                        editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("professors", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }
                });
                loadedFbAd.loadAd();
            } else if (adType.equals(unityType)) {
                // The Unity id has the form game id, "#", placement id: "abc#video" gives game
                // "abc" and placement "video". "abc", "abc#" and "a#b#c" all give a length other
                // than 2, because split drops trailing empty parts.
                String[] parts = adId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if (parts.length == 2) {
                    unityGameId = parts[0];
                    unityPlacementId = parts[1];
                    // If the placement is already ready, the ad is shown at once without
                    // initializing again.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // unityPlacementId is read when the callback runs. A later
                                // loadAndShow, or isPreloaded clearing it, changes which ready
                                // placement gets shown.
                                if (s.equals(unityPlacementId))
                                    UnityAds.show(currentActivity, unityPlacementId);
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // The COMPLETED and ERROR branches both add to today's "jeffrey"
                                // counts for loadPlacement and the "employers" name; SKIPPED
                                // leaves them unchanged.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = InterstitialAds.prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + loadPlacement;
                                    editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                                    jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + InterstitialAds.prefs.getString("employers", emptyString);
                                    editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("professors", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = InterstitialAds.prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + loadPlacement;
                                    editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                                    jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + InterstitialAds.prefs.getString("employers", emptyString);
                                    editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("professors", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("shattesh", false))
                                    Toast.makeText(appContext, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("shattesh", false));
                    } else {
                        UnityAds.show(currentActivity, unityPlacementId);
                    }
                } else {
                    // A malformed Unity id has cleared both Unity ids above, so a later
                    // showPending on the loaded path calls UnityAds.show with an empty placement.
                    if (prefs.getBoolean("shattesh", false))
                        Toast.makeText(appContext, prefs.getString("squad", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // This catches only errors raised while the ad is being set up, such as a null adType.
            // The listeners run later, outside this try.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("shattesh", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preloads an interstitial without showing it; isPreloaded reports whether it is ready and
     * showPreloaded shows it later. The ads go into preloadedAdmobAd, preloadedFbAd and
     * preloadUnityGameId/preloadUnityPlacementId, replacing any previous preload.
     */
    public static void preload(String adId, Activity activity, String placement) {
        // Follows the same steps as loadAndShow but stores into the preload fields and never
        // shows. It also sets currentActivity, which isPreloaded and showPreloaded compare
        // against.
        prefs = activity.getSharedPreferences("professors", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            appContext = activity;
            preloadPlacement = placement;
            lastPlacement = placement;
            // Shared with loadAndShow, so a loadAndShow alone also makes loadCount nonzero for
            // isPreloaded.
            loadCount += 1;
            if (adType.equals(admobType)) {
                preloadedAdmobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                preloadedAdmobAd.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                preloadedAdmobAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    // Empty on purpose: a preloaded AdMob ad waits for showPreloaded and
                    // showPending.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Unlike loadAndShow, the preload callbacks log through Log.e with the tag
                        // "terre" instead of printing.
                        Log.e("terre", errorCode + errorTag);
                        if (prefs.getBoolean("shattesh", false))
                            Toast.makeText(appContext, errorCode + errorTag, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = InterstitialAds.prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        // Clicks on the preloaded ad are counted under the placement in
                        // preloadPlacement, which is set above.
                        String jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + InterstitialAds.preloadPlacement;
                        editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                        jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + InterstitialAds.prefs.getString("employers", emptyString);
                        editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("professors", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                preloadedAdmobAd.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                // Replaces preloadedFbAd without destroying the previous preloaded ad.
                preloadedFbAd = new com.facebook.ads.InterstitialAd(activity, adId);
                preloadedFbAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        Log.e("terre", adError.getErrorMessage() + errorTag);
                        if (prefs.getBoolean("shattesh", false))
                            Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Nothing happens on load; isPreloaded later polls isAdLoaded on this ad.
                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        SharedPreferences.Editor editor = InterstitialAds.prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + InterstitialAds.preloadPlacement;
                        editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                        jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + InterstitialAds.prefs.getString("employers", emptyString);
                        editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("professors", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }
                });
                preloadedFbAd.loadAd();
            } else if (adType.equals(unityType)) {
                // Uses the same "game#placement" format as loadAndShow, but writes the preload
                // ids, so the two flows can target different placements.
                String[] parts = adId.split("#");
                preloadUnityGameId = "";
                preloadUnityPlacementId = "";
                // Here a malformed Unity id leaves preloadUnityGameId and preloadUnityPlacementId
                // empty, with no toast.
                if (parts.length == 2) {
                    preloadUnityGameId = parts[0];
                    preloadUnityPlacementId = parts[1];
                    // Initialization starts only when the placement is not ready. The ready
                    // callback is empty because showing is left to showPending.
                    if (!UnityAds.isReady(preloadUnityPlacementId)) {
                        // The finish listener counts against preloadPlacement, read when the ad
                        // finishes.
                        UnityAds.initialize(currentActivity, preloadUnityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = InterstitialAds.prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + InterstitialAds.preloadPlacement;
                                    editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                                    jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + InterstitialAds.prefs.getString("employers", emptyString);
                                    editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("professors", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = InterstitialAds.prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + InterstitialAds.preloadPlacement;
                                    editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                                    jeffreyKey = "jeffrey" + now.toString().replace(dateSeparator, emptyString) + InterstitialAds.prefs.getString("employers", emptyString);
                                    editor.putLong(jeffreyKey, InterstitialAds.prefs.getLong(jeffreyKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("professors", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("shattesh", false))
                                    Toast.makeText(appContext, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("shattesh", false));
                    }
                }
            } else {
                // An adType that matches no stored type name gets the "squad" toast here, while
                // loadAndShow stays silent in the same case.
                if (prefs.getBoolean("shattesh", false))
                    Toast.makeText(appContext, appContext.getSharedPreferences("professors", Context.MODE_PRIVATE).getString("squad", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            // The message is both printed and logged, and errorTag is appended only to the log
            // line.
            Log.e("terre", e.getMessage() + errorTag);
            if (prefs.getBoolean("shattesh", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private static com.facebook.ads.InterstitialAd preloadedFbAd;
    private static com.facebook.ads.InterstitialAd loadedFbAd;
    /**
     * Set by the AdMob branch of both load methods; each load builds a new request.
     */
    private static AdRequest adRequest;
    /**
     * Reports whether a preloaded ad can be shown in this activity. It returns false if no load
     * has ever run, if either activity is null, or if the activity's class name differs from the
     * one recorded by the last load call.
     */
    public static boolean isPreloaded(Activity activity) {
        if (currentActivity == null) {
            return false;
        } else if (activity == null) {
            return false;
        } else {
            prefs = activity.getSharedPreferences("professors", Context.MODE_PRIVATE);
            // Compares class names, not instances, so a new instance of the same activity class
            // still counts as the same activity.
            if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
                return false;
            } else {
                try {
                    // Only a loadCount of exactly 0 counts as "never loaded"; after that the
                    // checks fall to each network's own ready test.
                    if (loadCount == 0) {
                        return false;
                    } else {
                        if (adType.equals(admobType)) {
                            if (preloadedAdmobAd == null) {
                                return false;
                            } else {
                                // Reports whether the AdMob ad has finished loading; false while
                                // loading or after a failed load.
                                return preloadedAdmobAd.isLoaded();
                            }
                        } else if (adType.equals(facebookType)) {
                            if (preloadedFbAd == null) {
                                return false;
                            } else {
                                return preloadedFbAd.isAdLoaded();
                            }
                        } else if (adType.equals(unityType)) {
                            // Checking readiness clears the Unity ids set by loadAndShow; only the
                            // preloaded placement in preloadUnityPlacementId is tested.
                            unityGameId = "";
                            unityPlacementId = "";
                            return UnityAds.isReady(preloadUnityPlacementId);
                        } else {
                            if (prefs.getBoolean("shattesh", false))
                                Toast.makeText(activity, prefs.getString("squad", emptyString), Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                } catch (Exception e) {
                    Log.e("terre", e.getMessage() + errorTag);
                    if (prefs.getBoolean("shattesh", false))
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
    }

    /**
     * Reassigned at the start of almost every method and after each counter write. The listeners
     * read this static field, so they use whichever handle was fetched last, always from the
     * "professors" file.
     */
    private static SharedPreferences prefs;
    private static Activity currentActivity;
    /**
     * The activity passed to showPreloaded; it launches plumbers for a preloaded ad. Only the
     * class-name check compares it with currentActivity.
     */
    private static Activity requestActivity;
    /**
     * The application context of the activity passed to showPreloaded; showPending uses it for
     * toasts. It stays null until showPreloaded has run at least once.
     */
    private static Context toastContext;
    /**
     * Chooses between the loaded and the preloaded ad in showPending. showPreloaded sets it to
     * false and showLoaded to true, so the last of the two to run decides what onActivityResult
     * shows.
     */
    private static boolean loadedCallback;
    /**
     * Shows the preloaded ad. An earlier preload or loadAndShow call is required: while
     * currentActivity is still null, the class check throws, and the exception is logged and
     * swallowed.
     */
    public static void showPreloaded(Activity activity, long quote, String placement) {
        prefs = activity.getSharedPreferences("professors", Context.MODE_PRIVATE);
        // Cleared before the try, so even a call that returns early from the class check leaves
        // showPending pointing at the preloaded ad.
        loadedCallback = false;
        try {
            requestActivity = activity;
            toastContext = activity.getApplicationContext();
            // If the requesting activity's class differs from the last loader's, a "ruchir" toast
            // may appear and nothing is counted or shown.
            if (!currentActivity.getLocalClassName().equals(requestActivity.getLocalClassName())) {
                if (prefs.getBoolean("shattesh", false))
                    Toast.makeText(toastContext, prefs.getString("ruchir", emptyString), Toast.LENGTH_LONG).show();
                return;
            }
            // shownPlacement records the placement of the last show attempt. Both show methods set
            // it; the click listeners do not read it.
            shownPlacement = placement;
            SharedPreferences.Editor editor = prefs.edit();
            Date now = new Date(System.currentTimeMillis());
            // Counts the show attempt before it happens, per placement and under the "employers"
            // name; showCount reads these counts back.
            String key = "tennessee" + now.toString().replace(dateSeparator, emptyString) + placement;
            editor.putLong(key, prefs.getLong(key, 0) + 1);
            key = "tennessee" + now.toString().replace(dateSeparator, emptyString) + prefs.getString("employers", emptyString);
            editor.putLong(key, prefs.getLong(key, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("professors", Context.MODE_PRIVATE);
            // A nonzero quote goes through plumbers first, and the ad is shown only when that
            // screen returns RESULT_OK through onActivityResult. A quote of zero shows the ad at once.
            if (quote != 0) {
                Intent intent = new Intent(toastContext, plumbers.class);
                intent.putExtra("vallabhesvara", quote);
                intent.putExtra("dominican", prefs.getString("dominican", emptyString));
                // requestCode comes from loadSettings, so onActivityResult can match the result.
                requestActivity.startActivityForResult(intent, requestCode);
            } else {
                showPending();
            }
        } catch (Exception e) {
            Log.e("terre", e.getMessage() + errorTag);
            if (prefs.getBoolean("shattesh", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from loadAndShow once its AdMob ad loads. Sets loadedCallback so showPending shows
     * the loaded ad rather than the preloaded one.
     */
    public static void showLoaded(Activity activity, long quote, String placement) {
        // Runs from the AdMob load callback, so it fetches the preferences handle again from the
        // activity captured at load time.
        prefs = activity.getSharedPreferences("professors", Context.MODE_PRIVATE);
        // Set before the try, so showPending prefers the loaded ad even if counting below fails.
        loadedCallback = true;
        try {
            shownPlacement = placement;
            SharedPreferences.Editor editor = prefs.edit();
            Date now = new Date(System.currentTimeMillis());
            // Counts the show under today's "tennessee" keys exactly as showPreloaded does, before
            // any plumbers step.
            String key = "tennessee" + now.toString().replace(dateSeparator, emptyString) + placement;
            editor.putLong(key, prefs.getLong(key, 0) + 1);
            key = "tennessee" + now.toString().replace(dateSeparator, emptyString) + prefs.getString("employers", emptyString);
            editor.putLong(key, prefs.getLong(key, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("professors", Context.MODE_PRIVATE);
            if (quote != 0) {
                // "houses" takes the "retaining" value while plumbers is open; showPending overwrites
                // it with the "nurses" value when the ad is shown.
                prefs.edit().putString("houses", prefs.getString("retaining", emptyString)).apply();
                // Uses appContext from the last load call as the intent context, while the launch
                // goes through currentActivity.
                Intent intent = new Intent(appContext, plumbers.class);
                intent.putExtra("vallabhesvara", quote);
                intent.putExtra("dominican", prefs.getString("dominican", emptyString));
                // Launched from the activity saved by loadAndShow, not the one passed in.
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                showPending();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("shattesh", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Releases the ads for the current network. AdMob references are dropped, Facebook ads are
     * destroyed, and Unity holds nothing here. Does nothing when setAdType was never called.
     */
    public static void release(Activity activity) {
        // This try covers a release called before loadSettings, when prefs or the type names may
        // still be null.
        try {
            if (adType != null) {
                // Only the current network's ads are released, so ads left from another network
                // type stay referenced.
                if (adType.equals(admobType)) {
                    if (preloadedAdmobAd != null) {
                        preloadedAdmobAd = null;
                    }
                    if (loadedAdmobAd != null) {
                        loadedAdmobAd = null;
                    }
                } else if (adType.equals(facebookType)) {
                    if (preloadedFbAd != null) {
                        preloadedFbAd.destroy();
                    }
                    if (loadedFbAd != null) {
                        loadedFbAd.destroy();
                    }
                } else if (!adType.equals(unityType)) {
                    if (prefs.getBoolean("shattesh", false))
                        Toast.makeText(activity, prefs.getString("squad", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("terre", e.getMessage());
            if (prefs.getBoolean("shattesh", false))
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Package-private, so only code in this package can forward a result here. The show count was
     * already added before plumbers opened, so a cancelled or otherwise failed result drops the
     * show but keeps the count.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == InterstitialAds.requestCode && resultCode == Activity.RESULT_OK) {
            showPending();
        }
    }

    /**
     * Shows the pending ad: loadedCallback true picks the loaded ad, false the preloaded ad.
     * "houses" is set to the "nurses" value just before each show. A null ad is skipped without notice,
     * while a Unity show is called even with an empty placement id.
     */
    static void showPending() {
        // Reads prefs, adType and the ad fields left by the last show call. If nothing has fetched
        // prefs yet, the exception is caught and only logged.
        try {
            // Read once, so every branch writes the same "nurses" value into "houses" before its
            // show.
            String nursesValue = prefs.getString("nurses", emptyString);
            if (adType.equals(admobType)) {
                // loadedCallback set by showLoaded picks loadedAdmobAd; otherwise preloadedAdmobAd
                // is shown even if it has not finished loading.
                if (loadedCallback) {
                    if (loadedAdmobAd != null) {
                        prefs.edit().putString("houses", nursesValue).apply();
                        loadedAdmobAd.show();
                    }
                } else if (preloadedAdmobAd != null) {
                    prefs.edit().putString("houses", nursesValue).apply();
                    preloadedAdmobAd.show();
                }
            } else if (adType.equals(facebookType)) {
                if (loadedCallback) {
                    if (loadedFbAd != null) {
                        prefs.edit().putString("houses", nursesValue).apply();
                        loadedFbAd.show();
                    }
                } else if (preloadedFbAd != null) {
                    prefs.edit().putString("houses", nursesValue).apply();
                    preloadedFbAd.show();
                }
            } else if (adType.equals(unityType)) {
                // isPreloaded clears unityPlacementId, so calling it after a Unity loadAndShow
                // leaves the loaded path here showing an empty placement id.
                if (loadedCallback) {
                    prefs.edit().putString("houses", nursesValue).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("houses", nursesValue).apply();
                    UnityAds.show(currentActivity, preloadUnityPlacementId);
                }
            } else {
                // The toast uses toastContext, which is set only by showPreloaded.
                if (prefs.getBoolean("shattesh", false))
                    Toast.makeText(toastContext, prefs.getString("squad", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Unlike the other catch blocks, this log line has no errorTag appended.
            Log.e("terre", e.getMessage());
            if (prefs.getBoolean("shattesh", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
