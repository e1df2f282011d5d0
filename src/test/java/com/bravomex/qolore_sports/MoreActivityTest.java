/*
 * Tests MoreActivity opened from the More tab. Share and support start system choosers, and
 * sharing shows a toast when no app can take it. Privacy and terms open PageActivity with links
 * from string resources, and both screens close with their back image.
 */
package com.bravomex.qolore_sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MoreActivityTest extends AppTest {

    static MoreActivity openMore() {
        // Opening with the intent the tab started gives the activity exactly what the app would
        // pass it.
        return open(MoreActivity.class, tap(launch(), R.id.nav_more));
    }

    static Intent click(MoreActivity more, int id) {
        more.findViewById(id).performClick();
        // Returns the intent the click started, so a test can open its target next.
        return shadowOf(more).getNextStartedActivity();
    }

    @Test
    public void shareAndSupportOpenChoosers() {
        MoreActivity more = openMore();
        Intent chooser = click(more, R.id.btnShareApp);
        // createChooser wraps the real intent in EXTRA_INTENT and puts the title in EXTRA_TITLE.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share App via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Check out this awesome app: https://play.google.com/store/apps/details?id=com.bravomex.qolore_sports",
                share.getStringExtra(Intent.EXTRA_TEXT));

        chooser = click(more, R.id.btnSupport);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Contact Support", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // For ACTION_SENDTO the address is the data URI, which equals the support_mail string
        // unchanged.
        assertEquals(more.getString(R.string.support_mail), mail.getDataString());
        assertEquals("Support Request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void sharingWithNowhereToShareToasts() {
        MoreActivity more = openMore();
        // With activity checking on, starting the chooser fails, and MoreActivity reports this
        // with a toast instead of crashing.
        shadowOf(more.getApplication()).checkActivities(true);
        more.findViewById(R.id.btnShareApp).performClick();
        assertTrue(ShadowToast.showedToast("Error sharing app"));
    }

    @Test
    public void privacyAndTermsOpenInThePageViewer() {
        MoreActivity more = openMore();
        // The button's intent is fed into a real PageActivity to check that it loads the privacy
        // link.
        PageActivity page = open(PageActivity.class, click(more, R.id.btnPrivacy));
        assertEquals(more.getString(R.string.privacy_policy_link), shadowOf(page.webView).getLastLoadedUrl());
        page.backImg.performClick();
        assertTrue(page.isFinishing());

        page = open(PageActivity.class, click(more, R.id.btnTerms));
        assertEquals(more.getString(R.string.terms_link), shadowOf(page.webView).getLastLoadedUrl());
        // MoreActivity's own back image closes it too.
        more.backImg.performClick();
        assertTrue(more.isFinishing());
    }
}
