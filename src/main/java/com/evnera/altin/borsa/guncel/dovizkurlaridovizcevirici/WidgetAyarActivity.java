/*
 * Lets the user pick the widget refresh interval and which currency, gold and stock entries the
 * home screen widget shows, storing every choice in TinyDB. The spinner writes the key
 * widgetyenileme on each user selection. Checkboxes built from the MyApp app-level lists toggle
 * entries in the doviz, altin and hisse string lists the moment they are clicked. The save label
 * only tells existing DovizWidget instances to redraw. Two handlers defer work after onCreate: the
 * ad loads after 200 and the checkboxes are built after 800.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mukesh.tinydb.TinyDB;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.AltinObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.DovizObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.HisseObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.WidgetList.DovizWidget;

import java.util.ArrayList;

public class WidgetAyarActivity extends AppCompatActivity {
    LinearLayout layDoviz;
    LinearLayout layAltin;
    LinearLayout layHisse;
    TinyDB tinyDB;
    Handler handler;
    /**
     * Delay in milliseconds, as Handler.postDelayed takes it, before layDoldur builds the
     * checkboxes.
     */
    long adDelay = 800L;
    /**
     * Delay before runnable2 looks up the AdView and loads the banner ad.
     */
    long adDelay2 = 200L;
    AdView mAdView;
    Handler handler2;
    /**
     * mAdView is assigned only when this runs, so it stays null until the 200 delay has passed.
     */
    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);


        }
    };
    // Suppresses saving while the stored interval is applied to the spinner
    boolean durbakalim = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_ayar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layDoviz = (LinearLayout) findViewById(R.id.layDoviz);
        layAltin = (LinearLayout) findViewById(R.id.layAltin);
        layHisse = (LinearLayout) findViewById(R.id.layHisse);
        tinyDB = new TinyDB(getApplicationContext());

        // Spinner positions 0 to 3 follow this order; the checks below select by index and the
        // listener matches these exact labels, so renaming or reordering an entry changes what is
        // shown and stored.
        String[] items = new String[]{"10 Dakika", "30 Dakika", "1 Saat", "Kapalı"};

        Spinner spinner = (Spinner) findViewById(R.id.spinnerWidget);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);

        adapter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);


        // A value matching none of the branches below leaves the spinner on its first item,
        // position 0.
        int widgetDelay = tinyDB.getInt("widgetyenileme");

        // Set before setSelection so the selection callback that the spinner's first layout
        // raises for the shown item does not write the value back; that callback clears it.
        durbakalim = true;

        // Stored 1, 60000 and 300000 all show position 3 (Kapalı); 600000, 1800000 and 3600000
        // show positions 0, 1 and 2.
        if (widgetDelay == 1) {
            spinner.setSelection(3);
        } else if (widgetDelay == 60000) {
            spinner.setSelection(3);
        } else if (widgetDelay == 300000) {
            spinner.setSelection(3);
        } else if (widgetDelay == 600000) {
            spinner.setSelection(0);
        } else if (widgetDelay == 1800000) {
            spinner.setSelection(1);
        } else if (widgetDelay == 3600000) {
            spinner.setSelection(2);
        }

        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {


                // With the flag down, only selections made after the first callback get here, so
                // opening the screen does not rewrite the stored value.
                if (!durbakalim) {

                    String secilen = parent.getSelectedItem().toString();


                    // Each label maps to one stored number; for example, choosing 30 Dakika stores
                    // 1800000.
                    if (secilen.equals("1 Dakika")) {
                        tinyDB.putInt("widgetyenileme", 60000);
                    } else if (secilen.equals("5 Dakika")) {
                        tinyDB.putInt("widgetyenileme", 300000);
                    } else if (secilen.equals("10 Dakika")) {
                        tinyDB.putInt("widgetyenileme", 600000);
                    } else if (secilen.equals("30 Dakika")) {
                        tinyDB.putInt("widgetyenileme", 1800000);
                    } else if (secilen.equals("1 Saat")) {
                        tinyDB.putInt("widgetyenileme", 3600000);
                    } else {
                        tinyDB.putInt("widgetyenileme", 1);
                    }
                }
                // Cleared on every callback, so once the first programmatic callback has run,
                // later selections are saved.
                durbakalim = false;

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        final TextView txtKaydet = (TextView) findViewById(R.id.txtKaydet);

        // Settings are already stored by the spinner and checkbox listeners; this click only
        // refreshes the widgets, and if anything throws, no toast is shown.
        txtKaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    RemoteViews remoteViews;
                    remoteViews = new RemoteViews(getPackageName(), R.layout.doviz_widget);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                    // Ids of every placed DovizWidget; each gets its listWidget data marked
                    // changed and then this fresh RemoteViews layout.
                    int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), DovizWidget.class));
                    appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.listWidget);
                    appWidgetManager.updateAppWidget(ids, remoteViews);
                    Toast.makeText(WidgetAyarActivity.this, "Ayar Kaydedildi.", Toast.LENGTH_SHORT).show();


                } catch (Exception e) {

                }
            }
        });


        // Deferring layDoldur lets the screen appear before the checkboxes are added; it runs on
        // the thread that created this handler.
        handler = new Handler();
        handler.postDelayed(runnable, adDelay);


        handler2 = new Handler();
        handler2.postDelayed(runnable2, adDelay2);


    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            layDoldur();

        }
    };

    /**
     * Adds one checkbox per entry of the MyApp lists, checked when its key is already in the
     * stored list. The tag set on each box is the key its click listener toggles.
     */
    private void layDoldur() {

        ArrayList<DovizObj> dovizList = MyApp.dovizAppLvl;
        ArrayList<AltinObj> altinList = MyApp.altinAppLvl;
        ArrayList<HisseObj> hisseList = MyApp.hisseAppLvl;

        ArrayList<String> listDoviz = new ArrayList<String>();
        ArrayList<String> listHisse = new ArrayList<String>();
        ArrayList<String> listAltin = new ArrayList<String>();

        // Each stored list replaces the empty default only when TinyDB returns non-null.
        if (tinyDB.getListString("doviz") != null) {
            listDoviz = tinyDB.getListString("doviz");
        }
        if (tinyDB.getListString("altin") != null) {
            listAltin = tinyDB.getListString("altin");
        }
        if (tinyDB.getListString("hisse") != null) {
            listHisse = tinyDB.getListString("hisse");
        }


        // Currency boxes are keyed by getCode, while the gold and stock boxes below are keyed by
        // getName.
        for (DovizObj newObj : dovizList) {
            CheckBox chkDo = new CheckBox(this);
            chkDo.setText(newObj.getFullName());
            chkDo.setTag(newObj.getCode());
            if (listDoviz.contains(newObj.getCode())) {
                chkDo.setChecked(true);
            }
            chkDo.setOnClickListener(listenerDoviz);
            layDoviz.addView(chkDo);

        }
        for (AltinObj newObj : altinList) {
            CheckBox chkDo = new CheckBox(this);
            // The word Fiyatı is removed from the visible label only; the tag and stored key use
            // getName.
            chkDo.setText(newObj.getFullName().replace("Fiyatı", ""));
            chkDo.setTag(newObj.getName());
            if (listAltin.contains(newObj.getName())) {
                chkDo.setChecked(true);
            }
            chkDo.setOnClickListener(listenerAltin);
            layAltin.addView(chkDo);

        }


        for (HisseObj newObj : hisseList) {
            CheckBox chkDo = new CheckBox(this);
            chkDo.setText(newObj.getName());
            chkDo.setTag(newObj.getName());
            if (listHisse.contains(newObj.getName())) {
                chkDo.setChecked(true);
            }
            chkDo.setOnClickListener(listenerHisse);
            layHisse.addView(chkDo);

        }


    }

    /**
     * Re-reads the stored list on every click instead of caching it, toggles this box's tag and
     * writes the whole list back. Because a tag is added only when absent, these clicks never
     * create duplicates. Example: with [A, B] stored, clicking box A stores [B], and clicking it
     * again stores [B, A].
     */
    private View.OnClickListener listenerDoviz = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            String sec = (String) v.getTag();
            ArrayList<String> list = new ArrayList<String>();

            if (tinyDB.getListString("doviz") != null) {
                list = tinyDB.getListString("doviz");
            }

            if (list.contains(sec)) {
                list.remove(sec);
            } else {
                list.add(sec);
            }
            tinyDB.putListString("doviz", list);

        }
    };
    /**
     * Same toggle as listenerDoviz, applied to the altin list.
     */
    private View.OnClickListener listenerAltin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String sec = (String) v.getTag();
            ArrayList<String> list = new ArrayList<String>();

            if (tinyDB.getListString("altin") != null) {
                list = tinyDB.getListString("altin");
            }

            if (list.contains(sec)) {
                list.remove(sec);
            } else {
                list.add(sec);
            }
            tinyDB.putListString("altin", list);

        }
    };
    /**
     * Same toggle as listenerDoviz, applied to the hisse list.
     */
    private View.OnClickListener listenerHisse = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String sec = (String) v.getTag();
            ArrayList<String> list = new ArrayList<String>();

            if (tinyDB.getListString("hisse") != null) {
                list = tinyDB.getListString("hisse");
            }

            if (list.contains(sec)) {
                list.remove(sec);
            } else {
                list.add(sec);
            }
            tinyDB.putListString("hisse", list);

        }
    };

    /**
     * Finishes on any menu item, not only the up arrow enabled in onCreate, and then passes the
     * item to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {


        finish();
        return super.onOptionsItemSelected(item);
    }
}
