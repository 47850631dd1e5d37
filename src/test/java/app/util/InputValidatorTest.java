/*
 * Checks the password and phone rules of InputValidator against a plain Activity. isWeakPassword
 * returns true and toasts the given notice for weak passwords. validatePhone returns true for
 * numbers it rejects.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The password rules the register, reset-password and modify-password screens apply. */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final InputValidator validator = new InputValidator();

    @Test
    public void weakPasswordIsRefusedWithTheNotice() {
        assertTrue(validator.isWeakPassword(activity, "123456", "too weak"));
        assertEquals("too weak", ShadowToast.getTextOfLatestToast());
        // Short all-digit, repeated-digit, and lowercase-letters-with-digits passwords all count
        // as weak.
        assertTrue(validator.isWeakPassword(activity, "88888888", "too weak"));
        assertTrue(validator.isWeakPassword(activity, "123456ab", "too weak"));
    }

    @Test
    public void strongPasswordPassesSilently() {
        // A password with upper and lower case letters and digits passes, and no toast at all is
        // shown.
        assertFalse(validator.isWeakPassword(activity, "Shop2024xy", "too weak"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void phoneMustHaveElevenDigits() {
        // False means accepted: 11 digits pass, while 10 digits or 11 letters are rejected.
        assertFalse(validator.validatePhone(activity, "13800138000", "bad phone"));
        assertTrue(validator.validatePhone(activity, "1380013800", "bad phone"));
        assertTrue(validator.validatePhone(activity, "abcdefghijk", "bad phone"));
    }
}
