/*
 * Exercises the home screen widget's list and its settings screen under Robolectric. It places a
 * widget through the shadow AppWidgetManager, binds its RemoteViewsFactory from WidgetService, and
 * reads rows and the update line from the views Robolectric renders. The selections live in TinyDB
 * under the keys doviz, altin and widgetyenileme, and the tests write these keys directly to
 * change what the widget lists or how often it refreshes. Most tests first run main(), whose first
 * start stores the default selections and loads the prices, and finishLoads after each test lets
 * background loads end.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.text;
import static com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViewsService;
import android.widget.Spinner;

import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.WidgetList.DovizWidget;
import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.WidgetList.WidgetService;
import com.mukesh.tinydb.TinyDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @After
    public void finishLoads() {
        StandIn.finishLoads();
    }

    /**
     * Robolectric's application, used as the context for TinyDB, the widget manager and the
     * inflated views.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's first start, which saves the default selections and loads the prices. */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Unlike PriceScreensTest.main, this waits only for MyApp's data flag and not for any list
        // rows, then lets a second of posted work run.
        waitUntil(() -> MyApp.getdolduMu());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** Places the widget and binds its list as a home screen would. */
    private RemoteViewsService.RemoteViewsFactory place(int[] id) {
        // The widget id goes back to the caller through the one-element array, because the method
        // returns the factory.
        id[0] = shadowOf(AppWidgetManager.getInstance(app)).createWidget(DovizWidget.class, R.layout.doviz_widget);
        WidgetService service = Robolectric.setupService(WidgetService.class);
        // Calling onGetViewFactory directly binds the list without any host.
        return service.onGetViewFactory(new Intent(app, WidgetService.class));
    }

    private String updateText(int id) {
        // tarihTxt is the widget's update line, read from the views Robolectric renders for that
        // widget id.
        return text(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id), R.id.tarihTxt);
    }

    private View rowAt(RemoteViewsService.RemoteViewsFactory factory, int i) {
        // Each row is a RemoteViews; applying it to a throwaway parent inflates real views whose
        // text can be read.
        return factory.getViewAt(i).apply(app, new FrameLayout(app));
    }

    @Test
    public void widgetListsTheSelectionsWithPricesAndTheSyncButtonLoadsAgain() {
        main();
        int[] id = new int[1];
        final RemoteViewsService.RemoteViewsFactory factory = place(id);
        // The defaults give five rows: USD and EUR, two golds, then ASELS, as the checked boxes in
        // the settings test show.
        waitUntil(() -> factory.getCount() == 5);
        assertTrue(updateText(id[0]).startsWith("Son Güncelleme : "));
        View usd = rowAt(factory, 0);
        assertEquals("Amerikan Doları", text(usd, R.id.name));
        // Currency prices show four decimals; 100 at this rate gives the 3,450.12 that the
        // converter tests expect.
        assertEquals("34.5012", text(usd, R.id.priceAlis));
        assertEquals("+0.45%", text(usd, R.id.priceFark));
        assertEquals("Çeyrek Altın Fiyatı", text(rowAt(factory, 3), R.id.name));
        View asels = rowAt(factory, 4);
        assertEquals("ASELS", text(asels, R.id.name));
        assertEquals("72.35", text(asels, R.id.priceAlis));
        // the host's first fetch and the echo of its own notify
        factory.onDataSetChanged();
        waitUntil(() -> factory.getCount() == 5);
        factory.onDataSetChanged();

        // Writes three currencies straight into TinyDB, then presses the widget's sync button so
        // that the next load lists them.
        new TinyDB(app).putListString("doviz", new ArrayList<>(Arrays.asList("USD", "EUR", "GBP")));
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id[0]).findViewById(R.id.sync_button).performClick();
        StandIn.idle();
        // The last broadcast the sync sent is the provider's DATA_FETCHED.
        Intent sync = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(DovizWidget.DATA_FETCHED, sync.getAction());
        // the host answers the provider's notify with onDataSetChanged
        factory.onDataSetChanged();
        // Six rows: the three currencies, the two golds and ASELS.
        waitUntil(() -> factory.getCount() == 6);
    }

    @Test
    public void withTheStandInDownTheWidgetTellsOfTheFailedUpdate() throws Exception {
        main();
        // Requests fail from here on; the finally block brings the prices back for later tests.
        StandIn.setDown(true);
        try {
            final int[] id = new int[1];
            place(id);
            // The failed load shows up as this text in the update line instead of a time.
            waitUntil(() -> updateText(id[0]).equals("Güncelleme Hatası. Lütfen Yenile Tuşuna Basın."));
        } finally {
            StandIn.setDown(false);
        }
    }

    @Test
    public void aWidgetListTakenDownStopsItsPeriodicRefresh() {
        // A non-zero interval makes the widget list refresh periodically, and the test expects
        // that refresh to run on a java.util.Timer thread, whose name starts with Timer-.
        new TinyDB(app).putInt("widgetyenileme", 600000);
        // Threads that were alive before placing are set aside, so only a timer made by this list
        // counts.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        place(new int[1]).onDestroy();
        // After onDestroy the new timer thread must end; waitUntil fails if it is still alive
        // after 20 s.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
    }

    /**
     * Opens the widget settings from the drawer and builds that activity; PriceScreensTest uses
     * this helper too.
     */
    static WidgetAyarActivity settings(MainActivity main) {
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_widget));
        WidgetAyarActivity activity = Robolectric.buildActivity(WidgetAyarActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void settingsSaveTheIntervalAndToggleTheSelections() {
        MainActivity main = main();
        TinyDB db = new TinyDB(app);
        // a 1-minute interval from an earlier save shows as off and stays stored
        db.putInt("widgetyenileme", 60000);
        WidgetAyarActivity activity = settings(main);
        Spinner interval = (Spinner) activity.findViewById(R.id.spinnerWidget);
        // The stored 60000 shows at the last position, the same position that saves 1.
        assertEquals(3, interval.getSelectedItemPosition());
        // Opening the screen leaves the stored value as it was.
        assertEquals(60000, db.getInt("widgetyenileme"));
        // Spinner positions 0 to 3 save these values; the idle lets the posted selection callback
        // write each value before it is read.
        int[] saved = {600000, 1800000, 3600000, 1};
        for (int i = 0; i < 4; i++) {
            interval.setSelection(i);
            StandIn.idle();
            assertEquals(saved[i], db.getInt("widgetyenileme"));
        }
        interval.setSelection(1);
        StandIn.idle();
        // A fresh settings screen opens on the stored position 1.
        assertEquals(1, ((Spinner) settings(main).findViewById(R.id.spinnerWidget)).getSelectedItemPosition());

        LinearLayout currencies = (LinearLayout) activity.findViewById(R.id.layDoviz);
        // There is one check box for each entry in the shared currency list; child 1 is USD and
        // child 3 is GBP.
        assertEquals(MyApp.dovizAppLvl.size(), currencies.getChildCount());
        CheckBox usd = (CheckBox) currencies.getChildAt(1);
        CheckBox gbp = (CheckBox) currencies.getChildAt(3);
        assertTrue(usd.isChecked());
        assertFalse(gbp.isChecked());
        gbp.performClick();
        usd.performClick();
        // Each click writes through without a save: GBP is added, USD is dropped and EUR stays, so
        // the defaults were USD and EUR.
        assertEquals(Arrays.asList("EUR", "GBP"), db.getListString("doviz"));
        LinearLayout golds = (LinearLayout) activity.findViewById(R.id.layAltin);
        // Six golds; unchecking the first leaves the quarter gold, the other default.
        assertEquals(6, golds.getChildCount());
        assertTrue(((CheckBox) golds.getChildAt(0)).isChecked());
        golds.getChildAt(0).performClick();
        assertEquals(Arrays.asList("Çeyrek Altın Fiyatı"), db.getListString("altin"));

        activity.findViewById(R.id.txtKaydet).performClick();
        // The save button confirms with this toast.
        assertEquals("Ayar Kaydedildi.", ShadowToast.getTextOfLatestToast());
    }
}
