/*
 * Drives the app's push handling under Robolectric: each test hands a notice to the push SDK's
 * delivery hook and checks which screen or dialog follows. setUp must run in order: reset the app,
 * add a user to the backend, submit an application for it, then log in through SessionTest. That
 * way, every notice refers to a record the backend already holds. push sends a notice and returns
 * the next screen, opened builds the JSON payload for it, and text reads a label for the
 * assertions.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.login.VerifyLandingActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.PromiseActivity;
import com.obbevex.awards_system_final.activity.push_activity.PushDetailsActivity;
import com.obbevex.awards_system_final.activity.push_activity.PushProgressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Year;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/** Push notices reaching the app's receiver from the push service, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Static, so it keeps counting across tests in one run and each setUp builds a phone and ID
     * number that differ from every earlier one.
     */
    private static int users;
    private Backend backend;
    private Backend.User user;
    private Backend.Application application;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
        // With users at 1 this gives "13640000001"; the same counter fills the two digits inside
        // the ID number on the next line.
        String phone = String.format("1364000%04d", ++users);
        // Stored under AccountTest.hash of SessionTest.PASSWORD, the password that loginToHome
        // types, so the login below succeeds.
        user = backend.addUser("王二", String.format("41120219600707%02d19", users), phone, AccountTest.hash(SessionTest.PASSWORD), "411202");
        // The year comes from Year.now, so the record is for the current year whatever day the
        // tests run.
        application = new Backend.Application(3, Year.now().getValue(), false, 0);
        // Submitted before logging in, so the record exists when opened later quotes its policyId
        // and recordId.
        backend.submit(user, application);
        // false leaves keep-signed-in unticked.
        SessionTest.loginToHome(phone, false);
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    /** The push service hands the app a notice under this action; the screen the app opens for it. */
    private static Activity push(String action, String extra, String message) {
        Bundle extras = new Bundle();
        // The SDK reads the custom JSON under the EXTRA key; a null extra is stored as null, which
        // the unknown-notice test relies on.
        extras.putString("cn.jpush.android.EXTRA", extra);
        extras.putString("cn.jpush.android.MESSAGE", message);
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), action, extras);
        // Runs the main looper until idle so the receiver and any activity start it causes have
        // happened before the next screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the notice starts no screen, as in the login-elsewhere test, where a dialog
        // appears instead.
        return AppDriver.next();
    }

    private static String opened(int status, Backend.Application application) {
        // Built by concatenation: with status 1, policyId 5 and recordId 12 it gives
        // {"MessageStatus":1,"Policy":5,"RecordId":12,"IsAnnualReview":0}.
        return "{\"MessageStatus\":" + status + ",\"Policy\":" + application.policyId + ",\"RecordId\":" + application.recordId + ",\"IsAnnualReview\":0}";
    }

    private static String text(Activity activity, int id) {
        // Casts without a check, so the id must name a TextView or a subclass of it on that
        // screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRefusalNoticeOpensTheApplicationsProgressAndResubmits() {
        // The refusal and its reason are recorded before the notice, so the progress screen loads
        // a failed state carrying that reason.
        backend.review(user, application, false, "材料不全");
        // MessageStatus 1 must open PushProgressActivity; the cast fails the test if another
        // screen opens.
        PushProgressActivity progress = (PushProgressActivity) push("cn.jpush.android.intent.NOTIFICATION_OPENED", opened(1, application), "");
        // Waits, because the message is filled in only after the screen's load returns.
        assertTrue(AppDriver.await(() -> "抱歉，您提交的资料未通过审核！".equals(text(progress, R.id.tv_message))));
        assertEquals("材料不全", text(progress, R.id.fail_tv));
        // within the declaration's dates: IdVerification/CheckAppDate
        assertTrue(AppDriver.await(() -> progress.findViewById(R.id.approval_of_the_ivyear).isClickable()));
        progress.findViewById(R.id.approval_of_the_ivyear).performClick();
        // getNextStartedActivity takes the intent off the queue, unlike peekNextStartedActivity.
        Intent promise = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PromiseActivity.class.getName(), promise.getComponent().getClassName());
        assertEquals("本人承诺所报情况属实。", promise.getStringExtra("promise"));
    }

    @Test
    public void aNoticeOpensItsMessageAndAnUnknownOneTheHomeScreen() {
        // MessageStatus 2 opens the message detail screen instead.
        PushDetailsActivity details = (PushDetailsActivity) push("cn.jpush.android.intent.NOTIFICATION_OPENED", opened(2, application), "");
        assertTrue(AppDriver.await(() -> details.findViewById(R.id.msgContent).isShown()));
        // The expected text is MsgContent of the first entry in the user's stored messages.
        assertEquals(user.messages.get(0).get("MsgContent").getAsString(), text(details, R.id.msgContent));

        // Status 9 maps to no screen and a null payload carries no status; both fall back to
        // HomeActivity.
        assertTrue(push("cn.jpush.android.intent.NOTIFICATION_OPENED", opened(9, application), "") instanceof HomeActivity);
        assertTrue(push("cn.jpush.android.intent.NOTIFICATION_OPENED", null, "") instanceof HomeActivity);
    }

    @Test
    public void aLoginElsewhereMessageLeadsBackToTheLogin() throws Exception {
        // A MESSAGE_RECEIVED custom message of type "2" starts no screen, so push returns null and
        // a dialog shows instead.
        assertNull(push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"CustomMessageType\":\"2\"}", ""));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("您的账号已在其他终端登录,请重新登录", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        // Sleeps 600 ms of real time before the tap; other tests note a guard that drops taps
        // within 500 ms.
        Thread.sleep(600);
        dialog.findViewById(R.id.confirm).performClick();
        // Confirming leads to VerifyLandingActivity, not to LandingActivity.
        assertTrue(AppDriver.next() instanceof VerifyLandingActivity);
    }
}
