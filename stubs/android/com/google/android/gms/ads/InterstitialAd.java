// Stand-in for Google Mobile Ads' interstitial, which no registry here serves. With no ad server,
// each loadAd is answered with onAdFailedToLoad, posted to the main thread after loadAd returns, so
// isLoaded() stays false. A test may set fill to have loads succeed instead; show() then opens the
// ad and close() plays the user closing it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** No ad server: false, unless a test sets it. */
    public static boolean fill = false;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No check is made that an ad unit ID is set; the real class throws IllegalStateException
     * then.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded && listener != null) {
            loaded = false;
            listener.onAdOpened();
        }
    }

    /** The user closing a shown ad. */
    public void close() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
