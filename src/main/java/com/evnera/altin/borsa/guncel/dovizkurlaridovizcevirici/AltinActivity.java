package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Gold prices screen: the three gold lists of the main screen in tabs of their own.
 */
public class AltinActivity extends AppCompatActivity {

    private static final String urlAltin = "https://www.doviz.com/api/v5/golds/all/latest";

    long adDelay = 200;
    long adDelay2 = 750;
    /**
     * Shared tag passed to every fragment and adapter to select the gold display mode.
     */
    public static String state = "altin";

    ViewPager viewPager;
    DovizActivity.ViewPagerAdapter adapter;
    PagerSlidingTabStrip tabsStrip;
    Handler handler;
    Handler handler2;

    PageFragment fr_altin, fr_altin2, fr_altin3;
    AdView mAdView;
    public static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doviz);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mInterstitialAd = new InterstitialAd(this);

        tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.tabsDoviz);
        viewPager = (ViewPager) findViewById(R.id.viewPagerDoviz);
        viewPager.setOffscreenPageLimit(3);

        fr_altin = PageFragment.restored(getSupportFragmentManager(), viewPager, 0, PageFragment.newInstance(1, urlAltin, AltinActivity.this, 1, 0, state));
        fr_altin2 = PageFragment.restored(getSupportFragmentManager(), viewPager, 1, PageFragment.newInstance(2, urlAltin, AltinActivity.this, 1, 1, state));
        fr_altin3 = PageFragment.restored(getSupportFragmentManager(), viewPager, 2, PageFragment.newInstance(3, urlAltin, AltinActivity.this, 1, 2, state));

        adapter = new DovizActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fr_altin, "ALTIN FİYATLARI (SERBEST PİYASA)");
        adapter.addFragment(fr_altin2, "TOPTAN ALTIN");
        adapter.addFragment(fr_altin3, "BANKA ALTIN FİYATLARI");
        viewPager.setAdapter(adapter);
        tabsStrip.setViewPager(viewPager);

        handler = new Handler();
        handler.postDelayed(runnable, adDelay);
        handler2 = new Handler();
        handler2.postDelayed(runnable2, adDelay2);
    }

    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            AdRequest adRequest2 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest2);
        }
    };
    private Runnable runnable = new Runnable() {
        public void run() {
            loadAd();
        }
    };

    private void loadAd() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    /**
     * Refresh reloads the page on screen; any other item, the home arrow too, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh2) {
            int pos = viewPager.getCurrentItem();
            if (pos == 0) {
                fr_altin.doGmc(true);
            } else if (pos == 1) {
                fr_altin2.doGmc(true);
            } else if (pos == 2) {
                fr_altin3.doGmc(true);
            }
        } else {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
