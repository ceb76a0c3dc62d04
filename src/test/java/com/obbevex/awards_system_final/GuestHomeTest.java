/*
 * Checks the home tab for a guest who skipped login, and a logged-in user's first-open guide, with
 * native graphics so pictures are really drawn and views really measured. centre renders a view
 * into a bitmap and reads its middle pixel's colour. bounds turns a view's place in the window
 * into a Rect, so a guide's hints can be compared with the buttons they point to. Most checks wait
 * with AppDriver.await because pictures, news and layout arrive asynchronously.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.Backend;

/** The home tab without logging in, its pictures, and the first-open guide; drawn and measured for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuestHomeTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    /** Starts the app and presses "跳过" on the login screen. */
    private static HomeActivity skipToHome() {
        // Launching shows the login screen first, and skipping it opens HomeActivity without a
        // session.
        AppDriver.launch();
        AppDriver.tap(AppDriver.next().getWindow().getDecorView(), "跳过");
        return (HomeActivity) AppDriver.next();
    }

    /** The colour drawn at the centre of the view. */
    private static int centre(View view) {
        // The bitmap takes the view's laid-out size. A view not yet measured has width zero, and
        // Bitmap.createBitmap throws for that, so callers wait inside await.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The mask drops the alpha byte, e.g. an opaque red pixel 0xffd32f2f reads as 0xd32f2f.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2) & 0xffffff;
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        // getLocationInWindow gives the top-left corner, and adding the width and height gives the
        // right and bottom edges.
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void aGuestSeesTheDefaultRegionsNewsAndBannerWithTheirPictures() {
        HomeActivity home = skipToHome();
        View root = home.getWindow().getDecorView();
        // The news title shows that the default area's home data has loaded.
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "计划生育家庭奖励扶助政策解读") != null));
        ViewGroup news = home.findViewById(R.id.news_recycler_view);
        // the seed's upload/banner/policy.png is red, upload/news/1.png an orange disc
        assertTrue(AppDriver.await(() -> centre(home.findViewById(R.id.banner)) == 0xd32f2f));
        // The first news row's picture is checked after it loads, and it must be the orange of the
        // seeded image.
        assertTrue(AppDriver.await(() -> centre(news.getChildAt(0).findViewById(R.id.news_img)) == 0xf57c00));
    }

    @Test
    public void aGuestsPickedAreaShowsWhenTheHomeTabComesBack() {
        HomeActivity home = skipToHome();
        View root = home.getWindow().getDecorView();
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "计划生育家庭奖励扶助政策解读") != null));
        // Picks an area in the area picker, as HomeTabTest does for a logged-in user.
        HomeTabTest.switchArea(home, "洛阳市", "洛龙区");
        // the host pauses the home screen under the picker and resumes it when the picker closes
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "picker closed"));
        // After the resume, the home tab shows the picked area's news and its name.
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "洛龙区奖扶对象年审开始") != null));
        assertEquals("洛龙区", ((TextView) home.findViewById(R.id.area_text)).getText().toString());
        // A guest's pick only changes what the home tab shows, and it isn't sent as a registration
        // place.
        assertFalse(backend.calls.contains("Registration/SetRegistPlace"));
    }

    @Test
    public void afterOneLoginTheGuidesHintsSitBesideTheirOwnButtonsApart() {
        backend.addUser("王五", "41120219900303003X", "13300000001", CommonUtils.md5(SessionTest.PASSWORD + "www.salt-host.example"), "411202");
        HomeActivity home = SessionTest.loginToHome("13300000001", false);
        View first = home.findViewById(R.id.declare_arrow);
        View second = home.findViewById(R.id.declare_notice_arrow);
        // the guide places its hints once the home tab is laid out
        assertTrue(AppDriver.await(() -> first.getTop() > 0 && second.getTop() > 0));
        // The failure message carries both rectangles, so an overlap shows where each hint was
        // placed.
        assertFalse(bounds(first) + " " + bounds(second), Rect.intersects(bounds(first), bounds(second)));
        Rect declare = bounds(home.findViewById(R.id.declare_button));
        Rect notice = bounds(home.findViewById(R.id.declare_notice_button));
        // Each hint is centred horizontally within its own button's width and sits no higher than
        // that button's bottom edge.
        assertTrue(bounds(first).centerX() > declare.left && bounds(first).centerX() < declare.right && bounds(first).top >= declare.bottom);
        assertTrue(bounds(second).centerX() > notice.left && bounds(second).centerX() < notice.right && bounds(second).top >= notice.bottom);
    }
}
