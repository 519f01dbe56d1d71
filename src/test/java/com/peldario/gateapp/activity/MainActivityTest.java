package com.peldario.gateapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static android.os.Looper.getMainLooper;

import androidx.core.view.GravityCompat;

import com.peldario.gateapp.ApplicationClass;
import com.peldario.gateapp.R;
import com.peldario.gateapp.Sheets;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithBothTabsAndTheDrawer() throws Exception {
        Sheets.useSample();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity.getApplication(), ApplicationClass.getmInstance());
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        activity.binding.contentMain.menuIcon.performClick();
        for (int frame = 0; frame < 10; frame++) {
            // Robolectric draws no frames: scroll the drawer along by hand.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.binding.drawerLayout.computeScroll();
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNotNull(activity.binding.navView.getMenu().findItem(R.id.nav_removeAds));
    }
}
