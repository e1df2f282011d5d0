/*
 * Tests the spin screen with a prepared device document. A spin must spend one spin and credit the
 * shown prize on the diamonds server, while a missing email or zero spins must spend and credit
 * nothing.
 */
package com.bravomex.qolore_sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Map;

public class SpinAndWinActivityTest extends AppTest {

    /**
     * Today's date makes MainActivity's daily reset leave spinsLeft as given before the spin
     * screen opens through the Spin tab.
     */
    static SpinAndWinActivity openSpin(long spinsLeft, String email) {
        user(DEVICE).set(Map.of("spins_left", spinsLeft, "last_spin_date", TODAY, "email", email));
        SpinAndWinActivity spin = open(SpinAndWinActivity.class, tap(launch(), R.id.nav_spin));
        assertEquals(email, spin.emailEditText.getText().toString());
        return spin;
    }

    @Test
    public void spinSpendsASpinAndCreditsTheWin() throws Exception {
        // A new email starts at zero on the shared server, so its balance equals this one prize.
        String email = "spinner-" + System.nanoTime() + "@fans.example";
        SpinAndWinActivity spin = openSpin(3, email);
        spin.btnSpin.performClick();
        idle();
        assertEquals(2L, read(DEVICE).get("spins_left"));
        String won = spin.wonTxt.getText().toString();
        assertTrue(won, won.matches("\\+ [0-9.]+ 💎"));
        // The second word of the prize text, 0.5 in "+ 0.5 💎", must equal the server balance.
        assertEquals(new BigDecimal(won.split(" ")[1]), balance(email));
        spin.backImg.performClick();
        assertTrue(spin.isFinishing());
    }

    @Test
    public void noEmailOrNoSpinsLeftSpendsNothing() {
        SpinAndWinActivity spin = openSpin(1, "");
        spin.btnSpin.performClick();
        idle();
        assertEquals("Enter email", spin.emailEditText.getError());
        assertEquals(1L, read(DEVICE).get("spins_left"));

        // The count is zeroed after the screen opened, so this depends on spin() reading Firestore
        // again.
        user(DEVICE).update("spins_left", 0);
        spin.emailEditText.setText("fan@fans.example");
        spin.btnSpin.performClick();
        idle();
        assertTrue(ShadowToast.showedToast("No spins left today"));
        assertEquals("", spin.wonTxt.getText().toString());
        assertEquals(0L, read(DEVICE).get("spins_left"));
    }
}
