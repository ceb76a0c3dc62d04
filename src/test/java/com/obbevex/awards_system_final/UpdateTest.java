/*
 * Tests the app's version check against the backend: the offer and download on the home screen,
 * the manual check on the about screen, retries after failure, and a forced update whose package
 * changes before download. Tests set the offered version with raiseVersion before logging in, and
 * tearDown restores it with resetVersion. dialogWith waits until a showing dialog holds a given
 * text. openAbout logs in, opens the about screen and waits until both version checks have been
 * answered, so later counts and toasts come only from the test's own tap.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.my.AboutActivity;
import com.obbevex.awards_system_final.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** The update check: the home screen's prompt and download, and the about screen's check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Static counter: each test registers under its own phone, for example 13700000001 for the
     * first, while the ID number stays the same for all.
     */
    private static int users;
    private Backend backend;
    private String phone;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
        phone = String.format("1370000%04d", ++users);
        // Hashed the same way as SessionTest.HASH, so loginToHome's password matches.
        backend.addUser("王五", "41120219900303003X", phone, CommonUtils.md5(SessionTest.PASSWORD + "www.salt-host.example"), "411202");
    }

    @After
    public void tearDown() {
        // Runs in @After, so the version is restored even when a test fails.
        backend.resetVersion();
        AppDriver.settle();
    }

    /** The root of the showing dialog that shows this text, once it shows. */
    private static View dialogWith(String text) {
        // One-element array so the lambda can hand out the matching root.
        View[] root = new View[1];
        // The text doubles as the failure message when no dialog shows it in time.
        assertTrue(text, AppDriver.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Checks isShowing because getShownDialogs also lists dialogs shown earlier and
                // since dismissed; if several match, the last one is kept.
                if (dialog.isShowing() && AppDriver.find(dialog.getWindow().getDecorView(), text) != null) {
                    root[0] = dialog.getWindow().getDecorView();
                }
            }
            return root[0] != null;
        }));
        return root[0];
    }

    private AboutActivity openAbout() {
        HomeActivity home = SessionTest.loginToHome(phone, false);
        AppDriver.tap(home.getWindow().getDecorView(), "我的");
        AppDriver.tap(home.getWindow().getDecorView(), "关于我们");
        Activity about = AppDriver.next();
        // the home screen's check and the about screen's own, both answered before a test goes on
        assertTrue(AppDriver.await(() -> backend.calls.stream().filter("Version/GetNewVersion"::equals).count() >= 2));
        AppDriver.settle();
        return (AboutActivity) about;
    }

    @Test
    public void aNewerVersionIsOfferedOnHomeAndConfirmingDownloadsItWhole() {
        // Version code 2 named 2.0, not forced, with size 1200; the prompt shows this as 1.2 MB.
        backend.raiseVersion(2, "2.0", "修复已知问题", false, 1200);
        SessionTest.loginToHome(phone, false);
        View prompt = dialogWith("是否升级到2.0版本？");
        assertNotNull(AppDriver.find(prompt, "新版本大小：1.2 MB\n\n修复已知问题"));
        AppDriver.tap(prompt, "升级");
        // the test machine is on mobile data, so the app asks once more
        AppDriver.tap(dialogWith("检测到当前未连接WIFI，是否继续下载升级？"), "升级");
        Intent[] install = new Intent[1];
        assertTrue(AppDriver.await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction())));
        // handed over only when the file matches the MD5 the server stated
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // 1200 × 1024 = 1,228,800 bytes, so the size given to raiseVersion counts units of 1024
        // bytes.
        assertEquals(1200 * 1024, new File(install[0].getData().getPath()).length());
        // No toast at all, so no download error was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSameVersionShowsThereIsNone() {
        AboutActivity about = openAbout();
        AppDriver.tap(about.getWindow().getDecorView(), "检查更新");
        assertTrue(AppDriver.await(() -> "暂无新版本".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(about.isFinishing());
    }

    @Test
    public void aFailedCheckIsRetriedThreeTimesThenStops() {
        AboutActivity about = openAbout();
        // Set after openAbout, so only the manual check fails; the calls are cleared so only its
        // attempts are counted.
        backend.versionCheckFails = true;
        backend.calls.clear();
        AppDriver.tap(about.getWindow().getDecorView(), "检查更新");
        assertTrue(AppDriver.await(() -> "网络异常，请检查网络连接！".equals(ShadowToast.getTextOfLatestToast())));
        // Four calls: the first try plus three retries, followed by the network-error toast.
        assertEquals(4, backend.calls.stream().filter("Version/GetNewVersion"::equals).count());
    }

    @Test
    public void aForcedUpdateWhoseDownloadFailsClosesTheApp() {
        // Forced and 64 in size; a forced prompt offers no 取消 button.
        backend.raiseVersion(2, "2.0", "", true, 64);
        HomeActivity home = SessionTest.loginToHome(phone, false);
        View prompt = dialogWith("是否升级到2.0版本？");
        assertNull(AppDriver.find(prompt, "取消"));
        // a newer release replaces the offered package before the user confirms
        backend.raiseVersion(3, "3.0", "", true, 64);
        AppDriver.tap(prompt, "升级");
        AppDriver.tap(dialogWith("检测到当前未连接WIFI，是否继续下载升级？"), "升级");
        assertTrue(AppDriver.await(() -> "网络错误，下载失败".equals(ShadowToast.getTextOfLatestToast())));
        // The failed download of a forced update closes the home screen.
        assertTrue(home.isFinishing());
    }
}
