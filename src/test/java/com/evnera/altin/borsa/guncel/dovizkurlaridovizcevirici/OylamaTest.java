package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OylamaTest {

    @After
    public void finishLoads() {
        StandIn.finishLoads();
    }

    private static AlertDialog prompt() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void twoStarsGoToTheNegativePathAndOpenNoStorePage() {
        start();
        assertNull(prompt());
        MainActivity second = start();
        AlertDialog dialog = prompt();
        assertNotNull(dialog);

        StandIn.find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(second).getNextStartedActivity());
        ShadowDialog.reset();
        start();
        assertNull(prompt());
    }

    @Test
    public void fiveStarsOpenTheStorePageAndThePromptDoesNotComeBack() {
        start();
        MainActivity second = start();
        AlertDialog dialog = prompt();

        StandIn.find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(5);

        Intent store = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + second.getPackageName(),
                store.getDataString());
        ShadowDialog.reset();
        start();
        assertNull(prompt());
    }
}
