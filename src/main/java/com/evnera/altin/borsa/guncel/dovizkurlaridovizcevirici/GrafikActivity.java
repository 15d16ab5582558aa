/*
 * Shows a price line chart for one symbol passed in the launching intent, with three radio buttons
 * choosing an intraday, weekly or 30-day range. onCreate reads the symbol, display name and sort
 * from the intent extras, builds the 30-day request and starts a GetCmc task; each accepted radio
 * click rebuilds the request URL and starts another one. GetCmc fetches the response off the main
 * thread and parses it into the shared arr list of BaseObj. On the main thread it then turns arr
 * into chart points and axis labels, showing either the data layout or the fallback layout. A
 * banner ad is loaded 200 ms after creation through a Handler.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.BaseObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.HttpHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrafikActivity extends AppCompatActivity implements View.OnClickListener {

    RadioButton radioGunluk;
    RadioButton radioHaftalik;
    RadioButton radioAylik;
    LinearLayout veriSayfasi;
    LinearLayout constructionSayfasi;

    /**
     * otuzGun, yediGun and bugunGun use the yyyyMMdd pattern because they are spliced into request
     * URLs followed by a time of day, as in from=<day>000000; yilbasiGun uses yyyy-MM-dd instead.
     */
    String otuzGun = "";
    String yediGun = "";
    String bugunGun = "";
    String yilbasiGun = "";
    String URL = "";

    /**
     * kurIsmi holds the symbol extra and is sent prefixed with S as the name parameter; kurTuru
     * holds the sort extra and decides both which JSON field is read as the price and whether the
     * intraday range is allowed.
     */
    String kurIsmi = "";
    String kurTuru = "";
    String tarihIlk = "";
    String tarihSon = "";

    ProgressDialog progress;
    /**
     * Raw list of the latest load, rebuilt by each GetCmc run in the background and read back in
     * onPostExecute, so entries are cast to BaseObj when used.
     */
    ArrayList arr;
    Handler handler;
    private static final String TAG = "tag";
    AdView mAdView;
    long adDelay = 200;
    /**
     * Radio button of the last range that actually started a load; a refused intraday click
     * re-checks it so the selection matches the chart on screen.
     */
    RadioButton oldSelected;


    /**
     * Posted with adDelay, so the ad request starts 200 ms after onCreate instead of during it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grafik);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        otuzGun = DateHelper.getSpecificDayFromCurrentTime(-30,"yyyyMMdd");
        // The weekly range starts at an offset of -8 days, not -7.
        yediGun = DateHelper.getSpecificDayFromCurrentTime(-8,"yyyyMMdd");
        bugunGun = DateHelper.getSpecificDayFromCurrentTime(0,"yyyyMMdd");
        yilbasiGun = DateHelper.dayOfYear("yyyy-MM-dd");

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with symbol, name and sort set.
        final Bundle data = getIntent().getExtras();
        String symbol = data.getString("symbol");
        final String name = data.getString("name");
        String sort = data.getString("sort");

        radioGunluk = (RadioButton) findViewById(R.id.radioGunluk);
        radioGunluk.setOnClickListener(this);
        radioHaftalik = (RadioButton) findViewById(R.id.radioHaftalik);
        radioHaftalik.setOnClickListener(this);
        radioAylik = (RadioButton) findViewById(R.id.radioAylik);
        radioAylik.setOnClickListener(this);
        TextView grafikBasligi = (TextView) findViewById(R.id.grafikBaslikTxt);
        grafikBasligi.setText(name + " F\u0130YAT GRAF\u0130\u011E\u0130");



        kurIsmi = symbol;
        kurTuru = sort;

        tarihIlk = otuzGun;
        tarihSon = bugunGun;

        // Initial request covers otuzGun 000000 to bugunGun 235900 with period=1440, matching the
        // monthly button, and is capped by last=300.
        URL = "https://web-paragaranti-pubsub.foreks.com/web-services/historical-data?userName=undefined&name=S"+kurIsmi+"&exchange=FREE&market=N&group=F&last=300&period=1440&intraPeriod=null&isLast=false&from="+tarihIlk+"000000&to="+tarihSon+"235900";


        veriSayfasi = (LinearLayout) findViewById(R.id.veriSayfasi);
        constructionSayfasi = (LinearLayout) findViewById(R.id.constructionSayfasi);


        new GetCmc().execute(URL);

        handler = new Handler();
        handler.postDelayed(runnable, adDelay);
        // Starts as radioAylik because onCreate has just loaded the 30-day range.
        oldSelected = radioAylik;
    }

    private void loadAd(){
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public void onClick(View v) {

        // Views are compared by reference against the three stored buttons.
        if(v==radioGunluk){
            // Intraday is allowed only when kurIsmi is "ons" or "gumus", contains "gram", or
            // kurTuru is "currencies" or "stocks"; for example symbol "xyz" with sort "gold" fails
            // every test, so the previous button is re-checked and no load starts.
            if((!kurIsmi.equals("ons") && !kurIsmi.contains("gram") && !kurIsmi.equals("gumus")) && (!kurTuru.equals("currencies")) &&  (!kurTuru.equals("stocks"))){
                oldSelected.setChecked(true);
                Toast.makeText(this, "Günlük Altın grafikleri yalnızca GRAM ALTIN ve GÜMÜŞ için geçerlidir.", Toast.LENGTH_SHORT).show();

            }else{
                // The daily range uses the same day as both start and end, from 000000 to 235900,
                // in 5-minute bars, so today's intraday points come back.
                URL = "https://web-paragaranti-pubsub.foreks.com/web-services/historical-data?userName=undefined&name=S"+kurIsmi+"&exchange=FREE&market=N&group=F&last=300&period=5&intraPeriod=null&isLast=false&from="+tarihSon+"000000&to="+tarihSon+"235900";
                new GetCmc().execute(URL);
                // oldSelected changes only after a load has been started, so a refused click never
                // becomes the fallback.
                oldSelected = (RadioButton) v;
            }

        }else if(v==radioHaftalik){
            // Weekly range runs from yediGun to tarihSon with the same period as the initial load.
            URL = "https://web-paragaranti-pubsub.foreks.com/web-services/historical-data?userName=undefined&name=S"+kurIsmi+"&exchange=FREE&market=N&group=F&last=300&period=1440&intraPeriod=null&isLast=false&from="+yediGun+"000000&to="+tarihSon+"235900";
            new GetCmc().execute(URL);
            oldSelected = (RadioButton) v;

        }else if(v==radioAylik){
            URL = "https://web-paragaranti-pubsub.foreks.com/web-services/historical-data?userName=undefined&name=S"+kurIsmi+"&exchange=FREE&market=N&group=F&last=300&period=1440&intraPeriod=null&isLast=false&from="+otuzGun+"000000&to="+tarihSon+"235900";
            new GetCmc().execute(URL);
            oldSelected = (RadioButton) v;
        }

    }

    /**
     * Async task class to get json by making HTTP call
     */

    private class GetCmc extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Each run assigns a new dialog to the shared field, which then refers to the newest
            // one.
            progress = new ProgressDialog(GrafikActivity.this);
            progress.setTitle("Lütfen Bekleyin");
            progress.setMessage("Veriler Yükleniyor...");


            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(arg[0]);

            // A null response skips parsing and goes straight to the fallback layout.
            if (jsonStr != null) {
                try {

                    // arr is replaced before parsing, so a failed parse can leave it empty or
                    // partial; the 0 return keeps onPostExecute from drawing it.
                    arr = new ArrayList<>();
                    // Drops the first 11 and the last 2 characters before parsing the rest as a
                    // JSON array; a 100-character response leaves characters 11 to 97, 87 in all.
                    jsonStr = jsonStr.substring(11,jsonStr.length()-2);

                    JSONArray lastDataArray = new JSONArray(jsonStr);

                    for(int i=0; i<lastDataArray.length(); i++)
                    {
                        JSONObject lastData = lastDataArray.getJSONObject(i);
                        BaseObj lastObj = new BaseObj();

                        // Stocks read the price from "latest"; every other sort reads "close".
                        if(kurTuru.equals("stocks")){
                            lastObj.setSelling(lastData.getDouble("latest"));
                        }else{
                            lastObj.setSelling(lastData.getDouble("close"));
                        }


                        // The date field is read as an int count of seconds and converted to
                        // milliseconds when drawn.
                        lastObj.setUpdateDate(lastData.getInt("date"));

                        arr.add(lastObj);

                    }


                } catch (final JSONException e) {
                    // Each failure path dismisses the dialog, switches to the construction layout
                    // on the UI thread and returns 0; onPostExecute then shows the same layout
                    // again.
                    Log.e("", "Json parsing error: " + e.getMessage());

                    if(progress!=null) {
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
                }catch (Exception e) {
                    e.printStackTrace();

                    if(progress!=null) {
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
            } else {
                Log.e("", "Couldn't get json from server.");

                if(progress!=null){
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

            // 1 is returned only after every array element parsed without an exception.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer gelenIntData) {
            super.onPostExecute(gelenIntData);

            // Draws only when this run parsed successfully; otherwise the fallback layout is
            // shown.
            if(arr!=null && gelenIntData==1) {

                ArrayList<String> dates = new ArrayList<>();
                ArrayList<Float> prices = new ArrayList<>();
                List<PointValue> valuesGrafik = new ArrayList<>();
                List<AxisValue> axisValuesGrafik = new ArrayList<>();

                for(int i=0; i<arr.size(); i++){

                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");
                    dateFormat.setTimeZone(TimeZone.getDefault());

                    SimpleDateFormat saatFormat = new SimpleDateFormat("HH:mm");
                    saatFormat.setTimeZone(TimeZone.getDefault());

                    // Seconds are widened to long before multiplying by 1000, so a date of
                    // 1,000,000 becomes 1,000,000,000 ms without int overflow.
                    Date netDate = new Date(Long.parseLong(String.valueOf(((BaseObj) arr.get(i)).getUpdateDate()))*1000);

                    String tarihMetin;
                    // The label format follows whichever button is checked when the task finishes:
                    // hours and minutes for intraday, day and month otherwise.
                    if(radioGunluk.isChecked()){
                        tarihMetin = saatFormat.format(netDate);
                    }else{
                        tarihMetin = dateFormat.format(netDate);
                    }


                    dates.add(tarihMetin);
                    // Price goes from double to float through its string form.
                    prices.add(Float.parseFloat(String.valueOf(((BaseObj) arr.get(i)).getSelling())));


                    // The x value is the list index, not the timestamp, so points are evenly
                    // spaced whatever the gaps in time.
                    valuesGrafik.add(new PointValue(i, Float.parseFloat(String.valueOf(((BaseObj) arr.get(i)).getSelling()))));
                    // Each axis label uses the same index as its point, which keeps labels aligned
                    // with the values.
                    AxisValue value = new AxisValue(i);
                    value.setLabel(tarihMetin);
                    axisValuesGrafik.add(value);


                }


                // No fill or point markers are drawn; a value label appears only for the point the
                // user selects.
                Line line = new Line(valuesGrafik).setColor(Color.RED);
                line.setFilled(false);
                line.setHasLabels(true);
                line.setHasLabelsOnlyForSelected(true);
                line.setHasLines(true);
                line.setHasPoints(false);

                List<Line> lines = new ArrayList<>();
                lines.add(line);
                LineChartData data = new LineChartData();

                Axis axisY = new Axis().setHasLines(true);
                axisY.setLineColor(Color.BLACK);
                axisY.setTextColor(Color.BLACK);



                Axis axisXGrafik = new Axis(axisValuesGrafik);
                axisXGrafik.setLineColor(Color.BLACK);
                axisXGrafik.setTextColor(Color.BLACK);
                axisXGrafik.setHasLines(true);
                // A small text size is used because every point gets its own label, up to 300 of
                // them.
                axisXGrafik.setTextSize(7);

                data.setAxisXBottom(axisXGrafik);

                data.setAxisYLeft(axisY);
                data.setLines(lines);

                axisXGrafik.setName(" ");
                axisY.setName(" ");

                LineChartView chart = (LineChartView) findViewById(R.id.chart);
                // The viewport is recalculated from each new data set, so switching ranges
                // rescales both axes.
                chart.setViewportCalculationEnabled(true);
                chart.setValueSelectionEnabled(true);
                chart.setLineChartData(data);

                constructionSayfasi.setVisibility(View.GONE);
                veriSayfasi.setVisibility(View.VISIBLE);
            }  else {
                constructionSayfasi.setVisibility(View.VISIBLE);
                veriSayfasi.setVisibility(View.GONE);
            }

            // Runs on both branches, so the dialog is closed after every load.
            progress.dismiss();
        }

    }

    /**
     * Closes a loading dialog while its window is still there; a load that ends later finds it
     * already dismissed.
     */
    @Override
    protected void onDestroy() {
        if (progress != null) {
            progress.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every menu item, including the up arrow, closes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish after the default back handling makes sure the activity ends here.
        super.onBackPressed();
        finish();
    }



}
