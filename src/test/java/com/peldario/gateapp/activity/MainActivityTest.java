/*
 * Robolectric tests for MainActivity on the sample sheet. They cover the two fragment tabs and the
 * drawer, the intent behind each drawer item, the contact dialog with and without a mail app, the
 * exit confirmation, and the remove-ads flow for a user who does not pay. They also check that a
 * completed purchase reported to the billing manager makes the user premium and restarts the
 * activity. start runs before each test and points the app at the sample server. select, press and
 * assertFree keep the steps short.
 */
package com.peldario.gateapp.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.peldario.gateapp.ApplicationClass;
import com.peldario.gateapp.R;
import com.peldario.gateapp.Sheets;
import com.peldario.gateapp.fragments.BookmarksFragment;
import com.peldario.gateapp.fragments.HomeFragment;
import com.peldario.gateapp.utils.SharedPrefsManager;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        Sheets.useSample();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent select(int itemId) {
        // performIdentifierAction runs the drawer item's handler as if tapped. Idling the main
        // looper lets any posted work run before the next started activity is read.
        activity.binding.navView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(getMainLooper()).idle();
        // Returns null when the item starts no activity, as nav_removeAds does.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void press(AlertDialog dialog, int button) {
        // Idling after the click lets the toasts and started activities it causes be recorded
        // before the caller checks them.
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A free user has ads on, has no premium flag, and still has the remove-ads item in the drawer
     * menu.
     */
    private static void assertFree(MainActivity activity) {
        assertTrue(SharedPrefsManager.getShowAds(activity));
        assertFalse(SharedPrefsManager.getIsPremiumUser(activity));
        assertNotNull(activity.binding.navView.getMenu().findItem(R.id.nav_removeAds));
    }

    @Test
    public void startsWithBothTabsAndTheDrawer() {
        assertSame(activity.getApplication(), ApplicationClass.getmInstance());
        // Index 0 must hold the home fragment and index 1 the bookmarks fragment.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof BookmarksFragment);
        activity.binding.contentMain.menuIcon.performClick();
        // Ten steps of 100 ms give the drawer about a second of simulated time to finish opening.
        for (int frame = 0; frame < 10; frame++) {
            // Robolectric draws no frames: scroll the drawer along by hand.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.binding.drawerLayout.computeScroll();
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFree(activity);
    }

    @Test
    public void drawerItemsOpenWhatTheySay() {
        Intent share = select(R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain the app's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.peldario.gateapp"));
        assertTrue(select(R.id.nav_privacy).getDataString().startsWith("https://docs.google.com/document/"));
        assertEquals("https://play.google.com/store/apps/details?id=com.peldario.gateapp", select(R.id.nav_rateUs).getDataString());
        assertTrue(select(R.id.nav_moreApps).getDataString().startsWith("https://play.google.com/store/apps/developer"));
        // Home starts a fresh MainActivity and finishes the current one.
        Intent home = select(R.id.nav_home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactWritesThroughTheMailApp() {
        select(R.id.nav_contact);
        // The dialog is found by its tag and its positive button is pressed, which must start a
        // mailto ACTION_SENDTO intent.
        DialogFragment contact = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ContactDialog");
        press((AlertDialog) contact.getDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // Without a mail app, the user is told so.
        shadowOf(activity.getApplication()).checkActivities(true);
        select(R.id.nav_contact);
        contact = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ContactDialog");
        press((AlertDialog) contact.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("No Mail App Found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAndBackAskBeforeClosing() throws Exception {
        activity.onBackPressed();
        // Back shows a three-button dialog. Neutral opens the store page, negative keeps the
        // activity running, and positive finishes it.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("https://play.google.com/store/apps/details?id=com.peldario.gateapp", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the previous one is finishing. Exit in the drawer
        // finishes it with no dialog button pressed.
        start();
        select(R.id.nav_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removeAdsIsAnsweredUnpaid() {
        // Remove ads starts no activity and shows "Please Wait...". Tapping the banner container
        // then changes nothing, so the user stays free, and the close icon hides the container.
        assertNull(select(R.id.nav_removeAds));
        assertEquals("Please Wait...", ShadowToast.getTextOfLatestToast());
        activity.binding.contentMain.removeAdsContainer.performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFree(activity);
        activity.binding.contentMain.imgClose.performClick();
        assertEquals(View.GONE, activity.binding.contentMain.removeAdsContainer.getVisibility());
    }

    @Test
    public void completedPurchaseMakesTheUserPremiumWithoutAds() throws Exception {
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Purchase JSON template; only purchaseState changes between the two updates.
        String purchase = "{\"purchaseState\":%d,\"purchaseToken\":\"token\",\"acknowledged\":false}";
        activity.billingManager.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(String.format(purchase, 2), "")));
        shadowOf(getMainLooper()).idle();
        // An update with purchaseState 2 leaves the user free.
        assertFree(activity);

        activity.billingManager.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(String.format(purchase, 1), "")));
        shadowOf(getMainLooper()).idle();
        // An update with purchaseState 1 sets premium, download and speak on and ads off. It then
        // starts a restart intent and finishes the activity.
        assertTrue(SharedPrefsManager.getIsPremiumUser(activity));
        assertTrue(SharedPrefsManager.getAllowDownload(activity));
        assertTrue(SharedPrefsManager.getSpeakEnabled(activity));
        assertFalse(SharedPrefsManager.getShowAds(activity));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        // The activity built from the restart intent must drop the remove-ads item, keep contact,
        // and hide the remove-ads container.
        MainActivity premium = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        Menu menu = premium.binding.navView.getMenu();
        assertNull(menu.findItem(R.id.nav_removeAds));
        assertNotNull(menu.findItem(R.id.nav_contact));
        assertEquals(View.GONE, premium.binding.contentMain.removeAdsContainer.getVisibility());
    }
}
