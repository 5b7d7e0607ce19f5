/*
 * Tests the two-step change-password screen. The current password is checked first, and only when
 * the server accepts it does the ViewSwitcher move to child 1, the new-password form. Saving there
 * updates the stub server's user and closes the screen. A wrong current password leaves child 0
 * and the stored password unchanged. The lifecycle test builds the activity with its own
 * controller so it can pause, stop and resume it, then confirm the switcher stays on the second
 * form.
 */
package com.cylero.android.app.viewer;

import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.cylero.android.app.viewer.activities.ChangePasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChangePasswordTest extends AppTestCase {

    /**
     * Types into the current-password field and taps check; the answer arrives asynchronously, so
     * callers wait for a toast or for the switcher.
     */
    private ChangePasswordActivity checkCurrentPassword(String password) {
        signedInAs("501", "1", "2", "Northwind Logistics");
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        ((EditText) screen.findViewById(R.id.old_pwd_txt)).setText(password);
        screen.findViewById(R.id.check_btn).performClick();
        return screen;
    }

    private static ViewSwitcher form(ChangePasswordActivity screen) {
        return (ViewSwitcher) screen.findViewById(R.id.view_switcher);
    }

    @Test
    public void checkedCurrentPasswordIsReplacedByTheNewOne() {
        // "admin123" is user 501's stored password, as the refusal test confirms by asserting it
        // is unchanged.
        final ChangePasswordActivity screen = checkCurrentPassword("admin123");
        waitForToast(string(R.string.current_password_valid));
        waitUntil("the new-password form shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form(screen).getDisplayedChild() == 1;
            }
        });
        ((EditText) screen.findViewById(R.id.new_pwd_txt)).setText("fleet2027");
        ((EditText) screen.findViewById(R.id.confirm_pwd_txt)).setText("fleet2027");
        screen.findViewById(R.id.change_btn).performClick();
        waitForToast(string(R.string.password_changed_sucessfully));
        // Reading the stub server's user shows the request reached it, not only that the toast
        // appeared.
        assertEquals("fleet2027", fleet.userById("501").password);
        // Idles before checking isFinishing so that any finish queued after the toast has run.
        idle(1500);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        ChangePasswordActivity screen = checkCurrentPassword("admin124");
        waitForToast(string(R.string.current_password_not_valid));
        // Idles first so that a late switch to the new-password form would show up before child 0
        // is asserted.
        idle(1500);
        assertEquals(0, form(screen).getDisplayedChild());
        assertEquals("admin123", fleet.userById("501").password);
    }

    @Test
    public void newPasswordFormStaysAfterLeavingTheAppAndComingBack() {
        signedInAs("501", "1", "2", "Northwind Logistics");
        // Uses buildActivity(...).setup() instead of start so the controller is kept to drive the
        // lifecycle afterwards.
        ActivityController<ChangePasswordActivity> controller = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        final ChangePasswordActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.old_pwd_txt)).setText("admin123");
        screen.findViewById(R.id.check_btn).performClick();
        waitUntil("the new-password form shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form(screen).getDisplayedChild() == 1;
            }
        });
        // This is the full leave-and-return sequence; the idle afterwards lets work queued by the
        // resume run before the form is checked.
        controller.pause().stop().restart().start().resume();
        idle(1600);
        assertEquals(1, form(screen).getDisplayedChild());
    }
}
