/*
 * Walks a new account through registration under Robolectric with native graphics, so pictures
 * written with ImageIO can feed the ID card and face SDKs' virtual cameras. The static helpers run
 * in a fixed order: identityScreen, then scanCard, then faceCheck, each picking up the screen the
 * previous step opened. Each test stops at the step whose refusal it checks. The tests expect the
 * face check to pass when the face picture has the card picture's colour and to fail when it has
 * another. A completed registration is checked in the backend's records and by logging in again
 * with the new password.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.function.LiveDetectionActivity;
import com.obbevex.awards_system_final.activity.register.AuthenticationActivity;
import com.obbevex.awards_system_final.activity.register.RegisteredHelpActivity;
import com.obbevex.awards_system_final.datamodel.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import backend.Backend;
import cn.welvarex.idcard.LFIDCard;
import com.welvarex.idcard.IDCardActivity;
import com.welvarex.ui.LFLivenessManager;

/** Registers a new account from the login screen: place, agreement, ID card, face check, password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
        // Granted before any screen starts, so the scan and face steps find both permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    /** A picture of one colour, standing for a face in front of the virtual camera. */
    static String picture(Color color) throws IOException {
        // Always 64 by 64 RGB; only the colour changes between calls.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // Every pixel gets the same colour, so two pictures differ only by colour.
                image.setRGB(x, y, color.getRGB());
            }
        }
        // A new temporary file on each call; its path is what the virtual cameras are given.
        File file = File.createTempFile("face", ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /** From the login screen through the place in this district and the agreement to the identity screen. */
    static AuthenticationActivity identityScreen(String district, String name, String idCardNo, String cardPicture) {
        AppDriver.launch();
        Activity landing = AppDriver.next();
        // Taps the register link on the login screen, which opens the place chooser.
        AppDriver.tap(landing.getWindow().getDecorView(), "注册新账号");
        Activity chooser = AppDriver.next();
        View root = chooser.getWindow().getDecorView();
        // The chooser fills its list asynchronously: wait for the city before tapping it, then for
        // the district, which appears only after the city is chosen.
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "三门峡市") != null));
        AppDriver.tap(root, "三门峡市");
        assertTrue(AppDriver.await(() -> AppDriver.find(root, district) != null));
        AppDriver.tap(root, district);
        // Choosing a district opens the agreement screen.
        Activity agreement = AppDriver.next();
        AppDriver.tap(agreement.getWindow().getDecorView(), "同意并注册");
        // The virtual card and card picture are set before agreeing, because the identity screen
        // starts its scan by itself as soon as it opens.
        LFIDCard card = new LFIDCard();
        card.setName(name);
        card.setNumber(idCardNo);
        IDCardActivity.setVirtualCard(card);
        IDCardActivity.setVirtualCameraImage(cardPicture);
        // The cast fails the test if agreeing opens another screen;
        // aDistrictWithoutIdReadingStopsTheScan ignores the return value.
        return (AuthenticationActivity) AppDriver.next();
    }

    /** The card scan the identity screen starts by itself, read by the SDK's scan screen. */
    static void scanCard(AuthenticationActivity authentication, String idCardNo) {
        // One-element array so the lambda can hand out the intent it peeks at; lambdas can only
        // capture effectively final locals.
        Intent[] scan = new Intent[1];
        // peek leaves the intent queued, so AppDriver.next can still pick up the scan screen it
        // starts.
        assertTrue(AppDriver.await(() -> (scan[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null));
        // Passes the scan screen's result back to the identity screen for the intent that started
        // it.
        AppDriver.returnResult(authentication, scan[0], AppDriver.next());
        EditText idField = authentication.findViewById(R.id.et_identification);
        // contentEquals compares against the field's current characters; waits until the scanned
        // number shows in the ID field.
        assertTrue(AppDriver.await(() -> idCardNo.contentEquals(idField.getText())));
    }

    /** Goes on from the scanned card to the face check, with this face in front of the camera. */
    static LiveDetectionActivity faceCheck(AuthenticationActivity authentication, String face) {
        AppDriver.tap(authentication.getWindow().getDecorView(), "下一步");
        // Waits until the face check screen has been started before taking it.
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        LiveDetectionActivity live = (LiveDetectionActivity) AppDriver.next();
        // Set after the screen opens but before 开始检测 is tapped, so the check reads this picture.
        LFLivenessManager.setVirtualCameraImage(face);
        AppDriver.tap(live.getWindow().getDecorView(), "开始检测");
        return live;
    }

    @Test
    public void registersThenLogsInWithTheNewPassword() throws Exception {
        // The same picture serves as both card picture and face, the case the tests expect to
        // pass.
        String face = picture(Color.BLUE);
        AuthenticationActivity authentication = identityScreen("湖滨区", "王五", "411202199003150015", face);
        scanCard(authentication, "411202199003150015");
        // Opens the help screen mid-flow; the test then carries on with the same identity screen.
        AppDriver.tap(authentication.getWindow().getDecorView(), "注册帮助");
        assertTrue(AppDriver.next() instanceof RegisteredHelpActivity);
        LiveDetectionActivity live = faceCheck(authentication, face);
        View root = live.getWindow().getDecorView();
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "下一步") != null));
        AppDriver.tap(root, "下一步");
        Activity password = AppDriver.next();
        ((EditText) password.findViewById(R.id.inputPassword)).setText("Abc12345");
        ((EditText) password.findViewById(R.id.conformPassword)).setText("Abc12346");
        // The two fields differ in their last character, so the app refuses with a mismatch toast.
        password.findViewById(R.id.registerButton).performClick();
        assertTrue(AppDriver.await(() -> "密码输入不一致".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) password.findViewById(R.id.conformPassword)).setText("Abc12345");
        Thread.sleep(500); // the button ignores a second tap within half a second
        password.findViewById(R.id.registerButton).performClick();
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity home = AppDriver.next();
        assertTrue(home instanceof HomeActivity);
        // The chosen district is stored on the new user, found by its ID number.
        assertEquals("湖滨区", backend.userByIdCard("411202199003150015").areaCodeQuName);

        // logged out, the new account logs in on the login screen with its password
        AppDriver.tap(home.getWindow().getDecorView(), "我的");
        home.findViewById(R.id.btn_my_logout).performClick();
        // Waits until the session is cleared before expecting the login screen.
        assertTrue(AppDriver.await(() -> !UserInfo.getInstance().isLogin()));
        Activity landing = AppDriver.next();
        ((EditText) landing.findViewById(R.id.et_account_ID_number)).setText("411202199003150015");
        ((EditText) landing.findViewById(R.id.et_password)).setText("Abc12345");
        landing.findViewById(R.id.btn_login).performClick();
        // The login screen finishing marks a successful login with the new password.
        assertTrue(AppDriver.await(landing::isFinishing));
        assertTrue(AppDriver.next() instanceof HomeActivity);
    }

    @Test
    public void anotherFaceFailsTheCheckAndRegistersNothing() throws Exception {
        // Blue card picture but a red face below, the case the tests expect to fail.
        AuthenticationActivity authentication = identityScreen("湖滨区", "赵六", "411202198807200036", picture(Color.BLUE));
        scanCard(authentication, "411202198807200036");
        LiveDetectionActivity live = faceCheck(authentication, picture(Color.RED));
        assertTrue(AppDriver.await(() -> "人脸比对未通过，请本人重新认证".equals(ShadowToast.getTextOfLatestToast())));
        // After a failed check no 下一步 button appears, and no user is stored for that ID number.
        assertNull(AppDriver.find(live.getWindow().getDecorView(), "下一步"));
        assertNull(backend.userByIdCard("411202198807200036"));
    }

    @Test
    public void aRegisteredIdNumberIsRefused() throws Exception {
        // Pre-registers the ID number with no phone and an empty hash; only the ID number matters
        // for this refusal.
        backend.addUser("李四", "41120219850202002X", null, "", "411202");
        AuthenticationActivity authentication = identityScreen("湖滨区", "李四", "41120219850202002X", picture(Color.BLUE));
        scanCard(authentication, "41120219850202002X");
        // The refusal comes when 下一步 is tapped, after the scan has filled the field.
        AppDriver.tap(authentication.getWindow().getDecorView(), "下一步");
        assertTrue(AppDriver.await(() -> "该身份证号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast())));
        // Null here means no face check screen was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aDistrictWithoutIdReadingStopsTheScan() throws Exception {
        // With 陕州区 chosen, the identity screen shows a toast and starts no scan; the returned
        // screen is not needed.
        identityScreen("陕州区", "王五", "411202199003150015", picture(Color.BLUE));
        assertTrue(AppDriver.await(() -> "身份证识别功能已关闭，请联系户籍所在地工作人员！".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
