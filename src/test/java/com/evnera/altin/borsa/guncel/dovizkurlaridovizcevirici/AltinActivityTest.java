package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AltinActivityTest {

    @Test
    public void drawerItemOpensTheGoldScreenWithThreeTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);

        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_exchange));

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AltinActivity.class.getName(), intent.getComponent().getClassName());
        AltinActivity gold = Robolectric.buildActivity(AltinActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) gold.findViewById(R.id.viewPagerDoviz);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("ALTIN FİYATLARI (SERBEST PİYASA)", pager.getAdapter().getPageTitle(0));
        assertEquals("TOPTAN ALTIN", pager.getAdapter().getPageTitle(1));
        assertEquals("BANKA ALTIN FİYATLARI", pager.getAdapter().getPageTitle(2));
    }
}
