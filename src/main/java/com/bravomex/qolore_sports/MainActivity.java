package com.bravomex.qolore_sports;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.onesignal.OneSignal;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends AppCompatActivity {


    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    private static final String homeURl = "https://arena.example/home.php";

    /**
     * shouldOverrideUrlLoading treats any URL with one of these two prefixes as internal; both
     * hold the same value.
     */
    private static final String websiteHttpsURl = "https://arena.example";
    private static final String websiteHttpURl = "https://arena.example";
    private static final String matchesURl = "https://arena.example/matchsection.php?success=1";
    private static final String premiumURl = "https://arena.example/subscribe.php";
    /**
     * onPageStarted compares against this URL exactly, so the same page with a query string does
     * not hide the bar.
     */
    private static final String loginURl="https://arena.example/login.php";


    private static final String profileURl = "https://arena.example/profile.php";

    /**
     * The ad is loaded under this placement once initialization completes, and shown under it when
     * the page asks for an ad.
     */
    private static final String placementID = "Interstitial_Android";

    WebView webView;
    BottomNavigationView bnw_main;
    /**
     * Each showDailyRewardDialog call replaces this dialog. Creating one in onCreate lets
     * onPageStarted call isShowing before any reward dialog has appeared.
     */
    Dialog dailyRewardDialog;
    ConstraintLayout loadingLayout, mainLayout;
    View dot;
    /**
     * Holds ANDROID_ID, which is the users document id for the spin and email checks.
     */
    private String uid;
    private FirebaseAuth auth;
    private FirebaseFirestore db;
    /**
     * Compared as an exact string with the remote "version" field.
     */
    String localVersion;
    /**
     * Set asynchronously by checkEmail and null until that read succeeds; it pre-fills the
     * check-in dialog.
     */
    String email;

    /**
     * Both load callbacks are empty; the load itself is what UnityAds.show later relies on.
     */
    private IUnityAdsLoadListener interstitialLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {}
        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mainLayout = findViewById(R.id.mainLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        webView = findViewById(R.id.webView);
        dot = findViewById(R.id.dot);
        dot.setVisibility(View.GONE);

        FirebaseApp.initializeApp(this);
        auth = FirebaseAuth.getInstance();
        db = FirebaseFirestore.getInstance();
        webView = findViewById(R.id.webView);

        // Falls back to "1.0.0" when the package's own info can't be read.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(),
                    0
            );
            localVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            localVersion = "1.0.0";
        }
        // Runs only after db is assigned above, because checkAppVersion uses it immediately.
        checkAppVersion();

        // The main layout stays hidden until the first onPageFinished.
        mainLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        bnw_main = findViewById(R.id.bnw_main);


        dailyRewardDialog = new Dialog(this);

        OneSignal.initWithContext(this, ONESIGNAL_APP_ID);

        // From Android 13, notifications need a runtime POST_NOTIFICATIONS grant, so it is
        // requested only on those versions and only if not already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        100
                );
            }
        }

        webView.getSettings().setJavaScriptEnabled(true); // for enable JS
        webView.getSettings().setAllowContentAccess(true); // for enable documents
        webView.getSettings().setAllowFileAccess(true);    // for files
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new myWebViewClient());

        webView.setWebChromeClient(new ChromeClient());

        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);


        // The interstitial is requested only after initialization succeeds; if initialization
        // fails, no load is attempted.
        UnityAds.initialize(this, getString(R.string.unity_id), false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                UnityAds.load(placementID, interstitialLoadListener);
            }
            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {}
        });

        webView.loadUrl(homeURl);

        // Home, premium and profile reload the WebView, while spin and more open separate
        // activities. Returning true marks the tapped item as selected in every case.
        bnw_main.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                if (item.getItemId() == R.id.nav_home) {
                    webView.loadUrl(homeURl);

                }
                else if (item.getItemId() == R.id.nav_player) {
                    webView.loadUrl(premiumURl);

                }

                else if (item.getItemId() == R.id.nav_spin) {
                    Intent intent = new Intent(MainActivity.this, SpinAndWinActivity.class);
                    startActivity(intent);
                }
                else if (item.getItemId() == R.id.nav_more) {
                    Intent intent = new Intent(MainActivity.this, MoreActivity.class);
                    startActivity(intent);
                }
                else if (item.getItemId() == R.id.nav_profile) {
                    webView.loadUrl(profileURl);
                }
                return true;
            }
        });


        // Sets the WebView's top margin to the status bar height so the page sits below it. The
        // insets are returned unconsumed so other listeners still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(webView, (v, insets) -> {
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());

            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) v.getLayoutParams();

            params.topMargin = systemInsets.top;

            v.setLayoutParams(params);

            return insets;
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                if (webView.canGoBack()) {
                    webView.goBack(); // previous page par jao
                } else {
                    setEnabled(false); // first page: back leaves the app as usual
                    // Disabling the callback first keeps this call from re-entering the same
                    // handler, so the default back action runs.
                    getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });


        // ANDROID_ID identifies the device, not the Firebase user, so the spin document can differ
        // from the one checkDailyReward uses.
        uid = Settings.Secure.getString(
                getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
        checkEmail(uid);
        checkDailySpins(uid);
        checkDailyReward();

    }
    /**
     * Reads appdata/currentversion and logs every field. Each field is read with String.valueOf,
     * so a missing field becomes the text "null".
     */
    private void checkAppVersion() {

        db.collection("appdata")
                .document("currentversion")
                .get()
                .addOnSuccessListener(doc -> {

                    if (doc.exists()) {

                        Map<String, Object> data = doc.getData();
                        if (data != null) {
                            for (Map.Entry<String, Object> entry : data.entrySet()) {
                                Log.e("FirestoreKey", "Key: [" + entry.getKey() + "] Value: " + entry.getValue());
                            }
                        }

                        String version = String.valueOf(doc.get("version"));
                        String updateInfo = String.valueOf(doc.get("updateInfo"));
                        String updateUrl = String.valueOf(doc.get("updateUrl"));

                        Log.e("VersionCheck", "Remote: " + version + " | Local: " + localVersion);

                        // This is a plain inequality, not an ordering. A remote "1.0" against a
                        // local "1.1" also opens the dialog; a missing version never does.
                        if (!"null".equals(version) && !version.equals(localVersion)) {
                            showUpdateDialog(updateInfo, updateUrl);
                        }

                    } else {
                        Log.e("VersionCheck", "Document does not exist!");
                        Toast.makeText(
                                MainActivity.this,
                                "No version info found!",
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                })
                .addOnFailureListener(e -> {
                    Toast.makeText(
                            MainActivity.this,
                            "Version check failed: " + e.getMessage(),
                            Toast.LENGTH_SHORT
                    ).show();
                    Log.e("VersionCheck", "Error: ", e);
                });
    }
    private void showUpdateDialog(String info, String url) {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        // The dialog cannot be cancelled, so the only action left is the update button.
        dialog.setCancelable(false);

        TextView txtInfo = dialog.findViewById(R.id.txtUpdateInfo);
        Button btnUpdate = dialog.findViewById(R.id.btnUpdate);

        txtInfo.setText(info);

        btnUpdate.setOnClickListener(v -> {
            try {
                // A missing updateUrl arrives as "null", and no app opens it; the catch then shows
                // a toast instead of crashing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "Update link error", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();

        // The transparent background is applied after show(), and the window is null-checked
        // first.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT)
            );
        }
    }
    /**
     * Stores the email from users/{uid} when the field exists; on failure nothing is done and
     * email stays null.
     */
    private void checkEmail(String uid) {
        db.collection("users")
                .document(uid)
                .get()
                .addOnSuccessListener(doc -> {

                    if (doc.exists()&&doc.contains("email")) {
                        email = doc.getString("email");
                    }
                });
    }


    /**
     * Resets spins_left to 5 whenever last_spin_date is not today, then shows the red dot while
     * spins remain. For example, a stored 0 from an earlier day is rewritten as 5 with today's
     * date, and the dot appears.
     */
    private void checkDailySpins(String uid) {

        DocumentReference ref = db.collection("users").document(uid);

        ref.get().addOnSuccessListener(doc -> {

            // Uses the device's default time zone, so the day changes at local midnight. Dates are
            // compared as exact yyyy-MM-dd strings.
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

            if (doc.exists()) {

                long spins = doc.getLong("spins_left");

                String lastDate = doc.getString("last_spin_date");

                if (lastDate == null || !lastDate.equals(today)) {
                    spins = 5;
                    ref.update("spins_left", spins, "last_spin_date", today);
                }

                if (spins > 0)
                    dot.setVisibility(View.VISIBLE);
                else
                    dot.setVisibility(View.GONE);
            } else {
                // A device without a document starts with 5 spins dated today. The dot is shown
                // without waiting for the write to finish.
                Map<String, Object> data = new HashMap<>();
                data.put("spins_left", 5);
                data.put("last_spin_date", today);
                ref.set(data);
                dot.setVisibility(View.VISIBLE);
            }

        });
    }
    private void checkDailyReward() {

        // Keyed by the Firebase Auth user id rather than ANDROID_ID; with no signed-in user, only
        // a toast is shown.
        String uid = FirebaseAuth.getInstance().getUid();

        if (uid == null) {
            Toast.makeText(this, "User not logged in", Toast.LENGTH_SHORT).show();
            return;
        }

        DocumentReference ref = db.collection("users").document(uid);

        ref.get().addOnSuccessListener(doc -> {

            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

            if (doc.exists()) {

                String lastClaim = doc.getString("lastCheckIn");

                // A missing lastCheckIn is null, which never equals today, so the dialog is shown.
                if (today.equals(lastClaim)) {
                    Log.d("DailyReward", "Already claimed today's reward");
                } else {
                    showDailyRewardDialog(ref, today);
                }

            } else {
                showDailyRewardDialog(ref, today);
            }

        });
    }private void showDailyRewardDialog(DocumentReference ref, String today) {

        // A new dialog on each call means onPageStarted dismisses only the most recent one.
        dailyRewardDialog = new Dialog(this);
        dailyRewardDialog.setContentView(R.layout.dialog_daily_checkin);
        dailyRewardDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.dialog_bg));
        dailyRewardDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        );
        dailyRewardDialog.setCancelable(true);
        dailyRewardDialog.show();

        Button btn = dailyRewardDialog.findViewById(R.id.btnClaim);
        TextView reward = dailyRewardDialog.findViewById(R.id.tvReward);
        EditText eTEmail = dailyRewardDialog.findViewById(R.id.etEmail);

        // If checkEmail hasn't finished yet, email is null and the field stays empty.
        eTEmail.setText(email);

        btn.setOnClickListener(v -> {

            // This local email takes priority over the field of the same name; it holds whatever
            // the user typed, trimmed.
            String email = eTEmail.getText().toString().trim();

            if (email.isEmpty()) {
                eTEmail.setError("Enter email");
                return;
            }
            reward.setText("+ 0.1 💎");

            Map<String, Object> data = new HashMap<>();
            data.put("email", email);
            data.put("lastCheckIn", today);

            // The merge write keeps other fields of the user document and only sets email and
            // lastCheckIn.
            ref.set(data, SetOptions.merge());

            dailyRewardDialog.dismiss();
            Toast.makeText(this, "Reward Claimed ✅", Toast.LENGTH_SHORT).show();

            // Sends the same 0.1 increment shown in the dialog to the server; both callbacks
            // ignore the result.
            ApiHelper.updateDiamonds(
                    email,
                    0.1f,
                    new ApiHelper.DiamondsCallback() {
                        @Override
                        public void onSuccess(String response) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    }
            );


        });
        dailyRewardDialog.show();
    }

    /**
     * Re-runs the spin check each time the screen returns, so the dot reflects the current
     * spins_left.
     */
    @Override
    protected void onResume() {
        if (uid != null) {
            checkDailySpins(uid);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (uid != null) {
            checkDailySpins(uid);
        }
        super.onPause();
    }



    /**
     * Only calls the default progress handling and adds nothing else.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    public class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // 🔥 AD TRIGGER
            if (url != null && url.startsWith("my://show_ad")) {

                UnityAds.show(
                        MainActivity.this,
                        placementID,
                        new UnityAdsShowOptions()
                );

                return true;
            }

            // Internal URLs → WebView
            if (url.startsWith(websiteHttpsURl)
                    || url.startsWith(websiteHttpURl)) {
                // Returning false lets the WebView load the site page itself.
                return false;
            }

            // External URLs → Browser / App
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app handles this link: stay on the page
            }
            // True tells the WebView not to load the link, whether or not an external app opened
            // it.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {


            // On the login page the bottom bar is hidden and any open check-in dialog is closed;
            // every other page shows the bar.
            if (url.equals(loginURl)) {
                bnw_main.setVisibility(View.GONE);
                if (dailyRewardDialog.isShowing()) dailyRewardDialog.dismiss();

            } else {
                bnw_main.setVisibility(View.VISIBLE);
            }
            Log.e("LINK", url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every finished page, including the bundled error page, so the loading screen
            // never comes back.
            mainLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Replaces the failed page with the bundled lost.html asset.
            webView.loadUrl("file:///android_asset/lost.html");
        }
    }

}
