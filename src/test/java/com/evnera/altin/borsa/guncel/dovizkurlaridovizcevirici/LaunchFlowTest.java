package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.mukesh.tinydb.TinyDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @After
    public void finishLoads() {
        StandIn.finishLoads();
    }

    @After
    public void noFill() {
        InterstitialAd.fill = false;
    }

    @Test
    public void splashMovesOnWhenTheInterstitialFailsToLoad() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashMovesOnOnlyOnceALoadedInterstitialIsClosed() {
        InterstitialAd.fill = true;
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());

        Splash.mInterstitialAd.close();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartSavesTheDefaultWidgetSelections() {
        Robolectric.buildActivity(MainActivity.class).setup();

        TinyDB db = new TinyDB(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("USD", "EUR"), db.getListString("doviz"));
        assertEquals(Arrays.asList("Gram Altın Fiyatı", "Çeyrek Altın Fiyatı"), db.getListString("altin"));
        assertEquals(Arrays.asList("ASELS"), db.getListString("hisse"));
        assertEquals(1, db.getInt("widgetyenileme"));
    }

    @Test
    public void savedSelectionsAreKept() {
        TinyDB db = new TinyDB(RuntimeEnvironment.getApplication());
        db.putListString("hisse", new ArrayList<>(Arrays.asList("THYAO")));

        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(Arrays.asList("THYAO"), db.getListString("hisse"));
        assertEquals(0, db.getListString("doviz").size());
    }
}
