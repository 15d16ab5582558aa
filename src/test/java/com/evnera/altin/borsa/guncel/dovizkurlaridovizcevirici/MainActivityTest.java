package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void finishLoads() {
        StandIn.finishLoads();
    }

    @Test
    public void startsWithToolbarDrawerAndFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(activity.getSupportActionBar());
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("DÖVİZ KURLARI (SERBEST PİYASA)", pager.getAdapter().getPageTitle(0));
        assertEquals("ALTIN FİYATLARI (SERBEST PİYASA)", pager.getAdapter().getPageTitle(1));
        assertEquals("TOPTAN ALTIN", pager.getAdapter().getPageTitle(2));
        assertEquals("BANKA ALTIN FİYATLARI", pager.getAdapter().getPageTitle(3));
    }
}
