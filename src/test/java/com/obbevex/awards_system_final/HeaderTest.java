/*
 * Checks that the header's 返回 control, touched by a real down-and-up pair at its centre on screen,
 * closes both the about screen and a progress detail screen. setUp registers a fresh user for each
 * test and submits one application for the current year, so the progress list has an item to open.
 * The test walks from the my tab to about, and then from the home tab to the progress list and one
 * of its details. touch waits for layout, waits past the tap guard, sends the events through the
 * window's root and then drains the main looper.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obbevex.awards_system_final.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Year;

import backend.Backend;

/** The header's 返回, tapped where a person sees it, goes back on screens that hide the header's other buttons. */
@RunWith(RobolectricTestRunner.class)
public class HeaderTest {

    /**
     * Static, so the count carries across test instances and each test gets its own phone and ID
     * number; the pre-increment makes the first test use 1.
     */
    private static int users;
    private String phone;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        Backend backend = AppDriver.backend();
        phone = String.format("1365000%04d", ++users);
        Backend.User user = backend.addUser("周九", String.format("41120219700707%02d36", users), phone,
                AccountTest.hash(SessionTest.PASSWORD), "411202");
        // This application is what the progress list later offers as 计划生育家庭特别扶助.
        backend.submit(user, new Backend.Application(2, Year.now().getValue(), false, 0));
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    private static View root(Activity activity) {
        // The decor view is the root of the whole window, header included, so lookups and
        // dispatched touches reach every view on the screen.
        return activity.getWindow().getDecorView();
    }

    /** Touches the screen in the middle of the view showing this text: the view on top there takes the tap. */
    private static void touch(Activity activity, String text) throws InterruptedException {
        // A width of zero means the view exists but is not laid out yet, so its centre would be
        // wrong.
        assertTrue(AppDriver.await(() -> AppDriver.find(root(activity), text) != null
                && AppDriver.find(root(activity), text).getWidth() > 0));
        Thread.sleep(600); // FastClickGuard drops a tap within 500 ms of the last one
        View view = AppDriver.find(root(activity), text);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, a view at (20, 40) that is 100 by 60 is touched at (70, 70).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Hit-testing from the root gives the tap to whichever view is on top at that point,
        // unlike performClick on the found view.
        root(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Handlers that the click posted run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backOnAboutAndOnAProgressScreenGoesBack() throws Exception {
        HomeActivity home = SessionTest.loginToHome(phone, false);
        AppDriver.tap(root(home), "我的");
        AppDriver.tap(root(home), "关于我们");
        Activity about = AppDriver.next();
        touch(about, "返回");
        assertTrue(about.isFinishing());

        // The about screen is finishing, so taps go back to the home activity's views.
        AppDriver.tap(root(home), "首页");
        AppDriver.tap(root(home), "办理进度");
        Activity list = AppDriver.next();
        assertTrue(AppDriver.await(() -> AppDriver.find(root(list), "计划生育家庭特别扶助") != null));
        AppDriver.tap(root(list), "计划生育家庭特别扶助");
        Activity progress = AppDriver.next();
        // Waits for the loaded content, so the touch happens on the screen as it looks once
        // loaded.
        assertTrue(AppDriver.await(() -> progress.findViewById(R.id.content_layout).isShown()));
        touch(progress, "返回");
        assertTrue(progress.isFinishing());
        // and 查看资料 did not open
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
