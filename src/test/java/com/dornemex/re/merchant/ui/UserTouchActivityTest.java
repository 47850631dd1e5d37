/*
 * Opens UserTouchActivity from the safe centre's cb_touch, flips the switch, then builds a second
 * instance from the same intent to check that the state persists.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fingerprint switch UserSafeCenterActivity opens: the choice is kept across openings. */
@RunWith(RobolectricTestRunner.class)
public class UserTouchActivityTest {

    @Test
    public void switchOpensFromTheSafeCentreAndIsKept() {
        UserSafeCenterActivity safe = Robolectric.buildActivity(UserSafeCenterActivity.class).setup().get();
        TestApp.click(safe.findViewById(R.id.cb_touch));
        Intent open = shadowOf(safe).getNextStartedActivity();
        assertEquals(UserTouchActivity.class.getName(), open.getComponent().getClassName());

        UserTouchActivity touch = Robolectric.buildActivity(UserTouchActivity.class, open).setup().get();
        TestApp.click(touch.findViewById(R.id.cb_user_touch));
        // A fresh activity, not the one just tapped, so its checked state can only come from what
        // the first one stored.
        UserTouchActivity again = Robolectric.buildActivity(UserTouchActivity.class, open).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_user_touch)).isChecked());
    }
}
