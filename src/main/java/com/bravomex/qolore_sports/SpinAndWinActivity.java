/*
 * Lets the user spend one of the device's daily spins to win diamonds for an email. onCreate keys
 * a Firestore document in users by the device's ANDROID_ID and fills the email field from it. Each
 * tap of the spin button runs spin(), which reads that document again and checks spins_left. It
 * then picks a random sector, turns the wheel to it, shows the prize, writes spins_left minus one
 * and sends the prize to ApiHelper.updateDiamonds. Both reads go through the ref set in onCreate,
 * so spin() works only after onCreate has run.
 */
package com.bravomex.qolore_sports;

import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Random;

public class SpinAndWinActivity extends AppCompatActivity {

    // the diamonds of each sector of the wheel, clockwise
    private static final float[] sectorDiamonds = {0.1f, 0.2f, 0.5f, 1f, 0.1f, 0.2f, 0.5f, 2f};

    ImageView backImg, spinWheel;
    EditText emailEditText;
    Button btnSpin;
    TextView wonTxt;
    /**
     * Set once in onCreate and read again on every spin, so spin() always sees the stored count,
     * never one cached at startup.
     */
    private DocumentReference ref;
    private final Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_and_win);

        backImg = findViewById(R.id.backImg);
        spinWheel = findViewById(R.id.spinWheel);
        emailEditText = findViewById(R.id.emailEditText);
        btnSpin = findViewById(R.id.btnSpin);
        wonTxt = findViewById(R.id.wonTxt);

        backImg.setOnClickListener(v -> {
            finish();
        });

        String uid = Settings.Secure.getString(
                getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
        // Keyed by ANDROID_ID, so the spins and the saved email belong to the device, not to a
        // signed-in account.
        ref = FirebaseFirestore.getInstance().collection("users").document(uid);

        ref.get().addOnSuccessListener(doc -> {
            // Only a stored email fills the field; if there is none, whatever the user types
            // stays.
            if (doc.exists() && doc.contains("email")) {
                emailEditText.setText(doc.getString("email"));
            }
        });

        btnSpin.setOnClickListener(v -> spin());
    }

    private void spin() {

        String email = emailEditText.getText().toString().trim();

        // An empty email returns before any read, so no spin is spent and nothing is credited.
        if (email.isEmpty()) {
            emailEditText.setError("Enter email");
            return;
        }

        // The count is checked and decremented inside this listener, so both happen only after a
        // fresh read has arrived.
        ref.get().addOnSuccessListener(doc -> {

            Long spins = doc.getLong("spins_left");

            // A missing field gives null and counts as zero: no animation, no decrement, no
            // credit.
            if (spins == null || spins <= 0) {
                Toast.makeText(this, "No spins left today", Toast.LENGTH_SHORT).show();
                return;
            }

            // nextInt(8) gives 0 to 7 with equal odds; for example sector 7 wins 2 diamonds and
            // sector 0 wins 0.1.
            int sector = random.nextInt(sectorDiamonds.length);
            float won = sectorDiamonds[sector];

            // Resetting to 0 first makes every spin start from the same angle, so the end angle
            // depends only on the sector.
            spinWheel.setRotation(0);
            // Five full turns plus 45 degrees per sector; sector 3 gives 1800 + 3 * 45 = 1935
            // degrees over 3 seconds.
            spinWheel.animate()
                    .rotation(5 * 360 + sector * 360f / sectorDiamonds.length)
                    .setDuration(3000)
                    .start();
            // The prize appears as the animation starts, not when it stops; a float prints as, for
            // example, "+ 0.5 💎".
            wonTxt.setText("+ " + won + " 💎");

            // Written without waiting for the credit below, so a spin is spent even if
            // updateDiamonds then fails.
            ref.update("spins_left", spins - 1);

            // Both callbacks are empty: the screen already shows the prize, and a failed credit is
            // neither reported nor retried.
            ApiHelper.updateDiamonds(
                    email,
                    won,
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
    }
}
