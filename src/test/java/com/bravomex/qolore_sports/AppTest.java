/*
 * Base for the Robolectric activity tests. Before each test it makes sure the diamonds server is
 * up, starts a fresh FirebaseApp, which gives Auth and the in-memory Firestore new empty
 * instances, and fixes the device's ANDROID_ID. Its helpers read Firestore documents, drain the
 * main looper so task listeners run, launch activities, tap bottom-bar items and poll the server
 * for a balance.
 */
package com.bravomex.qolore_sports;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String DEVICE = "device-1";
    /**
     * Worked out once when the class loads, in the same yyyy-MM-dd form the tests expect the app
     * to store.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    /**
     * Tests also call this partway through to start over with empty stores and the same DEVICE id.
     */
    @Before
    public void newDevice() throws Exception {
        ApiHelperTest.startSite();
        // Clearing first makes getInstance in Auth and Firestore see a new app and drop the old
        // data.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE);
    }

    static DocumentReference user(String uid) {
        return FirebaseFirestore.getInstance().collection("users").document(uid);
    }

    static Map<String, Object> read(String uid) {
        // A one-element array lets the lambda hand back the result. It stays null if the document
        // does not exist.
        Map<String, Object>[] data = new Map[1];
        user(uid).get().addOnSuccessListener(doc -> data[0] = doc.getData());
        // Success listeners are posted to the main looper, so it must be idled before data[0] is
        // read.
        idle();
        return data[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity launch() {
        return open(MainActivity.class, null);
    }

    static <T extends AppCompatActivity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible. Idling afterwards lets the Firestore
        // listeners started in those steps finish.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns the intent the tapped item started, or null when the item only loads a page in the
     * WebView.
     */
    static Intent tap(MainActivity activity, int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.bnw_main)).setSelectedItemId(itemId);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The site's balance for an email, once a credit has reached it. */
    static BigDecimal balance(String email) throws Exception {
        BigDecimal balance = BigDecimal.ZERO;
        // An increment of 0 reads the balance without changing it. The loop polls up to 50 times,
        // 100 ms apart, because an activity's credit may arrive late. It returns zero if no credit
        // comes.
        for (int i = 0; i < 50 && balance.signum() == 0; i++, Thread.sleep(100)) {
            balance = new BigDecimal(ApiHelperTest.post(email, 0f));
        }
        return balance;
    }
}
