/*
 * Drives the app's price screens under Robolectric against the prices served to the tests: the
 * main screen, the converter, the gold and bank screens, the stocks list with search, and the
 * chart's monthly, weekly and daily views. Each test builds its activities itself, usually
 * starting from main(), which waits for the shared data to load. It then follows the Intent that a
 * menu item, drawer item or row click starts into the next activity. Loads run on AsyncTask
 * threads and reach the screens through the main looper, so assertions wait behind
 * StandIn.waitUntil, and finishLoads after each test lets unfinished loads deliver before the next
 * test begins.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.row;
import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.rows;
import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.text;
import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.Spinner;

import lecho.lib.hellocharts.view.LineChartView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PriceScreensTest {

    @After
    public void finishLoads() {
        StandIn.finishLoads();
    }

    /**
     * Returns only once MyApp reports its data filled and the gold fragment's list has rows, so
     * drawer and menu actions that refuse to run before the data is loaded (see
     * menuActionsWaitForTheData) act normally.
     */
    private static MainActivity main() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> MyApp.getdolduMu() && rows(activity.fr_altin.lv) > 0);
        // the interstitial that drawer clicks may show is made 750 ms after start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Selects a drawer item by calling the activity's listener directly instead of clicking a
     * view, and returns the Intent it started, or null if none; the caller must build that
     * activity itself, since Robolectric does not launch it.
     */
    private static Intent drawer(MainActivity main, int item) {
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(item));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks a list row as a user would, and returns the screen it starts. */
    private static Intent clickRow(android.app.Activity activity, ListView list, int position) {
        // The adapter builds a fresh row that is not attached to the list, so the click goes to
        // the inner layTurkBorsalar view, which holds the row's listener, and not through the
        // ListView's item clicks.
        row(list, position).findViewById(R.id.layTurkBorsalar).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static HesapActivity converter(Intent intent) {
        // setup() runs create, start and resume; the idle afterwards runs what those steps posted,
        // so the spinner selection and the fields are ready before the test types.
        HesapActivity hesap = Robolectric.buildActivity(HesapActivity.class, intent).setup().get();
        StandIn.idle();
        return hesap;
    }

    /**
     * Sets one field and reads the other with no idle between them, so this relies on the
     * converter recomputing synchronously from the text change.
     */
    private static String type(HesapActivity hesap, int field, String value, int result) {
        ((EditText) hesap.findViewById(field)).setText(value);
        return ((EditText) hesap.findViewById(result)).getText().toString();
    }

    @Test
    public void converterFromTheMenuOpensOnUsdAndConvertsBothWays() {
        MainActivity main = main();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_calculator));
        HesapActivity hesap = converter(shadowOf(main).getNextStartedActivity());

        // Opened from the menu without extras, the first spinner's selected row shows the US
        // dollar.
        assertEquals("Amerikan Doları", StandIn.text(((Spinner) hesap.findViewById(R.id.spinner1)).getSelectedView(), R.id.textView));
        // 100 at the served rate of 34.5012 gives 3450.12, shown with a thousands separator;
        // typing into the second field converts back, 3450.12 / 34.5012 = 100, with no trailing
        // decimals.
        assertEquals("3,450.12", type(hesap, R.id.txtHesap1, "100", R.id.txtHesap2));
        assertEquals("100", type(hesap, R.id.txtHesap2, "3450.12", R.id.txtHesap1));
    }

    @Test
    public void menuActionsWaitForTheData() {
        // With no active network the main data never loads, so MyApp stays unfilled.
        StandIn.noNetwork();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_calculator));
        // The calculator item then only shows this toast, and the null next Intent confirms that
        // no activity started.
        assertEquals("Veriler Henüz Yüklenemedi. Biraz Sonra Yeniden Deneyin", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void drawerOpensTheGoldScreenWhoseRowsOpenTheConverterByBuyingOrSellingPrice() {
        MainActivity main = main();
        AltinActivity gold = Robolectric.buildActivity(AltinActivity.class, drawer(main, R.id.nav_exchange)).setup().get();
        assertEquals(3, gold.adapter.getCount());
        assertEquals("ALTIN FİYATLARI (SERBEST PİYASA)", gold.adapter.getPageTitle(0));
        assertEquals("TOPTAN ALTIN", gold.adapter.getPageTitle(1));
        assertEquals("BANKA ALTIN FİYATLARI", gold.adapter.getPageTitle(2));
        waitUntil(() -> rows(gold.fr_altin.lv) > 0);
        // The free-market tab lists six golds, with the quarter gold in second place.
        assertEquals(6, rows(gold.fr_altin.lv));
        assertEquals("Çeyrek Altın Fiyatı", text(row(gold.fr_altin.lv, 1), R.id.name));

        // Row 0 opens the converter on gram gold with buying prices: 2 grams give 5,900.24, which
        // is 2,950.12 a gram.
        HesapActivity hesap = converter(clickRow(gold, gold.fr_altin.lv, 0));
        assertEquals("Gram Altın Fiyatı", StandIn.text(((Spinner) hesap.findViewById(R.id.spinner1)).getSelectedView(), R.id.textView));
        assertEquals("5,900.24", type(hesap, R.id.txtHesap1, "2", R.id.txtHesap2));
        ((RadioButton) hesap.findViewById(R.id.rdSatis)).performClick();
        assertEquals("5,902.6", ((EditText) hesap.findViewById(R.id.txtHesap2)).getText().toString());
    }

    @Test
    public void bankRowOpensTheConverterWithThatBanksPricesAndName() {
        MainActivity main = main();
        // The bank drawer item opens an 11-tab screen, and its first tab lists four currencies.
        DovizActivity bank = Robolectric.buildActivity(DovizActivity.class, drawer(main, R.id.nav_banka)).setup().get();
        assertEquals(11, bank.adapter.getCount());
        waitUntil(() -> rows(bank.fr_doviz1.lv) > 0);
        assertEquals(4, rows(bank.fr_doviz1.lv));

        Intent intent = clickRow(bank, bank.fr_doviz1.lv, 0);
        // The row's Intent carries the bank's name, which the converter shows in lower case and in
        // parentheses under the currency name; the rate stays 34.5012, as in the converter opened
        // from the menu.
        assertEquals("MERKEZ BANKASI", intent.getStringExtra("bankaadi"));
        HesapActivity hesap = converter(intent);
        assertEquals("Amerikan Doları\n(merkez bankasi)", StandIn.text(((Spinner) hesap.findViewById(R.id.spinner1)).getSelectedView(), R.id.textView));
        assertEquals("3,450.12", type(hesap, R.id.txtHesap1, "100", R.id.txtHesap2));
        assertEquals("100", type(hesap, R.id.txtHesap2, "3450.12", R.id.txtHesap1));

        // the bank's entry stays out of the shared currency list (TRY and the four served) and the widget settings
        assertEquals(5, MyApp.dovizAppLvl.size());
        WidgetAyarActivity settings = WidgetTest.settings(main);
        assertEquals(5, ((LinearLayout) settings.findViewById(R.id.layDoviz)).getChildCount());
    }

    @Test
    public void afterARecreationTheBankRefreshReloadsTheTabOnScreen() {
        // recreate() destroys the activity and makes a new one, so the refresh below must reach
        // the fragment attached to the new instance.
        ActivityController<DovizActivity> controller = Robolectric.buildActivity(DovizActivity.class).setup();
        controller.recreate();
        final DovizActivity bank = controller.get();
        bank.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh2));
        // The refreshed tab must be added to the new activity and fill up again to four rows.
        assertTrue(bank.fr_doviz1.isAdded());
        waitUntil(() -> rows(bank.fr_doviz1.lv) == 4);
    }

    @Test
    public void stocksSearchBeforeAnyListHasLoadedFiltersNothing() throws Exception {
        // Makes the price requests fail, so no list loads; the finally block restores prices for
        // the other tests even when an assertion fails.
        StandIn.setDown(true);
        try {
            final HisseActivity hisse = Robolectric.buildActivity(HisseActivity.class).setup().get();
            waitUntil(() -> StandIn.shown(hisse.getWindow().getDecorView(), R.id.constructionSayfasi));
            ((SearchView) hisse.findViewById(R.id.search_view)).setQuery("thy", false);
            // Searching before any list has loaded must leave the list empty and must not fail.
            assertEquals(0, rows(hisse.lv));
        } finally {
            StandIn.setDown(false);
        }
    }

    @Test
    public void stocksListSearchRefreshAndChart() {
        MainActivity main = main();
        final HisseActivity hisse = Robolectric.buildActivity(HisseActivity.class, drawer(main, R.id.nav_stock)).setup().get();
        // Three stocks load, ASELS first, with its full name and its buying price.
        waitUntil(() -> rows(hisse.lv) == 3);
        View asels = row(hisse.lv, 0);
        assertEquals("ASELS", text(asels, R.id.name));
        assertEquals("ASELSAN", text(asels, R.id.nameDetay));
        assertEquals("72.35", text(asels, R.id.priceAlis));

        ((SearchView) hisse.findViewById(R.id.search_view)).setQuery("thy", false);
        // The search for thy narrows the list to one row; a refresh then reloads all three.
        waitUntil(() -> rows(hisse.lv) == 1);
        hisse.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh2));
        waitUntil(() -> rows(hisse.lv) == 3);

        // Clicking a row's graph view starts the chart with the stock's symbol and the stocks
        // sort.
        row(hisse.lv, 0).findViewById(R.id.graph).performClick();
        Intent chart = shadowOf(hisse).getNextStartedActivity();
        assertEquals(GrafikActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("ASELS", chart.getStringExtra("symbol"));
        assertEquals("stocks", chart.getStringExtra("sort"));
    }

    /**
     * Counts the values on the chart's first line, which is how the tests tell the monthly, weekly
     * and daily views apart.
     */
    private static int points(GrafikActivity grafik) {
        LineChartView chart = (LineChartView) grafik.findViewById(R.id.chart);
        return chart.getLineChartData().getLines().get(0).getValues().size();
    }

    /**
     * An Intent for the ASELS chart as the stocks list starts it, with the symbol also used as the
     * name.
     */
    private static Intent aselsChart() {
        return new Intent(RuntimeEnvironment.getApplication(), GrafikActivity.class)
                .putExtra("symbol", "ASELS").putExtra("sort", "stocks").putExtra("name", "ASELS");
    }

    @Test
    public void chartDrawsTheMonthlyWeeklyAndDailyPoints() {
        final GrafikActivity grafik = Robolectric.buildActivity(GrafikActivity.class, aselsChart()).setup().get();
        // The chart opens on the monthly view, which has 31 points once the data page is visible.
        waitUntil(() -> StandIn.shown(grafik.getWindow().getDecorView(), R.id.veriSayfasi) && points(grafik) == 31);
        grafik.findViewById(R.id.radioHaftalik).performClick();
        waitUntil(() -> points(grafik) == 9);
        // The weekly view draws nine points, and the last one, at index 8, matches the 72.35 price
        // shown in the stocks list.
        assertEquals(72.35f, ((LineChartView) grafik.findViewById(R.id.chart)).getLineChartData().getLines().get(0).getValues().get(8).getY(), 0.001f);
        // today in 5-minute bars
        grafik.findViewById(R.id.radioGunluk).performClick();
        // 288 points is 24 hours × 12 five-minute bars.
        waitUntil(() -> points(grafik) == 288);
    }

    @Test
    public void leavingTheChartWhileItLoadsClosesItsDialog() {
        ActivityController<GrafikActivity> controller = Robolectric.buildActivity(GrafikActivity.class, aselsChart()).setup();
        // Read right after setup, while the chart is still loading, the latest dialog is the
        // chart's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Ending the activity before its load finishes must leave that dialog no longer showing.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void dailyChartIsRefusedForGoldOtherThanGramOnsOrSilver() {
        // An empty symbol with the golds sort and a gold other than gram gold or silver, here the
        // quarter gold.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrafikActivity.class)
                .putExtra("symbol", "").putExtra("sort", "golds").putExtra("name", "Çeyrek Altın");
        GrafikActivity grafik = Robolectric.buildActivity(GrafikActivity.class, intent).setup().get();
        RadioButton daily = (RadioButton) grafik.findViewById(R.id.radioGunluk);
        daily.performClick();
        // The daily click is refused with this toast, and the monthly radio button stays checked.
        assertEquals("Günlük Altın grafikleri yalnızca GRAM ALTIN ve GÜMÜŞ için geçerlidir.", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) grafik.findViewById(R.id.radioAylik)).isChecked());
    }
}
