/*
 * Shows one web page full screen: onCreate loads the URL from the intent extra "link" into a
 * WebView, whose plain WebViewClient keeps clicked links inside it, and the back image closes the
 * activity.
 */
package com.bravomex.qolore_sports;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PageActivity extends AppCompatActivity {
    WebView webView;
    ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);

        webView = findViewById(R.id.webView);
        backImg = findViewById(R.id.backImg);

        backImg.setOnClickListener(v -> {
            finish();
        });

        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
