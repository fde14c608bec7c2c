/*
 * Startup screen that resolves the ad unit ids, settles ad consent and then moves on to the theme
 * list by way of an interstitial ad. onCreate calls getOnlineIds, which first loads cached ids
 * from preferences. If a network is up, it then fetches fresh ids asynchronously, and each outcome
 * of that fetch ends in next() on the UI thread. next() builds the consent helper from pubid and
 * asks for consent only when none is stored and the user is in the EEA, then calls goToMain. The
 * interstitial listener opens the theme list whether the ad closes or fails to load. The resolved
 * ids sit in public static fields that other screens read.
 */
package com.lorriza.videofaceanimator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AI_YEARD_SplashActivity2 extends Activity {

    ImageView logo,header;
    Handler h;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;
    InterstitialAd interstitialAd;
    /**
     * Ad ids read by other screens, for example the banner id used in AI_YEARD_VideoPlayActivity;
     * each starts as "11", the same default getOnlineIds uses when a preference key is absent.
     */
    public static String banner="11",fullscreen="11",nativeid="11",appopen="11",pubid="11";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ai_yeard_activity_splash2);

        // With no network, next() runs right here, synchronously, before the views below are
        // looked up; otherwise it runs later on the UI thread once the fetch finishes.
        getOnlineIds();
        logo = findViewById(R.id.logo);
        header = findViewById(R.id.heder);
        Log.d("Splashhhhh","create");

        AI_YEARD_HelperResizer.setHeightWidthAsWidth(this,logo,1080,1400);
        AI_YEARD_HelperResizer.setHeightWidthAsWidth(this,header,400,400);
        // Cleared on every splash start; AI_YEARD_VideoPlayActivity sets it to true when the user
        // backs out of it.
        AI_YEARD_Util_New.exitads=false;

        Glide.with(this)
                .load(R.raw.gif)
                .into(header);


        h = new Handler();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Splashhhhh","Onpause");

    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("Splashhhhh","onStart");

    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Splashhhhh","onResume");


    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity, so back leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }

    /**
     * Static entry point for other screens: resets openscene to 0, then launches the splash.
     */
    public static void Call(Activity activity) {
        AI_YEARD_Util_New.openscene = 0;
        activity.startActivity(new Intent(activity, AI_YEARD_SplashActivity2.class));
    }
    /**
     * The ad is shown as soon as it loads. Both onAdClosed and onAdFailedToLoad request the next
     * interstitial through AI_YEARD_Help and then open the theme list, so either outcome leads on.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(AI_YEARD_SplashActivity2.this);
        interstitialAd.setAdUnitId(fullscreen);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AI_YEARD_Help.loadInterstitial(getApplicationContext());
                // When launched from a notification, the app directory is created and actfrom set
                // to 1 before the list starts and the splash finishes; otherwise the splash
                // finishes first and the list is started after.
                if (AI_YEARD_Util_New.fromnotification) {
                    AI_YEARD_Util_New.APPDIRECTORY = AI_YEARD_Help.createDirs(getApplicationContext(), AI_YEARD_Help.ROOT_DIR, "FaceVideo");
                    AI_YEARD_Util_New.actfrom= 1;

                    Intent intent = new Intent(getApplicationContext(), AI_YEARD_MainTheme_List2.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                    Intent intent = new Intent(getApplicationContext(), AI_YEARD_MainTheme_List2.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                AI_YEARD_Help.loadInterstitial(getApplicationContext());
                if (AI_YEARD_Util_New.fromnotification) {
                    AI_YEARD_Util_New.APPDIRECTORY = AI_YEARD_Help.createDirs(getApplicationContext(), AI_YEARD_Help.ROOT_DIR, "FaceVideo");
                    AI_YEARD_Util_New.actfrom= 1;

                    Intent intent = new Intent(getApplicationContext(), AI_YEARD_MainTheme_List2.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                    Intent intent = new Intent(getApplicationContext(), AI_YEARD_MainTheme_List2.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        // The request comes from the consent helper, so initConsentSDK must already have run;
        // next() always calls it before goToMain.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(AI_YEARD_SplashActivity2.this));
    }

    /**
     * pubid must hold its final value when this builds, which is why it is only called from
     * next(), after the id fetch has settled.
     */
    private void initConsentSDK(Context context) {
        ConsentSDK.consentSDK = new ConsentSDK.Builder(AI_YEARD_SplashActivity2.this)
                .addCustomLogTag("CUSTOM_TAG") // Add custom tag default: ConsentSDK
                .addPrivacyPolicy(getString(R.string.privacy)) // Add your privacy policy url
                .addPublisherId(pubid) // Add your admob publisher id
                .build();
    }

    /**
     * Returns false until setPref has stored the flag in "consentpreff", and true on every launch
     * after that.
     */
    boolean isConsentDone()
    {
        SharedPreferences prefs = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        return prefs.getBoolean("isDone", false);
    }
    private void goToMain(){
        loadInterstitial();
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; with no active
        // network it returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    void setPref()
    {
        SharedPreferences prefs = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = prefs.edit();
        pref.putBoolean("isDone", true);
        pref.apply();
    }

    private void getOnlineIds()
    {
         // Cached values load first, so a fetch that fails, is skipped, or returns too few parts
         // leaves the last saved ids in use, or "11" when none were ever saved.
         sharedPreferences = getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
         myEdit = sharedPreferences.edit();
        banner=sharedPreferences.getString("banner","11");
        fullscreen=sharedPreferences.getString("fullscreen","11");
        nativeid=sharedPreferences.getString("native","11");
        appopen=sharedPreferences.getString("appopen","11");
        pubid=sharedPreferences.getString("pubid","11");


        if(isNetworkAvailable()){
            try {
                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url("https://config.example/com.lorriza.videofaceanimator.txt")
                        .build();

                // enqueue delivers both callbacks on an OkHttp background thread, which is why
                // each path posts next() with runOnUiThread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();

                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx response is routed through onFailure, so it ends in the same
                        // next() call as a network error.
                        if (!response.isSuccessful()) {
                            onFailure(call, new IOException("Unexpected code " + response));
                            return;
                        }

                        Headers responseHeaders = response.headers();
                        for (int i = 0; i < responseHeaders.size(); i++) {
                            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));

                        }
                        String responseBody = response.body().string().trim();
                        // The body must hold five '#'-separated ids in the order banner,
                        // fullscreen, native, appopen, pubid. Java's split drops trailing empty
                        // parts, so "a#b#c#d#e" gives 5 parts and passes, while "a#b#c#d#" gives
                        // only 4 and falls back to the cached ids.
                        String[] bits = responseBody.split("#");
                        if (bits.length < 5) {
                            onFailure(call, new IOException("Expected 5 ids, got: " + responseBody));
                            return;
                        }

                        banner = bits[0];
                        fullscreen = bits[1];
                        nativeid =bits[2];
                        appopen=bits[3];
                        pubid=bits[4];
                        myEdit.putString("banner",banner);
                        myEdit.putString("fullscreen",fullscreen);
                        myEdit.putString("native",nativeid);
                        myEdit.putString("appopen",appopen);
                        myEdit.putString("pubid",pubid);
                        // commit writes synchronously, which is acceptable on this background
                        // thread, and the new ids are saved before next() is posted.
                        myEdit.commit();


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();

                            }
                        });


                    }
                });
            }catch (Exception e)
            {
                next();

            }
        }else {
            next();
        }
    }

    void next()
    {
        initConsentSDK(getApplicationContext());
        // The consent dialog appears only when all three hold: no stored consent, a live network
        // (checked again because next() also follows a failed fetch), and a location inside the
        // EEA. In every other case the interstitial loads at once.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {
            ConsentSDK.consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // The flag is stored first so later launches skip the check. Then the
                    // builder's dialog is closed and the ad is loaded.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();

                }
            });
        }else {
            goToMain();

        }

    }

}
