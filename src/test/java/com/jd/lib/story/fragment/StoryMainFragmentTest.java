/*
 * Drives the home screen's feed end to end against a local story server that setUp starts before
 * each test, covering paging, pull to refresh, the unread message hint, the banner and circle
 * carousels, and how failed requests show. Each test builds a fresh StoryMainActivity with open()
 * and then waits for texts to appear. Another client's posts are simulated with bobPublishes.
 * Failures are simulated by pointing the story.server system property at an unreachable address
 * and then back again.
 */
package com.jd.lib.story.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jd.lib.story.StoryTestSupport.texts;
import static com.jd.lib.story.StoryTestSupport.waitFor;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.fragment.group.StoryCircleFragmentGroup;
import com.jd.lib.story.mvp.activity.StoryTopicPkActivity;
import com.jd.lib.story.ui.view.CarouselControl;
import com.jd.lib.story.util.IntentObjectStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/** The home feed under the home tab: paging, refresh, the message hint, the carousels, errors. */
@RunWith(RobolectricTestRunner.class)
public class StoryMainFragmentTest {

    /**
     * The first story the feed shows, so seeing it means the first page has loaded.
     */
    private static final String ROAST = "Slow roast in the cast iron pan, three hours.";
    /**
     * The feed's final story, which appears only once every later page has been appended; after a
     * refresh its absence shows the feed was cut back to one page.
     */
    private static final String LAST = "Stretching and tea.";

    private StoryServer server;
    private ActivityController<StoryMainActivity> controller;
    private StoryMainActivity home;

    @Before
    public void setUp() throws Exception {
        // Each test starts logged out, so login-guarded taps raise a prompt that answerLogin then
        // answers.
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Puts the property back to this test's server before stopping it, so a test that fails
        // while the unreachable address is set does not leave that address behind.
        System.setProperty("story.server", server.getBaseUrl());
        server.stop();
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so the feed's first load
        // has been triggered when open returns.
        controller = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        home = controller.get();
    }

    /** A pull down by finger: down near the top of view, a long drag, up. */
    private static void pull(View view) {
        // All events share the down time t, and each event time is later than the one before, so
        // the view reads them as one continuous gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Fifteen moves, from y 60 to y 900 in steps of 60, make a long downward drag from the
        // down at y 10.
        for (int y = 60; y <= 900; y += 60) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** Bob publishes a story meanwhile, from another client. */
    private void bobPublishes(String text) throws Exception {
        // Publishes through the server's own call rather than through the app, so the app only
        // learns of the story when it loads again.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.getBaseUrl()
                + "/client.action?functionId=pubStory").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Cookie", "pin=bob");
        OutputStream out = conn.getOutputStream();
        // The form field body carries a JSON object whose body member is the story text.
        out.write(("body=" + URLEncoder.encode("{\"body\":\"" + text + "\"}", "UTF-8")).getBytes("UTF-8"));
        out.close();
        // Checking the status here makes a rejected publish fail at its cause, instead of later
        // where the story would simply never show.
        assertEquals(200, conn.getResponseCode());
    }

    @Test
    public void scrollingDownLoadsTheNextPageAndAPullRefreshes() throws Exception {
        open();
        waitFor(home, ROAST);
        // the first page ends at 2011; the layout scrolls to its end, and 2012, 2013 follow
        waitFor(home, LAST);
        assertTrue(texts(home).contains("Boiled water in four minutes."));
        // Once the last page is in, the footer must show the no-more text.
        assertTrue(texts(home).contains(home.getString(R.string.lib_story_more_none)));

        bobPublishes("Fresh from the oven.");
        pull(home.findViewById(R.id.listView));
        waitFor(home, "Fresh from the oven.");
        // After the refresh, the feed holds only its first page again, so the story from a later
        // page is gone.
        assertFalse(texts(home).contains(LAST));
    }

    @Test
    public void theHintTellsOfUnreadNoticesAndItsTapOpensThemAfterLogin() throws Exception {
        open();
        // The hint shows the count of two unread notices even though no one is logged in yet.
        waitFor(home, "2条新消息");
        View myDot = home.findViewById(R.id.lib_story_my_red_dot);
        assertEquals(View.VISIBLE, myDot.getVisibility());

        home.findViewById(R.id.story_new_message_hint).performClick();
        // The hint's tap is guarded by login; answering as alice lets the click go on to open the
        // notices.
        StoryTestSupport.answerLogin(home, "alice");
        Intent messages = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        // The started screen receives the unread count, 2, under key.
        assertEquals(2, messages.getIntExtra("key", -1));
        // Opening the notices clears both the hint and myDot at once, before any reload.
        assertFalse(texts(home).contains("2条新消息"));
        assertEquals(View.GONE, myDot.getVisibility());
        waitFor(Robolectric.buildActivity(StoryContainerActivity.class, messages).setup().get(),
                "Welcome to Stories! Share what you bought and how you use it.");
        // back home: the feed reloads, and what was read is no longer counted
        bobPublishes("Fresh from the oven.");
        // Pausing and resuming the home screen makes it load the feed again, which bob's new story
        // proves.
        controller.pause().resume();
        waitFor(home, "Fresh from the oven.");
        // The read notices are no longer counted, so the hint stays hidden after the reload.
        assertEquals(View.GONE, home.findViewById(R.id.story_new_message_hint).getVisibility());
    }

