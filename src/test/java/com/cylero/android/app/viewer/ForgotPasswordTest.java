/*
 * Tests the forgot-password form on the login screen. requestReset opens the form, waits half a
 * second for it to show, types a name and submits, and each test checks the server's answer
 * through the toast. Both an email address and a mobile number are accepted, an unknown name gets
 * the error toast, and back returns to the login form.
 */
package com.cylero.android.app.viewer;

import android.widget.EditText;

import com.cylero.android.app.viewer.activities.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ForgotPasswordTest extends AppTestCase {

    private void requestReset(String name) {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.forgotpassword).performClick();
        idle(500);
        ((EditText) login.findViewById(R.id.forgotedit)).setText(name);
        login.findViewById(R.id.submitbutton).performClick();
    }

    @Test
    public void knownUserIsToldToCheckTheirMail() {
        requestReset("asha@northwind.test");
        waitForToast(string(R.string.checkemailtogetpass));
    }

    @Test
    public void knownMobileNumberIsAccepted() {
        requestReset("9800000003");
        waitForToast(string(R.string.checkemailtogetpass));
    }

    @Test
    public void unknownUserIsRefused() {
        requestReset("nobody");
        waitForToast(string(R.string.some_error_occured));
    }

    @Test
    public void backReturnsToTheLoginForm() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.forgotpassword).performClick();
        idle(500);
        // Back here leaves the activity showing its login button again rather than the form.
        login.onBackPressed();
        idle(500);
        assertTrue(login.findViewById(R.id.loginbutton).isShown());
    }
}
