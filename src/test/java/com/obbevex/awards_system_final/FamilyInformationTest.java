/*
 * Fills the declaration's later steps (my information, spouse, children, other information and
 * picture upload), checks that the Backend kept each one, and checks that every step reads its
 * data back when opened again. setUp logs in a fresh user, seeds this year's application and
 * writes the SharedPrefs keys the steps read, so open can start any step directly without passing
 * through the earlier ones. The helpers edit, pickDate and pickAddress drive the row edit screens,
 * the date dialog and the level-by-level area dialog. edit hands an edit screen's result back with
 * AppDriver.returnResult. The remaining tests cover refusals: a child's counted sex when its
 * health changes, a bad or wrong-sex spouse ID, and steps left empty.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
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

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.DeclarationCarefulActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.MyInformationActivity;
import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.ChildInformationActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.DataUploadActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.OtherInformationActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.SpouseInformationActivity;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Year;

import backend.Backend;

/** The declaration's spouse, children and other information steps, each leading to the next, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FamilyInformationTest {

    /**
     * This is static so it survives across test instances, and it makes each test's phone and ID
     * numbers distinct. %02d puts it in the 15th and 16th digits of the ID, e.g. the third test
     * gives 03 there.
     */
    private static int users;
    private Backend backend;
    private Backend.User user;
    private String spouseIdCard;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
        // Clearing the call log here means a test's check that an endpoint was never called only
        // sees this test's calls.
        backend.calls.clear();
        users++;
        String phone = String.format("1381000%04d", users);
        // The 17th digit is 1, an odd digit, so the user is a man, matching the sex 1 that open
        // passes.
        user = backend.addUser("周八", String.format("41120219600202%02d15", users), phone,
                CommonUtils.md5(SessionTest.PASSWORD + "www.salt-host.example"), "411202");
        // The spouse's 17th digit is 2, an even digit, so the spouse is a woman. Digits 7 to 14
        // give the birth date that fillSpouse waits to see.
        spouseIdCard = String.format("41120219620315%02d26", users);
        home = SessionTest.loginToHome(phone, false);
        // what the declaration's start and MyInformationActivity's save leave for the later steps
        Backend.Application record = new Backend.Application(2, Year.now().getValue(), false, 0);
        user.applications.add(record);
        // These values are written under the app's own resource-string keys, so the steps read
        // them as if the earlier screens had written them. The request id is the seeded record's
        // id as a string.
        SharedPrefs.putBoolean(ResourceUtils.getString(R.string.is_award_mode), true);
        SharedPrefs.putInt(ResourceUtils.getString(R.string.home_policy_id), record.policyId);
        SharedPrefs.putString(ResourceUtils.getString(R.string.requestId), String.valueOf(record.recordId));
        SharedPrefs.putInt(ResourceUtils.getString(R.string.tempMaritalStatus), 0);
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    /** Starts a step as the step before it does, for a man (sex 1). */
    private Activity open(Class<? extends Activity> step) {
        // Each step receives the user's sex as an extra, as the step before it would pass it.
        home.startActivity(new Intent(home, step).putExtra("sex", 1));
        Activity activity = AppDriver.next();
        // Each step shows a loading dialog while it fetches saved data, and the step is only
        // usable once that dialog closes.
        assertTrue(AppDriver.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return activity;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Opens a text row's edit screen, types the text and confirms it; the edit screen, finished when it took the text. */
    private static Activity edit(Activity form, String row, int input, String confirm, String text) {
        AppDriver.tap(root(form), row);
        // The start Intent is peeked before next() takes the editor, so the result can be routed
        // back to the form.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity editor = AppDriver.next();
        ((EditText) editor.findViewById(input)).setText(text);
        AppDriver.tap(root(editor), confirm);
        // The editor finishes only when it accepts the text. A refused text, such as an invalid
        // ID, leaves it open, and the caller checks isFinishing instead.
        if (editor.isFinishing()) {
            AppDriver.returnResult(form, request, editor);
        }
        return editor;
    }

    private static void pickDate(int year, int month, int day) {
        View picker = dialog();
        // DatePicker months are zero-based, so pickDate(2010, 3, 1) sets index 2, and the row
        // later shows 2010-03-01.
        find(picker, DatePicker.class).updateDate(year, month - 1, day);
        AppDriver.tap(picker, "确定");
    }

    /** Picks the areas in the address dialog, level by level. */
    private static void pickAddress(String... names) {
        // The dialog is kept so its closing can be checked after the last level.
        Dialog shown = ShadowDialog.getLatestDialog();
        View dialog = shown.getWindow().getDecorView();
        for (String name : names) {
            // Each level's names load after the previous pick, so every name is waited for.
            assertTrue(name, AppDriver.await(() -> AppDriver.find(dialog, name) != null));
            View item = AppDriver.find(dialog, name);
            // The matched text may sit inside a row layout. Climbing to the ListView's direct
            // child gives the row whose position performItemClick needs.
            while (!(item.getParent() instanceof ListView)) {
                item = (View) item.getParent();
            }
            ListView list = (ListView) item.getParent();
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
        }
        // the last level has none below it: the pick ends and the dialog closes
        assertTrue(AppDriver.await(() -> !shown.isShowing()));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // This is a depth-first search that checks the root itself first and returns the first
        // view of the type in that order, or null when there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        return shows(root(activity), text);
    }

    private static boolean shows(View root, String text) {
        return AppDriver.find(root, text) != null;
    }

    @Test
    public void fourStepsFilledFromThePromiseWithTwoChildrenAreKeptAndReadBack() throws Exception {
        // The spouse is registered under the same ID number with no phone, so the app's lookup by
        // ID finds this holder.
        Backend.User spouse = backend.addUser("李梅", spouseIdCard, null, "", "411202");
        // Holding a face lets the promise lead straight to MyInformationActivity with no live
        // detection.
        backend.holdFace(user, Files.readAllBytes(Paths.get(RegisterTest.picture(Color.BLUE))));
        AppDriver.tap(root(home), "政策申报");
        MyInformationActivity my = (MyInformationActivity) DeclareTest.promise((DeclarationCarefulActivity) AppDriver.next(), "独生子女父母奖励");
        // Filling waits for the loaded name and for the account address row to become clickable.
        assertTrue(AppDriver.await(() -> shows(my, "周八") && my.findViewById(R.id.ll_account_address_input).isClickable()));
        MyInformationTest.fill(my);
        AppDriver.tap(root(my), "下一步");
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity form = AppDriver.next();
        assertTrue(form instanceof SpouseInformationActivity);
        assertTrue(AppDriver.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        fillSpouse(form, spouseIdCard);
        AppDriver.tap(root(form), "下一步");
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // The spouse step saved the GUID of the user found by the ID number, not just the typed
        // details.
        assertEquals(spouse.guid, user.spouseInfo.get("UserGUID").getAsString());

        Activity children = AppDriver.next();
        assertTrue(children instanceof ChildInformationActivity);
        assertTrue(AppDriver.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        fillChild(children, "周小明", "男", 1990, "健康");
        // This adds a second child form, and the next fillChild fills that one.
        AppDriver.tap(root(children), "新增子女");
        fillChild(children, "周小红", "女", 1993, "死亡");
        // Choosing the health option 死亡 asks for a date, and this gives it the date that the
        // reopened step later shows.
        pickDate(2010, 3, 1);
        AppDriver.tap(root(children), "下一步");
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // The Backend keeps both children.
        assertEquals(2, user.children.size());

        Activity other = AppDriver.next();
        assertTrue(other instanceof OtherInformationActivity);
        assertTrue(AppDriver.await(() -> shows(other, "家庭人口数:")));
        // The two rows use different edit screens: a message input confirmed with 完成, and an
        // input_text confirmed with 确定.
        edit(other, "联系电话:", R.id.message, "完成", "13912345678");
        edit(other, "家庭人口数:", R.id.input_text, "确定", "4");
        AppDriver.tap(root(other), "是否享受其他扶助:");
        AppDriver.tap(dialog(), "否");
        AppDriver.tap(root(other), "户籍地址:");
        pickAddress("河南省", "三门峡市", "陕州区");
        AppDriver.tap(root(other), "下一步");
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity upload = AppDriver.next();
        assertTrue(upload instanceof DataUploadActivity);
        // the last step lists the pictures the declared policy needs
        RecyclerView pictures = upload.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.await(() -> pictures.getChildCount() > 0));
        // RecyclerView only lays out the rows in view, so this scrolls to the second row to bring
        // its picture name into view.
        pictures.scrollToPosition(1);
        assertTrue(AppDriver.await(() -> shows(upload, "独生子女父母光荣证")));

        // each step opened again reads back what the stand-in kept
        Activity myAgain = open(MyInformationActivity.class);
        for (String shown : MyInformationTest.FILLED) {
            assertTrue(shown, AppDriver.await(() -> shows(myAgain, shown)));
        }
        // the current address's picker opens where it was left
        assertTrue(AppDriver.await(() -> myAgain.findViewById(R.id.ll_today_address_picker_input).isClickable()));
        AppDriver.tap(root(myAgain), "现居住地:");
        // The reopened picker starts at the street level that MyInformationTest.fill saved.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "会兴街道"));
        Activity spouseAgain = open(SpouseInformationActivity.class);
        assertTrue(AppDriver.await(() -> shows(spouseAgain, "李梅") && shows(spouseAgain, "河南省 三门峡市 陕州区")));
        assertTrue(shows(spouseAgain, spouseIdCard) && shows(spouseAgain, "农业") && shows(spouseAgain, "初婚"));
        Activity childrenAgain = open(ChildInformationActivity.class);
        assertTrue(shows(childrenAgain, "姓名:周小明") && shows(childrenAgain, "2010-03-01"));
        Activity otherAgain = open(OtherInformationActivity.class);
        assertTrue(shows(otherAgain, "13912345678") && shows(otherAgain, "4") && shows(otherAgain, "否")
                && shows(otherAgain, "河南省 三门峡市 陕州区"));
    }

    /** Fills the spouse step: an ID card of this number, whose holder the app looks up, and the other required rows. */
    private void fillSpouse(Activity form, String idCard) {
        AppDriver.tap(root(form), "证件类型:");
        AppDriver.tap(dialog(), "身份证");
        edit(form, "证件号码:", R.id.message, "完成", idCard);
        // The app derives the birth date from digits 7 to 14 of the number and shows it as soon as
        // the number is accepted.
        assertTrue(AppDriver.await(() -> shows(form, "1962-03-15")));
        edit(form, "姓名:", R.id.message, "完成", "李梅");
        AppDriver.tap(root(form), "户口性质:");
        AppDriver.tap(dialog(), "农业");
        AppDriver.tap(root(form), "婚姻状况:");
        AppDriver.tap(dialog(), "初婚");
        AppDriver.tap(root(form), "户籍地址:");
        pickAddress("河南省", "三门峡市", "陕州区");
        // The spouse's area rows are joined with spaces in the order they were picked.
        assertTrue(AppDriver.await(() -> shows(form, "河南省 三门峡市 陕州区")));
    }

    private void fillChild(Activity children, String name, String sex, int born, String health) {
        edit(children, "姓名", R.id.message, "完成", name);
        AppDriver.tap(root(children), "性别");
        AppDriver.tap(dialog(), sex);
        AppDriver.tap(root(children), "出生日期");
        // Every child is given a birth date of 1 June in the year passed in.
        pickDate(born, 6, 1);
        AppDriver.tap(root(children), "与被赡养人关系");
        AppDriver.tap(dialog(), "本人及配偶亲生");
        AppDriver.tap(root(children), "身体状况");
        AppDriver.tap(dialog(), health);
    }

    @Test
    public void aChildLeftDeadWithoutADateLeavesItsSexCountAndComesBackWhenDisabledWithoutALevel() throws Exception {
        Activity children = open(ChildInformationActivity.class);
        TextView boys = children.findViewById(R.id.tv_boy_count);
        fillChild(children, "周小明", "男", 1990, "健康");
        // A male child counts as one boy once its row is filled.
        assertEquals("1", boys.getText().toString());
        // Choosing the health option 死亡 opens a date picker. Cancelling it leaves the child dead
        // without a date, which removes it from the boy count.
        AppDriver.tap(root(children), "身体状况");
        AppDriver.tap(dialog(), "死亡");
        Thread.sleep(600); // the picker's cancel and the list's rows count as one button for FastClickGuard
        AppDriver.tap(dialog(), "取消");
        assertEquals("0", boys.getText().toString());
        AppDriver.tap(root(children), "身体状况");
        // Choosing the health option 伤残 opens a level picker. Cancelling it without a level counts
        // the child again.
        AppDriver.tap(dialog(), "伤残");
        AppDriver.tap(dialog(), "取消");
        assertEquals("1", boys.getText().toString());
    }

    @Test
    public void anInvalidOrAMansIdCardIsRefusedForTheSpouse() throws Exception {
        Activity form = open(SpouseInformationActivity.class);
        AppDriver.tap(root(form), "证件类型:");
        AppDriver.tap(dialog(), "身份证");
        // The number's date part has month 13, so the editor stays open and shows a toast instead
        // of returning the number.
        assertTrue(!edit(form, "证件号码:", R.id.message, "完成", "411202196213150026").isFinishing());
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
        // a man's number (its 17th digit odd) for a man's spouse
        fillSpouse(form, spouseIdCard.substring(0, 16) + "16");
        AppDriver.tap(root(form), "下一步");
        assertEquals("性别与身份证号码不相符！", ShadowToast.getTextOfLatestToast());
        // Nothing is saved when the sexes clash: no spouse info is kept and the create endpoint is
        // never called.
        assertTrue(user.spouseInfo == null && !backend.calls.contains("ChangeInfo/CreateSpouseInfo"));
    }

    @Test
    public void eachStepWithARequiredFieldEmptyStays() throws Exception {
        stays(SpouseInformationActivity.class, "请完善配偶信息", "ChangeInfo/CreateSpouseInfo");
        stays(ChildInformationActivity.class, "请完善子女信息", "Children/ChildrenSave");
        stays(OtherInformationActivity.class, "请完善其他信息", "Family/PostJsonParam");
    }

    /** Opens the step and taps its next button with nothing filled: the app says so and saves nothing. */
    private void stays(Class<? extends Activity> step, String toast, String save) {
        AppDriver.tap(root(open(step)), "下一步");
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refused step starts no next screen, so next() finds nothing.
        assertTrue(!backend.calls.contains(save) && AppDriver.next() == null);
    }
}