    @Test
    public void theCarouselsShowBannersAndCirclesAndOpenThem() throws Exception {
        open();
        waitFor(home, "添加圈子");
        assertTrue(texts(home).containsAll(Arrays.asList("Runners", "Home Kitchen", "Campers")));
        // the banners sit above the circles in the feed's header
        View circles = home.findViewById(R.id.story_circle_parent_container);
        // Reaches the banner carousel by position, as the first child of the container that also
        // holds the circles; its own first child is the ViewPager, whose adapter holds 3 banners.
        CarouselControl banners = (CarouselControl) ((ViewGroup) circles.getParent()).getChildAt(0);
        ViewPager pager = (ViewPager) banners.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // the first banner is the PK topic t3
        pager.getChildAt(0).performClick();
        Intent pk = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(StoryTopicPkActivity.class.getName(), pk.getComponent().getClassName());
        waitFor(Robolectric.buildActivity(StoryTopicPkActivity.class, pk).setup().get(), "Tent or cabin?");

        // Opening a circle is started for a result, and its intent carries the fragment class
        // through IntentObjectStore rather than as a plain extra.
        clickText("Runners");
        ShadowActivity.IntentForResult circle = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(StoryCircleFragmentGroup.class, IntentObjectStore.getExtra(circle.intent, "fragmentClass"));
        waitFor(Robolectric.buildActivity(StoryContainerActivity.class, circle.intent).setup().get(),
                "Routes, shoes and race days.");

        // the add entry asks for a user, then shows the circle tab
        clickText("添加圈子");
        // The add entry does nothing until a user logs in; as bob, the home screen switches to the
        // circle tab, so recommended circles show and the feed's stories do not.
        StoryTestSupport.answerLogin(home, "bob");
        waitFor(home, "推荐圈子");
        assertFalse(texts(home).contains(ROAST));
    }

    /** Swipes the circle strip to the page whose grid shows text, and taps that cell. */
    private void clickText(String text) {
        // The strip's first child is its ViewPager of circle grid pages.
        ViewPager pages = (ViewPager) ((ViewGroup) home.findViewById(R.id.story_circle_carousel)).getChildAt(0);
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            // Switching without smooth scroll makes the page current at once, so its grid is
            // attached before the scan.
            pages.setCurrentItem(page, false);
            // Scans every attached page, not only the current one, and clicks the first cell in
            // that order whose visible texts include text.
            for (int shown = 0; shown < pages.getChildCount(); shown++) {
                ViewGroup grid = (ViewGroup) pages.getChildAt(shown).findViewById(R.id.my_circle_gridview);
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (StoryTestSupport.visibleTexts(grid.getChildAt(i)).contains(text)) {
                        grid.getChildAt(i).performClick();
                        return;
                    }
                }
            }
        }
        // Reached only when no grid on any page shows text.
        throw new AssertionError("no cell shows " + text);
    }

    @Test
    public void failedRequestsShowTheErrorPageAToastOrARetryFooter() throws Exception {
        // The tests use this address as unreachable, so every request sent to it fails.
        String dead = "http://127.0.0.1:1";
        System.setProperty("story.server", dead);
        open();
        // With only the unreachable server, the first load shows the full error page and no story.
        waitFor(home, home.getString(R.string.cart_error_fail));
        assertFalse(texts(home).contains(ROAST));

        // pulling the error page loads again
        System.setProperty("story.server", server.getBaseUrl());
        pull(home.findViewById(R.id.net_error_scrollview));
        final ListView list = (ListView) home.findViewById(R.id.listView);
        // Waits until the list holds more than ten rows, meaning a page of stories has reached the
        // adapter.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 10;
            }
        });

        // the next page fails: the footer offers a retry; a failed pull keeps the feed
        System.setProperty("story.server", dead);
        waitFor(home, home.getString(R.string.lib_story_more_error));
        // A failed pull on the loaded list only raises the disconnect toast, and the stories
        // already shown stay in place of the error page.
        pull(list);
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.getString(R.string.lib_story_network_disconnect).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(texts(home).contains(ROAST));
        assertFalse(texts(home).contains(home.getString(R.string.cart_error_fail)));

        System.setProperty("story.server", server.getBaseUrl());
        // With the server back, tapping the footer's retry text loads the remaining pages up to
        // LAST.
        home.findViewById(R.id.lib_story_more_text).performClick();
        waitFor(home, LAST);
    }
}
