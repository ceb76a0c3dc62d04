package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.function.details.NewsDetailsActivity;
import com.obbevex.awards_system_final.activity.home.NewsInformationActivity;
import com.obbevex.awards_system_final.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** News: the paged list with refresh and load-more, and the detail page opened from the list or the home tab. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private static int users;
    private String phone;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        phone = String.format("1340000%04d", ++users);
        AppDriver.backend().addUser("王五", "411202198001010077", phone,
                CommonUtils.md5(SessionTest.PASSWORD + "www.salt-host.example"), "411202");
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    /** Drags the finger over the view by dy pixels, as a pull down (dy > 0) or up (dy < 0). */
    static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The page the detail screen's web view was given, fetched as the web view would. */
    static String shownPage(Activity details) throws Exception {
        String url = shadowOf((WebView) details.findViewById(R.id.x5webview)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void newsListLoadsMorePagesRefreshesAndOpensAnItem() throws Exception {
        HomeActivity home = SessionTest.loginToHome(phone, false);
        AppDriver.tap(home.getWindow().getDecorView(), "新闻资讯");
        Activity news = AppDriver.next();
        assertTrue(news instanceof NewsInformationActivity);
        View root = news.getWindow().getDecorView();
        RecyclerView list = news.findViewById(R.id.recycler_view_news_info);
        assertTrue(AppDriver.await(() -> list.getAdapter().getItemCount() == 5));

        // at the end of the list a pull up loads the next page; at its top a pull down starts again
        list.scrollToPosition(4);
        assertTrue(AppDriver.await(() -> !list.canScrollVertically(1)));
        // offline the next page is not loaded, and it is the one asked for once back online
        ConnectivityManager manager = news.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        NetworkInfo online = manager.getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(null);
        pull(news.findViewById(R.id.refresh_layout_news_info), -600);
        assertTrue(AppDriver.await(() -> "网络异常，请检查网络连接！".equals(ShadowToast.getTextOfLatestToast())));
        connectivity.setActiveNetworkInfo(online);
        Thread.sleep(600);
        pull(news.findViewById(R.id.refresh_layout_news_info), -600);
        assertTrue(AppDriver.await(() -> list.getAdapter().getItemCount() == 6));
        list.scrollToPosition(0);
        assertTrue(AppDriver.await(() -> !list.canScrollVertically(-1)));
        pull(news.findViewById(R.id.refresh_layout_news_info), 600);
        assertTrue(AppDriver.await(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(5, list.getAdapter().getItemCount());

        AppDriver.tap(root, "湖滨区特别扶助申报指南");
        Activity details = AppDriver.next();
        assertTrue(details instanceof NewsDetailsActivity);
        assertTrue(shownPage(details).contains("申报特别扶助须携带身份证、户口簿和相关证明到社区办理。"));
    }

    @Test
    public void aNewsItemOnTheHomeTabOpensItsDetail() throws Exception {
        HomeActivity home = SessionTest.loginToHome(phone, false);
        View root = home.getWindow().getDecorView();
        assertTrue(AppDriver.await(() -> AppDriver.find(root, "湖滨区2026年度奖扶资金发放通知") != null));
        AppDriver.tap(root, "湖滨区2026年度奖扶资金发放通知");
        Activity details = AppDriver.next();
        assertTrue(shownPage(details).contains("湖滨区2026年度奖励扶助资金已于12月1日发放到对象账户。"));

        // the district's banner links to news 12
        View banner = clickable(home.findViewById(R.id.banner));
        assertNotNull(banner);
        Thread.sleep(500); // the home tab ignores a second tap within half a second
        banner.performClick();
        assertTrue(shownPage(AppDriver.next()).contains("申报特别扶助须携带身份证、户口簿和相关证明到社区办理。"));
    }

    /** The first view under this one that reacts to a tap, or null. */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
