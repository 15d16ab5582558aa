/*
 * Records buy and sell transactions for gold, currency and stock assets in a local database and
 * shows the portfolio's value and gain per category, per holding and in total. onCreate wires the
 * inputs: the category spinner calls veriDoldur to swap the item spinner's list and pre-fill the
 * price, and both text fields recompute a live line total. islemYap writes a record through
 * DatabaseAccess and then calls doDbWork, which recomputes the category totals into fields and
 * returns the open holdings that ArrAdapter lists. onCheckedChanged reuses those totals and the
 * dollar and euro rates read in onCreate to show the figures in lira, dollars or euros, and
 * checkedRd keeps that choice so doDbWork reapplies it.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.AltinObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.BaseObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.DbObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.DovizObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.HisseObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.dbworks.DatabaseAccess;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Listens to both segmented groups itself: one group picks buy or sell, the other picks the
 * display currency for the totals.
 */
public class PortfoyActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * tur holds the category spinner's position; the item spinner's listener reads it to decide
     * whether an item is cast as a stock or as a gold or currency price, so it must match the list
     * veriDoldur installs.
     */
    int tur=0,sonIslem=0;
    Spinner spinner1,spinner2;
    ListView lv;
    EditText edtMiktar,edtFiyat;
    ArrAdapter arrAdapter;
    /**
     * Buy or sell flag passed to mal_ekle: 1 after button31 is checked, 0 after button32; it
     * starts at 1.
     */
    int alissatis=1;
    /**
     * When the second flag is true, the next category selection skips veriDoldur once and the flag
     * is reset to false.
     */
    boolean dur_zaten_ortalik_karisik=false,dur_zaten_ortalik_karisik2=false;
    SegmentedGroup segmented,segmented2;
    /**
     * Groups thousands and keeps at most two decimals, with separators from the default locale;
     * for example 12345.678 formats as 12,345.68 where the comma is the grouping mark.
     */
    DecimalFormat df = new DecimalFormat(",###.##");
    ArrayList<DbObj> aktifVarlikArr;
    TextView altinToplam,dovizToplam,hisseToplam,toplamToplam,karZarar,txtToplam,tarihTxt;
    ImageView refresh;
    /**
     * The dollar and euro rates are read once in onCreate; the four totals are written by doDbWork
     * and read again by onCheckedChanged when the display currency changes.
     */
    double eurFiyat,usdFiyat,altinToplamFiyat,dovizToplamFiyat,hisseToplamFiyat,karZararToplamFiyat;
    /**
     * Display currency of the totals: 0 lira, 1 dollar, 2 euro.
     */
    int checkedRd=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfoy);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Indexes 1 and 2 of the currency list are taken as dollar and euro, and their buying
        // prices divide the lira totals later; a rate of 0 makes those divisions give Infinity or
        // NaN, which doubleToString prints as is.
        usdFiyat=((BaseObj) MyApp.dovizAppLvl.get(1)).getBuying();
        eurFiyat=((BaseObj) MyApp.dovizAppLvl.get(2)).getBuying();

        //RadioButons-----------------
        segmented  = (SegmentedGroup) findViewById(R.id.segmented);
        segmented2  = (SegmentedGroup) findViewById(R.id.segmented2);
        // The same listener handles both groups, so onCheckedChanged tells them apart only by
        // button id.
        segmented.setOnCheckedChangeListener(this);
        segmented2.setOnCheckedChangeListener(this);

        edtMiktar=(EditText) findViewById(R.id.edtMiktar);
        edtFiyat=(EditText) findViewById(R.id.edtFiyat);
        refresh=(ImageView) findViewById(R.id.refresh);
        txtToplam=(TextView) findViewById(R.id.txtToplam);
        karZarar=(TextView) findViewById(R.id.karZarar);
        toplamToplam=(TextView) findViewById(R.id.toplamToplam);
        altinToplam=(TextView) findViewById(R.id.altinToplam);
        dovizToplam=(TextView) findViewById(R.id.dovizToplam);
        hisseToplam=(TextView) findViewById(R.id.hisseToplam);

        // Passes the touch to the field itself and then moves the cursor to the end of the text;
        // returning true keeps the default handling from running a second time.
        edtMiktar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edtMiktar.onTouchEvent(motionEvent);
                edtMiktar.setSelection(edtMiktar.getText().length());
                return true;
            }
        });
        edtFiyat.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                edtFiyat.onTouchEvent(event);
                edtFiyat.setSelection(edtFiyat.getText().length());
                return true;
            }
        });
        // Recomputes the line total on every edit of the amount. The amount is parsed as typed, so
        // an empty field or a comma decimal ends in the catch and shows the error text instead of
        // a number.
        edtMiktar.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                double toplam;

                try{
                    // The price is normalized by noktaDuzelt and then its comma becomes a dot; for
                    // example amount 3 with price "1.234,50" gives 1234.50 and a total of 3703.5.
                    toplam=Double.parseDouble(s.toString()) * Double.parseDouble(noktaDuzelt(edtFiyat.getText().toString()).replace(",","."));
                    txtToplam.setText(doubleToString(toplam)+" TL");
                }catch (Exception e){
                    txtToplam.setText("Hesap Hatası");
                }

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });
        edtFiyat.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(final Editable s) {
                double toplam;

                String a=edtMiktar.getText().toString();
                // Unlike the amount watcher, an empty amount counts as 0 here, so typing a price
                // first shows a total of "0 TL" rather than the error text.
                if(a.equals(""))
                    a="0";

                try {
                    toplam = Double.parseDouble(noktaDuzelt(s.toString()).replace(",",".")) * Double.parseDouble(a);
                    txtToplam.setText(doubleToString(toplam)+" TL");}
                catch (Exception e){
                    txtToplam.setText("Hesap Hatası");
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });


        tarihTxt=(TextView) findViewById(R.id.tarihTxt);
        // The initial date is zero-padded day/month/year; tarihsec may later replace it with
        // unpadded values, and islemYap stores whatever text is shown.
        SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
        String currentTime = dt.format(new Date());
        tarihTxt.setText(currentTime);


        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);

        ArrayList<String> arr = new ArrayList<>();
        arr.add("ALTIN");
        arr.add("DÖVİZ");

        // Code 7 shows plain strings at text size 12; the list here holds two entries, so
        // positions 0 and 1 are the ones this spinner offers.
        CustomAdapter customAdapter = new CustomAdapter(PortfoyActivity.this,arr,7);
        spinner1.setAdapter(customAdapter);

        // Code 6 shows each item by its toString; veriDoldur replaces this adapter with a
        // category-specific one when a category is picked.
        CustomAdapter customAdapter2 = new CustomAdapter(PortfoyActivity.this, MyApp.altinAppLvl,6);
        spinner2.setAdapter(customAdapter2);


        //Üst spinner action
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                tur = position;
                if(!dur_zaten_ortalik_karisik2)
                    veriDoldur(position);
                dur_zaten_ortalik_karisik2=false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        //alt spinner action
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // onceki and simdiki both start at 0, so the price is filled only when the
                // reported position differs from the previous callback; a first report of position
                // 0 leaves the price field as veriDoldur set it.
                onceki=simdiki;
                simdiki= arg0.getSelectedItemPosition();

                // getItem of CustomAdapter returns null, so the item is read through getArr at the
                // reported position.
                if (onceki!=simdiki){
                // Types 0 and 1 (gold, currency) use the selling price. Any other type is treated
                // as a stock and uses its latest price.
                // The price is a plain number without grouping, so "4890" is not read as 4.89.
                if (tur != 0 && tur != 1)
                    edtFiyat.setText(com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.ArrAdapter.doubleToString(((HisseObj) ((CustomAdapter) (arg0.getAdapter())).getArr().get(position)).getLatest()));
                else
                    edtFiyat.setText(com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.ArrAdapter.doubleToString(((BaseObj) ((CustomAdapter) (arg0.getAdapter())).getArr().get(position)).getSelling()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // doDbWork must run after the total TextViews are found above, since it writes them before
        // returning the list.
        aktifVarlikArr= doDbWork();
        lv = (ListView) findViewById(R.id.lvportfoy);
        arrAdapter= new ArrAdapter(this, aktifVarlikArr);
        lv.setAdapter(arrAdapter);


        // Refresh re-reads the database and builds a new adapter; the dollar and euro rates are
        // not re-read here.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aktifVarlikArr= doDbWork();
                lv.setAdapter(new ArrAdapter(PortfoyActivity.this, aktifVarlikArr));
            }
        });


    }

    /**
     * When both comma and dot occur, the one placed last is kept as the decimal mark and the other
     * is removed; callers then turn a comma into a dot. "1.234,5" loses its dots to give "1234,5",
     * and "1,234.5" loses its commas to give "1234.5". With only one kind present the text is
     * returned unchanged, so a lone comma is later read as a decimal point and "1,234" ends as
     * 1.234.
     */
    private String noktaDuzelt(String ham) {
        String sonuc = "";
        if (ham.contains(",")  &&  ham.contains("."))
        {
            if (ham.indexOf(",") > ham.indexOf("."))
                sonuc= ham.replace(".","");
            else
                sonuc= ham.replace(",","");
        }
        else
            sonuc=ham;
        return sonuc;
    }

    /**
     * Rebuilds the portfolio figures from three database reads: grouped holdings, the open
     * holdings returned for the list, and all sales. Grouped holdings add their value at the
     * current price to the category total and their unrealized gain to the profit; each sale adds
     * its realized gain to both. The fields are reset first so repeated calls don't accumulate,
     * and the TextViews are written in the current display currency.
     */
    private ArrayList<DbObj> doDbWork( ) {
        double karZararHesap=0;
        altinToplamFiyat=0;dovizToplamFiyat=0;hisseToplamFiyat=0;
        karZararToplamFiyat=0;
        // The connection is closed right after the three reads; everything below works on the
        // returned lists only.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(PortfoyActivity.this);
        databaseAccess.open();
        ArrayList<DbObj> finans = databaseAccess.getAktifVarlikToplam();
        ArrayList<DbObj> aktifVarlikArr = databaseAccess.getAktifVarlik();
        ArrayList<DbObj> tumSatis = databaseAccess.getTumSatislar();
        databaseAccess.close();

        // birim selects the category: 1 gold, 2 currency, 3 stock; any other value is skipped.
        for (DbObj varlik : finans){

            if (varlik.getBirim()==1){
                // A null average marks a group with no open position. Its stored total is added
                // negated, so that value counts toward the category total and the profit instead
                // of a valued holding.
                if(varlik.getOrtalama()==null){
                    altinToplamFiyat+=-varlik.getToplam();
                    karZararHesap+=-varlik.getToplam();}
                else {

                    double guncellFyt = 0;
                    // The live price is found by full name; if several items match, the last one
                    // wins.
                    for (AltinObj a : (ArrayList<AltinObj>) MyApp.altinAppLvl) {
                        if (a.getFullName().equals(varlik.getKuradi())) {
                            guncellFyt = a.getBuying();
                        }
                    }
                 // With no match or a zero price the average cost is used, so that holding counts
                 // at cost with zero gain.
                 if(guncellFyt==0){
                        guncellFyt=Double.valueOf(varlik.getOrtalama());
                    }
                    // Example: 10 units with average "2000" and a buying price of 2100 add 21000
                    // to the gold total and (2100 - 2000) * 10 = 1000 to the gain.
                    altinToplamFiyat += varlik.getAdet() * guncellFyt;
                    karZararHesap += (guncellFyt - Double.valueOf(varlik.getOrtalama())) * varlik.getAdet();


                }
            }else if (varlik.getBirim()==2) {
                if(varlik.getOrtalama()==null){
                    dovizToplamFiyat+=-varlik.getToplam();
                    karZararHesap+=-varlik.getToplam();}
                else {

                    double guncellFyt = 0;

                    for (DovizObj a : (ArrayList<DovizObj>) MyApp.dovizAppLvl) {
                        if (a.getFullName().equals(varlik.getKuradi())) {
                            guncellFyt = a.getBuying();}

                    }
                    if(guncellFyt==0){
                        guncellFyt=Double.valueOf(varlik.getOrtalama());
                    }
                    dovizToplamFiyat += varlik.getAdet() * guncellFyt;
                    karZararHesap += (guncellFyt - Double.valueOf(varlik.getOrtalama())) * varlik.getAdet();

                }

            }
            else if (varlik.getBirim()==3) {

                if(varlik.getOrtalama()==null){
                    hisseToplamFiyat+=-varlik.getToplam();
                    karZararHesap+=-varlik.getToplam();}
                else{
                    double guncellFyt=0;

                    // Stocks are valued at their latest price instead of a buying price.
                    for (HisseObj a : (ArrayList<HisseObj>) MyApp.hisseAppLvl) {
                        if (a.getFullName().equals(varlik.getKuradi())) {
                            guncellFyt = a.getLatest();
                        }}
                    if(guncellFyt==0){
                        guncellFyt=Double.valueOf(varlik.getOrtalama());
                    }
                    hisseToplamFiyat += varlik.getAdet() * guncellFyt;

                    karZararHesap += (guncellFyt - Double.valueOf(varlik.getOrtalama())) * varlik.getAdet();
                }

            }
        }

        for (DbObj varlik : tumSatis){
            // Realized gain of one sale, with both prices stored as text and a comma decimal
            // allowed: selling 5 units at "2200" that cost "2000" adds 1000 to the gain and to
            // that category's total.
            double karZar =(Double.parseDouble(varlik.getSatisfiyati().replace(",", "."))-Double.valueOf(varlik.getBirimfiyati().replace(",", ".")))*varlik.getAdet();
            karZararHesap += karZar;
            if(varlik.getBirim()==1){
                altinToplamFiyat+=karZar;
            }
            else if(varlik.getBirim()==2){
                dovizToplamFiyat+=karZar;
            }
            else if(varlik.getBirim()==3){
                hisseToplamFiyat+=karZar;
            }
        }
        // These lira values are shown first; the block below rewrites the text in the chosen
        // display currency when checkedRd is 1 or 2.
        altinToplam.setText(doubleToString(altinToplamFiyat));
        dovizToplam.setText(doubleToString(dovizToplamFiyat));
        hisseToplam.setText(doubleToString((hisseToplamFiyat)));
        toplamToplam.setText(doubleToString(altinToplamFiyat+dovizToplamFiyat+hisseToplamFiyat));

        karZararToplamFiyat=karZararHesap;
        karZarar.setText(doubleToString(karZararHesap));
        // The color follows the sign of the lira gain; dividing by a positive rate keeps that sign
        // after conversion.
        if(karZararHesap>0){
            karZarar.setTextColor(getResources().getColor(R.color.colorGreen));
        }else if(karZararHesap<0) {
            karZarar.setTextColor(getResources().getColor(R.color.colorRed));
        }else karZarar.setTextColor(getResources().getColor(R.color.colorPrimary));

        if (checkedRd==0){
            altinToplam.setText(doubleToString(altinToplamFiyat));
            dovizToplam.setText(doubleToString(dovizToplamFiyat));
            hisseToplam.setText(doubleToString((hisseToplamFiyat)));
            karZarar.setText(doubleToString(karZararToplamFiyat));
            toplamToplam.setText(doubleToString(altinToplamFiyat+dovizToplamFiyat+hisseToplamFiyat));
        }
        else if(checkedRd==1){
            // The dollar view divides every lira figure by the dollar rate; for example a gold
            // total of 21000 at a rate of 30 shows as 700.
            altinToplam.setText(doubleToString(altinToplamFiyat/usdFiyat));
            dovizToplam.setText(doubleToString(dovizToplamFiyat/usdFiyat));
            hisseToplam.setText(doubleToString(hisseToplamFiyat/usdFiyat));
            karZarar.setText(doubleToString(karZararToplamFiyat/usdFiyat));
            toplamToplam.setText(doubleToString((altinToplamFiyat + dovizToplamFiyat + hisseToplamFiyat) / usdFiyat));
        }else if(checkedRd==2){
            altinToplam.setText(doubleToString(altinToplamFiyat/eurFiyat));
            dovizToplam.setText(doubleToString(dovizToplamFiyat/eurFiyat));
            hisseToplam.setText(doubleToString(hisseToplamFiyat/eurFiyat));
            karZarar.setText(doubleToString(karZararToplamFiyat/eurFiyat));
            toplamToplam.setText(doubleToString((altinToplamFiyat + dovizToplamFiyat + hisseToplamFiyat) / eurFiyat));
        }
        return aktifVarlikArr;
    }//end portfoy count

    /**
     * Returns null for null and the plain Double text for NaN or infinity, such as after a
     * division by a zero rate, so they print as NaN or Infinity. Zero, including -0.0, prints as
     * "0", which ArrAdapter compares against to show a percentage without a sign.
     */
    private String doubleToString(Double d) {
        if(d == null){
            return null;
        }
        if(d.isNaN() || d.isInfinite())
            return d.toString();
        if (d == 0)
            return "0";
        return df.format(d);
    }

    //seçilen spinne göre icerik degistiriyorum
    private void veriDoldur(int position ) {
      // Swaps the lower spinner to the list for the chosen category and pre-fills the price field
      // from that list's selected item, as a plain number that islemYap reads back unchanged.
      ArrayList veri = new ArrayList<>();
        if(position==0) {
            veri=  MyApp.altinAppLvl;
            CustomAdapter customAdapter = new CustomAdapter(PortfoyActivity.this, MyApp.altinAppLvl,1);
            spinner2.setAdapter(customAdapter);
            edtFiyat.setText(com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.ArrAdapter.doubleToString(((BaseObj) veri.get(0)).getSelling()));
        }
        else if(position==1) {
            veri=  MyApp.dovizAppLvl;
            CustomAdapter customAdapter = new CustomAdapter(PortfoyActivity.this, MyApp.dovizAppLvl,2);
            spinner2.setAdapter(customAdapter);
            // The currency list opens at index 1 and the price is taken from that same index, so
            // field and selection agree; gold and stocks start at index 0.
            spinner2.setSelection(1);
            edtFiyat.setText(com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.ArrAdapter.doubleToString(((BaseObj) veri.get(1)).getSelling()));
        }
        else if(position==2) {
            veri=  MyApp.hisseAppLvl;
            CustomAdapter customAdapter = new CustomAdapter(PortfoyActivity.this, MyApp.hisseAppLvl,3);
            spinner2.setAdapter(customAdapter);
            // Stock items are read through getLatest, since they carry no selling price here.
            edtFiyat.setText(com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.ArrAdapter.doubleToString (((HisseObj) (veri.get(0))).getLatest()));
        }

    }

    /**
     * Builds spinner rows; turu picks how items are read: 1, 4 and 5 as gold objects, 2 as
     * currency, 3 as stock, 6 and 7 by toString, and 8 repeats item 0 on every row.
     */
    private class CustomAdapter extends BaseAdapter {
        Context context;
        ArrayList listArr;
        int turu=1;
        LayoutInflater inflter;
        public CustomAdapter(Context context,ArrayList listArr,int turu) {
            this.context = context;
            this.listArr=listArr;
            inflter = (LayoutInflater.from(context));
            this.turu=turu;
        }
        /**
         * Gives listeners the backing list, since getItem always returns null and getItemId always
         * 0.
         */
        public ArrayList getArr(){
            return this.listArr;
        }
        @Override
        public int getCount() {
            return listArr.size();
        }
        @Override
        public Object getItem(int i) {
            return null;
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call; the view argument is not reused.
            view = inflter.inflate(R.layout.custom_spinner_items, null);
            ImageView icon = (ImageView) view.findViewById(R.id.imageView);
            TextView names = (TextView) view.findViewById(R.id.textView);

            if (turu==7)
                names.setTextSize(12);

            String imageIsmi="";

            // Gold names lose "Fiyatı" and get an icon by the first matching keyword: silver, coin
            // sizes, ounce or gram bars, carat bangles, with a default for the rest.
            if ( (turu==1) || (turu==4) || (turu==5)) {
                names.setText(((AltinObj) listArr.get(i)).getFullName().replace("Fiyatı","").trim());
                names.setTextSize(11);
                if(names.getText().toString().contains("Gümüş")){
                    imageIsmi= "gumus";
                }else if(names.getText().toString().contains("Çeyrek") || names.getText().toString().contains("Yarım") || names.getText().toString().contains("Tam")){
                    imageIsmi=  "ceyrek";
                }else if(names.getText().toString().contains("Ons") || names.getText().toString().contains("Gram")){
                    imageIsmi=  "kulce";
                }
                else if(names.getText().toString().contains("Ayar")){
                    imageIsmi=  "bilezik";
                }else
                    imageIsmi="ceyrek2";

            }else if (turu==2){
                names.setText(((DovizObj) (listArr.get(i))).getFullName());
            }else if (turu==3){
                names.setText(((HisseObj) (listArr.get(i))).getName());
                names.setTextSize(11);
            }else if (turu==6 || turu==7){
                names.setText(listArr.get(i).toString());
            }else if (turu==8){
                names.setText((CharSequence) listArr.get(0));
            }

            // These exact labels take fixed icons before any per-type rule, so the category
            // entries and the lira always get the same image.
            if(names.getText().toString().equals("TRY")){
                icon.setImageResource(getDrawableId("tryl"));
            }
            else if(names.getText().toString().equals("Türk Lirası")){
                icon.setImageResource(getDrawableId("tryl"));
            }
            else if(names.getText().toString().equals("ALTIN")){
                icon.setImageResource(getDrawableId("kulce"));}
            else if(names.getText().toString().equals("DÖVİZ")){
                icon.setImageResource(getDrawableId("exchange"));}
            else if(names.getText().toString().equals("HİSSE")){
                icon.setImageResource(getDrawableId("column"));
            }
            else if (turu==1 || turu==4 || turu==5) {
                icon.setImageResource(getDrawableId(imageIsmi));
            }
            else if (turu==2) {
                // Currency icons are named after the code in lower case with dotless i mapped to
                // i.
                icon.setImageResource(getDrawableId(((DovizObj) listArr.get(i)).getCode().toLowerCase().replace("ı","i")));
            }
            else
                icon.setImageResource(getDrawableId(names.getText().toString().toLowerCase()));

            return view;
        }

        /**
         * Resolves a drawable by name without changing its case; getIdentifier returns 0 when no
         * drawable has that name.
         */
        public  int getDrawableId(String name) {
           return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }

    }//Sınıf Sonu


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Buttons 31 and 32 only set the buy or sell flag; 21, 22 and 23 redraw the totals in
        // dollars, lira or euros from the stored fields without touching the database, and record
        // the choice in checkedRd for the next doDbWork.
        switch (checkedId) {
            case R.id.button31:
                alissatis=1;
                break;
            case R.id.button32:
                alissatis=0;
                break;
                case R.id.button21: {
                    altinToplam.setText(doubleToString(altinToplamFiyat/usdFiyat));
                    dovizToplam.setText(doubleToString(dovizToplamFiyat/usdFiyat));
                    hisseToplam.setText(doubleToString(hisseToplamFiyat/usdFiyat));
                    karZarar.setText(doubleToString(karZararToplamFiyat/usdFiyat));
                    toplamToplam.setText(doubleToString((altinToplamFiyat + dovizToplamFiyat + hisseToplamFiyat) / usdFiyat));
                    checkedRd=1;
                break;
            }case R.id.button22: {
                altinToplam.setText(doubleToString(altinToplamFiyat));
                dovizToplam.setText(doubleToString(dovizToplamFiyat));
                hisseToplam.setText(doubleToString((hisseToplamFiyat)));
                karZarar.setText(doubleToString(karZararToplamFiyat));
                toplamToplam.setText(doubleToString(altinToplamFiyat + dovizToplamFiyat + hisseToplamFiyat));
                checkedRd=0;
                break;

            }
            case R.id.button23: {
                altinToplam.setText(doubleToString(altinToplamFiyat/eurFiyat));
                dovizToplam.setText(doubleToString(dovizToplamFiyat/eurFiyat));
                hisseToplam.setText(doubleToString(hisseToplamFiyat/ eurFiyat));
                karZarar.setText(doubleToString(karZararToplamFiyat/ eurFiyat));
                toplamToplam.setText(doubleToString((altinToplamFiyat + dovizToplamFiyat + hisseToplamFiyat) / eurFiyat));
                checkedRd=2;
                break;
            }
        }
    }

    /**
     * Opens a date picker preset to today and writes the picked date into tarihTxt, which islemYap
     * stores with the record.
     */
    public void tarihsec(View view) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(PortfoyActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int dayOfMonth) {

                // The picker's month is zero-based, hence the +1; day and month are not
                // zero-padded here, unlike the initial text.
                tarihTxt.setText(dayOfMonth+"/"+(month+1)+"/"+year);

            }
        }, year, month, day);
        // The dialog itself is passed as the button listener, which keeps its standard handling
        // and only relabels the two buttons.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Seç",datePickerDialog);
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"İptal",datePickerDialog);

        datePickerDialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main3, menu);
       return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any other item, including the home arrow enabled in onCreate, closes the screen.
        if (id == R.id.action_gecmis) {
            startActivity(new Intent(PortfoyActivity.this, IslemGecmisiActivity.class));
        }else {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Previous and current positions of the item spinner, used to skip callbacks that report an
     * unchanged position.
     */
    int onceki,simdiki;
    /**
     * Lists open holdings with their current price, gain in lira and percent change against the
     * average cost. Both data fields refer to the same list passed in.
     */
    private class ArrAdapter extends BaseAdapter {

        PortfoyActivity context;
        private ArrayList<DbObj> filteredData = null;
        private ArrayList<DbObj> originalData = null;
        private LayoutInflater mInflater;
        private List<Integer> deger = new ArrayList<Integer>();

        public ArrAdapter(PortfoyActivity context, ArrayList<DbObj> arraylist) {

            filteredData = arraylist;
            originalData = arraylist;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return filteredData.size();
        }

        @Override
        public Object getItem(int i) {
            return filteredData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are reused through a ViewHolder kept in the view's tag, so each field set below
            // must be set on every call or it keeps the previous row's value.
            if (view == null) {
                view = mInflater.inflate(R.layout.list_item_portfoy, null);

                holder = new ViewHolder();

                holder.name = (TextView) view.findViewById(R.id.name);
                holder.miktar = (TextView) view.findViewById(R.id.miktar);
                holder.alisort = (TextView) view.findViewById(R.id.alisort);
                holder.guncel = (TextView) view.findViewById(R.id.guncel);
                holder.farktl = (TextView) view.findViewById(R.id.farktl);
                holder.fark = (TextView) view.findViewById(R.id.fark);
                holder.icon = view.findViewById(R.id.icon);
                holder.changeImg  = view.findViewById(R.id.changeImg);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            DbObj arr = filteredData.get(i);

            double gunOrt=0;
            int turu=filteredData.get(i).getBirim();
            String aranan= filteredData.get(i).getKuradi();
            String imgName="",helper="";

                // The current price is the buying price of the gold or currency item whose full
                // name equals the stored name, or the latest price of the stock whose name equals
                // it; with no match it stays 0. helper keeps the gold name or currency code for
                // the icon and stays empty for stocks.
                if(turu==1){
                    for (AltinObj s : (ArrayList<AltinObj>) MyApp.altinAppLvl) {
                        if (aranan.equals(s.getFullName())){
                            gunOrt=s.getBuying() ; helper= s.getFullName();
                        }
                    }
                }
                else if(turu==2){
                    for (DovizObj s : (ArrayList<DovizObj>) MyApp.dovizAppLvl) {
                        if (aranan.equals(s.getFullName())){
                            gunOrt=s.getBuying(); helper=s.getCode();
                        }
                    }
                }
                else if(turu==3){
                    for (HisseObj s : (ArrayList<HisseObj>) MyApp.hisseAppLvl) {
                        if (aranan.equals(s.getName()))
                            gunOrt=s.getLatest();
                    }
                }

            holder.name.setText(arr.getKuradi().replace("Fiyatı",""));
            holder.miktar.setText(Integer.toString(arr.getAdet()));
            holder.guncel.setText(doubleToString(gunOrt));
            holder.alisort.setText(arr.getOrtalama());//ortalama alis

            // Average 2000 and current 2100 give a gain of 100 per unit, a ratio of 105 and +5
            // percent; 10 units show 1000 TL. A current price of 0 shows -100 percent.
            double farkTl=gunOrt-Double.valueOf(arr.getOrtalama());
            double uygunluk= gunOrt/ Double.valueOf(arr.getOrtalama())*100;
            double farkYuzde=uygunluk-100;

            holder.farktl.setText(doubleToString(farkTl*arr.getAdet())+" TL");

            // The sign is taken from the formatted text: a minus is moved in front of the percent
            // sign, an exact "0" gets no sign, and anything else gets a plus.
            if(doubleToString(farkYuzde).contains("-")) {
                holder.fark.setText("-%"+doubleToString(farkYuzde).replace("-", ""));
            }else if(doubleToString(farkYuzde).equals("0")) {
                holder.fark.setText("%" + doubleToString(farkYuzde));
            }else {
                holder.fark.setText("+%" + doubleToString(farkYuzde));}

            // Icon and colors use the raw value, so a tiny change that formats as "0" can still
            // show as up or down.
            if (farkYuzde>0){
                holder.changeImg.setImageResource(R.drawable.plus);
                holder.farktl.setTextColor(getResources().getColor(R.color.colorGreen));
                holder.fark.setTextColor(getResources().getColor(R.color.colorGreen));
            }else if(farkYuzde<0){
                holder.changeImg.setImageResource(R.drawable.minus);
                holder.farktl.setTextColor(getResources().getColor(R.color.colorRed));
                holder.fark.setTextColor(getResources().getColor(R.color.colorRed));
            }
            else {
                holder.changeImg.setImageResource(R.drawable.remove);
                holder.farktl.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.fark.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            // Gold icons follow the same keywords as the spinner plus "Bilezik"; currencies use
            // their code and stocks one shared icon.
            if(turu==1){
                if(helper.contains("Gümüş")){
                    imgName= "gumus";
                }else if(helper.contains("Çeyrek") || helper.contains("Yarım") || helper.contains("Tam")){
                    imgName=  "ceyrek";
                }else if(helper.contains("Ons") || helper.contains("Gram")){
                    imgName=  "kulce";
                }
                else if(helper.contains("Ayar") || helper.contains("Bilezik")){
                    imgName=  "bilezik";
                }else
                    imgName="ceyrek2";
            }else if(turu==2){ imgName=helper;
            }else if(turu==3){ imgName="column";}

            ImageLoader imageLoader = ImageLoader.getInstance();

                // Names that are all digits or contain a dot skip the icon update, so a reused row
                // keeps its earlier icon.
                if(!isInteger(imgName)){
                    try {
                        int x = getDrawableId(imgName.toLowerCase()
                                .replace("ı", "i"));
                        if (x > 0)
                           imageLoader.displayImage("drawable://"+ x, holder.icon);
                        else
                            imageLoader.displayImage("drawable://"+ getDrawableId("btc"), holder.icon);
                    }catch (Exception e){}
                }



            return view;
        }

        class ViewHolder {
            TextView name;
            TextView miktar,alisort,guncel,farktl;TextView fark;
            ImageView icon,changeImg;
        }
    }//end class arradapter


    /**
     * Lower-cases the name before lookup and returns 0 when no drawable matches, which ArrAdapter
     * checks for.
     */
    public int getDrawableId(String name){
        return  getResources().getIdentifier(name.toLowerCase(), "drawable", getPackageName());
    }
    // digits only, or anything containing a dot, counts as a number
    public boolean isInteger(String s) {
        // Empty text fails the digit pattern and has no dot, so it counts as not a number.
        boolean isValidInteger = Pattern.compile("[0-9]+").matcher(s).matches();
        return s.contains(".") ? true : isValidInteger;
    }

    /**
     * Saves one transaction from the form and then refreshes the totals and the list.
     */
    public void islemYap(View view) {

        // Only emptiness is checked here; content that does not parse is handled below.
        if( edtMiktar.getText().toString().length()==0  )
        {
            Toast.makeText(PortfoyActivity.this, "Lütfen Miktar Girin.", Toast.LENGTH_SHORT).show();
            return;
        }
        else if(edtFiyat.getText().toString().length()==0  )
        {
            Toast.makeText(PortfoyActivity.this, "Lütfen Fiyat Girin.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Category 1 gold, 2 currency, 3 stock, from the category spinner's position.
        int hangi=spinner1.getSelectedItemPosition()+1;// 1=altın 2 doviz 3hisse onlu seçici

        String aktifIsmi="";
        // The name is taken from the app list at the item spinner's position, which matches only
        // while the item spinner shows that same list, as veriDoldur arranges.
        if(hangi==1){
            aktifIsmi=((AltinObj) MyApp.altinAppLvl.get(spinner2.getSelectedItemPosition())).getFullName();
        }else if (hangi==2){
            aktifIsmi=((DovizObj) MyApp.dovizAppLvl.get(spinner2.getSelectedItemPosition())).getFullName();
        }else if (hangi==3){
            aktifIsmi=((HisseObj) MyApp.hisseAppLvl.get(spinner2.getSelectedItemPosition())).getName();
        }

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(PortfoyActivity.this);
        databaseAccess.open();
        double fyt=0;
        try {
            // Read the same way as the live total above, so the stored price is the one it shows.
            // On failure the price stays 0 and the record is still written.
            fyt=Double.parseDouble(noktaDuzelt(edtFiyat.getText().toString()).replace(",","."));
        } catch (NumberFormatException e) {}

        // The price is stored as a plain number, without grouping, so "2900" does not read as 2.9.
        databaseAccess.mal_ekle(edtMiktar.getText().toString(),com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.ArrAdapter.doubleToString(fyt),alissatis,hangi,tarihTxt.getText().toString(),aktifIsmi);
        // doDbWork re-reads the database, so the new record already counts in the totals and the
        // rebuilt list.
        aktifVarlikArr= doDbWork();
        lv.setAdapter(new ArrAdapter(PortfoyActivity.this, aktifVarlikArr));

        databaseAccess.close();

        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard using the window token of the view that was tapped.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
