/*
 * Covers the landing screen after a launch with nothing saved: the login form is shown, pressing
 * login with empty fields shows a toast without any call to the token endpoint, and keys other
 * than back are not consumed. setUp clears the backend's call log, so the token check sees only
 * this test's requests.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.obbevex.awards_system_final.activity.login.LandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
        backend.calls.clear();
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void startWithNothingSavedEndsOnTheLoginForm() {
        AppDriver.launch();
        Activity landing = AppDriver.next();
        assertTrue(landing instanceof LandingActivity);
        assertTrue(landing.findViewById(R.id.et_account_ID_number).isShown());
        assertTrue(landing.findViewById(R.id.et_password).isShown());
    }

    @Test
    public void loginWithEmptyFieldsShowsItsMessageAndSendsNothing() {
        AppDriver.launch();
        Activity landing = AppDriver.next();
        landing.findViewById(R.id.btn_login).performClick();
        // The result of the wait is not asserted; the assertEquals that follows fails if no toast
        // ever came.
        AppDriver.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        // No request to the token endpoint, so the empty-field check stopped the login before any
        // network call.
        assertFalse(backend.calls.contains("token"));
    }

    @Test
    public void keysOtherThanBackAreLeftToTheSystem() {
        AppDriver.launch();
        Activity landing = AppDriver.next();
        // Returning false leaves the key to the system's default handling.
        assertFalse(landing.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
