/*
 * Runs a two-way converter: a type spinner picks one of five rate lists held statically on MyApp,
 * spinner1 picks an item from that list, and spinner2 picks the target unit. Typing in the first
 * field calls hesapla, which writes amount times price into the second field. Typing in the second
 * calls hesapla2, which divides back. sonIslem remembers which direction to redo when the buy/sell
 * radio or spinner2 changes, and a guard flag around every recompute stops the written field's
 * watcher from firing back. Intent extras can preselect a type and item or, for currencies, inject
 * a single bank quote, and a banner ad loads shortly after creation.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.AltinObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.DovizObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.HisseObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Spinner.CustomAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implements OnItemSelectedListener, but the methods it provides for it have empty bodies; all
 * selection handling is done by the anonymous listeners set up in onCreate.
 */
public class HesapActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    EditText edtHesap1;
    EditText edtHesap2;
    Spinner spinner;
    Spinner spinner1;
    Spinner spinner2;
    ArrayList<String> hesapTuru = new ArrayList<String>();
    ArrayList<String> kur = new ArrayList<String>();
    AdView mAdView;
    Handler handler;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Posted from onCreate with adDelay and removed in onDestroy, so a pending ad load does not
     * run after the activity is destroyed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };
    String[] countryNames={"TRY", "Dolar", "Australia", "Portugle", "America", "New Zealand"};
    int[] flags={R.drawable.abkhazia, R.drawable.aed, R.drawable.afn, R.drawable.all, R.drawable.amd, R.drawable.ars};
    /**
     * Index of the selected type, in the order of hesapTuru: 0 gold, 1 currency, 2 stock, 3
     * wholesale gold, 4 bank gold. hesapla and hesapla2 compare tur + 1 with 1 to 5. It starts at
     * 1 and only the type spinner's selection callback changes it.
     */
    int tur = 1;
    /**
     * List currently shown by spinner1, reassigned by veriDoldur; hesapla and hesapla2 build their
     * own local list instead of reading this field.
     */
    ArrayList arr = new ArrayList();
    // Guards against the text watchers re-triggering each other while a result is written
    boolean dur_zaten_ortalik_karisik = false;
    /**
     * When true, the type spinner's next selection callback skips veriDoldur; that callback always
     * resets it to false, so only one callback is skipped.
     */
    boolean dur_zaten_ortalik_karisik2 = false;
    RadioButton rdAlis, rdSatis;
    RadioGroup rdGroup;
    /**
     * Groups thousands and keeps at most four fraction digits, with symbols taken from the default
     * locale, e.g. 1234.56789 becomes 1,234.5679 in an English locale.
     */
    DecimalFormat df = new DecimalFormat(",###.####");
    long adDelay = 200L;
    /**
     * Previous and current spinner2 positions, shifted on every spinner2 selection.
     */
    int onceki, simdiki;
    /**
     * 0 until a field is edited, 1 after an edit in edtHesap1, 2 after an edit in edtHesap2; picks
     * whether hesapla or hesapla2 is rerun.
     */
    int sonIslem = 0;
    /**
     * Single currency quote built from the bank prices in the intent; stays null otherwise, and
     * veriDoldur checks it to show only this entry.
     */
    DovizObj objTekil = null;
    /**
     * Holds objTekil once it is built; a non-empty size tells hesapla and hesapla2 to take the
     * item price from here.
     */
    ArrayList tekilArr = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hesap);

        // The up arrow lands in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView txtTitle = (TextView) findViewById(R.id.txtHesap);


        edtHesap1 = (EditText) findViewById(R.id.txtHesap1);
        edtHesap2 = (EditText) findViewById(R.id.txtHesap2);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        rdAlis = (RadioButton) findViewById(R.id.rdAlis);
        rdSatis = (RadioButton) findViewById(R.id.rdSatis);
        rdGroup = (RadioGroup) findViewById(R.id.rdGroup);

        // Recomputes in the last edited direction with the guard set, so writing the result does
        // not trigger the other field's watcher; while sonIslem is 0 nothing happens.
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (sonIslem == 1) {
                    dur_zaten_ortalik_karisik = true;
                    hesapla(tur);
                    dur_zaten_ortalik_karisik = false;

                }
                else if (sonIslem == 2) {
                    dur_zaten_ortalik_karisik = true;
                    hesapla2(tur);
                    dur_zaten_ortalik_karisik = false;
                }


            }
        });

        // The order of these labels fixes the meaning of each tur index; index 2 is the type that
        // veriDoldur fills from hisseAppLvl.
        hesapTuru.add("ALTIN ÇEVİRİCİ");
        hesapTuru.add("DÖVİZ ÇEVİRİCİ");
        hesapTuru.add("KULLANILAMIYOR");
        hesapTuru.add("ALTIN ÇEVİRİCİ (TOPTAN)");
        hesapTuru.add("ALTIN ÇEVİRİCİ (BANKA)");


        // Single target unit used by every type except currency mode without a bank quote, where
        // spinner2 gets the full currency list.
        kur.add("TRY");
        arr = MyApp.altinAppLvl;
        CustomAdapter customAdapter=new CustomAdapter(getApplicationContext(), arr, arr, 1);
        spinner1.setAdapter(customAdapter);


                CustomAdapter customAdapter1=new CustomAdapter(getApplicationContext(), kur,kur, 6);
                spinner2.setAdapter(customAdapter1);

        CustomAdapter customAdapter11=new CustomAdapter(getApplicationContext(), hesapTuru, hesapTuru, 7);
        spinner.setAdapter(customAdapter11);







        // onTextChanged also fires for programmatic setText, so the guard is set first: when the
        // user types 2, hesapla writes edtHesap2, whose watcher sees the flag and returns.
        edtHesap1.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!dur_zaten_ortalik_karisik) {
                    dur_zaten_ortalik_karisik = true;
                    hesapla(tur);
                    sonIslem = 1;
                    dur_zaten_ortalik_karisik = false;

                }

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {

            }
        });


        edtHesap2.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!dur_zaten_ortalik_karisik) {
                    dur_zaten_ortalik_karisik = true;
                    hesapla2( tur);
                    sonIslem = 2;
                    dur_zaten_ortalik_karisik = false;

                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {

            }
        });



        // Tapping either field clears both; each setText("") goes through the watchers, which see
        // the empty field and clear the other one.
        edtHesap1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtHesap1.setText("");
                edtHesap2.setText("");
            }
        });

        edtHesap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtHesap1.setText("");
                edtHesap2.setText("");
            }
        });


        TextView txtDolarKur = (TextView) findViewById(R.id.dolarKur);

        String bankaAdi = "";
        String coin = "";
        int turu = 0;
        int pos = 0;
        double fiyatalis = 0.0;
        double fiyatsatis = 0.0;

        // If the intent has no extras, getExtras returns null and the first read throws; the catch
        // leaves the defaults, so turu stays 0 and no preselection happens.
        try {
            Bundle extras = getIntent().getExtras();
            coin = extras.getString("coin", "");
            turu = extras.getInt("turu", 0);
            fiyatalis = extras.getDouble("fiyatalis", 0.0);
            fiyatsatis = extras.getDouble("fiyatsatis", 0.0);
            bankaAdi = extras.getString("bankaadi", "");

        }
        catch (Exception ex) {}


        // turu 1 to 5 maps to spinner index turu - 1. Each branch looks up coin by name (by code
        // for currencies), and pos stays 0 when nothing matches.
        if (turu > 0) {


            if (turu == 1) {
                spinner.setSelection(0);
                for (int i = 0; i < MyApp.altinAppLvl.size(); i++) {
                    if (((AltinObj)MyApp.altinAppLvl.get(i)).getName() != null && ((AltinObj)MyApp.altinAppLvl.get(i)).getName().equals(coin)) {
                        pos = i;
                        break;
                    }

                }


            }
            else if (turu == 2) {
                // With both bank prices positive, a single quote is built and the type spinner is
                // disabled, so the user cannot leave currency mode.
                if (fiyatalis > 0 && fiyatsatis > 0) {
                    spinner.setSelection(1);
                    spinner.setEnabled(false);


                    objTekil = new DovizObj();
                    // Copies code, name and full name from the matching list entry, appending the
                    // lowercased bank name in parentheses on a new line; with no match, objTekil
                    // keeps none of these fields.
                    for (int i = 0; i < MyApp.dovizAppLvl.size(); i++) {
                        if (((DovizObj) MyApp.dovizAppLvl.get(i)).getCode() != null && ((DovizObj) MyApp.dovizAppLvl.get(i)).getCode().equals(coin)) {
                            objTekil.setCode(coin);
                            objTekil.setName(((DovizObj) MyApp.dovizAppLvl.get(i)).getName());
                            objTekil.setFullName(((DovizObj) MyApp.dovizAppLvl.get(i)).getFullName() + "\n(" + bankaAdi.toLowerCase() + ")");
                            break;
                        }

                    }
                    // The bank prices are set whether or not coin was found in the list.
                    objTekil.setBuying(fiyatalis);
                    objTekil.setSelling(fiyatsatis);
                    tekilArr.add(objTekil);
                }
                else {
                    spinner.setSelection(1);
                    for (int i = 0; i < MyApp.dovizAppLvl.size(); i++) {
                        if (((DovizObj) MyApp.dovizAppLvl.get(i)).getCode() != null && ((DovizObj) MyApp.dovizAppLvl.get(i)).getCode().equals(coin)) {
                            pos = i;
                            break;
                        }

                    }
                }
            }
            else if (turu == 3) {
                spinner.setSelection(2);
                for (int i = 0; i < MyApp.hisseAppLvl.size(); i++) {
                    if (((HisseObj) MyApp.hisseAppLvl.get(i)).getName() != null && ((HisseObj) MyApp.hisseAppLvl.get(i)).getName().equals(coin)) {
                        pos = i;
                        break;
                    }

                }
            }
            else if (turu == 4) {
                spinner.setSelection(3);
                for (int i = 0; i < MyApp.altinToptanAppLvl.size(); i++) {
                    if (((AltinObj)MyApp.altinToptanAppLvl.get(i)).getName() != null && ((AltinObj)MyApp.altinToptanAppLvl.get(i)).getName().equals(coin)) {
                        pos = i;
                        break;
                    }

                }
            }
            else if (turu == 5) {
                spinner.setSelection(4);
                for (int i = 0; i < MyApp.altinBankaAppLvl.size(); i++) {
                    if (((AltinObj)MyApp.altinBankaAppLvl.get(i)).getName() != null && ((AltinObj)MyApp.altinBankaAppLvl.get(i)).getName().equals(coin)) {
                        pos = i;
                        break;
                    }

                }
            }




            // Fills the adapters for the preselected type. The flag then stops the type spinner's
            // pending selection callback from running veriDoldur again, which would replace
            // spinner1's adapter and lose pos.
            veriDoldur(turu - 1);
            dur_zaten_ortalik_karisik2 = true;
            spinner1.setSelection(pos);




        }


        // tur is updated before any refill; unless the guard is set, picking a type reloads the
        // item and target lists through veriDoldur.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tur = position;

                if (!dur_zaten_ortalik_karisik2)
                    veriDoldur(position);
                dur_zaten_ortalik_karisik2 = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        // A new item makes any existing amounts meaningless, so both fields are cleared, and the
        // watchers cascade the clear.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {




                edtHesap1.setText("");
                edtHesap2.setText("");
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // A new target unit changes kurSonuc, so the last conversion is redone in its direction.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                onceki = simdiki;
                simdiki = adapterView.getSelectedItemPosition();

                if (sonIslem == 1) {
                    dur_zaten_ortalik_karisik = true;
                    hesapla(tur);
                    dur_zaten_ortalik_karisik = false;

                }
                else if (sonIslem == 2) {
                    dur_zaten_ortalik_karisik = true;
                    hesapla2(tur);
                    dur_zaten_ortalik_karisik = false;
                }





            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The ad is requested 200 ms after creation instead of inside onCreate.
        handler = new Handler();
        handler.postDelayed(runnable, adDelay);


    }
    /**
     * Needs a view with id adView in activity_hesap; mAdView stays null until this runs, which
     * onDestroy checks.
     */
    private void loadAd() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending loadAd so it cannot run after the activity is destroyed.
        handler.removeCallbacks(runnable);
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
    /**
     * null returns null, NaN and infinities return Double.toString text such as Infinity, exact
     * zero returns "0" without formatting, and any other value goes through df.
     */
    private String doubleToString(Double value) {
        if(value == null) {
            return null;
        }
        if(value.isNaN() || value.isInfinite()) {
            return value.toString();
        }
        if(value == 0) {
            return "0";
        }
        return df.format(value);
    }
    /**
     * Converts the quantity in edtHesap1 into a value in edtHesap2, choosing the rate list from
     * tur.
     */
    private void hesapla(int pos) {
        ArrayList arr = new ArrayList();
        if ((tur + 1) == 1)
            arr = MyApp.altinAppLvl;
        else if ((tur + 1) == 2) {
            // Copies the shared currency list so that adding objTekil does not change MyApp's
            // list; the bank quote then sits at the last index.
            arr = new ArrayList(MyApp.dovizAppLvl);
            if (tekilArr.size() > 0)
                arr.add(objTekil);
        }
        else if ((tur + 1) == 3)
            arr = MyApp.hisseAppLvl;
        else if ((tur + 1) == 4)
            arr = MyApp.altinToptanAppLvl;
        else if ((tur + 1) == 5)
            arr = MyApp.altinBankaAppLvl;


        int secilen1 = spinner1.getSelectedItemPosition();
        int secilen2 = spinner2.getSelectedItemPosition();


        // With rdAlis checked the buying price is used, otherwise the selling price.
        boolean saticiKullanici = rdAlis.isChecked();
        double fiyat = 1.0;
        double kurSonuc = 1.0;
        // Any failed lookup (index out of range, null price, wrong cast) is swallowed, and
        // whatever was not read keeps 1.0.
        try {
            if ((tur + 1) == 1 || (tur + 1) == 4 || (tur + 1) == 5) {
                if (saticiKullanici)
                    fiyat = Double.parseDouble(((AltinObj)arr.get(secilen1)).getBuying().toString());
                else
                    fiyat = Double.parseDouble(((AltinObj)arr.get(secilen1)).getSelling().toString());
            }
            else if ((tur + 1) == 2) {
                if (saticiKullanici)
                    fiyat = Double.parseDouble(((DovizObj)arr.get(secilen1)).getBuying().toString());
                else
                    fiyat = Double.parseDouble(((DovizObj)arr.get(secilen1)).getSelling().toString());
                // In bank-quote mode spinner1 lists tekilArr, so secilen1 indexes it and its price
                // replaces the one read from arr.
                if (tekilArr.size() > 0) {
                    if (saticiKullanici)
                        fiyat = Double.parseDouble(((DovizObj)tekilArr.get(secilen1)).getBuying().toString());
                    else
                        fiyat = Double.parseDouble(((DovizObj)tekilArr.get(secilen1)).getSelling().toString());
                }
                // kurSonuc is the price of the target currency at the spinner2 position; the value
                // is divided by it to express it in that currency.
                if (saticiKullanici)
                    kurSonuc = Double.parseDouble(((DovizObj)arr.get(secilen2)).getBuying().toString());
                else
                    kurSonuc = Double.parseDouble(((DovizObj)arr.get(secilen2)).getSelling().toString());

            }
            else if ((tur + 1) == 3) {

                // Stocks use the latest price for both buy and sell.
                fiyat = Double.parseDouble(((HisseObj)arr.get(secilen1)).getLatest().toString());

            }
        }
        catch (Exception ex) {}



        // Gold at price 2500 with amount 2 gives 5000, shown as 5,000. In currency mode, amount
        // 100 at fiyat 30 with kurSonuc 32.5 gives 3000 / 32.5 = 92.3077.
        if (edtHesap1.getText().length() > 0) {
            try {
                double sonuc = Double.parseDouble(edtHesap1.getText().toString()) * fiyat;
                if (tur != 1)
                    edtHesap2.setText(doubleToString(sonuc));
                else
                    edtHesap2.setText(doubleToString(sonuc / kurSonuc));
            }
            catch (Exception ex) {
                Toast toast =  Toast.makeText(HesapActivity.this, "Lütfen verileri yeniden çekerek tekrar deneyin.", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        // An empty amount clears the result field.
        if (edtHesap1.getText().length() == 0)
            edtHesap2.setText("");
    }
    /**
     * Inverse of hesapla: reads the value in edtHesap2 and writes the quantity to edtHesap1, with
     * the same list, price and target-rate selection.
     */
    private void hesapla2(int pos) {
        ArrayList arr = new ArrayList();
        if ((tur + 1) == 1)
            arr = MyApp.altinAppLvl;
        else if ((tur + 1) == 2) {
            arr = new ArrayList(MyApp.dovizAppLvl);
            if (tekilArr.size() > 0)
                arr.add(objTekil);
        }
        else if ((tur + 1) == 3)
            arr = MyApp.hisseAppLvl;
        else if ((tur + 1) == 4)
            arr = MyApp.altinToptanAppLvl;
        else if ((tur + 1) == 5)
            arr = MyApp.altinBankaAppLvl;


        int secilen1 = spinner1.getSelectedItemPosition();
        int secilen2 = spinner2.getSelectedItemPosition();


        boolean saticiKullanici = rdAlis.isChecked();
        double fiyat = 1.0;
        double kurSonuc = 1.0;
        try {
            if ((tur + 1) == 1 || (tur + 1) == 4 || (tur + 1) == 5) {
                if (saticiKullanici)
                    fiyat = Double.parseDouble(((AltinObj)arr.get(secilen1)).getBuying().toString());
                else
                    fiyat = Double.parseDouble(((AltinObj)arr.get(secilen1)).getSelling().toString());
            }
            else if ((tur + 1) == 2) {
                if (saticiKullanici)
                    fiyat = Double.parseDouble(((DovizObj)arr.get(secilen1)).getBuying().toString());
                else
                    fiyat = Double.parseDouble(((DovizObj)arr.get(secilen1)).getSelling().toString());
                if (tekilArr.size() > 0) {
                    if (saticiKullanici)
                        fiyat = Double.parseDouble(((DovizObj)tekilArr.get(secilen1)).getBuying().toString());
                    else
                        fiyat = Double.parseDouble(((DovizObj)tekilArr.get(secilen1)).getSelling().toString());
                }
                if (saticiKullanici)
                    kurSonuc = Double.parseDouble(((DovizObj)arr.get(secilen2)).getBuying().toString());
                else
                    kurSonuc = Double.parseDouble(((DovizObj)arr.get(secilen2)).getSelling().toString());

            }
            else if ((tur + 1) == 3) {

                fiyat = Double.parseDouble(((HisseObj)arr.get(secilen1)).getLatest().toString());

            }
        }
        catch (Exception ex) {}

        // Gold 5000 / 2500 gives 2. Currency mode reverses the example in hesapla: 92.3077 × 32.5
        // / 30 ≈ 100.0000083, shown as 100.
        if (edtHesap2.getText().length() > 0) {
            try {
                double sonuc = Double.parseDouble(edtHesap2.getText().toString());
                // A zero price gives Infinity, or NaN when the value is also zero, with no
                // exception; doubleToString then returns that text.
                double sonuc2 = sonuc / fiyat;
                if (tur != 1)
                    edtHesap1.setText(doubleToString(sonuc2));
                else
                    edtHesap1.setText(doubleToString((sonuc * kurSonuc) / fiyat));
            }
            catch (Exception ex) {
                Toast toast =  Toast.makeText(HesapActivity.this, "Lütfen verileri yeniden çekerek tekrar deneyin.", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        // An empty value clears the quantity field.
        if (edtHesap2.getText().length() == 0)
            edtHesap1.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Any menu item, including the up arrow, finishes the activity.
        finish();

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Resets spinner2 to the TRY-only list, checks the buy option and disables the radio group,
     * then loads spinner1 for type pos; only the three gold types enable the group again.
     */
    private void veriDoldur(int pos) {

        CustomAdapter customAdapter1 =new CustomAdapter(getApplicationContext(), kur,kur, 6);
        spinner2.setAdapter(customAdapter1);
        rdAlis.setChecked(true);
        rdGroup.setEnabled(false);
        if (pos == 0) {
            arr = MyApp.altinAppLvl;
            CustomAdapter customAdapter=new CustomAdapter(getApplicationContext(), arr, arr, 1);
            spinner1.setAdapter(customAdapter);
            rdGroup.setEnabled(true);


        }
        else if (pos == 1) {

            arr = MyApp.dovizAppLvl;

            // With a bank quote, spinner1 shows only that quote and spinner2 only TRY; without
            // one, both spinners show the full currency list for cross conversion.
            if (objTekil != null)
            {
                CustomAdapter customAdapter2=new CustomAdapter(getApplicationContext(), tekilArr, tekilArr, 2);
                spinner1.setAdapter(customAdapter2);
                CustomAdapter customAdapter3 =new CustomAdapter(getApplicationContext(), kur,kur, 6);
                spinner2.setAdapter(customAdapter3);
            }
            else
            {
                CustomAdapter customAdapter2=new CustomAdapter(getApplicationContext(), arr, arr, 2);
                spinner1.setAdapter(customAdapter2);
                CustomAdapter customAdapter3=new CustomAdapter(getApplicationContext(), arr, arr, 2);
                spinner2.setAdapter(customAdapter3);
            }

            // Finds the index of TRY to make it the default target; xx stays 0 if TRY is absent.
            int xx = 0;
            for (int i = 0; i < MyApp.dovizAppLvl.size(); i++) {
                if (((DovizObj) MyApp.dovizAppLvl.get(i)).getCode() != null && ((DovizObj) MyApp.dovizAppLvl.get(i)).getCode().equals("TRY")) {
                    xx = i;
                    break;
                }

            }


            // The flag is read only by the type spinner's listener, which also resets it after
            // each callback.
            spinner1.setSelection(1);
            dur_zaten_ortalik_karisik2 = true;
            spinner2.setSelection(xx);

        }
        else if (pos == 2) {

            arr = MyApp.hisseAppLvl;
            CustomAdapter customAdapter=new CustomAdapter(getApplicationContext(), arr, arr, 3);
            spinner1.setAdapter(customAdapter);

        }
        else if (pos == 3) {
            arr = MyApp.altinToptanAppLvl;
            CustomAdapter customAdapter=new CustomAdapter(getApplicationContext(), arr, arr, 4);
            spinner1.setAdapter(customAdapter);
            rdGroup.setEnabled(true);


        }
        else if (pos == 4) {
            arr = MyApp.altinBankaAppLvl;
            CustomAdapter customAdapter=new CustomAdapter(getApplicationContext(), arr, arr, 5);
            spinner1.setAdapter(customAdapter);
            rdGroup.setEnabled(true);


        }




    }

}
