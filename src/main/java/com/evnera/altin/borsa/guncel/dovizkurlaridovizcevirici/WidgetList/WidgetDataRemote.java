/*
 * Feeds the rows of a home-screen collection widget with currency, gold and stock prices that are
 * fetched in the background. The constructor calls calistir, which either starts one LoadSubjects
 * task or sets a Timer that posts a new task through the Handler every "widgetyenileme"
 * milliseconds. LoadSubjects reads the user's chosen names from TinyDB under "doviz", "altin" and
 * "hisse" and fills arr with only the matching entries. onPostExecute then swaps arr into arrMain
 * and notifies the list, so getCount and getViewAt draw the new rows. kilit blocks a second load
 * while one is running, and vericekmeTuru with ikiliislem decides when onDataSetChanged starts
 * another.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.WidgetList;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.mukesh.tinydb.TinyDB;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.AltinObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.BaseObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.DovizObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.HisseObj;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.HttpHandler;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class WidgetDataRemote implements RemoteViewsService.RemoteViewsFactory {
	ArrayList<String> date = new ArrayList<String>();
	ArrayList<String> subj = new ArrayList<String>();
	ArrayList<String> type = new ArrayList<String>();
	ArrayList<String> comment = new ArrayList<String>();
	ArrayList<String> subjFromDb = new ArrayList<String>();
	int pippo = 0;
	final Context context;
	Intent intent;
	boolean otomatikGuncelleme = true;
	String URL1 = "https://api.canlidoviz.com/web/items?marketId=1&type=0";
	String URL2 = "https://www.doviz.com/api/v5/golds/all/latest";
	/**
	 * Stock endpoint read in doInBackground through HttpHandler; its entries are matched on their
	 * "name" field.
	 */
	String URL3 = "https://www.doviz.com/api/v5/stocks/all/latest";
	
	/**
	 * Rows the factory shows; holds DovizObj, AltinObj or HisseObj items told apart by getNedirBu,
	 * and is replaced as a whole by arr when a load finishes.
	 */
	ArrayList arrMain = new ArrayList();
	/**
	 * Built fresh by each background load, so arrMain keeps showing the old rows until
	 * onPostExecute swaps the lists.
	 */
	ArrayList arr = new ArrayList();

	/**
	 * Created on the thread that builds the factory; the timer posts here so that
	 * AsyncTask.execute is not called from the Timer's own thread.
	 */
	final Handler handler = new Handler();
	Timer timer = new Timer();
	TimerTask doAsynchronousTask;
	/**
	 * Set to 1 while a load is pending or running and back to 0 in onPostExecute; onDataSetChanged
	 * only restarts loading when it is 0.
	 */
	int vericekmeTuru = 0;
	/**
	 * Counts onDataSetChanged calls; with it, a restart happens on calls 0, 2, 4 and so on, never
	 * on the odd ones.
	 */
	int ikiliislem = 0;
	/**
	 * Holds args[0] of the last load: "1" for a one-off load, "0" for a timer-driven one.
	 */
	String vericekmeturu = "";
	/**
	 * True from onPreExecute to onPostExecute; every place that starts a load checks it first.
	 */
	boolean kilit = false;

	public WidgetDataRemote(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;

		calistir();
	}



	private void calistir(){
		// Any interval of 1 or less, 0 included, takes the one-off path below.
		int time = new TinyDB(context.getApplicationContext()).getInt("widgetyenileme");
		if(time > 1){
			try{
				// A cancelled Timer cannot take new tasks, so a fresh one is made; the cancel also
				// drops any earlier schedule, so repeated calls do not stack timers.
				timer.cancel();
				timer = new Timer();
			}catch (Exception ex){

			}
		}else{
			// No periodic refresh: load once

			try{
				// Stops any earlier periodic schedule; a later call with a larger interval builds
				// a new Timer.
				timer.cancel();
			}catch (Exception ex){

			}

			if(!kilit){
				vericekmeTuru = 1;
				LoadSubjects loadSubjects = new LoadSubjects();
				loadSubjects.execute(new String[]{"1"});
			}
			return;
		}

		try {
			// The task runs on the Timer's background thread and only hands the work to the
			// Handler's thread.
			doAsynchronousTask = new TimerTask() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						public void run() {
							try {
								if(!kilit){
									vericekmeTuru = 1;
									LoadSubjects loadSubjects = new LoadSubjects();
									loadSubjects.execute(new String[]{"0"});
								}
							} catch (Exception e) {

							}
						}
					});
				}
			};
			if (doAsynchronousTask != null) {
				// No delay for the first run, then one run per interval, e.g. 60000 gives a load
				// at once and another every minute.
				timer.schedule(doAsynchronousTask, 0, time);
			}
		} catch (Exception e) {

		}

	}


	/**
	 * Reload data
	 */
	@Override
	public void onDataSetChanged() {
		if(vericekmeTuru == 0){
			if(ikiliislem % 2 == 0){
				calistir();
			}
		}
		ikiliislem++;
	}

	/**
	 * Shows the error text in the tarihTxt view of every DovizWidget instance at once.
	 */
	private void guncellemeHatasi(){
		otomatikGuncelleme = true;
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.doviz_widget);
		views.setTextViewText(R.id.tarihTxt, "Güncelleme Hatası. Lütfen Yenile Tuşuna Basın.");
		AppWidgetManager mgr = AppWidgetManager.getInstance(context);
		mgr.updateAppWidget(mgr.getAppWidgetIds(new ComponentName(context, DovizWidget.class)), views);
	}

	/* Reads the page at the given URL (ISO-8859-9) into a buffer */
	public StringBuffer getHTML(String urlToRead) throws Exception {
		// Only returned after a full read; if the connection or a read fails, the exception leaves
		// the method and nothing is returned.
		StringBuffer result = null;
		HttpURLConnection conn = null;
		BufferedReader reader = null;

		URL url = new URL(urlToRead);
		conn = (HttpURLConnection) url.openConnection();
		try {
			// ISO-8859-9 is the Latin alphabet set that covers Turkish letters; readLine drops
			// line breaks, so the lines end up joined with no separator.
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "iso-8859-9"));
			String line = "";
			result = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
			reader.close();
		} finally {
			// Runs whether or not reading succeeded.
			conn.disconnect();
		}

		return result;
	}

	@Override
	public RemoteViews getViewAt(int i) {
		// An empty arrMain, or an exception in any branch, returns this row with only the fields
		// set before the failure.
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.list_item_widget);

		try {
			if(arrMain.size() > 0){

				if(((BaseObj) arrMain.get(i)).getNedirBu().equals("doviz")){

					DovizObj d = (DovizObj) arrMain.get(i);
					String sign = "";
					// Grouped with up to four decimals, rounded half-even, with the default
					// locale's separators; e.g. 1234.56789 becomes 1,234.5679 in an English
					// locale.
					DecimalFormat dbz = new DecimalFormat(",###.####");
					DecimalFormat dbz2 = new DecimalFormat(",###.##");
					final String buying = dbz.format(d.getBuying());
					final String selling = dbz.format(d.getSelling());

					rv.setTextViewText(R.id.priceAlis, buying);
					rv.setTextViewText(R.id.priceSatis, selling);

					try{
						// "+" for positive, " " for zero and "" for negative; trim below removes
						// the space, and format already writes the minus sign, e.g. 1.234 gives
						// "+1.23%" and -0.5 gives "-0.5%".
						double deger = Double.parseDouble(String.valueOf(d.getChangeRate()));
						if(deger > 0.0){
							sign = "+";
						}else if(deger == 0.0){
							sign = " ";
						}else{
							sign = "";
						}
					}catch (Exception ex){

					}
					String degisim = dbz2.format(d.getChangeRate());
					rv.setTextViewText(R.id.priceFark, (sign.trim() + degisim + "%"));
					rv.setTextViewText(R.id.name, d.getFullName());

					// A zero rate keeps the space, so it falls to the last branch and gets the
					// neutral icon and color.
					if(sign.equals("+")){
						rv.setImageViewResource(R.id.changeImg, R.drawable.plus);
						rv.setTextColor(R.id.priceFark, context.getResources().getColor(R.color.colorGreen));
					}else if(sign.equals("")){
						rv.setImageViewResource(R.id.changeImg, R.drawable.minus);
						rv.setTextColor(R.id.priceFark, context.getResources().getColor(R.color.colorRed));
					}else{
						rv.setImageViewResource(R.id.changeImg, R.drawable.remove);
						rv.setTextColor(R.id.priceFark, context.getResources().getColor(R.color.colorPrimary));
					}

					// Codes made only of digits, or containing a dot, skip the lookup and keep the
					// layout's default icon.
					if(!isInteger(d.getCode())){
						// Turns dotless ı into i so the code matches a resource name; a result of
						// 0 means no such drawable.
						int sres = getDrawableId(d.getCode().toLowerCase().replace("ı", "i"));
						if(sres > 0){
							rv.setImageViewResource(R.id.icon, sres);
						}else{
							rv.setImageViewResource(R.id.icon, R.drawable.btc);
						}
					}


				}else if(((BaseObj) arrMain.get(i)).getNedirBu().equals("altin")){

					AltinObj altin = (AltinObj) arrMain.get(i);
					String sign = "";
					DecimalFormat dbz = new DecimalFormat(",###.####");
					DecimalFormat dbz2 = new DecimalFormat(",###.##");
					final String buying = dbz.format(altin.getBuying());
					final String selling = dbz.format(altin.getSelling());

					rv.setTextViewText(R.id.priceAlis, buying);
					rv.setTextViewText(R.id.priceSatis, selling);

					try{
						double deger = Double.parseDouble(String.valueOf(altin.getChangeRate()));
						if(deger > 0.0){
							sign = "+";
						}else if(deger == 0.0){
							sign = " ";
						}else{
							sign = "";
						}
					}catch (Exception ex){

					}
					String degisim = dbz2.format(altin.getChangeRate());
					rv.setTextViewText(R.id.priceFark, (sign.trim() + degisim + "%"));
					rv.setTextViewText(R.id.name, altin.getFullName());

					if(sign.equals("+")){
						rv.setImageViewResource(R.id.changeImg, R.drawable.plus);
						rv.setTextColor(R.id.priceFark, context.getResources().getColor(R.color.colorGreen));
					}else if(sign.equals("")){
						rv.setImageViewResource(R.id.changeImg, R.drawable.minus);
						rv.setTextColor(R.id.priceFark, context.getResources().getColor(R.color.colorRed));
					}else{
						rv.setImageViewResource(R.id.changeImg, R.drawable.remove);
						rv.setTextColor(R.id.priceFark, context.getResources().getColor(R.color.colorPrimary));
					}

					// The icon is chosen by a substring of the name, in this order: a name holding
					// both "Gümüş" and "Gram" gets gumus, since that test comes first.
					String icon = "";
					if(altin.getName().contains("Gümüş")){
						icon = "gumus";
					}else if(altin.getName().contains("Çeyrek") || altin.getName().contains("Yarım") || altin.getName().contains("Tam")){
						icon = "ceyrek";
					}else if(altin.getName().contains("Ons") || altin.getName().contains("Gram")){
						icon = "kulce";
					}else if(altin.getName().contains("Ayar") || altin.getName().contains("Bilezik")){
						icon = "bilezik";
					}else{
						icon = "ceyrek2";
					}

					// icon is always one of the literals above, none of them numeric, so the
					// lookup always runs.
					if(!isInteger(icon)){
						int sres = getDrawableId(icon.toLowerCase().replace("ı", "i"));
						if(sres > 0){
							rv.setImageViewResource(R.id.icon, sres);
						}else{
							rv.setImageViewResource(R.id.icon, R.drawable.btc);
						}
					}

				}else if(((BaseObj) arrMain.get(i)).getNedirBu().equals("hisse")){

					HisseObj hisse = (HisseObj) arrMain.get(i);
					String sign = "";
					DecimalFormat dbz = new DecimalFormat(",###.####");
					DecimalFormat dbz2 = new DecimalFormat(",###.##");
					final String latest = dbz.format(hisse.getLatest());

					rv.setTextViewText(R.id.priceAlis, latest);
					// A stock has only a latest price, so the second price column is blanked.
					rv.setTextViewText(R.id.priceSatis, "");

					try{
						double deger = Double.parseDouble(String.valueOf(hisse.getChangeRate()));
						if(deger > 0.0){
							sign = "+";
						}else if(deger == 0.0){
							sign = " ";
						}else{
							sign = "";
						}
					}catch (Exception ex){

					}
					String degisim = dbz2.format(hisse.getChangeRate());
					rv.setTextViewText(R.id.priceFark, (sign.trim() + degisim + "%"));
					rv.setTextViewText(R.id.name, hisse.getName());


					if(sign.equals("+")){
						rv.setImageViewResource(R.id.changeImg, R.drawable.plus);
						rv.setTextColor(R.id.priceFark, context.getResources().getColor(R.color.colorGreen));
					}else if(sign.equals("")){
						rv.setImageViewResource(R.id.changeImg, R.drawable.minus);
						rv.setTextColor(R.id.priceFark, context.getResources().getColor(R.color.colorRed));
					}else{
						rv.setImageViewResource(R.id.changeImg, R.drawable.remove);
						rv.setTextColor(R.id.priceFark, context.getResources().getColor(R.color.colorPrimary));
					}

					rv.setImageViewResource(R.id.icon, R.drawable.column);

				}

			}

		} catch (Exception e) {

		}

		return rv;
	}

	public boolean isInteger(String s) {
		// E.g. "840" gives true and "USD" false; the dot test below makes "1.5" true as well,
		// while "" stays false.
		boolean isValidInteger = Pattern.compile("[0-9]+").matcher(s).matches();

		if(s.contains(".")){
			isValidInteger = true;
		}

		return isValidInteger;
	}

	public int getDrawableId(String value){
		// getIdentifier returns 0 when no drawable has that name.
		return context.getResources().getIdentifier(value.toLowerCase(), "drawable", context.getPackageName());
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {
		// Stops the periodic refresh, whose thread would go on loading for a list nobody shows.
		timer.cancel();
		// After cancel this timer cannot schedule again; only calistir's interval branch would
		// replace it.
		date.clear();
		subj.clear();
		type.clear();
		comment.clear();
		arrMain.clear();
	}

	@Override
	public int getCount() {
		// Stays 0 until the first load has finished.
		return arrMain.size();
	}

	private void doIt(){
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, DovizWidget.class));
	}

	@Override
	public long getItemId(int i) {
		// With hasStableIds true, ids are tied to positions, not to items.
		return i;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Null lets the widget host use its default loading row.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}


	class LoadSubjects extends AsyncTask<String, Void, Integer> {
		/**
		 * Shows the update start time on the widget and locks further loads
		 */
		@Override
		protected void onPreExecute() {
			otomatikGuncelleme = true;
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.doviz_widget);
			views.setTextViewText(R.id.tarihTxt, "Güncelleme Başlama: "+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			mgr.updateAppWidget(mgr.getAppWidgetIds(new ComponentName(context, DovizWidget.class)), views);

			// Set before doInBackground starts, so timer posts that arrive in the meantime skip
			// starting a load.
			kilit = true;
			vericekmeTuru = 1;
			
		}

		/**
		 * Loads the selected currencies, gold prices and stocks into arr
		 *
		 * @param args load type
		 */
		protected Integer doInBackground(String... args) {
			vericekmeturu = args[0];
			HttpHandler sh = new HttpHandler();

			// A new list each run; the previous one stays in arrMain while this one fills.
			arr = new ArrayList();

			final TinyDB tinydb = new TinyDB(context.getApplicationContext());

			try {

				//Dövizler
				ArrayList<String> dovizList = new ArrayList<>();
				// A stored non-empty list replaces the empty default; otherwise this section is
				// skipped.
				if(tinydb.getListString("doviz") != null){
					if(tinydb.getListString("doviz").size() > 0){
						dovizList = tinydb.getListString("doviz");
					}
				}
				
				if(dovizList.size() > 0){
					String url = "https://www.birhaberoku.com/dolar-kuru-kac-lira-doviz-kurlari.html";
					// Fetched without the try below, so a network failure ends the whole load with
					// result 0.
					String markup = String.valueOf(getHTML(url));
					//doviz - application/ld+json
					String json = null;
					try{
						org.jsoup.nodes.Document document = Jsoup.parse(markup);
						Elements jsonlds = document.getElementsByAttributeValue("type", "application/ld+json");
						// get(0) throws when the page has no ld+json script; the catch leaves json
						// null and the currency section is skipped.
						json = jsonlds.get(0).toString();
						json = json.replace("<script type=\"application/ld+json\">", "");
						json = json.replace("</script>", "");
						// Joins back-to-back objects into array form, e.g. {"a":"1"}{"b":"2"}
						// turns into [{"a":"1"},{"b":"2"}].
						json = json.replace("\"}{\"", "\"},{\"");
						json = "["+json+"]";
					}catch (Exception ex){
						ex.printStackTrace();
					}


					if (json != null) {

							JSONArray jsonArr = new JSONArray(json);
							arr.clear();

							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject c = jsonArr.getJSONObject(i);
								if(dovizList.contains(c.getString("CODE"))){
									DovizObj dvz = new DovizObj();
									dvz.setName(c.getString("NAME"));
									// Comma decimals become dots before parsing, e.g. "34,5678"
									// turns into 34.5678.
									dvz.setSelling(Double.parseDouble(c.getString("SEL").replace(",", ".")));
									dvz.setUpdateDate(0);
									dvz.setCode(c.getString("CODE"));
									dvz.setBuying(Double.parseDouble(c.getString("BUY").replace(",", ".")));
									// The percent sign and spaces are removed first, e.g. "%0,25"
									// gives 0.25; text that still won't parse ends the whole load
									// with 0, keeping the rows added so far.
									dvz.setChangeRate(Double.parseDouble(c.getString("FARK").replace("%", "").trim().replace(",", ".")));
									dvz.setName(c.getString("NAME"));
									dvz.setFullName(c.getString("NAME"));
									dvz.setNedirBu("doviz");
									arr.add(dvz);
								}
							}
						
					}
				}
				
				//Altın
				ArrayList<String> altinList = new ArrayList<>();
				if(tinydb.getListString("altin") != null){
					if(tinydb.getListString("altin").size() > 0){
						altinList = tinydb.getListString("altin");
					}
				}

				if(altinList.size() > 0){
					org.jsoup.nodes.Document doc = Jsoup.parse(String.valueOf(getHTML("https://altin.in/")));
					// Each element with class "doviz" is one price block, read below only if it
					// has more than one ".bordernone" row.
					Elements itemss = doc.select(".doviz");

					for(int i = 0; i < itemss.size(); i++){

						Elements itemssAlt = itemss.get(i).select(".bordernone");
						Elements itemssAltOnceki = null;
						try{
							itemssAltOnceki = itemss.get(i).select(".onceki");
						}catch (Exception ex){

						}


						if(itemssAlt.size() > 1){
							String name = "";

							try{
								// Cuts the heading right after "Fiyatları", which is 9 characters
								// long, e.g. "Güncel Altın Fiyatları Bugün" becomes "Güncel Altın
								// Fiyatları".
								name = itemss.get(i).child(0).text().toString();
								int tt = name.indexOf("Fiyatları");
								if(tt > 1){
									name = name.substring(0, tt + 9);
								}
							}catch (Exception ex){

							}


							for(int j = 0; j < itemssAlt.size(); j++){


								// The test uses only the block heading, so every row of a block is
								// taken or skipped together.
								if(name.contains("Güncel") && !name.contains("Banka")){

									String fullName;
									String alis;
									String satis;
									try{
										fullName = itemssAlt.get(j).child(0).child(0).text().toString();
										alis = itemssAlt.get(j).child(0).child(1).text().toString();
										satis = itemssAlt.get(j).child(0).child(2).text().toString();
									}catch (Exception ex){
										// A row without three cells for name, buying and selling
										// is skipped.
										continue;
									}
									String fark = "0";

									try{

										// The change is read from the ".onceki" row with the same
										// index, fourth cell; "0" stays when it is missing.
										fark = itemssAltOnceki.get(j).child(0).child(3).text().toString();

									}catch (Exception ex){

									}


									try{

										// Names are turned into the "Fiyatı" form so they can
										// match the names stored under "altin".
										String fn = fullName.replace("Fiyatları", "Fiyatı");

										if(altinList.contains(fn)){
											AltinObj altin = new AltinObj();
											altin.setName(fn);
											// Double.valueOf needs dot decimals; a value that
											// won't parse throws, and the catch drops only this
											// row.
											altin.setSelling(Double.valueOf(satis));
											altin.setBuying(Double.valueOf(alis));
											altin.setFullName(fn);
											altin.setShortName(fn);
											altin.setChangeRate(Double.valueOf(fark.replace("%", "")));
											altin.setNedirBu("altin");
											arr.add(altin);
										}

									}catch (Exception er){
										
									}


								}

							}
						}

					}
				}


				//Borsa
				ArrayList<String> hisseList = new ArrayList<>();
				if(tinydb.getListString("hisse") != null){
					if(tinydb.getListString("hisse").size() > 0){
						hisseList = tinydb.getListString("hisse");
					}
				}

				if(hisseList.size() > 0){
					// A null response skips the stock section without failing the load.
					String jsonStr = sh.makeServiceCall(URL3);

					if (jsonStr != null) {

						JSONArray jsonArr = new JSONArray(jsonStr);

						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject c = jsonArr.getJSONObject(i);
							if(hisseList.contains(c.getString("name"))){
								HisseObj hisse = new HisseObj();
								hisse.setName(c.getString("name"));
								hisse.setFullName(c.getString("full_name"));
								hisse.setChangeRate(c.getDouble("change_rate"));
								// A missing or non-numeric field throws, and the whole load
								// returns 0.
								hisse.setUpdateDate(c.getInt("update_date"));
								hisse.setLatest(c.getDouble("latest"));
								hisse.setFloor(c.getDouble("floor"));
								hisse.setCeil(c.getDouble("ceil"));
								hisse.setVolumeLot(c.getInt("volume_lot"));
								hisse.setVolumeTry(c.getDouble("volume_try"));
								hisse.setNedirBu("hisse");
								arr.add(hisse);
							}
						}

					}
				}

			} catch (JSONException e) {
				
				// 0 marks failure for onPostExecute; arr keeps whatever rows were added before the
				// error.
				return 0;
			} catch (Exception ex) {
				
				return 0;
			}
			
			return 1;
		}

		/**
		 * Publishes the loaded list, shows the update time and unlocks loading
		 */
		protected void onPostExecute(Integer result) {
			// Unlocked before publishing, so the next timer post can start a load.
			kilit = false;
			// The list is published even when result is 0, so a failed load can show a partial
			// list.
			arrMain = arr;
			otomatikGuncelleme = true;

			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.doviz_widget);
			views.setTextViewText(R.id.tarihTxt, "Son Güncelleme : "+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			int[] appWidgetId =  mgr.getAppWidgetIds(new ComponentName(context, DovizWidget.class));
			// Tells the host to query the list again, so getCount and getViewAt read the new
			// arrMain.
			mgr.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listWidget);
			mgr.updateAppWidget(appWidgetId, views);
			if (result == 0) {
				// The error text replaces the last-update text set just above.
				guncellemeHatasi();
			}
			// Back to 0 so that onDataSetChanged may start the next load.
			vericekmeTuru = 0;
		}
	}
}
