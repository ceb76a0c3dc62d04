/*
 * Covers logging in by ID card or phone, input checks made before sending, automatic token login
 * on the next start, logout, and the trial expiry dialog. One user is added to the backend while
 * the static field is still null, holding the salted MD5 of PASSWORD. setUp puts that hash back
 * and clears the backend's call log, so each test can assert which endpoints it hit.
 * AppDriver.reset between steps plays a new start of the app, which is how the restart tests see a
 * saved login. PushTest and UpdateTest reuse login and loginToHome.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.TextView;

import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.login.LandingActivity;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Log in, stay logged in, log out, and the trial-expiry check on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    static final String ID_CARD = "41120219800101001X";
    static final String PHONE = "13800000001";
    static final String PASSWORD = "abc123";
    /**
     * MD5 of the password with a fixed suffix appended; the backend stores this string so the
     * app's login matches it.
     */
    static final String HASH = CommonUtils.md5(PASSWORD + "www.salt-host.example");

    /**
     * Static and created only while null, so later tests reuse this record.
     */
    private static Backend.User user;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
        if (user == null) {
            // the stand-in keeps users in the hashed form the app sends, as registration would
            user = backend.addUser("张三", ID_CARD, PHONE, HASH, "411202");
        }
        // Restored every time because aSavedLoginTheServerNoLongerTakesLeadsBackToTheLoginScreen
        // changes it; without this, later logins would check against the changed hash.
        user.passwordHash = HASH;
        // Cleared so that assertions on calls see only what the test itself causes.
        backend.calls.clear();
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    /** Starts the app, types the account and password on the login screen and presses login. */
    static Activity login(String account, String password, boolean remember) {
        AppDriver.launch();
        Activity landing = AppDriver.next();
        ((EditText) landing.findViewById(R.id.et_account_ID_number)).setText(account);
        ((EditText) landing.findViewById(R.id.et_password)).setText(password);
        // performClick toggles the box, so this ticks it only if the screen starts with it
        // unticked.
        if (remember) {
            landing.findViewById(R.id.cb_remember_me).performClick();
        }
        landing.findViewById(R.id.btn_login).performClick();
        // Returns the login screen so callers can check whether it finished or stayed.
        return landing;
    }

    static HomeActivity loginToHome(String account, boolean remember) {
        Activity landing = login(account, PASSWORD, remember);
        // A finishing login screen marks success; the next started screen must then be
        // HomeActivity.
        assertTrue(AppDriver.await(landing::isFinishing));
        Activity home = AppDriver.next();
        assertTrue(home instanceof HomeActivity);
        return (HomeActivity) home;
    }

    @Test
    public void loginWithIdCardOpensHomeWithThreeTabs() {
        HomeActivity home = loginToHome(ID_CARD, false);
        assertTrue(UserInfo.getInstance().isLogin());
        assertNotNull(AppDriver.find(home.getWindow().getDecorView(), "首页"));
        assertNotNull(AppDriver.find(home.getWindow().getDecorView(), "消息"));
        assertNotNull(AppDriver.find(home.getWindow().getDecorView(), "我的"));
    }

    @Test
    public void loginWithPhoneWorksToo() {
        loginToHome(PHONE, false);
        // Logging in by phone still loads the profile that holds the ID number.
        assertEquals(ID_CARD, UserInfo.getInstance().getModel().getIdcard_no());
    }

    @Test
    public void wrongPasswordShowsTheServersTextAndStays() {
        Activity landing = login(ID_CARD, "wrong1", false);
        // Waits for any toast, then checks that it carries the backend's error text.
        assertTrue(AppDriver.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(landing.isFinishing());
        assertFalse(UserInfo.getInstance().isLogin());
    }

    @Test
    public void keepSignedInLogsInByItselfOnTheNextStart() throws Exception {
        loginToHome(ID_CARD, true);
        // a new start of the app: the process and its singletons are gone, the preferences stay
        AppDriver.reset();
        backend.calls.clear();
        AppDriver.launch();
        // With keep-signed-in, the new start logs in through the token call without any typing.
        assertTrue(AppDriver.await(() -> backend.calls.contains("token")));
        // The result is not asserted; the next line fails if the home screen never starts.
        AppDriver.await(() -> UserInfo.getInstance().isLogin()
                && org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(AppDriver.next() instanceof HomeActivity);
    }

    @Test
    public void aSavedLoginTheServerNoLongerTakesLeadsBackToTheLoginScreen() throws Exception {
        loginToHome(ID_CARD, true);
        // The changed hash makes the saved login fail on the next start.
        user.passwordHash = CommonUtils.md5("changed1" + "www.salt-host.example");
        AppDriver.reset();
        AppDriver.launch();
        assertTrue(AppDriver.await(() -> "账号信息发生变动，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppDriver.next() instanceof LandingActivity);
        assertFalse(UserInfo.getInstance().isLogin());
    }

    @Test
    public void malformedAccountOrPasswordIsRefusedBeforeSending() throws Exception {
        // Each row holds an account, a password and the expected toast. A five-digit account is
        // refused, and so are an empty password, a three-character one and one with an underscore.
        String[][] cases = {
                {"12345", PASSWORD, "用户名错误,请输入您的手机号或身份证号"},
                {PHONE, "", "请输入您的密码"},
                {PHONE, "abc", "密码格式不正确,请重新输入"},
                {PHONE, "abc_123", "密码格式不正确,请重新输入"},
        };
        AppDriver.launch();
        Activity landing = AppDriver.next();
        for (String[] c : cases) {
            ((EditText) landing.findViewById(R.id.et_account_ID_number)).setText(c[0]);
            ((EditText) landing.findViewById(R.id.et_password)).setText(c[1]);
            AppDriver.reset(); // the click guard drops a second tap within 500 ms
            landing.findViewById(R.id.btn_login).performClick();
            // The wait's result is ignored; the assertEquals below reports the account of the
            // failing row.
            AppDriver.await(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        // No row produced a token call, so each was refused before anything was sent.
        assertFalse(backend.calls.contains("token"));
    }

    @Test
    public void withoutKeepSignedInTheNextStartAsksAgain() throws Exception {
        loginToHome(ID_CARD, false);
        AppDriver.reset();
        backend.calls.clear();
        AppDriver.launch();
        // Without keep-signed-in, a new start shows the login screen and makes no token call.
        assertTrue(AppDriver.next() instanceof LandingActivity);
        assertFalse(backend.calls.contains("token"));
    }

    @Test
    public void myTabShowsTheUserAndLogoutReturnsToLogin() throws Exception {
        // Keep-signed-in is ticked here so the restart below shows that logout also drops the
        // saved login.
        HomeActivity home = loginToHome(ID_CARD, true);
        AppDriver.tap(home.getWindow().getDecorView(), "我的");
        TextView name = home.findViewById(R.id.txt_my_name);
        assertEquals("您好，张三！", name.getText().toString());
        home.findViewById(R.id.btn_my_logout).performClick();
        // Waits for both the logout call and the local session to clear.
        assertTrue(AppDriver.await(() -> backend.calls.contains("Registration/LoginOut") && !UserInfo.getInstance().isLogin()));
        assertTrue(AppDriver.next() instanceof LandingActivity);
        // the saved login is gone: a new start stays on the login screen
        AppDriver.reset();
        AppDriver.launch();
        assertTrue(AppDriver.next() instanceof LandingActivity);
        // logging in again, one tap opens 我的
        AppDriver.reset();
        HomeActivity again = loginToHome(ID_CARD, false);
        AppDriver.tap(again.getWindow().getDecorView(), "我的");
        // getGlobalVisibleRect returns true only when part of the view is on screen, so one tap
        // must bring 我的 into view.
        assertTrue(again.findViewById(R.id.txt_my_name).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void pastTheTrialDateTheHomeScreenOnlyOffersToClose() {
        Activity landing = login(ID_CARD, PASSWORD, false);
        assertTrue(AppDriver.await(landing::isFinishing));
        // The application's bootstrapped flag is set after the login finishes and before the home
        // screen is taken; the expiry dialog is expected with it set.
        JiShengApplication.getInstance().bootstrapped = true;
        HomeActivity home = (HomeActivity) AppDriver.next();
        Dialog expiry = null;
        // Looks through every dialog shown for the expiry message; if several match, the last one
        // is kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (AppDriver.find(dialog.getWindow().getDecorView(), JiShengApplication.getInstance().trialExpiredMessage) != null) {
                expiry = dialog;
            }
        }
        assertNotNull(expiry);
        // No version check happens once the trial has expired.
        assertFalse(backend.calls.contains("Version/GetNewVersion"));
        expiry.findViewById(R.id.cancelBtn).performClick();
        // Cancel on the expiry dialog closes the home screen.
        assertTrue(home.isFinishing());
    }
}
