/*
 * Shows a menu screen with four cards and a back image. Share sends a Play Store link for this
 * package through a chooser. Support opens a mail intent built from the support_mail string.
 * Privacy and terms both open PageActivity with their link string in the "link" extra. The back
 * image finishes this activity, which returns to the previous screen.
 */
package com.bravomex.qolore_sports;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class MoreActivity extends AppCompatActivity {
    CardView btnShareApp,btnSupport,btnPrivacy,btnTerms;
    ImageView backImg;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        btnShareApp = findViewById(R.id.btnShareApp);
        btnSupport = findViewById(R.id.btnSupport);
        btnPrivacy = findViewById(R.id.btnPrivacy);
        btnTerms = findViewById(R.id.btnTerms);

        backImg=findViewById(R.id.backImg);

        backImg.setOnClickListener(v -> {
            finish();
        });
        btnShareApp.setOnClickListener(v -> {
            try {
                Intent shareIntent =
                        new Intent(Intent.ACTION_SEND);

                shareIntent.setType("text/plain");

                // The link is built from getPackageName(), so it always points at the installed
                // package id.
                String appUrl =
                        "https://play.google.com/store/apps/details?id="
                                + getPackageName();

                shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Check out this awesome app: " + appUrl
                );

                startActivity(
                        Intent.createChooser(
                                shareIntent,
                                "Share App via"
                        )
                );

            } catch (Exception e) {
                // Any failure while building or starting the share chooser only shows a toast.
                Toast.makeText(
                        MoreActivity.this,
                        "Error sharing app",
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
        btnSupport.setOnClickListener(v -> {
            // ACTION_SENDTO takes its target from the data URI, so support_mail has to parse as a
            // URI that mail apps accept.
            Intent email =
                    new Intent(Intent.ACTION_SENDTO);

            email.setData(Uri.parse(getString(R.string.support_mail)
            ));

            email.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Support Request"
            );

            startActivity(
                    Intent.createChooser(
                            email,
                            "Contact Support"
                    )
            );
        });
        btnPrivacy.setOnClickListener(v -> {
            String link = getString(R.string.privacy_policy_link);

            Intent intent =
                    new Intent(MoreActivity.this, PageActivity.class);

            // Both policy cards pass their link under the same "link" key, so a single
            // PageActivity serves both.
            intent.putExtra("link", link);
            startActivity(intent);
        });
        btnTerms.setOnClickListener(v -> {
            String link = getString(R.string.terms_link);

            Intent intent =
                    new Intent(MoreActivity.this, PageActivity.class);

            intent.putExtra("link", link);
            startActivity(intent);
        });

    }
}
