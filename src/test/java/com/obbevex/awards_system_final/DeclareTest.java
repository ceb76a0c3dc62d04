/*
 * Drives the home tab's declaration and annual review entries through Robolectric against the
 * Backend that AppDriver holds, and checks both what the screens show and what the Backend
 * recorded. Each test resets AppDriver, registers a fresh user and logs in through
 * SessionTest.loginToHome. It then taps an entry that opens DeclarationCarefulActivity and uses
 * pick and promise to choose a policy in the policy list and agree to the promise screen. A test
 * seeds Backend.User.applications or a held face before the app first asks for them, and
 * afterwards reads Backend.calls for the endpoints hit and applications for what was stored. pick
 * and promise are static so FamilyInformationTest can reuse them.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.function.LiveDetectionActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.DeclarationCarefulActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.PolicyListActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.QuickSubmitActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.MyInformationActivity;
import com.obbevex.awards_system_final.activity.home.progress.ProgressActivity;
import com.obbevex.awards_system_final.datamodel.progress.UserPolicyModel;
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
import com.welvarex.ui.LFLivenessManager;

/** From the home tab's entries: conditions, policies, promise, face check and the quick annual review. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeclareTest {

    /**
     * Read from the clock once, when the class loads. Seeded applications are dated against it:
     * YEAR - 1 is last year's declaration and YEAR is this year's, which the check treats as
     * already applied.
     */
    private static final int YEAR = Year.now().getValue();
    /**
     * This is static because JUnit makes a new instance for each test. It counts the users made so
     * far so each test gets its own phone and ID number, e.g. the third setUp gives a phone ending
     * 0003.
     */
    private static int users;
    private Backend backend;
    private Backend.User user;
    private String phone;

    @Before
    public void setUp() throws Exception {
        // This runs before backend() so that the Backend taken next is the one reset for this
        // test.
        AppDriver.reset();
        backend = AppDriver.backend();
        phone = String.format("1350000%04d", ++users);
        // The password is stored as the MD5 of SessionTest.PASSWORD plus a fixed suffix, matching
        // the hash that loginToHome's login must produce for this user.
        user = backend.addUser("孙七", String.format("41120219600101%04d", users), phone,
                CommonUtils.md5(SessionTest.PASSWORD + "www.salt-host.example"), "411202");
    }

    @After
    public void settle() {
        // Runs after every test, so work left pending by the app is handled before the next reset.
        AppDriver.settle();
    }

    private void holdFace() throws Exception {
        // With a face held in the Backend, the promise leads straight on to MyInformationActivity.
        // Without one, it leads to LiveDetectionActivity, as the second test shows.
        backend.holdFace(user, Files.readAllBytes(Paths.get(RegisterTest.picture(Color.BLUE))));
    }

    /** Logs in and taps this entry of the home tab. */
    private DeclarationCarefulActivity conditions(String entry) {
        // Logs in this test's user by phone, after setUp has registered that user in the Backend.
        HomeActivity home = SessionTest.loginToHome(phone, false);
        AppDriver.tap(home.getWindow().getDecorView(), entry);
        // Both home entries used here, policy declaration and annual review, start
        // DeclarationCarefulActivity, so the cast holds for either.
        return (DeclarationCarefulActivity) AppDriver.next();
    }

    /** Opens the policy list from the conditions screen, waits for this policy and picks it. */
    static void pick(DeclarationCarefulActivity conditions, String title) {
        conditions.findViewById(R.id.layout_policy).performClick();
        // The start Intent is peeked before next() takes the list, because returnResult needs this
        // original request to route the list's result back to conditions.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity list = AppDriver.next();
        View root = list.getWindow().getDecorView();
        // The list loads its policies asynchronously, so the title is only tappable once it has
        // appeared.
        assertTrue(AppDriver.await(() -> AppDriver.find(root, title) != null));
        AppDriver.tap(root, title);
        // Tapping a title finishes the list with the picked policy. returnResult then hands that
        // result to conditions, which starts the policy's checks.
        assertTrue(list.isFinishing());
        AppDriver.returnResult(conditions, request, list);
    }

    /** Picks the policy, waits for the checks to pass, confirms the promise and starts the screen the app asks for. */
    static Activity promise(DeclarationCarefulActivity conditions, String title) {
        pick(conditions, title);
        // the checks' loading dialog closes when their answer is in
        assertTrue(AppDriver.await(() -> !ShadowDialog.getLatestDialog().isShowing() && conditions.findViewById(R.id.button_submit).isClickable()));
        conditions.findViewById(R.id.button_submit).performClick();
        Activity promise = AppDriver.next();
        AppDriver.tap(promise.getWindow().getDecorView(), "同意");
        // The screen after the promise is started only after the app's asynchronous step, so this
        // waits until a start is queued. That screen can be MyInformationActivity,
        // LiveDetectionActivity or QuickSubmitActivity, depending on the held face and the entry.
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return AppDriver.next();
    }

    @Test
    public void picksAPolicyConfirmsThePromiseAndReachesMyInformation() throws Exception {
        holdFace();
        DeclarationCarefulActivity conditions = conditions("政策申报");
        Activity next = promise(conditions, "计划生育家庭特别扶助");
        // The conditions screen also shows a fixed contact number once the policy is picked.
        assertTrue(AppDriver.find(conditions.getWindow().getDecorView(), "0398-2812346") != null);
        assertTrue(backend.calls.contains("IdVerification/Check"));
        assertTrue(String.valueOf(next), next instanceof MyInformationActivity);
    }

    @Test
    public void withoutAHeldFaceTheFaceCheckRunsAndRefusesAnUnknownFace() throws Exception {
        // Granting camera and storage up front lets live detection start without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity live = promise(conditions("政策申报"), "计划生育家庭特别扶助");
        assertTrue(live instanceof LiveDetectionActivity);
        // The virtual camera is given the same blue picture, but no face is held in the Backend,
        // so the comparison fails and the app shows the refusal toast.
        LFLivenessManager.setVirtualCameraImage(RegisterTest.picture(Color.BLUE));
        AppDriver.tap(live.getWindow().getDecorView(), "开始检测");
        assertTrue(AppDriver.await(() -> "人脸比对未通过，请本人重新认证".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(backend.calls.contains("Upload/AddFaceImage") && backend.calls.contains("FaceV/Check"));
        // After the refusal no further screen is queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aQuickAnnualReviewIsSubmittedAndKept() throws Exception {
        holdFace();
        // Seeds last year's declaration of policy 1 with a last argument of 1. The test that gets
        // no annual review seeds the same record with 0, so 1 is what makes the policy offered for
        // review.
        user.applications.add(new Backend.Application(1, YEAR - 1, false, 1));
        Activity quick = promise(conditions("年度审核"), "农村部分计划生育家庭奖励扶助");
        assertTrue(quick instanceof QuickSubmitActivity);
        View root = quick.getWindow().getDecorView();
        // The submit button appears only after the quick review screen has loaded.
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "提交") != null));
        AppDriver.tap(root, "提交");
        assertTrue(AppDriver.await(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了") != null));
        // The review for policy 1 this year is already stored before the result dialog is
        // dismissed.
        assertTrue(user.applications.stream().anyMatch(a -> a.annualReview && a.policyId == 1 && a.year == YEAR));
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        // Dismissing the dialog returns to HomeActivity.
        assertTrue(AppDriver.next() instanceof HomeActivity);
    }

    @Test
    public void incompleteInformationSendsTheQuickReviewToMyInformation() throws Exception {
        holdFace();
        Backend.Application declared = new Backend.Application(1, YEAR - 2, false, 1);
        // Marking the earlier declaration incomplete makes the quick review show a prompt to
        // complete the information instead of a submit button.
        declared.complete = false;
        user.applications.add(declared);
        Activity quick = promise(conditions("年度审核"), "农村部分计划生育家庭奖励扶助");
        View root = quick.getWindow().getDecorView();
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "您的信息需完善后再提交") != null));
        assertNull(AppDriver.find(root, "提交"));
        AppDriver.tap(root, "我的信息");
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // Going to My information through the prompt calls the skip endpoint, and, as checked
        // below, stores no review.
        assertTrue(backend.calls.contains("AnnualUserInfo/AnnualUserSkipSubmit"));
        assertTrue(AppDriver.next() instanceof MyInformationActivity);
        assertFalse(user.applications.stream().anyMatch(a -> a.annualReview));
    }

    @Test
    public void withoutAnApprovedDeclarationNoAnnualReviewIsOffered() {
        // An unapproved declaration from last year (last argument 0) leaves no policy open for
        // annual review.
        user.applications.add(new Backend.Application(1, YEAR - 1, false, 0));
        DeclarationCarefulActivity conditions = conditions("年度审核");
        conditions.findViewById(R.id.layout_policy).performClick();
        // The list still opens, and then shows the dialog explaining that no review policy was
        // found.
        assertTrue(AppDriver.next() instanceof PolicyListActivity);
        assertTrue(AppDriver.await(() -> ShadowDialog.getLatestDialog() != null && AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "未获取到您可参加年审的政策，如您是年审对象，可与户口所在地办事员联系，请不要通过首页“奖抚申报”申请！") != null));
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() {
        DeclarationCarefulActivity conditions = conditions("政策申报");
        conditions.findViewById(R.id.layout_policy).performClick();
        Activity list = AppDriver.next();
        // Waits for the unfiltered list first, so the status text checked next comes from the
        // search rather than the first load.
        assertTrue(AppDriver.await(() -> AppDriver.find(list.getWindow().getDecorView(), "独生子女父母奖励") != null));
        ((EditText) list.findViewById(R.id.search_input)).setText("养老");
        TextView status = list.findViewById(R.id.status_text);
        assertTrue(AppDriver.await(() -> status.isShown() && "暂无相关政策".contentEquals(status.getText())));
        assertTrue(backend.calls.contains("Policy/Search"));
    }

    @Test
    public void aPolicyAppliedForThisYearFailsTheCheckAndLeadsToItsProgress() {
        // Seeds an application of policy 2 for this year, the same year as the check.
        Backend.Application applied = new Backend.Application(2, YEAR, false, 0);
        user.applications.add(applied);
        DeclarationCarefulActivity conditions = conditions("政策申报");
        pick(conditions, "计划生育家庭特别扶助");
        assertTrue(AppDriver.await(() -> AppDriver.find(conditions.getWindow().getDecorView(), "您本年度已申请该政策") != null));
        // The failed check leaves the submit button unclickable, so the promise can't be reached.
        assertFalse(conditions.findViewById(R.id.button_submit).isClickable());
        conditions.findViewById(R.id.layout_progress).performClick();
        assertTrue(AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // getNextStartedActivity takes the queued Intent without running the activity, so its
        // extras can be inspected.
        Intent progress = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());
        // The progress screen is given the matching UserPolicyModel under the "policy" extra,
        // whose record id is that of the seeded application.
        assertEquals(applied.recordId, ((UserPolicyModel) progress.getParcelableExtra("policy")).getRecordId());
    }
}
