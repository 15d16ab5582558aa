/*
 * Shows a searchable list of stocks fetched from a JSON endpoint, with a banner ad below it.
 * onCreate wires the views and the search box, starts a GetCmc task and schedules the ad load; the
 * refresh menu item starts another GetCmc. GetCmc downloads and parses the array into HisseObj
 * entries in the shared arr field on a worker thread. Its result code then decides, on the UI
 * thread, whether the list page or the fallback page is visible. Search text is handed to the
 * adapter's filter only after a load has succeeded.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.HisseObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.HttpHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HisseActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Passed to every ArrAdapter this screen builds; being public and static, it is one value
     * shared by all instances of the activity.
     */
    public static String state = "hisse";
    AdView mAdView;
    long adDelay = 200; //Ad Load Delay

    ProgressDialog progress;
    //Search için gerekli olanlar
    ArrayList arr;
    ArrayList arrJson;
    ListView lv;
    SearchView searchview;
    String URL;
    ArrAdapter arrAdapter;
    LinearLayout veriSayfasi;
    LinearLayout constructionSayfasi;
    Handler handler;
    /**
     * Run once by handler after adDelay milliseconds, so the ad request is made after onCreate has
     * returned.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };
    String symbol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hisse);

        //ActionBar with back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Bu sayfada gerekli olan URL
        URL = "https://www.doviz.com/api/v5/stocks/all/latest";

        //Serach için gerekli olan view tanımlamaları
        lv = (ListView) findViewById(R.id.list);
        searchview = (SearchView) findViewById(R.id.search_view);
        searchview.setOnQueryTextListener(this);

        //MAIN OLAN ALANIN GÖSTERİLMESİ GEREKİYOR
        veriSayfasi = (LinearLayout) findViewById(R.id.veriSayfasi);
        //Yetersiz veri veya bir hata meydana gelirse bu alan gösterilecek
        constructionSayfasi = (LinearLayout) findViewById(R.id.constructionSayfasi);

        // Starts the first download. The task reads URL, so URL has to be assigned above before
        // this call.
        new GetCmc().execute();

        //Banner ad load
        handler = new Handler();
        handler.postDelayed(runnable, adDelay);
    }
    private void loadAd()
    {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // arrAdapter is only assigned after a successful load; typing before it has no list to
        // filter.
        if (arrAdapter != null) {
            arrAdapter.getFilter().filter(newText);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh2) {
            new GetCmc().execute();
        } else {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public class GetCmc extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... v) {
            // Runs off the UI thread: the network call, parsing and arr are handled here, while
            // every view change is posted through runOnUiThread.
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(URL);
            Log.e("", "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    arr = new ArrayList<>();
                    // The response must be a top-level JSON array. Each element needs all nine
                    // keys read below; a missing key or a non-numeric value for a numeric one
                    // throws JSONException, which is caught further down.
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        HisseObj obj = new HisseObj();
                        obj.setName(jsonObj.getString("name"));
                        obj.setFullName(jsonObj.getString("full_name"));
                        obj.setChangeRate(jsonObj.getDouble("change_rate"));
                        obj.setUpdateDate(jsonObj.getInt("update_date"));
                        obj.setLatest(jsonObj.getDouble("latest"));
                        obj.setFloor(jsonObj.getDouble("floor"));
                        obj.setCeil(jsonObj.getDouble("ceil"));
                        obj.setVolumeLot(jsonObj.getInt("volume_lot"));
                        obj.setVolumeTry(jsonObj.getDouble("volume_try"));
                        arr.add(obj);
                    }
                } catch (final JSONException e) {
                    Log.e("", "Json parsing error: " + e.getMessage());
                    if (progress != null) {
                        progress.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            constructionSayfasi.setVisibility(View.VISIBLE);
                            veriSayfasi.setVisibility(View.GONE);
                        }
                    });
                    return 0;
                } catch (final Exception e){
                    if (progress != null) {
                        progress.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            constructionSayfasi.setVisibility(View.VISIBLE);
                            veriSayfasi.setVisibility(View.GONE);
                        }
                    });
                    e.printStackTrace();
                    return 0;
                }
            } else {
                Log.e("", "Couldn't get json from server.");
                if (progress != null) {
                    progress.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        constructionSayfasi.setVisibility(View.VISIBLE);
                        veriSayfasi.setVisibility(View.GONE);
                    }
                });
                return 0;
            }

            // 1 tells onPostExecute that arr holds the whole parsed list.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer v) {
            super.onPostExecute(v);
            // Only a result of 1 together with a list shows the data page. A 0 from any failure
            // path keeps the fallback page visible, which those paths have already posted.
            if(arr!=null && v==1){
                // Assigning arrAdapter here on the UI thread is what lets onQueryTextChange start
                // filtering.
                arrAdapter = new ArrAdapter(HisseActivity.this, arr, 3, 0,
                        state);
                lv.setAdapter(arrAdapter);

                constructionSayfasi.setVisibility(View.GONE);
                veriSayfasi.setVisibility(View.VISIBLE);

            }else{
                constructionSayfasi.setVisibility(View.VISIBLE);
                veriSayfasi.setVisibility(View.GONE);
            }
            if (progress != null) {
                progress.dismiss();
            }
        }
    }
}
