/*
 * Tests the messages tab and the unread count on the navigation bar. setUp gives each test a new
 * user and submits one application, which leaves that user with one message in the backend. review
 * adds a second message that the badge picks up after time passes. Opening a message marks it
 * read, and deleting one message or clearing them all is mirrored in user.messages.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.function.details.DetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Year;

import backend.Backend;

/** The messages tab and its unread count, with the messages the stand-in makes as an application is submitted and reviewed. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static int users;
    private Backend backend;
    private Backend.User user;
    private String phone;
    private Backend.Application application;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
        backend.calls.clear();
        // The counter fills the last four digits of the phone and two digits of the ID number, so
        // each test has its own user.
        phone = String.format("1363000%04d", ++users);
        user = backend.addUser("郑一", String.format("41120219600606%02d19", users), phone, AccountTest.hash(SessionTest.PASSWORD), "411202");
        // The application is kept in a field so that the tests can review this same one later.
        application = new Backend.Application(3, Year.now().getValue(), false, 0);
        backend.submit(user, application);
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Whether the message tab's count comes to shows this number (or nothing, for null). */
    private static boolean badge(HomeActivity home, String count) {
        View bar = home.findViewById(R.id.navigation_bar);
        // For null, the check is only that neither "1" nor "2" appears, which covers the counts of
        // at most two that these tests reach.
        return AppDriver.await(() -> count == null ? AppDriver.find(bar, "1") == null && AppDriver.find(bar, "2") == null
                : AppDriver.find(bar, count) != null);
    }

    private static RecyclerView list(HomeActivity home) {
        return home.findViewById(R.id.message);
    }

    private HomeActivity messagesTab() {
        HomeActivity home = SessionTest.loginToHome(phone, false);
        AppDriver.tap(root(home), "消息");
        // The list counts as loaded once the adapter holds as many rows as the backend has
        // messages.
        assertTrue(AppDriver.await(() -> list(home).getAdapter().getItemCount() == user.messages.size()));
        return home;
    }

    @Test
    public void aStatusChangeMakesAnUnreadMessageThatTheCountShowsUntilItIsOpened() {
        HomeActivity home = SessionTest.loginToHome(phone, false);
        assertTrue(badge(home, "1"));

        // a reviewer passes the first step: the count comes round to the new message
        backend.review(user, application, true, null);
        // Runs every task the paused main looper has due within the next 61 seconds, so an update
        // of the count due in that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(badge(home, "2"));

        AppDriver.tap(root(home), "消息");
        String passed = "您申报的《独生子女父母奖励》已通过村（居）委会初审，等待乡（镇、街道）审核。";
        assertTrue(AppDriver.await(() -> AppDriver.find(root(home), passed) != null));
        // Row 0 is the new review message, listed first and still unread.
        assertEquals(View.VISIBLE, list(home).getChildAt(0).findViewById(R.id.unread_dot).getVisibility());
        assertEquals("办理进度通知", ((TextView) list(home).getChildAt(0).findViewById(R.id.title_text)).getText().toString());

        AppDriver.tap(root(home), passed);
        Activity details = AppDriver.next();
        assertTrue(details instanceof DetailsActivity);
        assertEquals(passed, ((TextView) details.findViewById(R.id.content)).getText().toString());
        assertTrue(badge(home, "1"));
        // The backend keeps the review message at index 1 while the list shows it at row 0, so the
        // orders are reversed.
        assertTrue(user.messages.get(1).get("IsRead").getAsBoolean());
        // INVISIBLE rather than GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, list(home).getChildAt(0).findViewById(R.id.unread_dot).getVisibility());
    }

    @Test
    public void deletingOneAndThenClearingAllEmptyTheList() throws Exception {
        backend.review(user, application, false, "材料不全");
        HomeActivity home = messagesTab();
        assertEquals(2, list(home).getAdapter().getItemCount());
        assertTrue(badge(home, "2"));

        // The first row's action text deletes that message in the backend as well.
        list(home).getChildAt(0).findViewById(R.id.action_text).performClick();
        assertTrue(AppDriver.await(() -> list(home).getAdapter().getItemCount() == 1));
        assertEquals(1, user.messages.size());
        assertTrue(badge(home, "1"));

        // Waits past the guard's 500 ms after the delete tap.
        Thread.sleep(600);
        home.findViewById(R.id.empty).performClick();
        // Clearing asks for confirmation first, and sure on that dialog carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(AppDriver.await(() -> home.findViewById(R.id.no_message).isShown()));
        assertTrue(user.messages.isEmpty());
        assertEquals(0, list(home).getAdapter().getItemCount());
        assertTrue(badge(home, null));
    }
}
