/*
 * Builds spinner rows from two parallel lists: flags sets how many rows there are, and hesapArr
 * holds the item shown in each row, cast according to turu. getView inflates custom_spinner_items
 * for each row, fills the text by item type, then turns a name into a drawable resource name
 * through getDrawableId to pick the icon. turu 1, 4 and 5 expect AltinObj items, 2 DovizObj, 3
 * HisseObj, 6 and 7 any object shown through toString, and 8 a CharSequence at index 0.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.AltinObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.DovizObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.HisseObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.R;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    Context context;
    /**
     * Must hold at least as many items as flags, because getView reads index i up to getCount() -
     * 1.
     */
    ArrayList hesapArr;
    ArrayList flags;
    LayoutInflater inflter;
    int turu;
    public CustomAdapter(Context applicationContext, ArrayList flags1,ArrayList hesapArr,int turu) {
        this.context = applicationContext;
        this.flags = flags1;
        this.hesapArr = hesapArr;
        inflter = (LayoutInflater.from(applicationContext));
        this.turu= turu;
    }
    @Override
    public int getCount() {
        return flags.size();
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
        // A new row is inflated on every call, and the recycled view passed in is replaced rather
        // than reused.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        ImageView icon = (ImageView) view.findViewById(R.id.imageView);
        TextView names = (TextView) view.findViewById(R.id.textView);
        if(turu == 7 )
            names.setTextSize(12);
        String tip = "";
        if(turu ==1 || turu==4 || turu ==5) {
            names.setText(((AltinObj)hesapArr.get(i)).getFullName());
            // Keywords are tested in this order, so a name containing both "Gümüş" and "Gram" gets
            // tip "gumus", and a name with none of them gets "ceyrek2".
            if(names.getText().toString().contains("Gümüş"))
                tip = "gumus";
            else if(names.getText().toString().contains("Çeyrek") || names.getText().toString().contains("Yarım") || names.getText().toString().contains("Tam")    )
                tip = "ceyrek";
            else if(names.getText().toString().contains("Ons") || names.getText().toString().contains("Gram"))
                tip = "kulce";
            else if(names.getText().toString().contains("Ayar"))
                tip = "bilezik";
            else
                tip = "ceyrek2";
        }
        else if(turu==2){
            names.setText(((DovizObj)hesapArr.get(i)).getFullName());
        }
        else if(turu==3){
            names.setText(((HisseObj)hesapArr.get(i)).getName());
            icon.setVisibility(View.GONE);
            names.setTextSize(18);
        }
        else if(turu==6 || turu==7){
            names.setText(hesapArr.get(i).toString());
        }
        else if(turu==8){
            // Every row shows the first item, whatever i is.
            names.setText((CharSequence) hesapArr.get(0));
        }
        // The fixed labels are checked first, so "TRY" maps to "tryl" before any fallback. After
        // that, turu 1/4/5 use tip, turu 2 uses the lower-cased code with "ı" turned into "i", and
        // every other turu uses the lower-cased text.
        icon.setImageResource(
                names.getText().toString().equals("TRY")          ? getDrawableId("tryl")
                        : names.getText().toString().equals("Türk Lirası")          ? getDrawableId("tryl")
                        : names.getText().toString().equals("ALTIN ÇEVİRİCİ")      ? getDrawableId("kulce")
                        : names.getText().toString().equals("ALTIN ÇEVİRİCİ (TOPTAN)") ? getDrawableId("kulce")
                        : names.getText().toString().equals("ALTIN ÇEVİRİCİ (BANKA)")  ? getDrawableId("kulce")
                        : names.getText().toString().equals("DÖVİZ ÇEVİRİCİ")      ? getDrawableId("exchange")
                        : names.getText().toString().equals("HİSSE SENEDİ")       ? getDrawableId("column")
                        : (turu==1 || turu==4  || turu==5) ? getDrawableId(tip)
                        : turu == 2              ? getDrawableId(((DovizObj)hesapArr.get(i)).getCode().toLowerCase().replace("ı","i"))
                        : getDrawableId(names.getText().toString().toLowerCase())
        );
        return view;
    }
    public int getDrawableId (String s)
    {
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(s, "drawable", context.getPackageName());
    }
}
