/*
 * Checks that the home tab shows news for the user's region, and that switching area through the
 * picker reloads it and sends Registration/SetRegistPlace. It also covers what happens during that
 * switch when only the access token has expired and when the refresh token has expired too.
 * switchArea is package-visible and static, so other tests can reuse it. It drives the picker and
 * then hands the picker's result back to home explicitly. setUp adds a new user in area 411202 for
 * each test.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.function.ChoosePlaceEnjoyActivity;
import com.obbevex.awards_system_final.activity.login.VerifyLandingActivity;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The home tab shows what Index/GetInfo answers for the user's region, and follows a switch. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Every user shares this ID number, so only the phone tells them apart.
     */
    private static final String ID_CARD = "41120219850202002X";
    private static int users;
    private Backend backend;
    /** Each test logs in as a user of its own, living in 湖滨区, since the stand-in keeps their area. */
    private String phone;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
        // The pre-incremented counter fills the last four digits, so the third test ends in 0003.
        phone = String.format("1390000%04d", ++users);
        // The stored hash is the MD5 of the test password with a fixed suffix appended, made with
        // the app's own CommonUtils.
        backend.addUser("李四", ID_CARD, phone, CommonUtils.md5(SessionTest.PASSWORD + "www.salt-host.example"), "411202");
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    /** Opens the area picker from the home tab, picks a city and a district, and hands the choice back. */
    static void switchArea(HomeActivity home, String city, String district) {
        home.findViewById(R.id.area_layout).performClick();
        // Peeked before next() takes the activity, so the original request can be paired with the
        // chooser's result.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity chooser = AppDriver.next();
        assertTrue(chooser instanceof ChoosePlaceEnjoyActivity);
        View root = chooser.getWindow().getDecorView();
        assertTrue(AppDriver.await(() -> AppDriver.find(root, city) != null));
        AppDriver.tap(root, city);
        assertTrue(AppDriver.await(() -> AppDriver.find(root, district) != null));
        AppDriver.tap(root, district);
        // The chooser finishes itself after the district tap; Robolectric does not deliver its
        // result on its own, hence returnResult.
        assertTrue(chooser.isFinishing());
        AppDriver.returnResult(home, request, chooser);
    }

    @Test
    public void homeTabShowsTheRegionsNewsAndFollowsAnAreaSwitch() {
        HomeActivity home = SessionTest.loginToHome(phone, false);
        View root = home.getWindow().getDecorView();
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "湖滨区2026年度奖扶资金发放通知") != null));
        assertEquals("湖滨区", ((TextView) home.findViewById(R.id.area_text)).getText().toString());

        switchArea(home, "三门峡市", "陕州区");

        assertTrue(AppDriver.await(() -> AppDriver.find(root, "计划生育家庭奖励扶助政策解读") != null));
        assertTrue(backend.calls.contains("Registration/SetRegistPlace"));
        assertEquals("陕州区", ((TextView) home.findViewById(R.id.area_text)).getText().toString());
        // The old region's news is gone, so the list was replaced rather than added to.
        assertNull(AppDriver.find(root, "湖滨区2026年度奖扶资金发放通知"));
        // 首页 is still present, so the home tab stays in place after the switch.
        assertNotNull(AppDriver.find(root, "首页"));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRetried() {
        HomeActivity home = SessionTest.loginToHome(phone, false);
        backend.expireTokens();
        backend.calls.clear();
        switchArea(home, "三门峡市", "陕州区");
        View root = home.getWindow().getDecorView();
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "计划生育家庭奖励扶助政策解读") != null));
        // Exactly two calls: the first is refused for the expired token, and the second follows
        // the call to the token endpoint.
        assertEquals(2, backend.calls.stream().filter("Registration/SetRegistPlace"::equals).count());
        assertTrue(backend.calls.contains("token"));
    }

    @Test
    public void whenTheRefreshFailsVerifyLandingLogsInAgainAndReturns() {
        HomeActivity home = SessionTest.loginToHome(phone, false);
        backend.expireTokens();
        // With both tokens expired the refresh fails too, which leads to the login-again dialog.
        backend.expireRefreshTokens();
        switchArea(home, "三门峡市", "陕州区");
        assertTrue(AppDriver.await(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账号信息错误，请重新登录") != null));
        // txt_cancel on this dialog leads to VerifyLandingActivity, as the next assertion checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        Activity verify = AppDriver.next();
        assertTrue(verify instanceof VerifyLandingActivity);
        // The account field comes filled in with the phone that logged in.
        assertEquals(phone, ((EditText) verify.findViewById(R.id.et_account_ID_number)).getText().toString());
        ((EditText) verify.findViewById(R.id.et_password)).setText(SessionTest.PASSWORD);
        verify.findViewById(R.id.btn_login).performClick();
        assertTrue(AppDriver.await(verify::isFinishing));
        assertTrue(UserInfo.getInstance().isLogin());
        // Home is not finishing, so logging in again returns to the same screen.
        assertFalse(home.isFinishing());
    }
}
