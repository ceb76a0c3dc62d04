/*
 * Follows applications that the backend holds for a new user through the progress screens. Each
 * test submits and reviews applications directly on the backend, then logs in and goes from 办理进度,
 * or from a message, to ProgressActivity. The tests check the status texts and review steps, the
 * year dialog that switches the list, resubmitting a rejected application through PromiseActivity
 * into MyInformationActivity, and opening the submitted data behind a safety password or a gesture
 * lock. Applications use the current year, which the list shows first.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.function.gestures_lock.LockActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.PromiseActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.MyInformationActivity;
import com.obbevex.awards_system_final.activity.home.progress.PolicyProgressListActivity;
import com.obbevex.awards_system_final.activity.home.progress.ProgressActivity;
import com.obbevex.awards_system_final.activity.home.progress.ProgressCheckDataActivity;
import com.obbevex.awards_system_final.activity.home.progress.ProgressCheckMultipleImageActivity;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;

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

/** Following an application from the home tab's 办理进度: the list by year, its review steps, resubmitting and the submitted data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressTest {

    /**
     * Read once when the class loads. The list shows YEAR's applications first, and YEAR - 1 is
     * reached through the year dialog.
     */
    private static final int YEAR = Year.now().getValue();
    private static int users;
    private Backend backend;
    private Backend.User user;
    private String phone;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
        // When users is 1 the phone is 13620000001 and the ID ends in 0118.
        phone = String.format("1362000%04d", ++users);
        // The returned user is kept so tests can set its passwords, gesture and saved pictures
        // directly.
        user = backend.addUser("陈十", String.format("41120219600505%02d18", users), phone, AccountTest.hash(SessionTest.PASSWORD), "411202");
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    /** An application the user submitted for the policy in that year, as Declare/AddNew records it. */
    private Backend.Application submitted(int policyId, int year) {
        // Built with the policy id and year, and with false and 0 for the other two arguments.
        // recordId is read from it after submit.
        Backend.Application application = new Backend.Application(policyId, year, false, 0);
        backend.submit(user, application);
        return application;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static boolean shows(Activity activity, String text) {
        // Returns false if the text never appears within AppDriver.await's wait, so
        // assertTrue(shows(...)) fails instead of hanging.
        return AppDriver.await(() -> AppDriver.find(root(activity), text) != null);
    }

    /** Logs in and opens the progress list from the home tab, once it lists this title. */
    private PolicyProgressListActivity progressList(String title) {
        HomeActivity home = SessionTest.loginToHome(phone, false);
        AppDriver.tap(root(home), "办理进度");
        PolicyProgressListActivity list = (PolicyProgressListActivity) AppDriver.next();
        // The title only appears after the list has loaded, so tapping it afterwards is safe.
        assertTrue(shows(list, title));
        return list;
    }

    /** Opens the application from the list, once its progress is in. */
    private ProgressActivity progress(String title) {
        PolicyProgressListActivity list = progressList(title);
        AppDriver.tap(root(list), title);
        ProgressActivity progress = (ProgressActivity) AppDriver.next();
        // content_layout becomes visible once the application's progress has loaded.
        assertTrue(AppDriver.await(() -> progress.findViewById(R.id.content_layout).isShown()));
        return progress;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSubmittedApplicationShowsUnderItsYearWithItsReviewSteps() throws Exception {
        Backend.Application current = submitted(2, YEAR);
        // One approval clears the first step. The screen then shows the second step, 乡（镇、街道）审核, as
        // 审核中 and the third as 待审核.
        backend.review(user, current, true, null);
        Backend.Application earlier = submitted(1, YEAR - 1);
        // Three approvals leave last year's application with no step under review, so its year
        // shows no 审核中.
        backend.review(user, earlier, true, null);
        backend.review(user, earlier, true, null);
        backend.review(user, earlier, true, null);

        PolicyProgressListActivity list = progressList("计划生育家庭特别扶助");
        // By default the list holds only this year's applications.
        assertNull(AppDriver.find(root(list), "农村部分计划生育家庭奖励扶助"));
        assertTrue(shows(list, "审核中"));

        AppDriver.tap(root(list), "计划生育家庭特别扶助");
        ProgressActivity progress = (ProgressActivity) AppDriver.next();
        assertTrue(AppDriver.await(() -> progress.findViewById(R.id.content_layout).isShown()));
        assertEquals("您提交的资料正在审核中，请耐心等待！", text(progress, R.id.status_message));
        assertEquals("乡（镇、街道）审核", text(progress, R.id.process_status_text));
        RecyclerView steps = progress.findViewById(R.id.progressRecycleView);
        // Three steps in all: the first passed, the second in review and the third waiting.
        assertEquals(3, steps.getAdapter().getItemCount());
        assertTrue(shows(progress, "村（居）委会初审"));
        assertTrue(shows(progress, "审核通过"));
        assertTrue(shows(progress, "审核中"));
        assertTrue(shows(progress, "待审核"));

        // last year's, approved, under its own year
        assertTrue(AppDriver.await(() -> list.findViewById(R.id.tv_year).isClickable()));
        // tv_year only becomes clickable after loading. The pause keeps this tap apart from the
        // earlier one.
        Thread.sleep(600);
        list.findViewById(R.id.tv_year).performClick();
        // The year choices open in a dialog, read here as the latest one shown.
        View years = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.await(() -> AppDriver.find(years, (YEAR - 1) + "年") != null));
        AppDriver.tap(years, (YEAR - 1) + "年");
        assertTrue(shows(list, "农村部分计划生育家庭奖励扶助"));
        assertNull(AppDriver.find(root(list), "计划生育家庭特别扶助"));
        // After the switch, the year label shows the chosen year.
        assertEquals((YEAR - 1) + "年", text(list, R.id.tv_year));
        assertNull(AppDriver.find(root(list), "审核中"));
    }

    @Test
    public void aRejectedApplicationIsResubmittedThroughThePromise() throws Exception {
        // Gives the backend a face picture for the user, taken from RegisterTest's blue picture
        // file.
        backend.holdFace(user, Files.readAllBytes(Paths.get(RegisterTest.picture(Color.BLUE))));
        Backend.Application application = submitted(3, YEAR);
        // The rejection reason given here is what no_pass_reason_text must show.
        backend.review(user, application, false, "子女伤残证明不清晰");

        ProgressActivity progress = progress("独生子女父母奖励");
        assertEquals("抱歉，您提交的资料未通过审核！", text(progress, R.id.status_message));
        assertEquals("子女伤残证明不清晰", text(progress, R.id.no_pass_reason_text));
        // the application's dates allow it again: IdVerification/CheckAppDate
        assertTrue(AppDriver.await(() -> progress.findViewById(R.id.submit_btn).isClickable()));
        // error_text stays hidden while the dates allow a resubmission.
        assertFalse(progress.findViewById(R.id.error_text).isShown());

        progress.findViewById(R.id.submit_btn).performClick();
        // Peeked rather than taken, so AppDriver.next can still start the promise screen.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(PromiseActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("本人承诺所报情况属实。", request.getStringExtra("promise"));
        // Pressing submit stores the record id and the reverify flag in SharedPrefs before the
        // promise opens. The later steps are tied to this record through them.
        assertEquals(String.valueOf(application.recordId), SharedPrefs.getString(ResourceUtils.getString(R.string.recordId), ""));
        assertTrue(SharedPrefs.getBoolean(ResourceUtils.getString(R.string.is_reverify_key), false));
        Activity promise = AppDriver.next();
        AppDriver.tap(root(promise), "同意");
        // Agreeing starts the next screen only after a wait, hence the await on a started
        // activity.
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        MyInformationActivity my = (MyInformationActivity) AppDriver.next();
        // The form is ready once the user's name has loaded and the address field accepts taps.
        assertTrue(AppDriver.await(() -> AppDriver.find(root(my), "陈十") != null && my.findViewById(R.id.ll_account_address_input).isClickable()));
        MyInformationTest.fill(my);
        AppDriver.tap(root(my), "下一步");
        // saved under the application's own record, which the later steps submit again
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // The filled-in information is saved under the rejected application's recordId instead of
        // a new one.
        assertEquals(application.recordId, user.ownInfo.get("RecordId").getAsInt());
    }

    @Test
    public void outsideItsDatesARejectedApplicationCannotBeResubmitted() {
        // the 洛龙区 policy's declaration dates are over
        Backend.Application application = submitted(11, YEAR);
        // Rejected like the others, but this policy's declaration dates have passed.
        backend.review(user, application, false, "材料不全");

        ProgressActivity progress = progress("洛龙区独生子女父母奖励");
        assertTrue(AppDriver.await(() -> progress.findViewById(R.id.error_text).isShown()));
        assertEquals("不在该政策的申报时间内", text(progress, R.id.error_text));
        // Outside the dates, the error shows and the submit button cannot be tapped.
        assertFalse(progress.findViewById(R.id.submit_btn).isClickable());
    }

    @Test
    public void aRefusalMessageOpensItsApplicationsProgress() {
        Backend.Application application = submitted(2, YEAR);
        // The rejection produces the message that the 消息 tab lists.
        backend.review(user, application, false, "材料不全");
        HomeActivity home = SessionTest.loginToHome(phone, false);
        AppDriver.tap(root(home), "消息");
        assertTrue(shows(home, "您申报的《计划生育家庭特别扶助》未通过村（居）委会初审，"));
        AppDriver.tap(root(home), "您申报的《计划生育家庭特别扶助》未通过村（居）委会初审，");
        Activity details = AppDriver.next();
        TextView content = details.findViewById(R.id.content);
        assertEquals("您申报的《计划生育家庭特别扶助》未通过村（居）委会初审，点击查看原因", content.getText().toString());
        // its 查看原因 finds the application among every year's
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        ProgressActivity progress = (ProgressActivity) AppDriver.next();
        assertTrue(AppDriver.await(() -> progress.findViewById(R.id.content_layout).isShown()));
        // The progress screen that opens is this application's, as its reason shows.
        assertEquals("材料不全", text(progress, R.id.no_pass_reason_text));
    }

    /** Puts the record's pictures of a document in place, as Upload/SetFilePathsNew would have saved them. */
    private void saved(Backend.Application application, int typeId, String paths) {
        JsonObject pictures = new JsonObject();
        pictures.addProperty("Id", typeId);
        pictures.addProperty("FilePaths", paths);
        // Keyed by record id and document type, so record 7 with type 5 is stored as "7/5".
        // FilePaths separates pictures with "|", so two paths show as 2张.
        user.pictures.put(application.recordId + "/" + typeId, pictures);
    }

    @Test
    public void theSubmittedDataOpensAfterTheRightSafetyPasswordOnly() throws Exception {
        // With pwdVerify set, opening the submitted data asks for the safety password, which is
        // stored hashed.
        user.safetyPassword = AccountTest.hash("safe12");
        user.pwdVerify = true;
        Backend.Application application = submitted(2, YEAR);
        saved(application, 1, "upload/banner/hubin.png");
        // Type 5 gets two paths, which makes it the multi-picture document that the test opens
        // later.
        saved(application, 5, "upload/banner/hubin.png|upload/banner/luolong.png");

        ProgressActivity progress = progress("计划生育家庭特别扶助");
        progress.findViewById(R.id.update).performClick();
        ProgressCheckDataActivity data = (ProgressCheckDataActivity) AppDriver.next();
        // A wrong password shows 密码错误 and keeps the data hidden.
        AccountTest.answerPasswordDialog("wrong1");
        assertTrue(AppDriver.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(data.findViewById(R.id.content_layout).isShown());

        // asked again: the right one opens the data
        assertTrue(AppDriver.await(() -> ShadowDialog.getLatestDialog().isShowing()));
        // The dialog is asked again, and the right password loads the content.
        AccountTest.answerPasswordDialog("safe12");
        assertTrue(AppDriver.await(() -> data.findViewById(R.id.content_layout).isShown()));
        assertTrue(shows(data, "基本信息"));
        assertTrue(shows(data, "陈十"));
        AppDriver.tap(root(data), "资料上传");
        assertTrue(shows(data, "子女情况"));
        // a document of two pictures opens them on their own screen
        assertTrue(shows(data, "2张"));
        // The pause separates this tap from the tab tap above.
        Thread.sleep(600);
        AppDriver.tap(root(data), "2张");
        Activity pictures = AppDriver.next();
        assertTrue(pictures instanceof ProgressCheckMultipleImageActivity);
    }

    @Test
    public void withTheGestureOnTheSubmittedDataOpensAfterTheLockScreen() throws Exception {
        user.gesture = AccountTest.hash("01258"); // the dots' numbers, row * 3 + column
        user.gestureVerify = true;
        // Only a submission is needed here; the lock guards the data itself.
        submitted(2, YEAR);

        ProgressActivity progress = progress("计划生育家庭特别扶助");
        progress.findViewById(R.id.update).performClick();
        ProgressCheckDataActivity data = (ProgressCheckDataActivity) AppDriver.next();
        // Peeked so AppDriver.next can start the lock screen, and kept so returnResult can answer
        // this request.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        LockActivity lock = (LockActivity) AppDriver.next();
        // Traces the dots 0, 1, 2, 5, 8: along the top row, then down the right column, matching
        // the stored gesture.
        AccountTest.draw(lock.findViewById(R.id.lock), 0, 1, 2, 5, 8);
        assertTrue(AppDriver.await(lock::isFinishing));
        // The lock screen's result goes back to the data screen, which then loads the content.
        AppDriver.returnResult(data, request, lock);
        assertTrue(AppDriver.await(() -> data.findViewById(R.id.content_layout).isShown()));
        assertTrue(shows(data, "陈十"));
    }
}
