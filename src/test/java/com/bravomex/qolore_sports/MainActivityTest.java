/*
 * Runs MainActivity in Robolectric against in-memory Firebase, OneSignal and Unity Ads classes and
 * the local diamonds server. It checks the WebView setup and its client: the loading screen,
 * in-app and outside links, the ad link, the pages that hide the bottom bar and the offline page.
 * It also covers the bottom bar, back handling, the Firestore version check, the daily spin reset
 * with its dot badge, and the daily check-in dialog that credits 0.1 diamonds.
 */
package com.bravomex.qolore_sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.onesignal.OneSignal;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Map;

public class MainActivityTest extends AppTest {

    /**
     * The page expected at launch and after the Home tab.
     */
    static final String HOME = "https://arena.example/home.php";

    /**
     * Robolectric records the last loadUrl argument, so this shows what the activity asked to
     * load; nothing is fetched.
     */
    static String url(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void launchLoadsHomeAndShowsItWhenLoaded() {
        MainActivity activity = launch();
        assertEquals(HOME, url(activity));
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.webView.getSettings().getDomStorageEnabled());
        // Until the first page finishes, only the loading layout shows.
        assertEquals(View.GONE, activity.mainLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.loadingLayout.getVisibility());

        // Robolectric loads nothing, so the test calls onPageFinished itself, as if the page had
        // arrived.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, HOME);
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
    }

