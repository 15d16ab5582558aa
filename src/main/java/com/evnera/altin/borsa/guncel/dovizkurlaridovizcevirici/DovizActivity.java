/*
 * Shows currency exchange rates from eleven sources as tabs of a swipeable pager, with one
 * PageFragment per endpoint URL. The pages are built (or taken back from the fragment manager
 * after a recreation) in onCreate, registered with ViewPagerAdapter in a fixed order and bound to
 * the tab strip. The refresh menu item maps the visible tab index back to its page and calls
 * doGmc(false) on it. GetCmc downloads one endpoint's JSON array into DovizObj items on a
 * background thread, then on the UI thread either fills the list view through ArrAdapter or swaps
 * in the fallback layout. Banner and interstitial ads are requested after short delays.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.DovizObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.HttpHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DovizActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Delays in milliseconds for Handler.postDelayed: the banner is requested after 200 ms and the
     * interstitial after 750 ms.
     */
    long adDelay=200;
    long adDelay2=750;
    /**
     * Static, so every instance of this activity shares it; it is passed to every page and to the
     * ArrAdapter built in GetCmc.
     */
    public static String state="doviz";

    SearchView searchview;
    String symbol;
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    PagerSlidingTabStrip tabsStrip;
    ProgressDialog progress;
    ListView lv;
    Handler handler;
    Handler handler2;

    /**
     * Kept as fields so onOptionsItemSelected can reach the page behind the current tab; fr_doviz1
     * is index 0, and so on up to fr_doviz11 at index 10.
     */
    PageFragment fr_doviz1, fr_doviz4,fr_doviz3,fr_doviz2,fr_doviz5,fr_doviz6,fr_doviz7,fr_doviz8,fr_doviz9,fr_doviz10,fr_doviz11;
    LinearLayout constructionSayfasi,veriSayfasi;

    /**
     * Replaced by GetCmc on its background thread and read in onPostExecute; arrAdapter is
     * assigned only there, so filtering needs a successful GetCmc run first.
     */
    ArrayList arr;
    ArrAdapter arrAdapter;
    ArrayList arrJson;
    AdView mAdView;
    public static InterstitialAd mInterstitialAd;
    String URL1,URL2,URL3,URL4,URL5,URL6,URL7,URL8,URL9,URL10,URL11;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doviz);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The ad unit id and the load request are set later in runnable2, not here.
        mInterstitialAd = new InterstitialAd(this);

        URL1="https://www.doviz.com/api/v5/currencies/all/latest/merkez-bankasi";
        URL2="https://www.doviz.com/api/v5/currencies/all/latest/akbank";
        URL3="https://www.doviz.com/api/v5/currencies/all/latest/denizbank";
        URL4="https://www.doviz.com/api/v5/currencies/all/latest/finansbank";
        URL5="https://www.doviz.com/api/v5/currencies/all/latest/halkbank";
        URL6="https://www.doviz.com/api/v5/currencies/all/latest/hsbc";
        URL7="https://www.doviz.com/api/v5/currencies/all/latest/isbankasi";
        URL8="https://www.doviz.com/api/v5/currencies/all/latest/sekerbank";
        URL9="https://www.doviz.com/api/v5/currencies/all/latest/vakifbank";
        URL10="https://www.doviz.com/api/v5/currencies/all/latest/yapikredi";
        URL11="https://www.doviz.com/api/v5/currencies/all/latest/ziraat";
        tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.tabsDoviz);
        viewPager = (ViewPager) findViewById(R.id.viewPagerDoviz);
        // With eleven pages, a limit of 11 covers all ten neighbours of any page, so the pager
        // keeps every page's fragment and view instead of tearing them down while swiping.
        viewPager.setOffscreenPageLimit(11);

        // The first page passes 99 where every other bank passes 1; all pages share the same 4, 2
        // and state arguments. After a recreation the pages that the pager kept are used instead.
        fr_doviz1 = PageFragment.restored(getSupportFragmentManager(), viewPager, 0, PageFragment.newInstance(4, URL1, DovizActivity.this, 2, 99, state));
        fr_doviz2 = PageFragment.restored(getSupportFragmentManager(), viewPager, 1, PageFragment.newInstance(4, URL2, DovizActivity.this, 2, 1, state));
        fr_doviz3 = PageFragment.restored(getSupportFragmentManager(), viewPager, 2, PageFragment.newInstance(4, URL3, DovizActivity.this, 2, 1, state));
        fr_doviz4 = PageFragment.restored(getSupportFragmentManager(), viewPager, 3, PageFragment.newInstance(4, URL4, DovizActivity.this, 2, 1, state));
        fr_doviz5 = PageFragment.restored(getSupportFragmentManager(), viewPager, 4, PageFragment.newInstance(4, URL5, DovizActivity.this, 2, 1, state));
        fr_doviz6 = PageFragment.restored(getSupportFragmentManager(), viewPager, 5, PageFragment.newInstance(4, URL6, DovizActivity.this, 2, 1, state));
        fr_doviz7 = PageFragment.restored(getSupportFragmentManager(), viewPager, 6, PageFragment.newInstance(4, URL7, DovizActivity.this, 2, 1, state));
        fr_doviz8 = PageFragment.restored(getSupportFragmentManager(), viewPager, 7, PageFragment.newInstance(4, URL8, DovizActivity.this, 2, 1, state));
        fr_doviz9 = PageFragment.restored(getSupportFragmentManager(), viewPager, 8, PageFragment.newInstance(4, URL9, DovizActivity.this, 2, 1, state));
        fr_doviz10 = PageFragment.restored(getSupportFragmentManager(), viewPager, 9, PageFragment.newInstance(4, URL10, DovizActivity.this, 2, 1, state));
        fr_doviz11 = PageFragment.restored(getSupportFragmentManager(), viewPager, 10, PageFragment.newInstance(4, URL11, DovizActivity.this, 2, 1, state));

        // The order of addFragment calls must match the indices given to PageFragment.restored and
        // the numbering in onOptionsItemSelected, because the pager position is the only link
        // between them.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fr_doviz1,"MERKEZ BANKASI");
        adapter.addFragment(fr_doviz2,"AKBANK");
        adapter.addFragment(fr_doviz3,"DENİZBANK");
        adapter.addFragment(fr_doviz4,"FİNANSBANK");
        adapter.addFragment(fr_doviz5,"HALKBANK");
        adapter.addFragment(fr_doviz6,"HSBC");
        adapter.addFragment(fr_doviz7,"İŞ BANKASI");
        adapter.addFragment(fr_doviz8,"ŞEKERBANK");
        adapter.addFragment(fr_doviz9,"VAKIFBANK");
        adapter.addFragment(fr_doviz10,"YAPI KREDİ");
        adapter.addFragment(fr_doviz11,"ZİRAAT BANKASI");
        viewPager.setAdapter(adapter);
        tabsStrip.setViewPager(viewPager);
        // Both Handlers are created on the main thread, so the runnables run there and may touch
        // views and ad objects.
        handler = new Handler();
        handler.postDelayed(runnable, adDelay);
        handler2=new Handler();
        handler2.postDelayed(runnable2,adDelay2);
    }
    private Runnable runnable2=new Runnable(){
        @Override
        public void run() {
            // The unit id is set just before the first load request.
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

    /**
     * Looks up the banner view on each call and sends it a fresh request.
     */
    private void loadAd() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves the submit to the SearchView's default handling.
        return false;

    }
    @Override
    public boolean onQueryTextChange(String s) {
        // Filters the list as each character is typed; the adapter's Filter decides what matches.
        arrAdapter.getFilter().filter(s);
        return false;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.action_refresh2){
            // getCurrentItem is 0-based and the chain below is 1-based; for example the HALKBANK
            // tab is at position 4, giving 5 and so fr_doviz5.
            int fragmentCode=viewPager.getCurrentItem()+1;
            if(fragmentCode==1){fr_doviz1.doGmc(false);}
            else if(fragmentCode==2){fr_doviz2.doGmc(false);}
            else if(fragmentCode==3){fr_doviz3.doGmc(false);}
            else if(fragmentCode==4){fr_doviz4.doGmc(false);}
            else if(fragmentCode==5){fr_doviz5.doGmc(false);}
            else if(fragmentCode==6){fr_doviz6.doGmc(false);}
            else if(fragmentCode==7){fr_doviz7.doGmc(false);}
            else if(fragmentCode==8){fr_doviz8.doGmc(false);}
            else if(fragmentCode==9){fr_doviz9.doGmc(false);}
            else if(fragmentCode==10){fr_doviz10.doGmc(false);}
            else if(fragmentCode==11){fr_doviz11.doGmc(false);}
        }
        else{
            // Any other item, including the Up arrow enabled in onCreate, closes the activity.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds fragments and titles in two parallel lists that addFragment keeps the same length, so
     * one position gives both a page and its tab text. FragmentPagerAdapter calls getItem only
     * when no fragment is attached yet for that position.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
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
     * Runs with a single argument, the endpoint URL in arg0[0]; the result is 1 when the whole
     * response was parsed and 0 otherwise.
     */
    public class GetCmc extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(arg0[0]);

            // Logs the full response body, or null when nothing came back.
            Log.e("", "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj;
                    // A new list is made on each run; if parsing fails midway, arr holds the items
                    // read so far, but onPostExecute shows it only when the result is 1.
                    arr = new ArrayList<DovizObj>();
                    // The body must be a top-level JSON array whose elements all have name,
                    // selling, currency, code, buying and full_name; a missing key or wrong type
                    // throws JSONException and the whole run fails.
                    JSONArray jsonArr = new JSONArray(jsonStr);

                    for (int i = 0; i < jsonArr.length(); i++) {
                        jsonObj = jsonArr.getJSONObject(i);
                        DovizObj Dv = new DovizObj();
                        Dv.setName(jsonObj.getString("name"));
                        Dv.setSelling(jsonObj.getDouble("selling"));
                        Dv.setCurrency(jsonObj.getInt("currency"));
                        Dv.setCode(jsonObj.getString("code"));
                        Dv.setBuying(jsonObj.getDouble("buying"));
                        // The response is not read for a change rate, so each item gets 0.0.
                        Dv.setChangeRate(0.0);
                        Dv.setName(jsonObj.getString("name"));
                        Dv.setFullName(jsonObj.getString("full_name"));
                        arr.add(Dv);
                    }
                } catch (final JSONException e) {
                    Log.e("", "Json parsing error: " + e.getMessage());
                    if (progress != null) {
                        progress.dismiss();
                    }
                    // doInBackground runs off the UI thread, so view visibility changes are posted
                    // to it.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            constructionSayfasi.setVisibility(LinearLayout.VISIBLE);
                            veriSayfasi.setVisibility(LinearLayout.GONE);
                        }
                    });

                    return 0;
                } catch (Exception e) {
                    progress.dismiss();

                    runOnUiThread(new Runnable() {
                        public void run() {
                            constructionSayfasi.setVisibility(LinearLayout.VISIBLE);
                            veriSayfasi.setVisibility(LinearLayout.GONE);
                        }
                    });

                    e.printStackTrace();
                    return 0;
                }
                // Reached only after every array element was added to arr.
                return 1;
            } else {
                // Path taken when makeServiceCall returns null, typically with no usable response.
                Log.e("", "Couldn't get json from server.");
                if (progress != null) {
                    progress.dismiss();
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        constructionSayfasi.setVisibility(LinearLayout.VISIBLE);
                        veriSayfasi.setVisibility(LinearLayout.GONE);
                    }
                });
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer deger) {
            super.onPostExecute(deger);
            // The list is shown only when parsing finished (deger is 1); every other case keeps
            // the fallback layout visible and hides the data layout.
            if (arr != null && deger == 1) {
                // The trailing arguments 2, 1 and state match those the bank pages get from
                // PageFragment.newInstance.
                arrAdapter = new ArrAdapter(DovizActivity.this, arr, 2, 1,state);
                lv.setAdapter(arrAdapter);
                constructionSayfasi.setVisibility(LinearLayout.GONE);
                veriSayfasi.setVisibility(LinearLayout.VISIBLE);
            } else {
                constructionSayfasi.setVisibility(LinearLayout.VISIBLE);
                veriSayfasi.setVisibility(LinearLayout.GONE);
            }
            // Dismissed here as well, covering the success path, where doInBackground never
            // dismisses the dialog.
            if (progress != null) {
                progress.dismiss();
            }
        }
    }
}
