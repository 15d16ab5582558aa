/*
 * Lists the user's stored buy and sell records from the local database, prices each one against
 * current market values, and lets the user sell or delete a record. doDbWork opens DatabaseAccess,
 * reads every record and closes it again. After any sale or deletion the list is read again and a
 * fresh inner ArrAdapter is set on the ListView. Each row looks up its asset's current price by
 * name in the application-wide gold, currency or stock lists, or uses the sale price for a sold
 * record, and shows the gain or loss against the purchase price. ShowDialog collects quantity and
 * price for a sale, and ShowDialog2 asks for confirmation before deleting a record that has linked
 * sales.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.AltinObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.DbObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.DovizObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.HisseObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.dbworks.DatabaseAccess;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class IslemGecmisiActivity extends AppCompatActivity {

    AdView mAdView;
    /**
     * Groups thousands and keeps at most two decimals, using the default locale's separators; for
     * example 1234.567 becomes 1,234.57 with comma grouping.
     */
    DecimalFormat df = new DecimalFormat(",###.##");
    ArrAdapter arrAdapter;
    ListView lv;
    ArrayList<DbObj> islemlerArr;
    Dialog dl;
    Dialog dl2;
    long adDelay = 200; //Ad Load Delay
    Handler handler;
    /**
     * Posted once from onCreate with adDelay, so the ad is requested after onCreate has returned.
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
        setContentView(R.layout.activity_islem_gecmisi);


        //ActionBar with back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        //Tüm işlem kayıtları db den çekilip listelenecek
        islemlerArr = doDbWork();

        lv = (ListView) this.findViewById(R.id.lvportfoy);
        // The adapter holds islemlerArr itself. Later changes replace both the list and the
        // adapter rather than updating this one.
        arrAdapter = new ArrAdapter(this, islemlerArr);

        lv.setAdapter(arrAdapter);

        //Banner ad load
        handler = new Handler();
        handler.postDelayed(runnable, adDelay);
    }

    private void loadAd()
    {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
    }
    /**
     * Opens the shared DatabaseAccess instance, reads all records with getTumIslemler, closes it
     * again, and returns whatever list that call produced.
     */
    private ArrayList<DbObj> doDbWork() {
        ArrayList<DbObj> iArr = null;
        DatabaseAccess da = DatabaseAccess.getInstance(this);
        da.open();

        iArr = da.getTumIslemler();

        da.close();

        return iArr;
    }

    /**
     * Asks for confirmation before deleting record id. alismi, adet and satisbagid are final so
     * that the confirm listener can choose which sil overload to call.
     */
    public void ShowDialog2(Context c, final int id, final int alismi, final int adet, final int satisbagid) {

        dl2 = new Dialog(c);
        dl2.setContentView(R.layout.sil_onay);
        TextView ok = (TextView) dl2.findViewById(R.id.ok);
        TextView no = (TextView) dl2.findViewById(R.id.no);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Silme işlemi
                DatabaseAccess da = DatabaseAccess.getInstance(IslemGecmisiActivity.this);
                da.open();

                if (alismi == 0) {//İlgili satış kaydını siliyoruz
                    da.sil(id, adet, satisbagid);
                } else {
                    da.sil(id);
                }

                da.close();
                // The records are read again and a new adapter is set, so the rows show the
                // database as it is after the delete.
                islemlerArr = doDbWork();
                lv.setAdapter(new ArrAdapter(IslemGecmisiActivity.this, islemlerArr));

                if (alismi == 0) {//İlgili satış kaydını siliyoruz
                    Toast.makeText(IslemGecmisiActivity.this, "Silinen varlıklar daha önce üzerinden satış yapılan kayda eklendi.", Toast.LENGTH_LONG).show();
                }
                if (dl2.isShowing()) {
                    dl2.dismiss();
                }


            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dl2.isShowing()) {
                    dl2.dismiss();
                }
            }
        });


        dl2.show();
    }


    /**
     * Opens the sell dialog for record id. The quantity is prefilled with maxMiktar, the most that
     * may be sold, and the price with fiyat, the price the row shows.
     */
    public void ShowDialog(Context c, final int maxMiktar, final int id, final double fiyat) {

        dl = new Dialog(c);
        dl.setContentView(R.layout.satis_dialog);

        final EditText mik = (EditText) dl.findViewById(R.id.editTextMiktar);
        final EditText edTextFiyat = (EditText) dl.findViewById(R.id.editTextFiyat);
        TextView satinAl = (TextView) dl.findViewById(R.id.satinAl);
        TextView iptal = (TextView) dl.findViewById(R.id.iptal);

        // Hands the touch to the field itself, then moves the cursor to the end. Returning true
        // stops any further handling, so each tap leaves the cursor after the last character.
        mik.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mik.onTouchEvent(event);
                mik.setSelection(mik.getText().length());
                return true;
            }
        });

        edTextFiyat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edTextFiyat.onTouchEvent(event);
                edTextFiyat.setSelection(edTextFiyat.getText().length());
                return true;
            }
        });

        // The quantity starts at the full holding, and the cursor is then placed at the end of
        // both fields.
        mik.setText(Integer.toString(maxMiktar));
        // A plain number without grouping, so that a prefilled "3000" is not read back as 3.0.
        edTextFiyat.setText(com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.ArrAdapter.doubleToString(fiyat));

        mik.setSelection(mik.getText().length());
        edTextFiyat.setSelection(edTextFiyat.getText().length());

        satinAl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adet = maxMiktar;
                double satisFiyat = 0;

                String tempNum = edTextFiyat.getText().toString();
                // Normalises the price to a dot decimal: when both separators appear, the later
                // one is the decimal mark and the other is removed as grouping. For example
                // 1.234,56 becomes 1234,56 and then 1234.56, 1,234.56 becomes 1234.56, and a lone
                // comma as in 12,5 becomes 12.5.
                if(tempNum.contains(",") && tempNum.contains(".")){
                    if(tempNum.indexOf(",")>tempNum.indexOf(".")){ // , sonra var . onceligi var ise . silmek , silmemeliyim
                        tempNum = tempNum.replace(".","");
                    }else{
                        tempNum = tempNum.replace(",","");
                    }
                }
                tempNum = tempNum.replace(",",".");

                // An empty price, or one that is no number such as "." or "1.2.3", leaves
                // satisFiyat at 0, which the check below rejects with a message.
                if (tempNum.length() > 0) {
                    try {
                        satisFiyat = Double.parseDouble(tempNum);
                    } catch (NumberFormatException e) {
                    }
                }

                // An empty quantity keeps adet at maxMiktar, so the whole holding is sold.
                if (mik.getText().toString().length() > 0) {
                    adet = Integer.parseInt(mik.getText().toString());
                }

                // A quantity above the holding is refused first. After that, quantity and price
                // must both be positive, so zero, a negative value or an unreadable price brings
                // up the second message and nothing is written.
                if (adet > maxMiktar) {
                    Toast.makeText(IslemGecmisiActivity.this, "En fazla " + maxMiktar + " adet satabilirsiniz.", Toast.LENGTH_SHORT).show();
                } else {
                    if(adet>0 && satisFiyat > 0){
                        DatabaseAccess da = DatabaseAccess.getInstance(IslemGecmisiActivity.this);
                        da.open();

                        //önce database de satışı
                        da.sat(id, adet, satisFiyat);

                        da.close();
                        // Reading the records again after sat and setting a new adapter shows the
                        // database as it is after the sale.
                        islemlerArr = doDbWork();
                        lv.setAdapter(new ArrAdapter(IslemGecmisiActivity.this, islemlerArr));

                        if (dl.isShowing()) {
                            dl.dismiss();
                        }
                    }else{
                        Toast.makeText(IslemGecmisiActivity.this, "İşlem yapabilmek için satış miktarı ve fiyat bilgisi girmelisiniz.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        iptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dl.isShowing()) {
                    dl.dismiss();
                }
            }
        });


        dl.show();
    }

    /**
     * Resolves a drawable by its lowercased name. getIdentifier returns 0 when no such resource
     * exists, and getView treats that as a missing icon.
     */
    public int getDrawableId(String name) {
        return getResources().getIdentifier(name.toLowerCase(), "drawable", getPackageName());
    }

    /**
     * Returns true for a string made only of digits and for any string that contains a dot;
     * getView loads an icon only when this returns false.
     */
    public boolean isInteger(String str) {
        if (Pattern.compile("[0-9]+").matcher(str).matches()) {
            return true;
        }

        if (str.contains(".")) {
            return true;
        }

        return false;
    }
    /**
     * Formats a value for display with df. null gives null, NaN and the infinities give their
     * toString, and zero is returned directly as 0.
     */
    private String doubleToString(Double decimal){
        if (decimal == null){
            return null;
        }
        if(decimal.isNaN() || decimal.isInfinite()){
            return decimal.toString();
        }
        if (decimal.doubleValue()==0) {
            return "0";
        }
        return df.format(decimal);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inside this activity it takes the place of the package-level ArrAdapter. Both data fields
     * point to the same list and nothing here filters it, so the rows are islemlerArr in order.
     */
    private class ArrAdapter extends BaseAdapter {
        private ArrayList<DbObj> filteredData = null;
        private ArrayList<DbObj> originalData = null;
        private LayoutInflater mInflater;
        private List<Integer> deger = new ArrayList<Integer>();
        public ArrAdapter(IslemGecmisiActivity context, ArrayList<DbObj> yeniArr) {
            this.filteredData = yeniArr;
            this.originalData = yeniArr;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return filteredData.size();
        }

        public Object getItem(int position) {
            return filteredData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView name;
            TextView miktar;
            TextView alisort;
            TextView guncel;
            TextView farktl;
            TextView fark;
            TextView tarih;
            TextView alis;
            ImageView icon;
            ImageView changeImg;
            ImageView delete;
            LinearLayout laySat;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View holder pattern: the child views are looked up once per inflated row and kept in
            // the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_portfoy_detay, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.miktar = (TextView) convertView.findViewById(R.id.miktar);
                holder.alisort = (TextView) convertView.findViewById(R.id.alisort);
                holder.guncel = (TextView) convertView.findViewById(R.id.guncel);
                holder.farktl = (TextView) convertView.findViewById(R.id.farktl);
                holder.fark = (TextView) convertView.findViewById(R.id.fark);
                holder.tarih = (TextView) convertView.findViewById(R.id.tarih);
                holder.alis = (TextView) convertView.findViewById(R.id.alisMi);

                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.changeImg = (ImageView) convertView.findViewById(R.id.changeImg);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);

                holder.laySat = (LinearLayout) convertView.findViewById(R.id.laySat);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // obj is final so the delete and sell listeners below act on this row's record.
            final DbObj obj = filteredData.get(position);


            // fiyat stays 0 when no application-wide entry matches kuradi. When several entries
            // match, the last one wins.
            double fiyat = 0;
            int birim = filteredData.get(position).getBirim();
            String kuradi = filteredData.get(position).getKuradi();
            String icon = "";
            String bFiyat = obj.getBirimfiyati();

            if (birim == 1) {//Altın
                for (AltinObj ao : (ArrayList<AltinObj>) MyApp.altinAppLvl) {

                    if (kuradi.equals(ao.getFullName())) {
                        fiyat = ao.getBuying();//Güncel fiyat bilgisini aldık
                        icon = ao.getFullName();
                    }
                }
            } else if (birim == 2) {//Döviz
                for (DovizObj dovizObj : (ArrayList<DovizObj>) MyApp.dovizAppLvl) {

                    if (kuradi.equals(dovizObj.getFullName())) {
                        fiyat = dovizObj.getBuying();//Güncel fiyat bilgisini aldık
                        icon = dovizObj.getCode();
                    }

                }
            } else if (birim == 3) {//Hisse
                for (HisseObj ho : (ArrayList<HisseObj>) MyApp.hisseAppLvl) {
                    if (kuradi.equals(ho.getName())) {
                        fiyat = ho.getLatest();//Güncel fiyat bilgisini aldık
                    }
                }
            }

            //Satılmış kayıtlarda satış fiyatı kullanılır
            if (!obj.getSatisfiyati().equals("-1")) {
                // A stored price may use a comma decimal, which parseDouble rejects, so the comma
                // is turned into a dot first.
                fiyat = Double.parseDouble(obj.getSatisfiyati().replace(",","."));
            }
            holder.name.setText(obj.getKuradi().replace("Fiyatı",""));
            holder.miktar.setText(Integer.toString(obj.getAdet()));
            holder.alisort.setText(bFiyat);
            holder.guncel.setText(doubleToString(fiyat));
            holder.tarih.setText(obj.getTarih());
            // Purchase rows show SAT, the label of the sell action. Sold rows show SATILDI and are
            // greyed below.
            holder.alis.setText(obj.getAlismi() == 1 ? "SAT" : "SATILDI");
            // Gain per unit and percent change against the purchase price. For example, bought at
            // 10 and now at 12 with 5 units gives farkTutar 2, a farktl of 10 TL, and farkOran 20,
            // shown as +%20. A purchase price of 0 makes farkOran infinite or NaN, and
            // doubleToString prints that as it is.
            double farkTutar = fiyat - Double.valueOf(obj.getBirimfiyati().replace(",","."));
            double farkOran = (fiyat / Double.valueOf(obj.getBirimfiyati().replace(",",".")) * 100) - 100;

            if (obj.getAlismi() == 0) {
                holder.alis.setTextColor(getResources().getColor(R.color.colorGray));
            } else {
                // back to the row's own text colour, which a recycled sale row had changed
                holder.alis.setTextColor(holder.name.getTextColors());
            }

            holder.farktl.setText(doubleToString(farkTutar *obj.getAdet())+ " TL");
            // The sign is read from the formatted text so the percent sign can go after the minus:
            // -5 shows as -%5, exactly 0 as %0, and any other value with a leading +%.
            if (doubleToString(farkOran).contains("-")) {
                holder.fark.setText("-%" + doubleToString(farkOran).replace("-",""));
            } else if (doubleToString(farkOran).equals("0")) {
                holder.fark.setText("%" + doubleToString(farkOran));
            } else {
                holder.fark.setText("+%" + doubleToString(farkOran));
            }

            // The arrow and colours follow the raw farkOran, not the rounded text: above zero is
            // green with plus, below zero is red with minus, and zero uses the primary colour.
            if (farkOran > 0) {
                holder.changeImg.setImageResource(R.drawable.plus);
                holder.farktl.setTextColor(getResources().getColor(R.color.colorGreen));
                holder.fark.setTextColor(getResources().getColor(R.color.colorGreen));
            } else if (farkOran < 0) {
                holder.changeImg.setImageResource(R.drawable.minus);
                holder.farktl.setTextColor(getResources().getColor(R.color.colorRed));
                holder.fark.setTextColor(getResources().getColor(R.color.colorRed));
            } else {
                holder.changeImg.setImageResource(R.drawable.remove);
                holder.farktl.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.fark.setTextColor(getResources().getColor(R.color.colorPrimary));
            }

            // Gold names are matched by keyword to a few shared icon names, every stock uses
            // column, and currencies keep the code set above.
            if (birim == 1) {
                if (icon.contains("Gümüş")) {
                    icon = "gumus";
                } else if (icon.contains("Çeyrek") || icon.contains("Yarım") || icon.contains("Tam")) {
                    icon = "ceyrek";
                } else if (icon.contains("Ons") || icon.contains("Gram")) {
                    icon = "kulce";
                } else if (icon.contains("Ayar") || icon.contains("Bilezik")) {
                    icon = "bilezik";
                } else {
                    icon = "ceyrek2";
                }
            } else if (birim == 3) {
                icon = "column";
            }

            ImageLoader imgLoader = ImageLoader.getInstance();
            if (!isInteger(icon)) {
                try {
                    // Resource names are lowercase, and the dotless ı is replaced with i so that
                    // Turkish names can match. A name with no drawable falls back to the btc
                    // drawable.
                    icon = icon.toLowerCase().replace("ı", "i");
                    int idx = getDrawableId(icon);
                    if (idx > 0) {
                        imgLoader.displayImage("drawable://" + idx, holder.icon);
                    } else {
                        imgLoader.displayImage("drawable://" + getDrawableId("btc"), holder.icon);
                    }
                } catch (Exception exc) {
                    //DO NOTHING
                }
            }



            // The listener is set again on every bind, so a recycled row deletes the record it
            // currently shows.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A record with linked sales needs confirmation through ShowDialog2. Any other
                    // record is deleted at once, with sil chosen by alismi in the same way.
                    if (obj.getBaglisatisvarmi() > 0) {//Satış kaydı var ise mesaj göster
                        ShowDialog2(IslemGecmisiActivity.this, obj.getId(), obj.getAlismi(), obj.getAdet(), obj.getSatisbagid());
                    } else {//Yoksa doğrudan sil
                        //Silme işlemi
                        DatabaseAccess da = DatabaseAccess.getInstance(IslemGecmisiActivity.this);
                        da.open();

                        if (obj.getAlismi() == 0) {//İlgili satış kaydını siliyoruz
                            da.sil(obj.getId(), obj.getAdet(), obj.getSatisbagid());
                        } else {
                            da.sil(obj.getId());
                        }

                        da.close();
                        islemlerArr = doDbWork();
                        lv.setAdapter(new ArrAdapter(IslemGecmisiActivity.this, islemlerArr));

                        if (obj.getAlismi() == 0) {//İlgili satış kaydını siliyoruz
                            Toast.makeText(IslemGecmisiActivity.this, "Silinen varlıklar daha önce üzerinden satış yapılan kayda eklendi.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // Only purchase records get a sell action. Because rows are recycled, a view reused
            // for a sale record has the listener set earlier taken off.
            if (obj.getAlismi() == 1) {
                // Captures the price shown in this row so that the sell dialog opens prefilled
                // with it.
                final double guncelfiyat = fiyat;
                holder.laySat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowDialog(IslemGecmisiActivity.this, obj.getAdet(), obj.getId(), guncelfiyat);
                    }
                });
            } else {
                holder.laySat.setOnClickListener(null);
            }

            return convertView;
        }
    }
}
