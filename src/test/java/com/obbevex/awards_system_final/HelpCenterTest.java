/*
 * Drives the my tab's help center, about and feedback screens and checks both what they show and
 * what the Backend records: per-item counters, the log of called endpoints and the stored feedback
 * maps. openFromMyTab logs in and opens a row of the my tab, openItem waits for a list entry and
 * opens its detail, and markSolved taps 已解决 and waits for that item's ResolveNum to rise by one.
 * The one user is added on the first setUp only and reused by every later test through the static
 * field.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.obbevex.awards_system_final.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import backend.Backend;

/** The "my" tab's help center, about and feedback screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    private static final String PHONE = "13700000014";
    /**
     * Static, because JUnit makes a new instance for each test and the user must be added only
     * once.
     */
    private static Backend.User user;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
        if (user == null) {
            user = backend.addUser("王五", "41120219900303003X", PHONE, SessionTest.HASH, "411202");
        }
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    /** Logs in, opens the "my" tab and taps one of its rows. */
    private static Activity openFromMyTab(String row) {
        HomeActivity home = SessionTest.loginToHome(PHONE, false);
        AppDriver.tap(home.getWindow().getDecorView(), "我的");
        AppDriver.tap(home.getWindow().getDecorView(), row);
        return AppDriver.next();
    }

    /** Waits for an item in a list screen, taps it and returns its detail screen. */
    private static Activity openItem(Activity list, String title) throws Exception {
        View root = list.getWindow().getDecorView();
        assertTrue(AppDriver.await(() -> AppDriver.find(root, title) != null));
        // The wait before this can end within the guard's window after the tap that opened the
        // list.
        AppDriver.reset(); // the click guard drops a second tap within 500 ms
        AppDriver.tap(root, title);
        return AppDriver.next();
    }

    private int count(String type, String id, String name) {
        // Reads an integer counter from the backend's JSON for one help item; these tests use type
        // "1" for problems and "0" for tutorials.
        return backend.helpItem(type, id).get(name).getAsInt();
    }

    private void markSolved(Activity detail, String type, String id) {
        // Taken before the tap, so the wait expects exactly one more; for example, 4 before means
        // it waits for 5.
        int before = count(type, id, "ResolveNum");
        AppDriver.tap(detail.getWindow().getDecorView(), "已解决");
        // counted by the stand-in, and the answer taken in by the screen (its loading dialog closed)
        assertTrue(AppDriver.await(() -> count(type, id, "ResolveNum") == before + 1 && !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void aProblemOnTheHelpHomeShowsItsPageAndIsMarkedSolved() throws Exception {
        Activity detail = openItem(openFromMyTab("帮助中心"), "忘记密码怎么办？");
        // The page must be served by the backend, and it is fetched again over plain HTTP to check
        // its text.
        String url = shadowOf((WebView) detail.findViewById(R.id.wv_web_view)).getLastLoadedUrl();
        assertTrue(url.startsWith(backend.url()));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("通过人脸识别后设置新密码"));
        }
        markSolved(detail, "1", "101");
    }

    @Test
    public void theProblemAndTutorialListsOpenTheirItemsToo() throws Exception {
        Activity help = openFromMyTab("帮助中心");
        assertTrue(AppDriver.await(() -> AppDriver.find(help.getWindow().getDecorView(), "年审操作教程") != null));
        // The button is clicked directly, and the list it opens is the next started activity.
        help.findViewById(R.id.tv_problem_button).performClick();
        markSolved(openItem(AppDriver.next(), "申报后多久出审核结果？"), "1", "103");
        // The tap that opened the first item was recent, so the guard would drop the click on the
        // tutorial button.
        AppDriver.reset();
        help.findViewById(R.id.tv_tutorial_button).performClick();
        markSolved(openItem(AppDriver.next(), "年审操作教程"), "0", "202");
    }

    @Test
    public void notSolvedAfterSolvedTakesTheSolvedBackAndAnExpiredTokenIsRefreshed() throws Exception {
        Activity detail = openItem(openFromMyTab("帮助中心"), "奖励扶助申报教程");
        // Read before the expiry, so the solved tap also has to get through the token refresh.
        int notSolved = count("0", "201", "NoResolveNum");
        // The next request meets an expired token, so markSolved only passes if the refresh and
        // the retry work.
        backend.expireTokens();
        markSolved(detail, "0", "201");
        int solved = count("0", "201", "ResolveNum");
        AppDriver.tap(detail.getWindow().getDecorView(), "未解决");
        assertTrue(AppDriver.await(() -> count("0", "201", "NoResolveNum") == notSolved + 1));
        // 未解决 after 已解决 moves the vote: NoResolveNum goes up by one and ResolveNum comes back down
        // by one.
        assertEquals(solved - 1, count("0", "201", "ResolveNum"));
    }

    @Test
    public void aboutShowsTheVersionAndStartsTheUpdateCheck() {
        Activity about = openFromMyTab("关于我们");
        View root = about.getWindow().getDecorView();
        assertNotNull(AppDriver.find(root, "当前版本V1.0"));
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "V1.0版本更新日志：") != null));
        // Cleared so that the check below sees only the request made by 检查更新.
        backend.calls.clear();
        AppDriver.tap(root, "检查更新");
        assertTrue(AppDriver.await(() -> backend.calls.contains("Version/GetNewVersion")));
    }

    @Test
    public void feedbackWithAChosenTypeReachesTheStandIn() throws Exception {
        Activity feedback = openFromMyTab("意见反馈");
        View root = feedback.getWindow().getDecorView();
        // the types are in once the loading dialog of their request has closed
        assertTrue(AppDriver.await(() -> backend.calls.contains("Feedback/GetMsgType") && !ShadowDialog.getLatestDialog().isShowing()));
        AppDriver.reset();
        AppDriver.tap(root, "软件问题");
        // Tapping the type row opens a dialog; choosing 政策咨询 there is sent as MsgType "2".
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "政策咨询");
        ((EditText) feedback.findViewById(R.id.contentInput)).setText("希望增加进度提醒");
        ((EditText) feedback.findViewById(R.id.contactInput)).setText("wang@example.cn");
        AppDriver.tap(root, "提交反馈");
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "提交成功，感谢您的反馈！") != null));
        // The newest stored map is the one this submit sent.
        Map<String, String> sent = backend.feedback.get(backend.feedback.size() - 1);
        assertEquals("2", sent.get("MsgType"));
        assertEquals("希望增加进度提醒", sent.get("MsgContents"));
        assertEquals(user.guid, sent.get("Guid"));
        // The area code comes from the user as added in setUp.
        assertEquals("411202", sent.get("AreaCodeQu"));
    }

    @Test
    public void feedbackKeepsTo200CharactersAndRefusesAContactThatIsNoPhoneOrMail() throws Exception {
        Activity feedback = openFromMyTab("意见反馈");
        EditText content = feedback.findViewById(R.id.contentInput);
        // 198 characters plus 5 inserted would make 203, but the field keeps at most 200, so only
        // "ab" gets in at index 10.
        content.setText("x".repeat(198));
        content.getText().insert(10, "abcde");
        assertEquals("x".repeat(10) + "ab" + "x".repeat(188), content.getText().toString());
        ((EditText) feedback.findViewById(R.id.contactInput)).setText("1380000");
        int sent = backend.feedback.size();
        AppDriver.reset();
        AppDriver.tap(feedback.getWindow().getDecorView(), "提交反馈");
        assertEquals("您输入的手机号/邮箱不合法,请重新输入或留空", ShadowToast.getTextOfLatestToast());
        // The count is unchanged, so the invalid contact stopped the submit before any request.
        assertEquals(sent, backend.feedback.size());
    }
}
