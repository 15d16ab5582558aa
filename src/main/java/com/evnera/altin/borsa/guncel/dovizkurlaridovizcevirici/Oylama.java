package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

/**
 * Rating prompt: after a number of starts it asks for one to five stars. High ratings go to the
 * store page, low ones to the negative listener or, without one, to an e-mail.
 */
public class Oylama {
    private static final String PREFS = "oylama";
    private static final String SAYAC = "sayac";
    private static final String OYLANDI = "oylandi";

    private final Context context;
    private final String supportEmail;
    private final SharedPreferences sharedPref;
    private String rateText = "";
    private String title = "";
    private boolean forceMode = false;
    private int upperBound = 3;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;
    private AlertDialog dialog;

    public Oylama(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
        sharedPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public Oylama setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public Oylama setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * In force mode a rating above the upper bound opens the store as soon as it is picked.
     */
    public Oylama setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    /**
     * Ratings at or below this many stars count as negative.
     */
    public Oylama setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public Oylama setNegativeReviewListener(NegativeReviewListener listener) {
        this.negativeReviewListener = listener;
        return this;
    }

    public Oylama setReviewListener(ReviewListener listener) {
        this.reviewListener = listener;
        return this;
    }

    /**
     * Counts this call and shows the prompt once the count reaches numberOfAccess, unless a rating
     * was already given.
     */
    public Oylama showAfter(int numberOfAccess) {
        int sayac = sharedPref.getInt(SAYAC, 0) + 1;
        sharedPref.edit().putInt(SAYAC, sayac).apply();
        if (sayac >= numberOfAccess && !sharedPref.getBoolean(OYLANDI, false)) {
            show();
        }
        return this;
    }

    private void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        TextView text = new TextView(context);
        text.setText(rateText);
        layout.addView(text);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(ratingBar, params);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (forceMode && rating > upperBound) {
                    oyla((int) rating);
                    dialog.dismiss();
                }
            }
        });
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int stars = (int) ratingBar.getRating();
                        if (stars > 0) {
                            oyla(stars);
                        }
                    }
                })
                .setNegativeButton("Daha Sonra", null)
                .create();
        dialog.show();
    }

    /**
     * A given rating is heard by the review listener and keeps the prompt from coming back.
     */
    private void oyla(int stars) {
        sharedPref.edit().putBoolean(OYLANDI, true).apply();
        if (reviewListener != null) {
            reviewListener.onReview(stars);
        }
        if (stars > upperBound) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        } else if (negativeReviewListener != null) {
            negativeReviewListener.onNegativeReview(stars);
        } else {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
