/*
 * Drives the account and security screens end to end under Robolectric against the backend that
 * AppDriver provides. Each test starts from a reset app and a newly added user, moves through
 * screens by tapping labels and typing into fields, and checks both what the screens show and the
 * state the backend stored. Shared helpers reach the security screen, press past the app's
 * double-tap guard, answer the password dialog, read the last texted code, try a fresh login and
 * draw lock patterns with touch events.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.function.gestures_lock.LockActivity;
import com.obbevex.awards_system_final.activity.function.gestures_lock.LockSetupActivity;
import com.obbevex.awards_system_final.activity.my.account_security.password_manager.SettingPasswordActivity;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.widget.LockPatternView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;
import com.welvarex.ui.LFLivenessManager;

/** Account and security: change and reset the password, change the phone, safety password and gesture lock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * Goes up by one for each test, so each added user gets its own id-card number and phone; with
     * serial 3 the phone is 13900000003.
     */
    private static int serial;
    private Backend backend;
    private Backend.User user;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
        // Clearing the recorded calls lets a test check that a request was never sent.
        backend.calls.clear();
        // Granted up front, so screens that ask for these permissions find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        serial++;
        // The password hash is stored directly, built by the same hash() that later assertions
        // compare against.
        user = backend.addUser("钱七", String.format("4112021991010100%02d", serial), String.format("139000000%02d", serial),
                hash("abc123"), "411202");
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    static String hash(String password) {
        return CommonUtils.md5(password + "www.salt-host.example");
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Logs in and opens the "my" tab's account and security screen. */
    private Activity securityScreen() {
        Activity landing = SessionTest.login(user.idCardNo, "abc123", false);
        assertTrue(AppDriver.await(landing::isFinishing));
        Activity home = AppDriver.next();
        AppDriver.tap(root(home), "我的");
        AppDriver.tap(root(home), "账号安全");
        return AppDriver.next();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Taps the view, past the click guard. */
    static void press(View root, int id) throws Exception {
        // Resetting the guard's last-click time by reflection lets consecutive presses in one test
        // all go through.
        Field guard = FastClickGuard.class.getDeclaredField("lastClickTime"); // it drops a second tap within 500 ms
        guard.setAccessible(true);
        guard.set(null, 0L);
        root.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted before the test checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Answers the app's password dialog. */
    static void answerPasswordDialog(String password) throws Exception {
        // The latest dialog is taken to be the password dialog that the previous press opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.et_password_confirm, password);
        press(dialog, R.id.txt_confirm);
    }

    /** The code texted last to the phone, or null. */
    private String lastCode(String phone) {
        // Later messages overwrite earlier ones, so the last code sent to that phone wins; the
        // result is null when none was sent.
        String code = null;
        for (String[] message : backend.textMessages) {
            if (message[0].equals(phone)) {
                code = message[1];
            }
        }
        return code;
    }

    private static boolean toastIs(String text) {
        return AppDriver.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The password logs in on a new start of the app, or is refused. */
    private boolean logsIn(String account, String password) throws Exception {
        AppDriver.reset();
        ShadowToast.reset();
        Activity landing = SessionTest.login(account, password, false);
        // A finished landing screen means the login went through and a toast means it was refused;
        // the wait ends on either.
        AppDriver.await(() -> landing.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // Only a finished landing screen followed by the home screen counts as logging in.
        return landing.isFinishing() && AppDriver.next() instanceof HomeActivity;
    }

    /** Draws a pattern through the numbered dots (row * 3 + column) and lifts the finger. */
    static void draw(LockPatternView view, int... dots) {
        long now = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        // The loop runs one step past the last dot, so the lift happens at the last dot's
        // position.
        for (int i = 0; i <= dots.length; i++) {
            if (i < dots.length) {
                // The column is dot % 3 and the row is dot / 3, each aimed at the centre of its
                // third: dot 5 is column 2, row 1, at x = 2.5 * width / 3 and y = 1.5 * height /
                // 3.
                x = (dots[i] % 3 + 0.5f) * view.getWidth() / 3;
                y = (dots[i] / 3 + 0.5f) * view.getHeight() / 3;
            }
            // The first point presses down, the middle points move, and the extra step lifts.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < dots.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Activity changePasswordScreen() {
        Activity security = securityScreen();
        AppDriver.tap(root(security), "修改密码");
        return AppDriver.next();
    }

    @Test
    public void changesThePasswordAndOnlyTheNewOneLogsIn() throws Exception {
        Activity change = changePasswordScreen();
        type(root(change), R.id.old_password, "abc123");
        type(root(change), R.id.new_password, "abc456");
        type(root(change), R.id.repeat_password, "abc456");
        press(root(change), R.id.confirm);
        assertTrue(AppDriver.await(change::isFinishing));
        // The old password is refused with the wrong-credentials toast, and only then does the new
        // one reach the home screen.
        assertFalse(logsIn(user.idCardNo, "abc123"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn(user.idCardNo, "abc456"));
    }

    @Test
    public void aWrongOldPasswordChangesNothing() throws Exception {
        Activity change = changePasswordScreen();
        type(root(change), R.id.old_password, "abc999");
        type(root(change), R.id.new_password, "abc456");
        type(root(change), R.id.repeat_password, "abc456");
        press(root(change), R.id.confirm);
        assertTrue(toastIs("原密码错误"));
        assertFalse(change.isFinishing());
        // The stored hash is still that of the original password.
        assertEquals(hash("abc123"), user.passwordHash);
    }

    /** From the login screen's "忘记密码？" to the text-message reset, with the phone's code sent. */
    private Activity resetByTextMessage() throws Exception {
        AppDriver.launch();
        Activity landing = AppDriver.next();
        AppDriver.tap(root(landing), "忘记密码？");
        AppDriver.tap(root(AppDriver.next()), "通过手机号重置密码");
        Activity reset = AppDriver.next();
        type(root(reset), R.id.user_name, user.idCardNo);
        type(root(reset), R.id.phone, user.phone);
        press(root(reset), R.id.get_code);
        // the code is sent, and the screen counts down to sending again
        assertTrue(AppDriver.await(() -> lastCode(user.phone) != null
                && "重新发送(59)".contentEquals(((TextView) reset.findViewById(R.id.get_code)).getText())));
        return reset;
    }

    @Test
    public void forgottenPasswordIsResetByTextMessage() throws Exception {
        Activity reset = resetByTextMessage();
        type(root(reset), R.id.code, lastCode(user.phone));
        press(root(reset), R.id.next);
        // The next screen opens only after the code check passes, so the test waits for the
        // started activity before taking it.
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity setting = AppDriver.next();
        type(root(setting), R.id.et_setting_new_password, "new789");
        type(root(setting), R.id.et_setting_confirm_password, "new789");
        press(root(setting), R.id.btn_setting_password);
        assertTrue(AppDriver.await(setting::isFinishing));
        assertTrue(logsIn(user.phone, "new789"));
    }

    @Test
    public void aWrongTextMessageCodeGoesNoFurther() throws Exception {
        Activity reset = resetByTextMessage();
        String code = lastCode(user.phone);
        // Changes only the sixth character of what is taken to be a six-digit code, so the code is
        // off by one digit: 123456 becomes 123457 and 123459 becomes 123450.
        type(root(reset), R.id.code, code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1)));
        press(root(reset), R.id.next);
        assertTrue(toastIs("验证码错误"));
        // No next screen was started and the password is unchanged.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(hash("abc123"), user.passwordHash);
    }

    @Test
    public void forgottenPasswordIsResetByIdCardAndFace() throws Exception {
        // One picture is stored as the user's face and also fed to the liveness check as its
        // camera image, so the two are expected to match.
        String face = RegisterTest.picture(Color.GREEN);
        backend.holdFace(user, Files.readAllBytes(Paths.get(face)));
        AppDriver.launch();
        AppDriver.tap(root(AppDriver.next()), "忘记密码？");
        AppDriver.tap(root(AppDriver.next()), "通过身份证号与人脸识别重置密码");
        Activity idCard = AppDriver.next();
        type(root(idCard), R.id.et_set_id_card, user.idCardNo);
        press(root(idCard), R.id.btn_id_card_submit);
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity live = AppDriver.next();
        LFLivenessManager.setVirtualCameraImage(face);
        AppDriver.tap(root(live), "开始检测");
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity setting = AppDriver.next();
        assertTrue(setting instanceof SettingPasswordActivity);
        type(root(setting), R.id.et_setting_new_password, "face789");
        type(root(setting), R.id.et_setting_confirm_password, "face789");
        press(root(setting), R.id.btn_setting_password);
        assertTrue(AppDriver.await(setting::isFinishing));
        assertTrue(logsIn(user.idCardNo, "face789"));
    }

    @Test
    public void changesThePhoneAfterThePasswordAndACode() throws Exception {
        Activity security = securityScreen();
        AppDriver.tap(root(security), "修改手机号");
        Activity verify = AppDriver.next();
        type(root(verify), R.id.edit_input_password, "abc123");
        press(root(verify), R.id.submit_button);
        assertTrue(AppDriver.await(verify::isFinishing));
        Activity modify = AppDriver.next();
        // Keeps the old phone's last four digits under a new prefix, so 13900000003 becomes
        // 13700000003, which is still unique to this test.
        String newPhone = "1370000" + user.phone.substring(7);
        type(root(modify), R.id.et_phone, newPhone);
        press(root(modify), R.id.btn_send_code);
        assertTrue(AppDriver.await(() -> lastCode(newPhone) != null));
        type(root(modify), R.id.et_code, lastCode(newPhone));
        press(root(modify), R.id.btn_submit);
        assertTrue(AppDriver.await(modify::isFinishing));
        assertEquals(newPhone, user.phone);
        // The login afterwards uses the new phone as the account name.
        assertTrue(logsIn(newPhone, "abc123"));
    }

    /** From the account screen to the unlock settings. */
    private Activity unlockSettings() {
        AppDriver.tap(root(securityScreen()), "解锁设置");
        return AppDriver.next();
    }

    @Test
    public void aSafetyPasswordThenAGestureSetHereUnlockTheLockScreen() throws Exception {
        Activity unlock = unlockSettings();
        press(root(unlock), R.id.pwd_switch);
        // The first switch sets the safety password through the dialog, and the backend flag
        // confirms that it was saved.
        answerPasswordDialog("safe12");
        assertTrue(toastIs("设置成功！"));
        assertTrue(user.pwdVerify);

        // the gesture, after the safety password
        press(root(unlock), R.id.gesture_switch);
        // Once a safety password exists, the gesture switch asks for it before opening gesture
        // setup.
        answerPasswordDialog("safe12");
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        LockSetupActivity setup = (LockSetupActivity) AppDriver.next();
        LockPatternView pattern = setup.findViewById(R.id.lockPatternView);
        // The pattern is drawn twice because setup needs it confirmed.
        draw(pattern, 0, 1, 2, 5, 8);
        draw(pattern, 0, 1, 2, 5, 8);
        press(root(setup), R.id.confirm_button);
        assertTrue(AppDriver.await(setup::isFinishing));
        assertTrue(toastIs("设置成功"));
        assertTrue(user.gestureVerify);

        // the lock screen takes that gesture, not another one
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation(); // back on the settings screen
        // Pausing and resuming the settings screen runs its resume handling, after which the
        // gesture row is checked to be visible.
        instrumentation.callActivityOnPause(unlock);
        instrumentation.callActivityOnResume(unlock);
        assertTrue(unlock.findViewById(R.id.gesture_layout).isShown());
        press(root(unlock), R.id.gesture_layout);
        // The intent is kept so the lock screen's result can be delivered back to the settings
        // screen for that request.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        LockActivity lock = (LockActivity) AppDriver.next();
        // A four-dot prefix of the saved pattern is refused; only the full five dots unlock.
        draw(lock.findViewById(R.id.lock), 0, 1, 2, 5);
        assertTrue(toastIs("密码错误"));
        draw(lock.findViewById(R.id.lock), 0, 1, 2, 5, 8);
        assertTrue(AppDriver.await(lock::isFinishing));
        // Delivering the lock screen's result to the settings screen leads it to open setup for a
        // new gesture.
        AppDriver.returnResult(unlock, request, lock);

        // which leads on to drawing a new gesture, and the new one turns the lock off
        setup = (LockSetupActivity) AppDriver.next();
        draw(setup.findViewById(R.id.lockPatternView), 6, 7, 8, 5);
        draw(setup.findViewById(R.id.lockPatternView), 6, 7, 8, 5);
        press(root(setup), R.id.confirm_button);
        assertTrue(AppDriver.await(setup::isFinishing));
        assertTrue(toastIs("修改成功"));
        // Turning the gesture switch off asks for the current gesture; after it is drawn, both the
        // gesture check and the safety password check are off.
        press(root(unlock), R.id.gesture_switch);
        request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        lock = (LockActivity) AppDriver.next();
        draw(lock.findViewById(R.id.lock), 6, 7, 8, 5);
        assertTrue(AppDriver.await(lock::isFinishing));
        AppDriver.returnResult(unlock, request, lock);
        assertTrue(toastIs("验证已取消！"));
        assertFalse(user.gestureVerify || user.pwdVerify);
    }

    @Test
    public void aGestureTooShortOrNotRepeatedTheSameIsNotSent() throws Exception {
        Activity unlock = unlockSettings();
        press(root(unlock), R.id.gesture_switch);
        answerPasswordDialog("abc123"); // without a safety password, the login password
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        LockSetupActivity setup = (LockSetupActivity) AppDriver.next();
        LockPatternView pattern = setup.findViewById(R.id.lockPatternView);
        TextView tip = setup.findViewById(R.id.tip_text);
        // Three dots are too few to count as a first drawing; four are accepted.
        draw(pattern, 0, 1, 2);
        assertEquals("请重新绘制解锁图案", tip.getText().toString());
        draw(pattern, 0, 1, 2, 5);
        assertEquals("请再次绘制解锁图案", tip.getText().toString());
        // A second drawing that differs from the first leaves confirm disabled.
        draw(pattern, 0, 1, 2, 4);
        assertEquals("两次绘制的图案不一致，请重新绘制", ((TextView) setup.findViewById(R.id.sub_tip)).getText().toString());
        assertFalse(setup.findViewById(R.id.confirm_button).isEnabled());
        // Nothing reached the backend, and the user still has no gesture.
        assertFalse(backend.calls.contains("Registration/SetSafetyPassword"));
        assertNull(user.gesture);
    }
}