    @Test
    public void notificationsStartAndAskForPermissionOnlyWhenNotGranted() {
        MainActivity activity = launch();
        // The app id handed to OneSignal at startup.
        assertEquals("YOUR_ONESIGNAL_APP_ID", OneSignal.appId);
        // On a fresh launch without the grant, the activity asks for POST_NOTIFICATIONS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, a new launch asks for nothing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void adsLoadAtStartAndShowOnThePageLink() {
        // UnityAds keeps its static fields across tests, so shownPlacement is cleared to show that
        // this test's link sets it.
        UnityAds.shownPlacement = null;
        MainActivity activity = launch();
        assertEquals(activity.getString(R.string.unity_id), UnityAds.gameId);
        assertEquals("Interstitial_Android", UnityAds.loadedPlacement);

        assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "my://show_ad"));
        assertEquals("Interstitial_Android", UnityAds.shownPlacement);
    }

    @Test
    public void linksPagesAndErrors() throws Exception {
        MainActivity activity = launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // A page on the app's own site stays in the WebView (false), while another host leaves
        // through an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://arena.example/matches.php"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://news.example/story"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://news.example/story", outside.getDataString());
        // With activity checking on, an intent that no app can open fails to start, yet the
        // whatsapp link is still reported as handled and nothing crashes.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "whatsapp://send?text=goal"));

        // The dialog is shown first to prove that opening the login page closes it as well as
        // hiding the bottom bar.
        activity.dailyRewardDialog.show();
        client.onPageStarted(activity.webView, "https://arena.example/login.php", null);
        assertEquals(View.GONE, activity.bnw_main.getVisibility());
        assertFalse(activity.dailyRewardDialog.isShowing());
        // Any other page on the site brings the bar back.
        client.onPageStarted(activity.webView, HOME, null);
        assertEquals(View.VISIBLE, activity.bnw_main.getVisibility());

        // Error code -2 for the home URL makes the client load the bundled lost.html instead.
        client.onReceivedError(activity.webView, -2, "offline", HOME);
        assertEquals("file:///android_asset/lost.html", url(activity));
        // Reading a first byte proves the asset is bundled and not empty.
        assertTrue(activity.getAssets().open("lost.html").read() > 0);
    }

    @Test
    public void bottomBarOpensEachSection() {
        MainActivity activity = launch();
        // Player, Profile and Home load pages in the same WebView, while Spin and More start
        // activities, checked by the class of the started intent.
        tap(activity, R.id.nav_player);
        assertEquals("https://arena.example/subscribe.php", url(activity));
        tap(activity, R.id.nav_profile);
        assertEquals("https://arena.example/profile.php", url(activity));
        tap(activity, R.id.nav_home);
        assertEquals(HOME, url(activity));
        assertEquals(SpinAndWinActivity.class.getName(), tap(activity, R.id.nav_spin).getComponent().getClassName());
        assertEquals(MoreActivity.class.getName(), tap(activity, R.id.nav_more).getComponent().getClassName());
    }

    @Test
    public void backLeavesTheFirstPageElseGoesBackInTheWebView() {
        MainActivity activity = launch();
        // With no history to go back to, back finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        // Two history entries let the WebView go back, so back calls goBack once.
        shadowOf(activity.webView).pushEntryToHistory(HOME);
        shadowOf(activity.webView).pushEntryToHistory("https://arena.example/profile.php");
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    }

    /**
     * Writes the appdata/currentversion document that the activity reads at launch.
     */
    static void version(String version) {
        FirebaseFirestore.getInstance().collection("appdata").document("currentversion").set(Map.of(
                "version", version, "updateInfo", "Faster scores", "updateUrl", "https://arena.example/app.apk"));
    }

    @Test
    public void anotherVersionShowsTheUpdateDialog() {
        // A version that differs from the installed one shows the dialog, and its Update button
        // opens updateUrl outside the app.
        version("2.0");
        MainActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster scores", ((TextView) dialog.findViewById(R.id.txtUpdateInfo)).getText().toString());
        dialog.findViewById(R.id.btnUpdate).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://arena.example/app.apk", update.getDataString());
    }

    @Test
    public void sameVersionOrNoVersionShowsNoDialog() throws Exception {
        // The tests treat 1.0 as the installed version, so there is neither a dialog nor a toast.
        version("1.0");
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(ShadowToast.showedToast("No version info found!"));

        // newDevice empties Firestore, so the missing version document gives the toast instead of
        // a dialog.
        newDevice();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.showedToast("No version info found!"));
    }

    @Test
    public void newUserOrNewDayGetsFiveSpinsAndTheDot() throws Exception {
        // A device with no document gets 5 spins and today's date, with the count stored as a
        // Long, and the dot shows.
        MainActivity activity = launch();
        assertEquals(Map.of("spins_left", 5L, "last_spin_date", TODAY), read(DEVICE));
        assertEquals(View.VISIBLE, activity.dot.getVisibility());

        // A stale date resets the count to 5, even from 0.
        newDevice();
        user(DEVICE).set(Map.of("spins_left", 0, "last_spin_date", "2000-01-01"));
        activity = launch();
        assertEquals(Map.of("spins_left", 5L, "last_spin_date", TODAY), read(DEVICE));
        assertEquals(View.VISIBLE, activity.dot.getVisibility());
    }

    @Test
    public void dotHidesWhenNoSpinsAreLeftAtStartResumeAndPause() {
        // With today's date the stored count is kept, so 0 hides the dot.
        user(DEVICE).set(Map.of("spins_left", 0, "last_spin_date", TODAY));
        MainActivity activity = launch();
        assertEquals(View.GONE, activity.dot.getVisibility());

        user(DEVICE).set(Map.of("spins_left", 2, "last_spin_date", TODAY));
        // Calling onPause and onResume directly shows that each one reads spins_left again and
        // updates the dot once the looper is idled.
        activity.onPause();
        idle();
        assertEquals(View.VISIBLE, activity.dot.getVisibility());
        user(DEVICE).set(Map.of("spins_left", 0, "last_spin_date", TODAY));
        activity.onResume();
        idle();
        assertEquals(View.GONE, activity.dot.getVisibility());
    }

    @Test
    public void noCheckInWhenSignedOutOrCheckedInToday() throws Exception {
        // Until signInAnonymously runs, Auth gives a null uid, so there is a toast and no dialog.
        assertFalse(launch().dailyRewardDialog.isShowing());
        assertTrue(ShadowToast.showedToast("User not logged in"));

        newDevice();
        // Signed in but already checked in today, so the dialog stays hidden.
        FirebaseAuth.getInstance().signInAnonymously();
        user(FirebaseAuth.getInstance().getUid()).set(Map.of("lastCheckIn", TODAY));
        assertFalse(launch().dailyRewardDialog.isShowing());
    }

    @Test
    public void claimWithTheDevicesEmailCreditsTheReward() throws Exception {
        // The check-in record is kept under the signed-in uid, while the email comes from the
        // device's document. An email built from a random uid starts at zero on the shared server.
        FirebaseAuth.getInstance().signInAnonymously();
        String uid = FirebaseAuth.getInstance().getUid();
        String email = uid + "@fans.example";
        user(uid).set(Map.of("lastCheckIn", "2000-01-01", "name", "Fan"));
        user(DEVICE).set(Map.of("email", email, "spins_left", 5, "last_spin_date", TODAY));
        Dialog dialog = launch().dailyRewardDialog;
        EditText field = dialog.findViewById(R.id.etEmail);
        assertEquals(email, field.getText().toString());

        // An empty email keeps the dialog open and leaves the user's document unchanged.
        field.setText("");
        dialog.findViewById(R.id.btnClaim).performClick();
        assertEquals("Enter email", field.getError());
        assertTrue(dialog.isShowing());
        assertEquals(Map.of("lastCheckIn", "2000-01-01", "name", "Fan"), read(uid));

        field.setText(email);
        // A valid claim shows 0.1 and closes the dialog. It stores the email and today's
        // lastCheckIn while keeping the other fields, and the server then holds 0.1 for that
        // email.
        dialog.findViewById(R.id.btnClaim).performClick();
        assertEquals("+ 0.1 💎", ((TextView) dialog.findViewById(R.id.tvReward)).getText().toString());
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.showedToast("Reward Claimed ✅"));
        assertEquals(Map.of("email", email, "lastCheckIn", TODAY, "name", "Fan"), read(uid));
        assertEquals(new BigDecimal("0.1"), balance(email));
    }
}
