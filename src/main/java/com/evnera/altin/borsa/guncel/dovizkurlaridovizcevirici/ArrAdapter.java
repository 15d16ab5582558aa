/*
 * Binds a list view of market rows to an item list and narrows it with a text filter. The rows are
 * gold, currency, stock or index entries, chosen by turu (1 to 4), and each shows a name, prices,
 * change rate, update time and icon. The filter always scans the full list and keeps rows whose
 * shown name contains the query, ignoring case. It records each kept row's original index in
 * deger, which secilen returns. A row click opens HesapActivity with row-specific extras. On some
 * click counts from the shared MyApp counter, the click first tries to show the interstitial ad of
 * the activity named by state, and the launch then happens when the ad closes, or at once if no ad
 * is loaded.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.AltinObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.BaseObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.DovizObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.EndeksObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.HisseObj;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArrAdapter extends BaseAdapter implements Filterable {
    Context context;
    private LayoutInflater mInflater;
    /**
     * Original-list indices of the rows kept by the last filter, in the same order as
     * filteredData. The constructor seeds it with a single -1, so that is what secilen returns
     * before any filter runs.
     */
    private List<Integer> deger = new ArrayList<Integer>();

    /**
     * filteredData is what the view shows and originalData is the full list. Both start as the
     * same list, and filtering only replaces filteredData with a new list, so originalData keeps
     * every row.
     */
    private ArrayList filteredData = null;
    private ArrayList originalData = null;
    private ArrAdapter.ItemFilter mFilter = new ArrAdapter.ItemFilter();

    /**
     * turu selects the item class (1 AltinObj, 2 DovizObj, 3 HisseObj, 4 EndeksObj) and with it
     * the layout, number format and click target. altturu refines the layout for turu 2 and the
     * "turu" extra for turu 1. state ("main", "doviz", "altin") picks whose interstitial ad is
     * used and whether bank extras are added.
     */
    private int turu,altturu;
    private String state;

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lowercased here and on the candidate name below, so matching ignores case.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Filtering always starts from the unfiltered list, so a shorter query widens the
            // result again instead of narrowing the previous result further.
            final ArrayList list = originalData;

            int count = list.size();
            final ArrayList nlist = new ArrayList(count);

            String filterableString = "";
            BaseObj baseObj = null;
            // deger is rebuilt in lock step with nlist, so the two lists line up index for index
            // after each filter.
            deger.clear();

            // yedek counts matches, so add(yedek, i) appends. For example, if rows 0 and 3 match,
            // deger becomes [0, 3] and nlist holds those two objects.
            int yedek=0;
            for (int i = 0; i < count; i++) {
                // Gold and currency rows are matched on their full name, stock and index rows on
                // their short name.
                if (turu == 1) {
                    filterableString = ((AltinObj) list.get(i)).getFullName();
                    baseObj = ((AltinObj) list.get(i));
                }else if (turu == 2) {
                    filterableString = ((DovizObj) list.get(i)).getFullName();
                    baseObj = ((DovizObj) list.get(i));
                } else if (turu == 3) {
                    filterableString = ((HisseObj) list.get(i)).getName();
                    baseObj = ((HisseObj) list.get(i));
                } else if (turu == 4) {
                    filterableString = ((EndeksObj) list.get(i)).getName();
                    baseObj = ((EndeksObj) list.get(i));
                }

                if (filterableString.toLowerCase().contains(filterString)) {
                    deger.add(yedek, i);
                    yedek++;
                    nlist.add(baseObj);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Swaps in the new visible list and notifies the view so getView re-binds the rows.
            // Filter calls this method on the UI thread.
            filteredData = (ArrayList) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * The passed list becomes both the visible and the original list (the same reference).
     */
    public ArrAdapter(Context context, ArrayList results, int turu,int altturu,String state) {
        this.context = context;
        filteredData = results;
        originalData = results;
        this.turu = turu;
        this.altturu=altturu;
        this.state = state;
        deger.add(-1);

        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return filteredData.size();
    }

    public Object getItem(int position) {
        return filteredData.get(position);
    }

    /**
     * The position is the id, so ids refer to places in the current filtered list, not to the
     * items themselves.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the field itself, so callers see the list change each time a filter runs.
     */
    public List<Integer> secilen() {
        return deger;
    }


    /**
     * Caches a row's child views in its tag, so findViewById runs only when a row is first
     * inflated, not on each recycle. textDetay is set only for the list_item2 layout.
     */
    static class ViewHolder {
        TextView text;
        TextView textDetay;
        ImageView icon;
        ImageView changeImg;
        TextView priceAlis;
        TextView priceSatis;
        TextView priceFark;
        LinearLayout layTurkBorsalar;
        TextView sonGuncellemeTxt;
        LinearLayout layFark;
        ImageView graph;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        // Layout choice: turu 1, and turu 2 with altturu 0, use list_item. Turu 2 with any other
        // altturu uses list_item3. Every other turu uses list_item2, which alone has nameDetay.
        if (convertView == null)
        {
            holder = new ViewHolder();


            if (turu == 1) {
               view = mInflater.inflate(R.layout.list_item, null);
            } else if (turu == 2) {
                if (altturu == 0) {
                    view = mInflater.inflate(R.layout.list_item, null);
                } else {
                    view = mInflater.inflate(R.layout.list_item3, null);
                }
            } else  {
                view = mInflater.inflate(R.layout.list_item2, null);
                holder.textDetay = (TextView) view.findViewById(R.id.nameDetay);
            }

            holder.text = (TextView) view.findViewById(R.id.name);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.changeImg = (ImageView) view.findViewById(R.id.changeImg);
            holder.priceAlis = (TextView) view.findViewById(R.id.priceAlis);
            holder.priceSatis = (TextView) view.findViewById(R.id.priceSatis);
            holder.priceFark = (TextView) view.findViewById(R.id.priceFark);
            holder.layTurkBorsalar = (LinearLayout) view.findViewById(R.id.layTurkBorsalar);
            holder.sonGuncellemeTxt = (TextView) view.findViewById(R.id.sonGuncellemeTxt);
            holder.layFark = (LinearLayout) view.findViewById(R.id.layFark);
            holder.graph = (ImageView)view.findViewById(R.id.graph);

            // The graph starts hidden; in binding only turu 3 turns it visible.
            holder.graph.setVisibility(View.GONE);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        DecimalFormat formatter4Lu,formatter3lu,formatter2Lu;
        String sign = "";

        // The update date is taken as Unix seconds, turned into milliseconds and formatted in the
        // device time zone. Any parse or format failure shows the fixed fallback text instead.
        try {
            long unixTime = Long.parseLong(String.valueOf(((BaseObj) filteredData.get(position)).getUpdateDate()));
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getDefault());
            String date = dateFormat.format(new Date(unixTime * 1000L));
            holder.sonGuncellemeTxt.setText("Son Güncelleme :" + date);
        } catch (Exception e) {
            holder.sonGuncellemeTxt.setText("Son Güncelleme : TARİH VERİSİ ALINAMADI");
        }

        // For gold and currency this overwrites the text just set with the object's own
        // preformatted date, after stripping its "Son Güncelleme:" prefix. So the timestamp text
        // stays only for turu 3 and 4.
        if (turu == 1) {
            String tarih = ((AltinObj) filteredData.get(position)).getUpdateDateStr().replace("Son Güncelleme:","");
            holder.sonGuncellemeTxt.setText("Son Güncelleme : " + tarih);
        }
        if (turu == 2) {
            String tarih2 = ((DovizObj) filteredData.get(position)).getUpdateDateStr2().replace("Son Güncelleme:","");
            holder.sonGuncellemeTxt.setText("Son Güncelleme : " + tarih2);
        }

        // sign is "+" for a positive rate, a single space for zero, and "" for a negative or
        // unparsable rate. It is trimmed when shown, since the formatter already prints a minus
        // for negatives. The untrimmed value picks icon and color later: "+" gives the green plus,
        // "" the red minus, and the space the primary-color remove icon.
        try {
            if (Double.parseDouble(String.valueOf(((BaseObj) filteredData.get(position)).getChangeRate())) > 0) {
                sign = "+";
            } else if (Double.parseDouble(String.valueOf(((BaseObj) filteredData.get(position)).getChangeRate())) == 0) {
                sign = " ";
            } else {
                sign = "";
            }
        }catch (Exception ex) {
            sign = "";
        }

        // Grouped patterns with at most 4, 3 or 2 fraction digits, dropping trailing zeros and
        // using the default locale's symbols. For example, a rate of 1.5 with the 3-digit pattern
        // and sign "+" shows as "+1.5%".
        formatter4Lu = new DecimalFormat(",###.####");
        formatter3lu = new DecimalFormat(",###.###");
        formatter2Lu = new DecimalFormat(",###.##");

        String farkTxt = formatter3lu.format(((BaseObj) filteredData.get(position)).getChangeRate());


        holder.priceFark.setText(sign.trim() + farkTxt + "%");


        // Gold prices use 2 fraction digits and currency prices use 4. Stock and index rows fill
        // these fields in the branch further down.
        if (turu == 1) {
            String alis2 = formatter2Lu.format(((BaseObj) filteredData.get(position)).getBuying());
            String satis2 = formatter2Lu.format(((BaseObj) filteredData.get(position)).getSelling());
            holder.priceAlis.setText(alis2);
            holder.priceSatis.setText(satis2);
            if (altturu == 2) {
                holder.layFark.setVisibility(View.GONE);
            }
        } else if (turu == 2) {

            String alis = formatter4Lu.format(((BaseObj) filteredData.get(position)).getBuying());
            String satis = formatter4Lu.format(((BaseObj) filteredData.get(position)).getSelling());
            holder.priceAlis.setText(alis);
            holder.priceSatis.setText(satis);
        }


        // param holds the full name for gold, which is later mapped to an icon group, or the
        // currency code for currency; for stock and index rows it stays "".
        String param = "";
        if (turu == 1) {
            holder.text.setText(((AltinObj) filteredData.get(position)).getFullName());
            param = ((AltinObj) filteredData.get(position)).getFullName();
            if (param.equals("Gram Altın Fiyatı") || param.equals("Gümüş Fiyatı")) {
                holder.graph.setVisibility(View.GONE);
            } else {
                holder.graph.setVisibility(View.GONE);
            }
        } else if (turu == 2) {
            holder.text.setText(((DovizObj) filteredData.get(position)).getFullName());
            param = ((DovizObj) filteredData.get(position)).getCode();
        } else if (turu == 3) {
            holder.text.setText(((HisseObj) filteredData.get(position)).getName());
            holder.textDetay.setText(((HisseObj) filteredData.get(position)).getFullName());

            // For stocks the two price fields show the latest price and the TRY volume. For
            // indices they show the latest value and the previous close.
            String alis = formatter4Lu.format(((HisseObj) filteredData.get(position)).getLatest());
            String satis = formatter4Lu.format(((HisseObj) filteredData.get(position)).getVolumeTry());
            holder.priceAlis.setText(alis);
            holder.priceSatis.setText(satis);

            holder.graph.setVisibility(View.VISIBLE);
        } else if (turu == 4) {

            holder.text.setText(((EndeksObj) filteredData.get(position)).getName());
            holder.textDetay.setText(((EndeksObj) filteredData.get(position)).getFullName());

            String alis = formatter4Lu.format(((EndeksObj) filteredData.get(position)).getLatest());
            String satis = formatter4Lu.format(((EndeksObj) filteredData.get(position)).getPreviousClosing());

            holder.priceAlis.setText(alis);
            holder.priceSatis.setText(satis);
        }

        // The null check covers layouts that have no changeImg view.
        if (holder.changeImg != null) {
            if (sign.equals("+")) {
                holder.changeImg.setImageResource(R.drawable.plus);
                holder.priceFark.setTextColor(context.getResources().getColor(R.color.colorGreen));
            } else if (sign.equals("")) {
                holder.changeImg.setImageResource(R.drawable.minus);
                holder.priceFark.setTextColor(context.getResources().getColor(R.color.colorRed));
            } else {
                holder.changeImg.setImageResource(R.drawable.remove);
                holder.priceFark.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }

        // Maps a gold name to an icon group by substring, tested in this order, so "Gümüş" wins
        // over the rest. For example, "Gram Altın Fiyatı" has no "Gümüş", "Çeyrek", "Yarım" or
        // "Tam", but does contain "Gram", so it maps to "kulce". A name matching nothing maps to
        // "ceyrek2".
        if (turu == 1) {
            if (param.contains("Gümüş")) {
                param = "gumus";
            } else if (param.contains("Çeyrek") || param.contains("Yarım") || param.contains("Tam")) {
                param = "ceyrek";
            } else if (param.contains("Ons") || param.contains("Gram")) {
                param = "kulce";
            } else if (param.contains("Ayar") || param.contains("Bilezik")) {
                param = "bilezik";
            } else {
                param = "ceyrek2";
            }
        }

        ImageLoader imageLoader = ImageLoader.getInstance();

        // Names that contain "." or are all digits skip the icon lookup; see isInteger.
        if (!isInteger(param)) {
            try {
                // Android drawable names are lowercase ASCII, so the code lowercases the name and
                // replaces the dotless ı. For example, the code "USD" is looked up as "usd".
                int id = getDrawableId(param.toLowerCase().replace("ı", "i"));

                if (id > 0) {
                    imageLoader.displayImage("drawable://" + id, holder.icon);
                }else{
                    id = getDrawableId("btc");
                    String uri = "drawable://" + id;
                    imageLoader.displayImage(uri, holder.icon);
                }
            } catch (Exception ex2) {
            }
        }

        // Listeners are set again on every bind, so a recycled view's click uses the position of
        // the row it now shows. For gold the symbol is set only for the two names tested below and
        // is otherwise "".
        holder.graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (turu == 1) {
                    String param = "";

                    if (((AltinObj) filteredData.get(position)).getName().equals("Gram Altın Fiyatı")) {
                        param = "gram-altin";
                    }else if (((AltinObj) filteredData.get(position)).getName().equals("Gümüş Fiyatı")) {
                        param = "gumus";
                    }

                    Intent intent = new Intent(context, GrafikActivity.class);
                    intent.putExtra("symbol", param);
                    intent.putExtra("sort","golds");
                    // Strips "Fiyatı" from the full name for the chart title.
                    intent.putExtra("name",((AltinObj) filteredData.get(position)).getFullName().replace("Fiyatı","").trim());
                    context.startActivity(intent);
                } else if (turu == 2) {
                    Intent intent = new Intent(context, GrafikActivity.class);
                    intent.putExtra("symbol", ((DovizObj) filteredData.get(position)).getCode());
                    intent.putExtra("sort","currencies");
                    intent.putExtra("name",((DovizObj) filteredData.get(position)).getFullName());
                    context.startActivity(intent);
                }else if (turu == 3) {
                    Intent intent = new Intent(context, GrafikActivity.class);
                    intent.putExtra("symbol", ((HisseObj) filteredData.get(position)).getName());
                    intent.putExtra("sort","stocks");
                    intent.putExtra("name",((HisseObj) filteredData.get(position)).getName());
                    context.startActivity(intent);
                }
            }
        });

        holder.layTurkBorsalar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (state.equals("doviz")) {
                }

                // c is read before the increment, so the test below sees the count as it was
                // before this click.
                int c = MyApp.getCounter();
                MyApp.plusCounter();

                // every 3rd and 8th click goes through an interstitial ad first
                if (c == 3 || c == 8) {

                    // The close listener is set before the ad is shown. On close it opens this
                    // row's detail through yap and loads the next ad. Each ad click replaces it,
                    // so it always refers to the latest row.
                    if (state.equals("main")) {
                        MainActivity.mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                yap(position);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                MainActivity.mInterstitialAd.loadAd(adRequest);
                            }

                        });
                    } else if (state.equals("doviz")) {
                        DovizActivity.mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                yap(position);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                DovizActivity.mInterstitialAd.loadAd(adRequest);
                            }

                        });
                    } else if (state.equals("altin")) {
                        AltinActivity.mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                yap(position);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                AltinActivity.mInterstitialAd.loadAd(adRequest);
                            }

                        });
                    }

                    // Shows the ad, with the launch left to onAdClosed, or launches directly if no
                    // ad is loaded. The return keeps the normal launch below from running as well.
                    showInterstitial2(position);
                    return;
                }


                // Gold passes the name as "coin" and maps altturu 0, 1 and 2 to a "turu" extra of
                // 1, 4 and 5. Any other altturu sends no "turu" extra. Index rows (turu 4) launch
                // nothing.
                if (turu == 1) {
                    Intent intent = new Intent(context, HesapActivity.class);
                    intent.putExtra("coin", ((AltinObj) filteredData.get(position)).getName());

                    if (altturu == 0) {
                        intent.putExtra("turu", turu );
                    } else if (altturu == 1) {
                        intent.putExtra("turu", 4 );
                    } else if (altturu == 2) {
                        intent.putExtra("turu", 5 );
                    }
                    context.startActivity(intent);

                } else if (turu == 2) {
                    Intent intent = new Intent(context, HesapActivity.class);
                    String curName = ((DovizObj) filteredData.get(position)).getCode();

                    double fiyatalis = ((DovizObj) filteredData.get(position)).getBuying();
                    double fiyatsatis = ((DovizObj) filteredData.get(position)).getSelling();

                    intent.putExtra("coin", curName);
                    intent.putExtra("turu", turu );
                    // In the "doviz" state the context is cast to DovizActivity to read the
                    // current pager tab's title as the bank name, sent along with the row's buy
                    // and sell prices. This requires context to be a DovizActivity whenever state
                    // is "doviz".
                    if (state.equals("doviz")) {
                        int ind = ((DovizActivity)context).viewPager.getCurrentItem();
                        String bankaadi = (String) ((DovizActivity)context).adapter.getPageTitle(ind);
                        intent.putExtra("fiyatalis", fiyatalis );
                        intent.putExtra("fiyatsatis",fiyatsatis);
                        intent.putExtra("bankaadi",bankaadi);
                    }
                    context.startActivity(intent);
                } else if (turu == 3) {
                    Intent intent = new Intent(context, HesapActivity.class);
                    intent.putExtra("coin", ((HisseObj) filteredData.get(position)).getName());
                    intent.putExtra("turu", turu );
                    context.startActivity(intent);
                }

            }
        });

        return view;
    }

    /**
     * Same launch as the direct row-click path; called from the ad close listeners once the
     * interstitial is dismissed.
     */
    private void yap(int position) {
        if (turu == 1) {
            Intent intent = new Intent(context, HesapActivity.class);
            intent.putExtra("coin", ((AltinObj) filteredData.get(position)).getName());
            if (altturu == 0) {
                intent.putExtra("turu", turu );
            } else if (altturu == 1) {
                intent.putExtra("turu", 4 );
            } else if (altturu == 2) {
                intent.putExtra("turu", 5 );
            }
            context.startActivity(intent);
        } else if (turu == 2) {
            Intent intent = new Intent(context, HesapActivity.class);
            String curName = ((DovizObj) filteredData.get(position)).getCode();

            double fiyatalis = ((DovizObj) filteredData.get(position)).getBuying();
            double fiyatsatis = ((DovizObj) filteredData.get(position)).getSelling();

            intent.putExtra("coin", curName);
            intent.putExtra("turu", turu );
            if (state.equals("doviz")) {
                int ind = ((DovizActivity)context).viewPager.getCurrentItem();
                String bankaadi = (String) ((DovizActivity)context).adapter.getPageTitle(ind);
                intent.putExtra("fiyatalis", fiyatalis );
                intent.putExtra("fiyatsatis",fiyatsatis);
                intent.putExtra("bankaadi",bankaadi);
            }
            context.startActivity(intent);
        } else if (turu == 3) {
            Intent intent = new Intent(context, HesapActivity.class);
            intent.putExtra("coin", ((HisseObj) filteredData.get(position)).getName());
            intent.putExtra("turu", turu );
            context.startActivity(intent);
        }
    }

    /**
     * Picks the interstitial by state. An unknown state leaves j false and leads to a direct
     * launch. When the ad is shown, the launch is left to the close listener that the caller set.
     */
    private void showInterstitial2(int position) {
        boolean j = false;
        if (state.equals("main")) {
            j = MainActivity.mInterstitialAd.isLoaded();
        } else if (state.equals("doviz")) {
            j = DovizActivity.mInterstitialAd.isLoaded();
        } else if (state.equals("altin")) {
            j = AltinActivity.mInterstitialAd.isLoaded();
        }

        if (j) {
            if (state.equals("main")) {
                MainActivity.mInterstitialAd.show();
            } else if (state.equals("doviz")) {
                DovizActivity.mInterstitialAd.show();
            } else if (state.equals("altin")) {
                AltinActivity.mInterstitialAd.show();
            }
        } else {
            if (turu == 1) {
                Intent intent = new Intent(context, HesapActivity.class);
                intent.putExtra("coin", ((AltinObj) filteredData.get(position)).getName());

                if (altturu == 0) {
                    intent.putExtra("turu", turu );
                } else if (altturu == 1) {
                    intent.putExtra("turu", 4 );
                } else if (altturu == 2) {
                    intent.putExtra("turu", 5 );
                }
                context.startActivity(intent);

            } else if (turu == 2) {
                Intent intent = new Intent(context, HesapActivity.class);
                String curName = ((DovizObj) filteredData.get(position)).getCode();

                double fiyatalis = ((DovizObj) filteredData.get(position)).getBuying();
                double fiyatsatis = ((DovizObj) filteredData.get(position)).getSelling();

                intent.putExtra("coin", curName);
                intent.putExtra("turu", turu );

                if (state.equals("doviz")) {
                    int ind = ((DovizActivity)context).viewPager.getCurrentItem();
                    String bankaadi = (String) ((DovizActivity)context).adapter.getPageTitle(ind);
                    intent.putExtra("fiyatalis", fiyatalis );
                    intent.putExtra("fiyatsatis",fiyatsatis);
                    intent.putExtra("bankaadi",bankaadi);
                }
                context.startActivity(intent);
            } else if (turu == 3) {
                Intent intent = new Intent(context, HesapActivity.class);
                intent.putExtra("coin", ((HisseObj) filteredData.get(position)).getName());
                intent.putExtra("turu", turu );
                context.startActivity(intent);
            }

        }
    }


    public Drawable getDrawable(String name){
        // getIdentifier returns 0 when no drawable has this name.
        int ID = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return context.getResources().getDrawable(ID);
    }

    /**
     * Returns 0 when the name has no drawable; getView's id > 0 check relies on this.
     */
    public int getDrawableId(String name){
        return context.getResources().getIdentifier(name.toLowerCase(), "drawable", context.getPackageName());
    }

    public boolean isInteger(String input) {
        // matches() must consume the whole input, so "12" is true and "12a" false. Any input
        // containing "." returns true before the pattern is tried.
        final Matcher matcher = Pattern.compile("[0-9]+").matcher(input);
        if (input.contains(".")) {
            return true;
        } else {
            return matcher.matches();
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Null gives null, and NaN or infinity give Double.toString. Zero, including -0.0 since it
     * compares equal to 0, gives "0" before any stripping. Other values go through BigDecimal
     * built from the decimal string, dropping trailing zeros and avoiding exponent form, so 1.50
     * gives "1.5" and 1.0E7 gives "10000000".
     */
    public static String doubleToString(final Double d) {
        if (d == null) {
            return null;
        }
        if (d.isNaN() || d.isInfinite()) {
            return d.toString();
        }
        if (d.doubleValue() == 0) {
            return "0";
        }
        return new BigDecimal(d.toString()).stripTrailingZeros()
                .toPlainString();
    }
}
