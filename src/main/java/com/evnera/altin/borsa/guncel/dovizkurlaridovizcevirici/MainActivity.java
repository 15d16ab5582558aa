/*
 * Runs the main screen: a tabbed pager of four price pages, a navigation drawer, an options menu,
 * and banner and interstitial ads. onCreate builds the page fragments and hands them to
 * ViewPagerAdapter in tab order. It then schedules the two ad loads and seeds default watch lists
 * in TinyDB on the first run. Options-menu and drawer clicks share MyApp's click counter: on the
 * third and eighth counted clicks the target screen opens only after the shared interstitial
 * closes, or at once if no ad is loaded. Options-menu actions are refused until MyApp reports
 * loaded gold and currency data.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mukesh.tinydb.TinyDB;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Endpoints handed to the page fragments; the gold endpoint feeds three separate pages.
     */
    private static final String urlAltin ="https://www.doviz.com/api/v5/golds/all/latest";
    private static final String urlDoviz = "https://api.canlidoviz.com/web/items?marketId=1&type=0";
    private static final String urlHisse = "https://www.doviz.com/api/v5/stocks/all/latest";
    private static final String urlEndeks = "https://www.doviz.com/api/v5/indexes/all/latest";

    /**
     * Looked up only when the delayed runnable fires, so it stays null until then; onDestroy
     * checks for that.
     */
    AdView mAdView;

    /**
     * Milliseconds after onCreate before the banner (adDelay) and the interstitial (adDelay2) are
     * requested.
     */
    long adDelay = 200, adDelay2 = 750;

    /**
     * Kept as fields so the refresh action can reach the fragment at the pager's current position.
     */
    PageFragment fr_altin,fr_altin2,fr_altin3,fr_hisse,fr_doviz,fr_endeks;
    ViewPagerAdapter adapter;
    Handler handler, handler2;
    ArrAdapter arrAdapter;

    PagerSlidingTabStrip tabsStrip;
    ViewPager viewPager;
    ArrayList arr;
    /**
     * Passed unchanged to every PageFragment.newInstance call.
     */
    public static String state ="main";

    /**
     * Static, so it outlives this activity. runnable2 creates it, and each menu close listener
     * reloads it after the ad is dismissed.
     */
    public static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setVisuals(toolbar);

        setImgConfs();

        // Giving the TabsStrip the ViewPager

        tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);


        // A limit of 6 covers all four pages, so the pager keeps every page's fragment alive while
        // swiping instead of destroying distant ones.
        viewPager.setOffscreenPageLimit(6);


            // The three gold pages share one URL; the last two arguments choose the data group and
            // sub-list each page shows.
            // After a recreation the pages that the pager kept are used instead.
            fr_altin =  PageFragment.restored(getSupportFragmentManager(), viewPager, 1, PageFragment.newInstance(1, urlAltin,this,1,0,state ));
            fr_altin2 =  PageFragment.restored(getSupportFragmentManager(), viewPager, 2, PageFragment.newInstance(2, urlAltin,this,1,1,state ));
            fr_altin3 =  PageFragment.restored(getSupportFragmentManager(), viewPager, 3, PageFragment.newInstance(3, urlAltin,this,1,2,state ));
            fr_doviz = PageFragment.restored(getSupportFragmentManager(), viewPager, 0, PageFragment.newInstance(4,urlDoviz,this,2,0,state));

            fr_hisse = PageFragment.newInstance(5,urlHisse,this,3,0,state);

            fr_endeks = PageFragment.newInstance(6,urlEndeks,this,4,0,state);


        adapter = new ViewPagerAdapter(getSupportFragmentManager());

            // Insertion order is tab order and must match the position checks in the refresh
            // handler: 0 is the currency page and 1 to 3 are the three gold pages.
            adapter.addFragment(fr_doviz, "DÖVİZ KURLARI (SERBEST PİYASA)");
            adapter.addFragment(fr_altin, "ALTIN FİYATLARI (SERBEST PİYASA)");
            adapter.addFragment(fr_altin2, "TOPTAN ALTIN");
            adapter.addFragment(fr_altin3, "BANKA ALTIN FİYATLARI");




        viewPager.setAdapter(adapter);
        tabsStrip.setViewPager(viewPager);

        // Builds the rating prompt each time the activity is created.
        rate();

        // The banner loads after adDelay (200 ms) and the interstitial after adDelay2 (750 ms);
        // onDestroy removes both callbacks if they are still pending.
        handler = new Handler();
        handler.postDelayed(runnable, adDelay);

        handler2 = new Handler();
        handler2.postDelayed(runnable2, adDelay2);


        TinyDB tinyDB = new TinyDB(getApplicationContext());

        ArrayList<String> listDoviz = new ArrayList<String>();
        ArrayList<String> listHisse = new ArrayList<String>();
        ArrayList<String> listAltin = new ArrayList<String>();

        listDoviz.add("USD");
        listDoviz.add("EUR");
        listAltin.add("Gram Altın Fiyatı");
        listAltin.add("Çeyrek Altın Fiyatı");
        listHisse.add("ASELS");

        // Seeds the defaults (two currencies, two gold items, one stock) only when all three
        // stored lists are empty. If any one still has items, none are rewritten, so a single list
        // the user emptied is not refilled.
        if(tinyDB.getListString("doviz").size()==0 && tinyDB.getListString("altin").size()==0 && tinyDB.getListString("hisse").size() == 0){
            tinyDB.putListString("doviz",listDoviz);
            tinyDB.putListString("altin",listAltin);
            tinyDB.putListString("hisse",listHisse);

        }

    }

    /**
     * Drops the ad loads still pending and releases the banner; the shared interstitial stays for
     * the adapters that read it.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        handler2.removeCallbacks(runnable2);
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Creates and loads the interstitial that the calculator and drawer handlers show. Assigning
     * the static field replaces any instance an earlier MainActivity made.
     */
    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            mInterstitialAd = new InterstitialAd(MainActivity.this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mInterstitialAd.loadAd(adRequest);
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };



    /**
     * The AdView is resolved here rather than in onCreate, which is why mAdView is null until this
     * runs.
     */
    private void loadAd() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }


        /**
         * Connects the drawer to the toolbar through an ActionBarDrawerToggle. syncState sets the
         * toggle icon to match the drawer's current state, and drawer item clicks are routed to
         * onNavigationItemSelected.
         */
        private void setVisuals(Toolbar toolbar) {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does the
        // activity handle back normally.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, hence the null check; a
     * network that is still connecting counts as connected.
     */
    private boolean isConnected() {
        android.net.ConnectivityManager connManager = (android.net.ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnectedOrConnecting()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Every action in this menu, refresh included, is refused with a toast until both the gold
        // and currency lists in MyApp hold data. Refused clicks return before the counter
        // advances.
        boolean bool = MyApp.getdolduMu();
        if(bool==false){
            Toast.makeText(this,"Veriler Henüz Yüklenemedi. Biraz Sonra Yeniden Deneyin",Toast.LENGTH_SHORT).show();
            return true;
        }
        // Reads the count before incrementing it. The counter starts at 1, so the first counted
        // click reads 1 and the third reads 3, which triggers the interstitial below. The drawer
        // handler shares this same counter.
        int myCount = MyApp.getCounter();
        MyApp.plusCounter();

        if (id == R.id.action_oyver) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici"));
            // startActivity throws when no app can open the link; the exception is swallowed, so
            // the click then does nothing.
            try {
                startActivity(intent);
            } catch (Exception e) {
            }

        }

        if (id == R.id.action_refresh) {


            // Positions follow adapter order, so each branch calls doGmc(true) on the fragment
            // currently on screen. Without a network, only a toast is shown.
            int pos = viewPager.getCurrentItem();
            if(isConnected()){
                if(pos==1){
                    fr_altin.doGmc(true);
                }else if(pos==2){
                    fr_altin2.doGmc(true);
                }else if(pos==3){
                    fr_altin3.doGmc(true);
                }else if(pos==0){
                    fr_doviz.doGmc(true);
                }else if(pos == 4){
                    fr_hisse.doGmc(true);
                }else if(pos == 5){
                    fr_endeks.doGmc(true);
                }

            }else{
                Toast.makeText(this,"Veriler Alınamıyor. Lütfen İnternet Bağlantınızı Kontrol Edin.",Toast.LENGTH_SHORT).show();
            }


        }

        if(id==R.id.action_calculator){

            // On counted clicks 3 and 8, the calculator opens from the ad's close callback rather
            // than here. The listener is set before showing so it is in place when the ad closes,
            // and it reloads the ad so a later threshold has one ready. Any other count opens the
            // calculator directly.
            if(myCount==3 || myCount==8){
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(MainActivity.this, HesapActivity.class);
                        intent.putExtra("coin", "USD");
                        intent.putExtra("turu",2);
                        startActivity(intent);
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();

                        mInterstitialAd.loadAd(adRequest);
                    }
                });
                showInterstitial();
            }else{
                Intent intent = new Intent(MainActivity.this ,HesapActivity.class);
                intent.putExtra("coin", "USD");
                intent.putExtra("turu",2);
                startActivity(intent);
            }


        }

        // These are separate ifs, not a chain, so every id, matched or not, also reaches the
        // default handling here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The close listener only fires for a shown ad, so when none is loaded the calculator is
     * opened here directly instead.
     */
    private void showInterstitial() {
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
        else{
            Intent intent = new Intent(MainActivity.this ,HesapActivity.class);
            intent.putExtra("coin", "USD");
            intent.putExtra("turu",2);
            startActivity(intent);
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Uses the same counter as the options menu, but it advances on every drawer click, store
        // links included, and skips the data-loaded check.
        int num = MyApp.getCounter();
        MyApp.plusCounter();

        if (id == R.id.nav_calculator) {
            if(num==3 || num==8){
                // Same pattern for each screen: the listener opens the screen and reloads the ad,
                // and showInterstitial2 falls back to opening it directly.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(MainActivity.this, HesapActivity.class);
                        intent.putExtra("coin", "USD");
                        intent.putExtra("turu",2);
                        startActivity(intent);
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();

                        mInterstitialAd.loadAd(adRequest);
                    }
                });
                showInterstitial2(1);
            }else{
                Intent intent = new Intent(MainActivity.this ,HesapActivity.class);
                intent.putExtra("coin", "USD");
                intent.putExtra("turu",2);
                startActivity(intent);
            }


        } else if (id == R.id.nav_banka) {
            if(num==3 || num==8){
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent i = new Intent(MainActivity.this, DovizActivity.class);
                        startActivity(i);
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();

                        mInterstitialAd.loadAd(adRequest);
                    }
                });
                showInterstitial2(2);
            }else{
                Intent i = new Intent(MainActivity.this, DovizActivity.class);
                startActivity(i);
            }



        } else if (id == R.id.nav_exchange) {
            if(num==3 || num==8){
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent i = new Intent(MainActivity.this, AltinActivity.class);
                        startActivity(i);
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();

                        mInterstitialAd.loadAd(adRequest);
                    }
                });
                showInterstitial2(4);
            }else{
                Intent i = new Intent(MainActivity.this, AltinActivity.class);
                startActivity(i);
            }



        } else if (id == R.id.nav_stock) {
            if(num==3 || num==8){
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent i = new Intent(MainActivity.this, HisseActivity.class);
                        startActivity(i);
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();

                        mInterstitialAd.loadAd(adRequest);
                    }
                });
                showInterstitial2(3);
            }else{
                Intent i = new Intent(MainActivity.this, HisseActivity.class);
                startActivity(i);
            }


        } else if (id == R.id.nav_portfoy) {
            if(num==3 || num==8){
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent i = new Intent(MainActivity.this, PortfoyActivity.class);
                        startActivity(i);
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();

                        mInterstitialAd.loadAd(adRequest);
                    }
                });
                showInterstitial2(5);
            }else{
                Intent i = new Intent(MainActivity.this, PortfoyActivity.class);
                startActivity(i);
            }

        } else if (id == R.id.nav_kredi) {
            // Each store item opens an external page with ACTION_VIEW and ignores the exception
            // thrown when nothing can handle it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evnera.kredinotuogrenmesorgulama"));
            try {
                startActivity(intent);
            } catch (Exception e) {
            }

        }else if (id == R.id.nav_gold) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evnera.doviz.borsa.guncel.altinfiyatlari"));
            try {
                startActivity(intent);
            } catch (Exception e) {
            }

        } else if (id == R.id.nav_kripto) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evnera.kriptoparatakip"));
            try {
                startActivity(intent);
            } catch (Exception e) {
            }

        }else if (id == R.id.nav_oyver) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici"));
            try {
                startActivity(intent);
            } catch (Exception e) {
            }

        }else if (id == R.id.nav_home) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
            try {
                startActivity(intent);
            } catch (Exception e) {
            }

        }else if (id == R.id.nav_widget) {
            // The widget settings screen is opened without any ad check.
            Intent i = new Intent(MainActivity.this, WidgetAyarActivity.class);
            startActivity(i);
        }

        // Runs for every item, so the drawer also closes when a screen opens behind an ad.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Fallback for when no ad is loaded. The flag picks the screen the caller's listener would
     * have opened: 1 calculator, 2 DovizActivity, 3 HisseActivity, 4 AltinActivity, 5
     * PortfoyActivity. Any other value opens nothing; for example, nav_exchange passes 4 and lands
     * on AltinActivity with or without an ad.
     */
    private void showInterstitial2(int flag) {
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }else{
            if(flag == 1){
                Intent intent = new Intent(MainActivity.this ,HesapActivity.class);
                intent.putExtra("coin", "USD");
                intent.putExtra("turu",2);
                startActivity(intent);
            }else if(flag==2){
                Intent i = new Intent(MainActivity.this, DovizActivity.class);
                startActivity(i);
            }else if(flag==3){
                Intent i = new Intent(MainActivity.this, HisseActivity.class);
                startActivity(i);
            }else if(flag==4){
                Intent i = new Intent(MainActivity.this, AltinActivity.class);
                startActivity(i);
            }else if(flag== 5){
                Intent i = new Intent(MainActivity.this, PortfoyActivity.class);
                startActivity(i);
            }

        }
    }


    /**
     * Keeps pre-built fragments and their tab titles in two parallel lists, where index i of each
     * describes the same page, so addFragment must append to both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance given to addFragment rather than creating one.
            // FragmentPagerAdapter asks for it only when the fragment manager holds no fragment
            // for that position yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count is the number of fragments added, so tabs appear only for pages
            // passed to addFragment.
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mFragmentTitleList.get(position);
        }

    }

    /**
     * Configures an Oylama prompt with titles from string resources, forced mode, an upper bound
     * of 2 and showAfter(2). Both listeners have empty bodies, so the star count is not used here.
     */
    private void rate() {
        new Oylama(this, "feedback@studio.example")
                .setRateText(getString(R.string.mesaj))
                .setTitle(getString(R.string.baslik))
                .setForceMode(true)
                .setUpperBound(2)
                .setNegativeReviewListener(new NegativeReviewListener(){
                    @Override
                    public void onNegativeReview(int stars) {
                    }
                })
                .setReviewListener(new ReviewListener(){
                    @Override
                    public void onReview(int stars) {
                    }
                })
                .showAfter(2);
    }

    private void setImgConfs() {
    }


}
