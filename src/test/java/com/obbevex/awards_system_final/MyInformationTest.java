/*
 * Exercises the applicant's information step, reached from a policy declaration or from an annual
 * review. It covers the required-field and address-depth checks, the ID check on the text page,
 * the next screen chosen by marital status, and the save endpoint used for annual reviews. saved()
 * writes a previous record into user.ownInfo for open() to load. choose, type, pickArea and fill
 * drive dialogs and text pages with pauses, as a person would. fill and FILLED are package-visible
 * so other tests can fill this step and check it.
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
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.DeclarationCarefulActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.ChildInformationActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.MyInformationActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.SpouseInformationActivity;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_final.util.CommonUtils;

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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Year;

import backend.Backend;

/** The applicant's own information, the first step of a declaration, from the promise on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInformationTest {

    /**
     * ADDRESS is the household address that fill builds and TODAY the place of residence; both are
     * full six-level paths.
     */
    private static final String ADDRESS = "河南省 三门峡市 湖滨区 车站街道 上官村 第一组", TODAY = "河南省 三门峡市 湖滨区 会兴街道 会兴村 第一组";
    private static int users;
    private Backend backend;
    private Backend.User user;
    private String phone;
    /**
     * Kept per test, so a second open() in the same test does not log in again.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
        backend.calls.clear();
        phone = String.format("1329000%04d", ++users);
        user = backend.addUser("周八", "411202198502020035", phone,
                CommonUtils.md5(SessionTest.PASSWORD + "www.salt-host.example"), "411202");
        // Gives the backend a face image for this user, made by RegisterTest.picture in blue.
        backend.holdFace(user, Files.readAllBytes(Paths.get(RegisterTest.picture(Color.BLUE))));
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    /** From the home tab's 政策申报 through a policy held where one lives now and the promise to this step, its information loaded. */
    private MyInformationActivity open() {
        if (home == null) {
            home = SessionTest.loginToHome(phone, false);
        }
        AppDriver.tap(home.getWindow().getDecorView(), "政策申报");
        // DeclareTest.promise returns the activity that opens after the promise, which here is
        // this step.
        MyInformationActivity my = (MyInformationActivity) DeclareTest.promise((DeclarationCarefulActivity) AppDriver.next(), "独生子女父母奖励");
        // The address row becomes clickable only once loading is done, so the wait covers the
        // saved values as well as the name.
        assertTrue(AppDriver.await(() -> AppDriver.find(root(my), "周八") != null && my.findViewById(R.id.ll_account_address_input).isClickable()));
        return my;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the row, then this item in the dialog it opens, a moment later as a person would. */
    private static void choose(Activity activity, String row, String item) throws InterruptedException {
        // Pause so the guard does not drop this tap as too close to the last one.
        Thread.sleep(500);
        AppDriver.tap(root(activity), row);
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    /** Taps the row, types into the page it opens and hands the text back. */
    private static void type(Activity activity, String row, String text) {
        AppDriver.tap(root(activity), row);
        // Peeked before next() takes the activity, so the page's result can be matched to this
        // request.
        Intent request = started();
        Activity page = AppDriver.next();
        ((EditText) page.findViewById(R.id.message)).setText(text);
        AppDriver.tap(root(page), "完成");
        // Robolectric does not deliver the result by itself, so it is handed back here.
        AppDriver.returnResult(activity, request, page);
    }

    /** Picks the area in the address dialog's shown list once its next level has come, a moment after the last pick. */
    private static void pickArea(Dialog dialog, String name) throws InterruptedException {
        Thread.sleep(500);
        assertTrue(AppDriver.await(() -> AppDriver.find(dialog.getWindow().getDecorView(), name) != null));
        // Searches the six level lists in order and clicks the first shown entry whose name
        // matches; hidden levels are skipped by the isShown check.
        for (int id : new int[]{R.id.lv1, R.id.lv2, R.id.lv3, R.id.lv4, R.id.lv5, R.id.lv6}) {
            ListView list = dialog.findViewById(id);
            for (int i = 0; list.isShown() && i < list.getCount(); i++) {
                if (name.equals(((AddressNextDataModel) list.getItemAtPosition(i)).getAreaname())) {
                    // The adapter's view for the row is passed in, and the position also serves as
                    // the row id.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    return;
                }
            }
        }
    }

    /** The information as saved before: this marital status and household address, the account type only when given. */
    private void saved(Integer accountType, int maritalStatus, String addressCode) {
        JsonObject info = new JsonObject();
        info.addProperty("Name", "周八");
        info.addProperty("IDCardNo", user.idCardNo);
        info.addProperty("Sex", 1);
        info.addProperty("Birthday", "1985-02-02 00:00:00");
        // A null account type is stored as JSON null, so the screen loads with no account type
        // chosen.
        info.addProperty("AccountType", accountType);
        info.addProperty("MaritalStatus", maritalStatus);
        info.addProperty("SettingFamilyTime", "2012-03-04");
        info.addProperty("UserAcoountAddressCode", addressCode);
        info.addProperty("AreaCodeSheng", "410000");
        info.addProperty("AreaCodeShi", "411200");
        info.addProperty("AreaCodeQu", "411202");
        // The codes are prefixes of one address code: for "411202001001002" the town is the first
        // 9 digits, the village the first 12, and the group the whole code; a 12-digit code leaves
        // the group empty.
        info.addProperty("AreaCodeZhen", addressCode.substring(0, 9));
        info.addProperty("AreaCodeCun", addressCode.substring(0, 12));
        info.addProperty("AreaCodeZu", addressCode.length() > 12 ? addressCode : "");
        user.ownInfo = info;
    }

    /** Fills the step as a person would: account type, marriage and its date, both addresses, the text rows. */
    static void fill(MyInformationActivity my) throws InterruptedException {
        choose(my, "户口性质:", "非农业");
        choose(my, "婚姻状况:", "初婚");
        Thread.sleep(500);
        AppDriver.tap(root(my), "结婚时间:");
        Dialog picker = ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 4 is May, shown as 2010-05-01 in FILLED.
        datePicker(picker.getWindow().getDecorView()).updateDate(2010, 4, 1);
        AppDriver.tap(picker.getWindow().getDecorView(), "确定");
        AppDriver.tap(root(my), "享受地户籍:");
        Dialog address = ShadowDialog.getLatestDialog();
        // For the household address only the three levels below the district are picked, while the
        // residence dialog is walked from the province down.
        for (String area : new String[]{"车站街道", "上官村", "第一组"}) {
            pickArea(address, area);
        }
        AppDriver.tap(root(my), "现居住地:");
        Dialog today = ShadowDialog.getLatestDialog();
        for (String area : TODAY.split(" ")) {
            pickArea(today, area);
        }
        assertTrue(AppDriver.await(() -> AppDriver.find(root(my), ADDRESS) != null && AppDriver.find(root(my), TODAY) != null));
        type(my, "详细地址:", "湖滨路1号");
        type(my, "工作单位:", "湖滨区医院");
    }

    /** What the filled step shows when opened again. */
    static final String[] FILLED = {"非农业", "初婚", "2010-05-01", ADDRESS, TODAY, "湖滨路1号", "湖滨区医院"};

    @Test
    public void aRequiredFieldEmptyOrAnAddressShortOfItsLastLevelIsNotSaved() {
        // Account type missing and the address ending at the village: both must be flagged.
        saved(null, 0, "411202001001");
        MyInformationActivity my = open();
        assertTrue(AppDriver.await(() -> AppDriver.find(root(my), "河南省 三门峡市 湖滨区 车站街道 上官村") != null));
        AppDriver.tap(root(my), "下一步");
        assertEquals("请完善个人信息", ShadowToast.getTextOfLatestToast());
        // Red marks the fields that are missing or incomplete, while the filled marital status
        // stays blue.
        int red = my.getColor(R.color.color_ffDD1111), blue = my.getColor(R.color.color_0F77E9);
        assertEquals(red, ((TextView) my.findViewById(R.id.tv_information_accountType_hint)).getCurrentTextColor());
        assertEquals(red, ((TextView) my.findViewById(R.id.tv_information_address)).getCurrentTextColor());
        assertEquals(blue, ((TextView) my.findViewById(R.id.tv_information_maritalStatus_hint)).getCurrentTextColor());
        assertFalse(backend.calls.contains("ChangeInfo/UpdateUserInfo"));
        // No activity was asked for, so the step did not move on.
        assertNull(started());
    }

    @Test
    public void theIdCardNumberIsCheckedWhereItIsTypedIn() throws InterruptedException {
        MyInformationActivity my = open();
        AppDriver.tap(root(my), "身份证号:");
        Intent request = started();
        Activity page = AppDriver.next();
        ((EditText) page.findViewById(R.id.message)).setText("411202198513020035");
        AppDriver.tap(root(page), "完成");
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // Pause so the guard does not drop the second 完成 tap.
        Thread.sleep(500);
        ((EditText) page.findViewById(R.id.message)).setText("41120219850202004X");
        AppDriver.tap(root(page), "完成");
        AppDriver.returnResult(my, request, page);
        assertNotNull(AppDriver.find(root(my), "41120219850202004X"));
    }

    @Test
    public void aDivorcedApplicantGoesOnToTheChildrenPastTheSpouseStep() {
        // Status 3 is shown as 离异, with a complete 15-digit address and an account type set.
        saved(0, 3, "411202001001002");
        MyInformationActivity my = open();
        assertTrue(AppDriver.await(() -> AppDriver.find(root(my), "离异") != null && AppDriver.find(root(my), "2012-03-04") != null));
        AppDriver.tap(root(my), "下一步");
        assertTrue(AppDriver.await(() -> started() != null));
        // The divorced applicant is sent straight to the children step, skipping the spouse step.
        assertEquals(ChildInformationActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("3", user.ownInfo.get("MaritalStatus").getAsString());
    }

    @Test
    public void anAnnualReviewSavesTheInformationThroughItsOwnPath() throws Exception {
        saved(0, 0, "411202001001002");
        // An unfinished declaration of type 1 from two years ago, added straight to the user's
        // record, so that the annual review has something to review.
        Backend.Application declared = new Backend.Application(1, Year.now().getValue() - 2, false, 1);
        declared.complete = false;
        user.applications.add(declared);
        home = SessionTest.loginToHome(phone, false);
        AppDriver.tap(root(home), "年度审核");
        Activity quick = DeclareTest.promise((DeclarationCarefulActivity) AppDriver.next(), "农村部分计划生育家庭奖励扶助");
        assertTrue(AppDriver.await(() -> AppDriver.find(root(quick), "我的信息") != null));
        AppDriver.tap(root(quick), "我的信息");
        assertTrue(AppDriver.await(() -> started() != null));
        Activity my = AppDriver.next();
        assertTrue(AppDriver.await(() -> AppDriver.find(root(my), "河南省 三门峡市 湖滨区 车站街道 上官村 第二组") != null
                && my.findViewById(R.id.ll_account_address_input).isClickable()));
        // 其他 is saved as AccountType "2", as the last assertion checks.
        choose(my, "户口性质:", "其他");
        AppDriver.tap(root(my), "下一步");
        assertTrue(AppDriver.await(() -> started() != null));
        assertEquals(SpouseInformationActivity.class.getName(), started().getComponent().getClassName());
        // The annual path saves through UpdateAnnualUserInfo, not the UpdateUserInfo that a
        // declaration would use.
        assertTrue(backend.calls.contains("ChangeInfo/UpdateAnnualUserInfo"));
        assertEquals("2", user.ownInfo.get("AccountType").getAsString());
    }

    /** The activity the app asked for last, not yet started; null when none. */
    private static Intent started() {
        // Peeking does not remove the intent, so repeated calls see the same one until next()
        // takes it.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** The date picker within this view. */
    private static DatePicker datePicker(View root) {
        // A depth-first search that returns the first DatePicker found in child order, or null if
        // the view tree has none.
        if (root instanceof DatePicker) {
            return (DatePicker) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            DatePicker picker = datePicker(((ViewGroup) root).getChildAt(i));
            if (picker != null) {
                return picker;
            }
        }
        return null;
    }
}
