/*
 * Shows one tab of market prices in a list, loading the data on a background task and swapping
 * between a data panel and a fallback panel. The arguments given to newInstance pick the page, the
 * data type and the subtype, and they are read back in onCreate. The view is built in
 * onCreateView, and onViewCreated starts the first load through doGmc. GetCmc either scrapes gold
 * tables from an HTML page or reads JSON-LD from another page, fills arr, copies the rows into the
 * shared MyApp lists and puts an ArrAdapter on the ListView. Pull-to-refresh and the search box
 * act on that same list and adapter.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.internal.zzagz;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.AltinObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.DovizObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.EndeksObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.HisseObj;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PageFragment extends Fragment implements SearchView.OnQueryTextListener {
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String TURU = "TURU";
    public static final String URL = "URL";
    public static final String STATE = "STATE";
    public static final String ALTTURU = "ALTTURU";
    private static final String TAG = "ERR";
    public static final String TAGvolley = "MyTag";
    /**
     * Static, so one queue is shared by every page and outlives each fragment instance;
     * GetDocument builds it from the current activity on first use.
     */
    private static RequestQueue myRequestQueue;

    /**
     * The tab position; in the HTML branch of GetCmc it picks which table rows are collected (1, 2
     * or 3).
     */
    private int mPage;
    private String url;
    /**
     * The data type: 1 takes the HTML scraping branch, and 2, 3, 4 and 999 each map JSON objects
     * to a different row class. It also picks the MyApp list that the results are copied into.
     */
    private int turu;
    private String state;
    /**
     * The subtype. Together with turu and state it decides whether the first load shows the
     * progress dialog and which shared list receives the rows.
     */
    private int altturu;

    ProgressDialog progress;

    LinearLayout veriSayfasi;
    LinearLayout constructionSayfasi;
    SearchView searchview;

    ListView lv;
    /**
     * A raw list whose element class depends on turu: AltinObj, DovizObj, HisseObj or EndeksObj.
     * doInBackground replaces it and onPostExecute reads it. The casts there rely on every element
     * matching turu.
     */
    ArrayList arr;
    ArrAdapter arrAdapter;
    Document docTop;
    AlertDialog loadingDialog;
    AlertDialog.Builder dialogBuilder;
    SwipeRefreshLayout swipeRefreshLayout;

    public static final String URLa = "https://altin.in/";
    DecimalFormat df = new DecimalFormat("#,###.####");

    /**
     * Counts each load started while online; from the fourth one on, doGmc clears docTop.
     */
    int requestCount = 0;

    /**
     * Puts every setting into the arguments Bundle instead of fields, so the framework can rebuild
     * the fragment with the same values; onCreate reads them back from that Bundle.
     */
    public static PageFragment newInstance(int page, String url, Context context, int turu, int altturu, String state) {
        Bundle args = new Bundle();
        args.putInt(TURU, turu);
        args.putInt(ARG_PAGE, page);
        args.putString(URL, url);
        args.putString(STATE, state);
        args.putInt(ALTTURU, altturu);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page that the fragment manager kept for this pager position when the activity was
     * recreated, or the given new page when there is none. FragmentPagerAdapter tags each page it
     * adds "android:switcher:" + pager id + ":" + position and shows the kept page again, so the
     * activity has to refresh that one.
     */
    public static PageFragment restored(FragmentManager manager, ViewPager pager, int position, PageFragment page) {
        Fragment kept = manager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return kept != null ? (PageFragment) kept : page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps its fields, including arr and the running task, across
        // configuration changes, while its view is rebuilt.
        setRetainInstance(true);
        mPage = getArguments().getInt(ARG_PAGE);
        url = getArguments().getString(URL);
        turu = getArguments().getInt(TURU);
        altturu = getArguments().getInt(ALTTURU);
        state = getArguments().getString(STATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        lv = (ListView) view.findViewById(R.id.list);
        searchview = (SearchView) view.findViewById(R.id.search_view);
        searchview.setOnQueryTextListener(this);
        veriSayfasi = (LinearLayout) view.findViewById(R.id.veriSayfasi);
        constructionSayfasi = (LinearLayout) view.findViewById(R.id.constructionSayfasi);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // The gold pages have no search box, so the filter in onQueryTextChange is only reachable
        // for the other types.
        if (turu == 1) {
            searchview.setVisibility(View.GONE);
        }

        // Rebuilt with every view so that it always belongs to the current activity; GetCmc shows
        // and dismisses this same field.
        progress = new ProgressDialog(getActivity());
        progress.setTitle("Lütfen Bekleyin");
        progress.setMessage("Veriler Yükleniyor...");
        progress.setCancelable(false);
        return view;
    }

    /**
     * The fragment is retained, so on rotation onCreateView makes a new dialog for the new
     * activity; the one shown on the old activity's window is closed here, before that window goes.
     */
    @Override
    public void onDestroyView() {
        if (progress != null) {
            progress.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A pull hides the layout's own spinner and turns the gesture off until the scroll
        // listener turns it on again; during the reload the progress dialog takes its place.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        isRefresh = true;
                        doGmc(true);
                    }
                }
        );
        // Swipe-refresh is allowed only while the list is at its very top. For example, with the
        // first row visible but its top at -20 px, topY is negative and the gesture stays off.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int topY = 0;
                if (lv != null && lv.getChildCount() != 0) {
                    topY = lv.getChildAt(0).getTop();
                }
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topY >= 0);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        // First load of the page; refresh=false lets onPreExecute show the dialog only for the
        // page types it lists.
        doGmc(false);
    }

    /**
     * Any failure, such as the fragment having no activity yet, leaves the result false, so the
     * page then shows the fallback panel instead of loading.
     */
    private boolean isConnected() {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.isConnectedOrConnecting()) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
        }
        return isConnected;
    }

    /**
     * Written by the refresh gesture and by doGmc, and read by onPreExecute and GetDocument to
     * decide whether the progress dialog is shown.
     */
    public boolean isRefresh = false;

    /**
     * Starts one GetCmc when a network is up. When offline it closes the dialog and spinner and
     * shows the fallback panel right away, without starting a task.
     */
    public void doGmc(boolean refresh) {
        isRefresh = refresh;
        boolean con = isConnected();
        if (con) {
            requestCount++;
            if (requestCount > 3) {
                docTop = null;
            }
            new GetCmc().execute();
        } else {
            if (progress != null) {
                progress.dismiss();
            }
            swipeRefreshLayout.setRefreshing(false);
            constructionSayfasi.setVisibility(View.VISIBLE);
            veriSayfasi.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Before the first successful load arrAdapter is null; the catch swallows that call. Returning
     * false lets the SearchView keep its default handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            arrAdapter.getFilter().filter(newText);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Loads the rows for this page. onPreExecute may show the dialog, doInBackground fills arr and
     * returns 1 on success or 0 on failure, and onPostExecute publishes the rows only when it gets
     * 1.
     */
    public class GetCmc extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // On a first load, the dialog is shown only for the listed type, state and subtype
            // combinations, and only if no refresh is running. A pull-to-refresh always shows it.
            if (((turu == 1 && altturu == 0) ||
                    (state.equals("doviz") && (altturu == 99)) ||
                    (state.equals("altin") && (altturu == 0)))
                    && !swipeRefreshLayout.isRefreshing() && !isRefresh) {
                progress.show();
            } else if (isRefresh) {
                progress.show();
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Every failure path sets this to 0, so onPostExecute shows the fallback panel instead
            // of the list.
            int ret = 1;

            // The gold branch parses tables from the fetched HTML. Every other turu reads JSON-LD
            // from a different page.
            if (turu == 1) {
                arr = new ArrayList();
                try {

                    String html = String.valueOf(getHTML(URLa));
                    Document document = Jsoup.parse(html);
                    // Each .doviz element is one titled table. Its first child holds the heading,
                    // and its rows are the .bordernone elements, or the .kurlar elements on page
                    // 3.
                    Elements block = document.select(".doviz");
                    for (int i = 0; i < block.size(); i++) {
                        String fullName = "";
                        String updateDate = "";
                        String sellingPrice = "";
                        String buyingPrice = "";
                        String changeRate = "0";
                        Elements bordernone = block.get(i).select(".bordernone");
                        Elements onceki = null;
                        Elements tanim = null;


                        // Page 1 also needs the .onceki rows for change rates. Pages 2 and 3 take
                        // an update time from the first .tanim element.
                        if (mPage == 1) {
                            try {
                                onceki = block.get(i).select(".onceki");
                            } catch (Exception err) {
                            }
                        } else if (mPage == 2) {
                            try {
                                tanim = block.get(i).select(".tanim");
                            } catch (Exception err) {
                            }
                        }
                        if (mPage == 3) {
                            bordernone = block.get(i).select(".kurlar");
                            try {
                                tanim = block.get(i).select(".tanim");
                            } catch (Exception err) {
                            }
                        }
                        // Tables with at most one row are skipped.
                        if (bordernone.size() > 1) {
                            try {
                                fullName = "";
                                // Splits the heading after "Fiyatları", which is 9 characters
                                // long. For "Güncel Altın Fiyatları X", the word starts at index
                                // 13, so fullName becomes "Güncel Altın Fiyatları" and updateDate
                                // becomes "X". A match at index 0 or 1 leaves the heading whole.
                                fullName = block.get(i).child(0).text().toString();
                                int whereIsFiy = fullName.indexOf("Fiyatları");
                                if (whereIsFiy > 1) {
                                    updateDate = fullName.substring(whereIsFiy + 9, fullName.length()).trim();
                                    fullName = fullName.substring(0, whereIsFiy + 9);
                                }
                            } catch (Exception err) {
                                fullName = "";
                            }
                            // Each row is in its own try, so a row with missing cells or a
                            // non-numeric price is dropped and the rest of the table is still
                            // read.
                            for (int k = 0; k < bordernone.size(); k++) {
                                try {
                                    // Page 1 keeps rows from headings that contain "Güncel" but
                                    // not "Banka". Cell 0 is the name, cell 1 the buying price and
                                    // cell 2 the selling price.
                                    if (mPage == 1 && fullName.contains("Güncel") && !fullName.contains("Banka")) {
                                        String name = bordernone.get(k).child(0).child(0).text().toString();
                                        buyingPrice = bordernone.get(k).child(0).child(1).text().toString();
                                        sellingPrice = bordernone.get(k).child(0).child(2).text().toString();
                                        changeRate = "0";
                                        try {
                                            // The change rate comes from the .onceki row at the
                                            // same index, fourth cell. If that cell is missing,
                                            // the rate stays "0".
                                            changeRate = onceki.get(k).child(0).child(3).text().toString();
                                        } catch (Exception e) {
                                            //continue
                                        }

                                        AltinObj altinObj = new AltinObj();
                                        altinObj.setName(name.replace("Fiyatları", "Fiyatı"));
                                        // Double.valueOf throws on text that is not a plain
                                        // decimal; the catch below then drops this row.
                                        altinObj.setSelling(Double.valueOf(sellingPrice));
                                        altinObj.setBuying(Double.valueOf(buyingPrice));
                                        altinObj.setFullName(name.replace("Fiyatları", "Fiyatı"));
                                        altinObj.setShortName(name.replace("Fiyatları", "Fiyatı"));
                                        altinObj.setUpdateDate(1111111111);
                                        altinObj.setUpdateDateStr(updateDate);
                                        // Strips the percent sign so that, for example, "%1.25"
                                        // parses as 1.25.
                                        changeRate = changeRate.replace("%", "");
                                        altinObj.setChangeRate(Double.valueOf(changeRate));
                                        altinObj.setSourceName("Altinin");
                                        altinObj.setSourceFullName("Altinin");
                                        arr.add(altinObj);

                                    } else if (mPage == 2 && fullName.contains("Toptan")) {
                                        String name = bordernone.get(k).child(0).child(0).text().toString();
                                        buyingPrice = bordernone.get(k).child(0).child(1).text().toString();
                                        sellingPrice = bordernone.get(k).child(0).child(2).text().toString();
                                        updateDate = "";
                                        try {
                                            updateDate = tanim.get(0).child(0).child(0).text().toString();
                                        } catch (Exception e) {
                                            //continue
                                        }

                                        AltinObj altinObj = new AltinObj();
                                        altinObj.setName(name.replace("Fiyatları", "Fiyatı"));
                                        altinObj.setSelling(Double.valueOf(sellingPrice));
                                        altinObj.setBuying(Double.valueOf(buyingPrice));
                                        altinObj.setFullName(name.replace("Fiyatları", "Fiyatı"));
                                        altinObj.setShortName(name.replace("Fiyatları", "Fiyatı"));
                                        altinObj.setUpdateDate(1111111111);
                                        altinObj.setUpdateDateStr(updateDate);
                                        changeRate = changeRate.replace("%", "");
                                        altinObj.setChangeRate(Double.valueOf(changeRate));
                                        altinObj.setSourceName("Altinin");
                                        altinObj.setSourceFullName("Altinin");

                                        // The row at the last index is built but left out of the
                                        // list.
                                        if (k != bordernone.size() - 1) {
                                            arr.add(altinObj);
                                        }

                                    } else if (mPage == 3 && fullName.contains("Banka") && k > 1) {
                                        String name = bordernone.get(k).child(0).child(0).text().toString();
                                        buyingPrice = bordernone.get(k).child(0).child(1).text().toString();
                                        sellingPrice = bordernone.get(k).child(0).child(2).text().toString();
                                        updateDate = "";
                                        try {
                                            updateDate = tanim.get(0).child(0).child(0).text().toString();
                                        } catch (Exception e) {
                                            //continue
                                        }

                                        AltinObj altinObj = new AltinObj();
                                        altinObj.setName(name.replace("Fiyatları", "Fiyatı"));

                                        //fiyat formatı düzgünleşsin
                                        int noSell = sellingPrice.length() - sellingPrice.replaceAll("\\.", "").length();
                                        int noBuy = buyingPrice.length() - buyingPrice.replaceAll("\\.", "").length();
                                        if (noSell > 1) {
                                            altinObj.setSelling(Double.valueOf(sellingPrice.replaceFirst("\\.", "")));
                                        } else {
                                            altinObj.setSelling(Double.valueOf(sellingPrice));
                                        }
                                        if (noBuy > 1) {
                                            altinObj.setBuying(Double.valueOf(buyingPrice.replaceFirst("\\.", "")));
                                        } else {
                                            altinObj.setBuying(Double.valueOf(buyingPrice));
                                        }



                                        altinObj.setFullName(name.replace("Fiyatları", "Fiyatı"));
                                        altinObj.setShortName(name.replace("Fiyatları", "Fiyatı"));
                                        altinObj.setUpdateDate(1111111111);
                                        altinObj.setUpdateDateStr(updateDate);
                                        changeRate = changeRate.replace("%", "");
                                        altinObj.setChangeRate(Double.valueOf(changeRate));
                                        altinObj.setSourceName("Altinin");
                                        altinObj.setSourceFullName("Altinin");

                                        bordernone = block.get(i).select(".kurlar");
                                        arr.add(altinObj);

                                    }
                                } catch (Exception e) {
                                    //continue
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = 0;
                    if (progress != null) {
                        progress.dismiss();
                    }
                    // The panel switch is handed to zzagz.runOnUiThread, since this method runs
                    // off the main thread.
                    zzagz.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            constructionSayfasi.setVisibility(View.VISIBLE);
                            veriSayfasi.setVisibility(View.GONE);
                        }
                    });
                    return ret;
                }
            } else {
                //get data from birhaberoku
                String jsonStr = null;
                try {
                    String url = "https://www.birhaberoku.com/dolar-kuru-kac-lira-doviz-kurlari.html";
                    String html = String.valueOf(getHTML(url));

                    Document document = Jsoup.parse(html);
                    // The data sits in the first script of type application/ld+json.
                    Elements description = document.getElementsByAttributeValue
                            ("type", "application/ld+json");
                    // Removes the script tags and turns back-to-back objects into an array. For
                    // example, {"a":"1"}{"b":"2"} becomes [{"a":"1"},{"b":"2"}]. Only a join
                    // written exactly as "}{" with quotes on both sides is split.
                    jsonStr = "[" + description.get(0).toString().replace("<script type=\"application/ld+json\">", "").replace("</script>", "").replace("\"}{\"", "\"},{\"") + "]";
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = 0;
                    Log.e(TAG, "Couldn't get json from server.");
                    if (progress != null) {
                        progress.dismiss();
                    }
                    zzagz.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            constructionSayfasi.setVisibility(View.VISIBLE);
                            veriSayfasi.setVisibility(View.GONE);
                        }
                    });
                    return ret;
                }
                Log.e(TAG, "Response from url: " + jsonStr);
                if (jsonStr != null) {
                    try {
                        arr = new ArrayList();
                        // Each JSON object becomes one row, built as the row class that matches
                        // turu. A turu with no matching case adds nothing, which leaves arr empty.
                        JSONArray jsonArr = new JSONArray(jsonStr);
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObj = jsonArr.getJSONObject(i);
                            if (turu == 999) {
                                AltinObj altinObj = new AltinObj();
                                altinObj.setName(jsonObj.getString("name"));
                                altinObj.setSelling(jsonObj.getDouble("selling"));
                                altinObj.setUpdateDate(jsonObj.getInt("update_date"));
                                altinObj.setGold(jsonObj.getString("gold"));
                                altinObj.setBuying(jsonObj.getDouble("buying"));
                                altinObj.setChangeRate(jsonObj.getDouble("change_rate"));
                                altinObj.setFullName(jsonObj.getString("full_name"));
                                altinObj.setShortName(jsonObj.getString("short_name"));
                                altinObj.setSourceName(jsonObj.getString("source_name"));
                                altinObj.setSourceFullName(jsonObj.getString("source_full_name"));
                                arr.add(altinObj);
                            } else if (turu == 2) {
                                DovizObj dovizObj = new DovizObj();
                                dovizObj.setName(jsonObj.getString("NAME"));
                                // Prices use a decimal comma, so "12,34" is turned into 12.34.
                                dovizObj.setSelling(Double.parseDouble(jsonObj.getString("SEL").replace(",", ".")));
                                dovizObj.setUpdateDate(0);
                                dovizObj.setCode(jsonObj.getString("CODE"));
                                dovizObj.setBuying(Double.parseDouble(jsonObj.getString("BUY").replace(",", ".")));
                                dovizObj.setUpdateDateStr2(jsonObj.getString("TIME"));
                                // The change rate is read only for subtype 0. For example, "%0,45
                                // " loses its percent sign and spaces, then its comma, and parses
                                // as 0.45.
                                if (altturu == 0) {
                                    dovizObj.setChangeRate(Double.parseDouble(jsonObj.getString("FARK").replace("%", "").trim().replace(",", ".")));
                                }
                                dovizObj.setName(jsonObj.getString("NAME"));
                                dovizObj.setFullName(jsonObj.getString("NAME"));
                                arr.add(dovizObj);
                            } else if (turu == 3) {
                                HisseObj hisseObj = new HisseObj();
                                hisseObj.setName(jsonObj.getString("name"));
                                hisseObj.setFullName(jsonObj.getString("full_name"));
                                hisseObj.setChangeRate(jsonObj.getDouble("change_rate"));
                                hisseObj.setUpdateDate(jsonObj.getInt("update_date"));
                                hisseObj.setLatest(jsonObj.getDouble("latest"));
                                hisseObj.setFloor(jsonObj.getDouble("floor"));
                                hisseObj.setCeil(jsonObj.getDouble("ceil"));
                                hisseObj.setVolumeLot(jsonObj.getInt("volume_lot"));
                                hisseObj.setVolumeTry(jsonObj.getDouble("volume_try"));
                                arr.add(hisseObj);
                            } else if (turu == 4) {
                                EndeksObj endeksObj = new EndeksObj();
                                endeksObj.setName(jsonObj.getString("name"));
                                endeksObj.setFullName(jsonObj.getString("full_name"));
                                endeksObj.setChangeRate(jsonObj.getDouble("change_rate"));
                                endeksObj.setUpdateDate(jsonObj.getInt("update_date"));
                                endeksObj.setLatest(jsonObj.getDouble("latest"));
                                endeksObj.setPreviousClosing(jsonObj.getDouble("previous_closing"));
                                arr.add(endeksObj);
                            }
                        }

                    } catch (final JSONException e) {
                        ret = 0;
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        if (progress != null) {
                            progress.dismiss();
                        }
                        zzagz.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                                constructionSayfasi.setVisibility(View.VISIBLE);
                                veriSayfasi.setVisibility(View.GONE);
                            }
                        });

                    } catch (Exception e2) {
                        ret = 0;
                        if (progress != null) {
                            progress.dismiss();
                        }
                        zzagz.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                                constructionSayfasi.setVisibility(View.VISIBLE);
                                veriSayfasi.setVisibility(View.GONE);
                            }
                        });
                        e2.printStackTrace();
                    }
                } else {
                    ret = 0;
                    Log.e(TAG, "Couldn't get json from server.");
                    if (progress != null) {
                        progress.dismiss();
                    }
                    zzagz.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            constructionSayfasi.setVisibility(View.VISIBLE);
                            veriSayfasi.setVisibility(View.GONE);
                        }
                    });
                }
            }

            return ret;
        }

        @Override
        protected void onPostExecute(Integer returnValue) {
            super.onPostExecute(returnValue);
            // arr may be a partly filled list when ret is 0, so both checks are needed before
            // anything is published.
            if (arr != null && returnValue == 1) {
                if (turu == 1) {
                    if (altturu == 0) {
                        // Each shared MyApp list is cleared and refilled, so other screens always
                        // see the latest successful load for that type.
                        MyApp.altinAppLvl.clear();
                        for (int i = 0; i < arr.size(); i++) {
                            MyApp.altinAppLvl.add((AltinObj) arr.get(i));
                        }
                    } else if (altturu == 1) {
                        MyApp.altinToptanAppLvl.clear();
                        for (int i = 0; i < arr.size(); i++) {
                            MyApp.altinToptanAppLvl.add((AltinObj) arr.get(i));
                        }
                    } else if (altturu == 2) {
                        MyApp.altinBankaAppLvl.clear();
                        for (int i = 0; i < arr.size(); i++) {
                            MyApp.altinBankaAppLvl.add((AltinObj) arr.get(i));
                        }
                    }

                } else if (turu == 2 && altturu == 0) {
                    MyApp.dovizAppLvl.clear();
                    // The currency list gets a Turkish lira entry with buying and selling at 1.0
                    // at index 0, ahead of the fetched currencies.
                    DovizObj tmpObj = new DovizObj();
                    tmpObj.setSelling(1.0);
                    tmpObj.setBuying(1.0);
                    tmpObj.setCode("TRY");
                    tmpObj.setName("TRY");
                    tmpObj.setFullName("Türk Lirası");
                    MyApp.dovizAppLvl.add(tmpObj);

                    for (int i = 0; i < arr.size(); i++) {
                        MyApp.dovizAppLvl.add((DovizObj) arr.get(i));
                    }
                } else if (turu == 3) {
                    MyApp.hisseAppLvl.clear();
                    for (int i = 0; i < arr.size(); i++) {
                        MyApp.hisseAppLvl.add((HisseObj) arr.get(i));
                    }
                } else if (turu == 4) {
                    MyApp.endeksAppLvl.clear();
                    for (int i = 0; i < arr.size(); i++) {
                        MyApp.endeksAppLvl.add((EndeksObj) arr.get(i));
                    }
                }

                // An exception here, for example with no activity attached, is swallowed; the
                // panels below are still switched.
                try {
                    arrAdapter = new ArrAdapter(getActivity(), arr, turu, altturu, state);
                    lv.setAdapter(arrAdapter);
                } catch (Exception e) {
                }

                constructionSayfasi.setVisibility(View.GONE);
                veriSayfasi.setVisibility(View.VISIBLE);

            } else {
                constructionSayfasi.setVisibility(View.VISIBLE);
                veriSayfasi.setVisibility(View.GONE);
            }

            // The dialog and the spinner are closed on success and on failure alike.
            if (progress != null) {
                progress.dismiss();
            }
            swipeRefreshLayout.setRefreshing(false);

        }
    }

    /**
     * Fetches a page through the shared Volley queue and returns it parsed by Jsoup, blocking
     * until Volley answers. It returns null when the request fails or when setting up the request
     * throws.
     */
    public Document GetDocument(final String url) {

        final Document[] singleElements = new Document[]{null};
        // A one-slot array and a latch let the listener hand the parsed Document back to this
        // method, which waits for it. Both listeners count the latch down; after an error the
        // slot stays null.
        final CountDownLatch latch = new CountDownLatch(1);
        StringRequest request = null;
        try {
            request = new StringRequest(
                    Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String response2 = null;
                            try {
                                // Encodes the string back to bytes as ISO-8859-1 and reads those
                                // bytes again as ISO-8859-9, so Turkish letters come out right
                                // when the text was decoded as Latin-1.
                                response2 = URLDecoder.decode(URLEncoder.encode(response, "iso-8859-1"), "iso-8859-9");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            singleElements[0] = Jsoup.parse(response2);
                            latch.countDown();
                            // This uses the same dialog rule as onPreExecute, without the
                            // page-type check.
                            if (!swipeRefreshLayout.isRefreshing() && !isRefresh)
                                progress.show();
                            else if (isRefresh) {
                                progress.show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            System.out.println("Houston we have a problem ... !");
                            error.printStackTrace();
                            // No document: the waiting caller goes on and gets null.
                            latch.countDown();
                            if (progress != null) {
                                progress.dismiss();
                            }
                            swipeRefreshLayout.setRefreshing(false);
                            zzagz.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    constructionSayfasi.setVisibility(View.VISIBLE);
                                    veriSayfasi.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
            );

            // The queue is built only once. The request made at that moment also gets a 500 ms
            // timeout with zero retries.
            if (myRequestQueue == null) {
                myRequestQueue = Volley.newRequestQueue(getActivity());
                request.setRetryPolicy(new DefaultRetryPolicy(500,
                        0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            }
            // Clearing the cache before each add makes Volley fetch the page again instead of
            // serving a stored copy.
            myRequestQueue.getCache().clear();
            myRequestQueue.add(request);
            request.setTag(TAGvolley);
            // This blocks the calling thread until onResponse or onErrorResponse runs. It must not
            // be called on the main thread, because Volley delivers its callbacks there.
            latch.await();
        } catch (Exception e) {
            // Covers a failure to build the request and an interrupted wait; the caller gets null
            // and the fallback panel is shown.
            Log.d("TMS", "Error parsing page " + url);
            e.printStackTrace();
            if (progress != null) {
                progress.dismiss();
            }
            swipeRefreshLayout.setRefreshing(false);
            zzagz.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    constructionSayfasi.setVisibility(View.VISIBLE);
                    veriSayfasi.setVisibility(View.GONE);
                }
            });
            return null;
        }
        return singleElements[0];
    }


    //get text of a url
    public StringBuffer getHTML(String urlToRead) throws Exception {
        // Reads the whole body as ISO-8859-9 text, on the calling thread, so it must run off the
        // main thread. The lines are joined without their line breaks.
        StringBuffer result = new StringBuffer();
        URL url = new URL(urlToRead);
        // The connection is closed in the finally block even when reading fails, and the exception
        // still propagates to the caller.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "iso-8859-9"));
            String line;
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }
            rd.close();
        } finally {
            conn.disconnect();
        }

        return result;
    }


    /**
     * Builds a non-cancelable dialog from progress_dialog_layout and keeps it in loadingDialog so
     * that HideProgressDialog can close it.
     */
    public void ShowProgressDialog() {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.progress_dialog_layout, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        loadingDialog = dialogBuilder.create();
        loadingDialog.show();
    }

    /**
     * Does nothing if ShowProgressDialog was never called.
     */
    public void HideProgressDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Scrapes the same page's tables with Jsoup's own connection. It stores the first three cells
     * of each row and the table heading in an AltinObj, in a list local to doInBackground.
     */
    private class FetchTitle extends AsyncTask<Void, Void, Void> {

        String title;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList arr = new ArrayList();
            try {
                Document document = Jsoup.parse(Jsoup.connect(URLa).get().html());
                Elements block = document.select(".doviz");

                for (int i = 0; i < block.size(); i++) {
                    String fullName = "";
                    String sellingPrice = "";
                    Elements bordernone = block.get(i).select(".bordernone");

                    // Page 3 reads its rows from .kurlar instead of .bordernone, as in GetCmc.
                    if (mPage == 3) {
                        bordernone = block.get(i).select(".kurlar");
                    }

                    if (bordernone.size() > 1) {
                        try {
                            fullName = "";
                            fullName = block.get(i).child(0).text().toString();
                            int whereIsFiy = fullName.indexOf("Fiyatları");
                            if (whereIsFiy > 1) {
                                fullName = fullName.substring(0, whereIsFiy + 9);
                            }
                        } catch (Exception err) {
                            fullName = "";
                        }
                        for (int k = 0; k < bordernone.size(); k++) {
                            try {
                                String fullNameTMP;
                                String shortNameTMP;
                                String fullNameLabeliTMP;

                                // Cells 0, 1 and 2 go to the source full name, source name and
                                // short name. The heading trimmed after "Fiyatları" becomes the
                                // full name.
                                fullNameTMP = bordernone.get(k).child(0).child(0).text().toString();
                                shortNameTMP = bordernone.get(k).child(0).child(1).text().toString();
                                sellingPrice = bordernone.get(k).child(0).child(2).text().toString();
                                fullNameLabeliTMP = "";
                                fullNameLabeliTMP = bordernone.get(k).child(0).child(0).child(0).attr("class").toString();


                                AltinObj altinObj = new AltinObj();
                                altinObj.setSourceFullName(fullNameTMP);
                                altinObj.setSourceName(shortNameTMP);
                                altinObj.setShortName(sellingPrice);
                                altinObj.setFullName(fullName);

                                arr.add(altinObj);


                            } catch (Exception e) {
                                //continue
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

}
