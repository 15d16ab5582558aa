package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.row;
import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.rows;
import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.shown;
import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.text;
import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SearchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void finishLoads() {
        StandIn.finishLoads();
    }

    private static MainActivity loaded() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> rows(activity.fr_doviz.lv) > 0 && rows(activity.fr_altin.lv) > 0
                && rows(activity.fr_altin2.lv) > 0 && rows(activity.fr_altin3.lv) > 0);
        return activity;
    }

    @Test
    public void currencyTabListsTheServedCurrenciesAndSearchNarrowsThem() {
        final MainActivity activity = loaded();
        PageFragment page = activity.fr_doviz;
        assertEquals(4, rows(page.lv));
        View usd = row(page.lv, 0);
        assertEquals("Amerikan Doları", text(usd, R.id.name));
        assertEquals("34.5012", text(usd, R.id.priceAlis));
        assertEquals("34.5521", text(usd, R.id.priceSatis));
        assertEquals("+0.45%", text(usd, R.id.priceFark));
        assertTrue(text(usd, R.id.sonGuncellemeTxt).matches("Son Güncelleme : \\d\\d:\\d\\d"));
        assertEquals("-0.12%", text(row(page.lv, 1), R.id.priceFark));

        ((SearchView) page.getView().findViewById(R.id.search_view)).setQuery("sterlin", false);
        waitUntil(() -> rows(page.lv) == 1);
        assertEquals("İngiliz Sterlini", text(row(page.lv, 0), R.id.name));
    }

    @Test
    public void goldWholesaleAndBankTabsListTheirRows() {
        MainActivity activity = loaded();
        assertEquals(6, rows(activity.fr_altin.lv));
        View gram = row(activity.fr_altin.lv, 0);
        assertEquals("Gram Altın Fiyatı", text(gram, R.id.name));
        assertEquals("2,950.12", text(gram, R.id.priceAlis));
        assertEquals("2,951.3", text(gram, R.id.priceSatis));
        assertEquals("+0.45%", text(gram, R.id.priceFark));
        // The wholesale block's closing note row is not a price.
        assertEquals(2, rows(activity.fr_altin2.lv));
        assertEquals("Toptan Gümüş", text(row(activity.fr_altin2.lv, 1), R.id.name));
        // The bank block's two header rows are left out.
        assertEquals(3, rows(activity.fr_altin3.lv));
        assertEquals("Ziraat Bankası Gram Altın", text(row(activity.fr_altin3.lv, 0), R.id.name));
        assertEquals(4, MyApp.dovizAppLvl.size() - 1);
    }

    @Test
    public void afterARecreationRefreshReloadsTheTabOnScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> MyApp.getdolduMu());
        controller.recreate();
        final MainActivity activity = controller.get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        assertTrue(activity.fr_doviz.isAdded());
        waitUntil(() -> rows(activity.fr_doviz.lv) == 4);
    }

    @Test
    public void withNoNetworkTheErrorViewShows() {
        StandIn.noNetwork();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = activity.fr_doviz.getView();
        assertTrue(shown(page, R.id.constructionSayfasi));
        assertFalse(shown(page, R.id.veriSayfasi));
    }

    @Test
    public void withTheStandInDownTheErrorViewShows() throws Exception {
        StandIn.setDown(true);
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitUntil(() -> shown(activity.fr_doviz.getView(), R.id.constructionSayfasi)
                    && shown(activity.fr_altin.getView(), R.id.constructionSayfasi));
            assertFalse(shown(activity.fr_altin.getView(), R.id.veriSayfasi));
        } finally {
            StandIn.setDown(false);
        }
    }
}
