package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.row;
import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.rows;
import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.text;
import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.dbworks.DatabaseAccess;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {

    @After
    public void finishLoads() {
        StandIn.finishLoads();
    }

    /** The database singleton outlives a test's application; each test starts with a new one. */
    @Before
    public void newDatabase() throws Exception {
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static PortfoyActivity portfolio() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> MyApp.getdolduMu());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_portfoy));
        PortfoyActivity activity = Robolectric.buildActivity(PortfoyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        StandIn.idle();
        return activity;
    }

    /** Picks the kind (0 gold, 1 currency) and the item, types amount and price, and taps EKLE. */
    private static void record(PortfoyActivity p, int kind, int item, String amount, String price) {
        ((Spinner) p.findViewById(R.id.spinner1)).setSelection(kind);
        StandIn.idle();
        ((Spinner) p.findViewById(R.id.spinner2)).setSelection(item);
        StandIn.idle();
        ((EditText) p.findViewById(R.id.edtMiktar)).setText(amount);
        ((EditText) p.findViewById(R.id.edtFiyat)).setText(price);
        ArrayList<View> ekle = new ArrayList<>();
        p.getWindow().getDecorView().findViewsWithText(ekle, "EKLE", View.FIND_VIEWS_WITH_TEXT);
        ekle.get(0).performClick();
    }

    private static String shown(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void buysAndASaleShowWithTotalsInTlUsdAndEur() {
        PortfoyActivity p = portfolio();
        record(p, 0, 0, "2", "2900");
        record(p, 1, 1, "100", "34");
        ListView list = (ListView) p.findViewById(R.id.lvportfoy);
        assertEquals(2, rows(list));

        View gram = row(list, 0);
        assertEquals("Gram Altın ", text(gram, R.id.name));
        assertEquals("2", text(gram, R.id.miktar));
        assertEquals("2900", text(gram, R.id.alisort));
        assertEquals("2,950.12", text(gram, R.id.guncel));
        assertEquals("100.24 TL", text(gram, R.id.farktl));
        assertEquals("+%1.73", text(gram, R.id.fark));
        View usd = row(list, 1);
        assertEquals("Amerikan Doları", text(usd, R.id.name));
        assertEquals("50.12 TL", text(usd, R.id.farktl));

        assertEquals("5,900.24", shown(p, R.id.altinToplam));
        assertEquals("3,450.12", shown(p, R.id.dovizToplam));
        assertEquals("9,350.36", shown(p, R.id.toplamToplam));
        assertEquals("150.36", shown(p, R.id.karZarar));
        DecimalFormat df = new DecimalFormat(",###.##");
        p.findViewById(R.id.button21).performClick();
        assertEquals(df.format(9350.36 / 34.5012), shown(p, R.id.toplamToplam));
        assertEquals(df.format(150.36 / 34.5012), shown(p, R.id.karZarar));
        p.findViewById(R.id.button23).performClick();
        assertEquals(df.format(3450.12 / 36.2012), shown(p, R.id.dovizToplam));
        p.findViewById(R.id.button22).performClick();

        p.findViewById(R.id.button32).performClick();
        record(p, 0, 0, "1", "3000");
        // (3000 - 2900) * 1 realised on top of the holdings' 150.36
        assertEquals("250.36", shown(p, R.id.karZarar));
    }

    @Test
    public void thePriceIsStoredAsTheLiveTotalReadsIt() {
        PortfoyActivity p = portfolio();
        EditText price = (EditText) p.findViewById(R.id.edtFiyat);
        ((Spinner) p.findViewById(R.id.spinner2)).setSelection(1);
        StandIn.idle();
        assertEquals("4890", price.getText().toString());
        // the currency list opens on USD, item 1, and takes its price
        ((Spinner) p.findViewById(R.id.spinner1)).setSelection(1);
        StandIn.idle();
        assertEquals("34.5521", price.getText().toString());

        // a decimal comma on an English device
        record(p, 0, 0, "1", "2900,5");
        assertEquals("2,900.5 TL", shown(p, R.id.txtToplam));
        assertEquals("2900.5", text(row((ListView) p.findViewById(R.id.lvportfoy), 0), R.id.alisort));
    }

    @Test
    public void emptyAmountOrPriceRecordsNothingAndTheDateComesFromThePicker() {
        PortfoyActivity p = portfolio();
        record(p, 0, 0, "", "2900");
        assertEquals("Lütfen Miktar Girin.", ShadowToast.getTextOfLatestToast());
        record(p, 0, 0, "2", "");
        assertEquals("Lütfen Fiyat Girin.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows((ListView) p.findViewById(R.id.lvportfoy)));

        p.findViewById(R.id.tarihTxt).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 0, 5);
        StandIn.idle();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idle();
        assertEquals("5/1/2026", shown(p, R.id.tarihTxt));
    }

    private static Dialog tap(ListView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        StandIn.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void sell(Dialog dialog, String amount, String price) {
        ((EditText) dialog.findViewById(R.id.editTextMiktar)).setText(amount);
        ((EditText) dialog.findViewById(R.id.editTextFiyat)).setText(price);
        dialog.findViewById(R.id.satinAl).performClick();
    }

    private static ListView history(PortfoyActivity p) {
        p.onOptionsItemSelected(new RoboMenuItem(R.id.action_gecmis));
        IslemGecmisiActivity history = Robolectric.buildActivity(IslemGecmisiActivity.class,
                shadowOf(p).getNextStartedActivity()).setup().get();
        return (ListView) history.findViewById(R.id.lvportfoy);
    }

    @Test
    public void historySellsDeletesAndAsksBeforeDeletingABuyWithSales() {
        PortfoyActivity p = portfolio();
        record(p, 0, 0, "10", "2900");
        ListView list = history(p);
        assertEquals(1, rows(list));

        sell(tap(list, 0, R.id.laySat), "4", ".");
        assertEquals("İşlem yapabilmek için satış miktarı ve fiyat bilgisi girmelisiniz.", ShadowToast.getTextOfLatestToast());
        sell(tap(list, 0, R.id.laySat), "4", "3000");
        assertEquals(2, rows(list));
        assertEquals("SATILDI", text(row(list, 0), R.id.alisMi));
        assertEquals("4", text(row(list, 0), R.id.miktar));
        assertEquals("3,000", text(row(list, 0), R.id.guncel));
        assertEquals("6", text(row(list, 1), R.id.miktar));
        // the purchase's row view, recycled for the sale, offers no sale
        View recycled = row(list, 1);
        list.getAdapter().getView(0, recycled, list);
        Dialog shown = ShadowDialog.getLatestDialog();
        recycled.findViewById(R.id.laySat).performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());

        sell(tap(list, 1, R.id.laySat), "7", "3000");
        assertEquals("En fazla 6 adet satabilirsiniz.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(list));
        assertEquals("6", text(row(list, 1), R.id.miktar));

        tap(list, 0, R.id.delete);
        assertEquals(1, rows(list));
        assertEquals("10", text(row(list, 0), R.id.miktar));

        sell(tap(list, 0, R.id.laySat), "2", "3000");
        Dialog confirm = tap(list, 1, R.id.delete);
        assertTrue(confirm.isShowing());
        assertEquals(2, rows(list));
        confirm.findViewById(R.id.ok).performClick();
        assertEquals(0, rows(list));
    }

    @Test
    public void groupsSoldToTheLastUnitAddOnlyTheirOwnAmountsToTheProfit() {
        PortfoyActivity p = portfolio();
        record(p, 0, 0, "2", "2900");
        record(p, 0, 1, "1", "4800");
        record(p, 1, 1, "100", "34");
        record(p, 1, 2, "10", "36");
        ListView list = history(p);
        // newest first: EUR, USD, Çeyrek, Gram
        sell(tap(list, 0, R.id.laySat), "10", "37");
        // the Çeyrek row, sold at the current 4820 that the dialog offers
        tap(list, 3, R.id.laySat).findViewById(R.id.satinAl).performClick();
        assertEquals("4,820", text(row(list, 0), R.id.guncel));

        p.findViewById(R.id.refresh).performClick();
        assertEquals(2, rows((ListView) p.findViewById(R.id.lvportfoy)));
        // 100.24 (gram) + 50.12 (USD) + 10 (EUR sold) + 20 (Çeyrek sold)
        assertEquals("180.36", shown(p, R.id.karZarar));
    }
}
