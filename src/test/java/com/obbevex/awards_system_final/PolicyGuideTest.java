/*
 * Tests the policy guide screens reached from the home tab's 政策指南 button. setUp logs in a new user
 * and taps that button, so each test finds the guide list waiting as the next activity. download
 * walks a guide's file row through the storage permission request and the folder picker, then
 * passes the picker's result back to the guide screen. The tests check what arrives in external
 * storage's Download folder. Saved names carry an underscore and digits after the file's own name,
 * so files are matched by pattern.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.function.SelectDownloadPathActivity;
import com.obbevex.awards_system_final.activity.home.policy_guide.PolicyGuideInfoActivity;
import com.obbevex.awards_system_final.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Policy guides: the paged list by level, a guide's content, and downloading its files into a picked folder. */
@RunWith(RobolectricTestRunner.class)
public class PolicyGuideTest {

    /**
     * The two storage permissions in the order the guide screen must request them.
     * assertArrayEquals compares the order too.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Static so that each test across the class registers a different phone.
     */
    private static int users;
    private File folder;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        String phone = String.format("1360000%04d", ++users);
        AppDriver.backend().addUser("赵六", "411202198001010088", phone,
                CommonUtils.md5(SessionTest.PASSWORD + "www.salt-host.example"), "411202");
        folder = new File(Environment.getExternalStorageDirectory(), "Download");
        // The picker has to list Download by name. mkdirs returns false when the folder already
        // exists, hence the isDirectory fallback.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        HomeActivity home = SessionTest.loginToHome(phone, false);
        // Only the tap happens here. guideList later takes the started list activity through
        // AppDriver.next.
        AppDriver.tap(home.getWindow().getDecorView(), "政策指南");
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    /** The guide list of the user's district, as the home tab's button opens it. */
    private static View guideList() {
        // Takes the activity that setUp's tap started, so a test calls this once.
        View root = AppDriver.next().getWindow().getDecorView();
        // Waits for the list to load; this guide's title shows that the first page has arrived.
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "计划生育特别扶助申报指南") != null));
        return root;
    }

    /** Opens the first guide, taps its file row, grants storage access, picks the folder and confirms. */
    private Activity download(String fileName) throws InterruptedException {
        AppDriver.tap(guideList(), "农村部分计划生育家庭奖励扶助申报指南");
        Activity info = AppDriver.next();
        View root = info.getWindow().getDecorView();
        assertTrue(AppDriver.await(() -> AppDriver.find(root, fileName) != null));
        // before any download the row shows the file's name beside the download button
        assertTrue(AppDriver.await(() -> AppDriver.find(root, fileName).getWidth() > 0));
        Thread.sleep(500); // the list's row and the file's row count as one button for FastClickGuard
        AppDriver.tap(root, fileName);
        // the system's permission dialog, where the user allows storage access
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertArrayEquals(STORAGE, shadowOf(info).getLastRequestedPermission().requestedPermissions);
        // The request is answered by hand. The permissions are granted on the application, and the
        // callback runs with request code 1 and two results of 0, which is PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        info.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});

        // Peeking leaves the picker's intent for AppDriver.next and keeps it so returnResult can
        // answer that request.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity picker = AppDriver.next();
        assertTrue(picker instanceof SelectDownloadPathActivity);
        View pickerRoot = picker.getWindow().getDecorView();
        assertTrue(AppDriver.await(() -> AppDriver.find(pickerRoot, "Download") != null));
        AppDriver.tap(pickerRoot, "Download");
        // 返回上一级 appears once the picker is inside Download, so 确定 picks that folder.
        assertTrue(AppDriver.await(() -> AppDriver.find(pickerRoot, "返回上一级") != null));
        AppDriver.tap(pickerRoot, "确定");
        // Passes the picker's result back to the guide screen, which then starts the download.
        AppDriver.returnResult(info, request, picker);
        return info;
    }

    @Test
    public void aGuideShowsItsContentAndItsFileLandsInThePickedFolder() throws Exception {
        Activity info = download("奖励扶助申请表.txt");
        View root = info.getWindow().getDecorView();
        assertTrue(info instanceof PolicyGuideInfoActivity);
        assertNotNull(AppDriver.find(root, "湖滨区"));
        assertNotNull(AppDriver.find(root, "申报条件"));
        // the row offers to share the file once the download has finished
        assertTrue(AppDriver.await(() -> info.findViewById(R.id.file_share_button).isShown()));
        // Exactly one file matches the name, an underscore, digits and .txt, for example
        // 奖励扶助申请表_123.txt.
        assertEquals(1, folder.list((dir, name) -> name.matches("奖励扶助申请表_\\d+\\.txt")).length);
        File file = folder.listFiles((dir, name) -> name.startsWith("奖励扶助申请表_"))[0];
        assertEquals("计划生育家庭奖励扶助申请表\n姓名：\n身份证号：\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFileTheServerLacksFailsAndTheRowOffersTheDownloadAgain() throws Exception {
        Activity info = download("旧版申请表.txt");
        // The server does not have this file, so no file is left in the folder.
        assertTrue(AppDriver.await(() -> "网络错误，获取失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, folder.list((dir, name) -> name.startsWith("旧版申请表")).length);
        // The file's text and its download button share a parent row, so the button is looked up
        // inside that row.
        View row = (View) AppDriver.find(info.getWindow().getDecorView(), "旧版申请表.txt").getParent();
        assertTrue(row.findViewById(R.id.file_download_button).isShown());
    }

    @Test
    public void aFileWhoseNameHasNoExtensionLandsUnderThatNameAndItsTime() throws Exception {
        download("申报须知");
        // The download finishes later, so the test waits until a file named 申报须知_ plus digits
        // appears, with no extension.
        assertTrue(AppDriver.await(() -> folder.list((dir, name) -> name.matches("申报须知_\\d+")).length == 1));
    }

    @Test
    public void aLevelTabShowsItsOwnGuidesAndOneWithoutGuidesTheEmptyImage() throws Exception {
        View root = guideList();
        AppDriver.tap(root, "国家级");
        // The 国家级 tab keeps only the rural award guide and drops the special assistance one.
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "计划生育特别扶助申报指南") == null
                && AppDriver.find(root, "农村部分计划生育家庭奖励扶助申报指南") != null));
        // The pause separates the second tab tap from the first.
        Thread.sleep(600);
        AppDriver.tap(root, "县级");
        // 县级 has no guides, so the empty image shows and the earlier guide is gone.
        assertTrue(AppDriver.await(() -> root.findViewById(R.id.emptyImg).isShown()));
        assertTrue(AppDriver.find(root, "农村部分计划生育家庭奖励扶助申报指南") == null);
    }
}
