/*
 * Shows an interstitial at launch, then moves on to MainActivity once the ad is closed or fails to
 * load. The ad is shown from onAdLoaded. The close and failure callbacks both start MainActivity
 * and finish this activity through the static ac reference.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends AppCompatActivity {

    public static Activity ac;
    SharedPreferences sharedPref;
    static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ac=this;

        sharedPref = getApplicationContext().getSharedPreferences("my", Context.MODE_PRIVATE);


        showInterstitialAd();

    }

    private void showInterstitialAd() {

        // This interstitial is separate from MainActivity's static one, although both use the same
        // ad unit resource.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ac.getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);


        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

                super.onAdClosed();


                // Both exits, close and load failure, take the same steps. Finishing removes the
                // splash from the back stack, so back from the main screen does not return here.
                Intent i = new Intent(ac, MainActivity.class);

                ac.startActivity(i);
                ac.finish();

            }


            @Override
            public void onAdFailedToLoad(int errorCode) {

                Intent i = new Intent(ac, MainActivity.class);

                ac.startActivity(i);
                ac.finish();
                // Code to be executed when an ad request fails.
            }
        });
    }

    private static void showInterstitial() {
        // Show Interstitial Ads
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}
