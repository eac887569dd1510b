/*
 * Drives the home screen's circle tab against a local story server started fresh for each test,
 * reading the screen only through its laid-out texts. Each test logs out, starts the server and
 * launches the home screen; teardown closes every screen opened through StoryTestSupport.open and
 * stops the server. The helpers find the visible recommended list, a row by circle title, and the
 * names listed between the two section headings. The tests cover joining after login, paging on
 * scroll, a cancelled login and requests made with the server down.
 */
package com.jd.lib.story.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jd.lib.story.StoryTestSupport.texts;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/** The circle tab of the home group: my circles, the recommended circles, join. */
@RunWith(RobolectricTestRunner.class)
public class CircleListFragmentTest {

    /**
     * Started per test from the seed data; leavingLoginOrAFailedRequest stops it partway to make
     * later requests fail.
     */
    private StoryServer server;
    private StoryMainActivity home;

    @Before
    public void setUp() throws Exception {
        // Runs before launch, so the circle tab starts logged out whatever an earlier test left
        // behind.
        StoryTestSupport.logOut();
        // Must come before launch: it points the HTTP client at this server's port, which the home
        // screen's first requests use.
        server = StoryTestSupport.startServer();
        home = launch();
    }

    /** Screens are closed after the test, so they leave the event bus. */
    @After
    public void tearDown() {
        StoryTestSupport.closeAll();
        server.stop();
    }

    /**
     * Goes through StoryTestSupport.open so closeAll ends the screen; listsCirclesAndJoins calls
     * it again for a second home screen that reloads from the server.
     */
    private StoryMainActivity launch() {
        return StoryTestSupport.open(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static StoryMainActivity openCircleTab(final StoryMainActivity activity) throws Exception {
        activity.findViewById(R.id.tv_circle).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Campers is a recommended circle in the seed data, so its text shows that the
                // recommended list has arrived, not merely that the tab switched.
                return texts(activity).contains("Campers");
            }
        });
        return activity;
    }

    /** The row of the recommended list that shows the circle name. */
    private static View row(StoryMainActivity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // Lays the window out first: a ListView creates its child rows during layout, and
        // getChildAt sees only those rows.
        StoryTestSupport.visibleTexts(root);
        // Found with shown() rather than findViewById, which could return the list with the same
        // id inside a hidden tab.
        ListView list = (ListView) shown(root, R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_good_circle_name);
            // Exact, untrimmed match on the title; a circle whose row was not laid out ends in the
            // AssertionError below.
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The shown view with that id (hidden tabs keep theirs). */
    private static View shown(View view, int id) {
        // A hidden view cuts off its whole subtree, so a match needs every parent visible; the
        // first match in depth-first order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The circle names shown above the recommended list (my circles). */
    private static List<String> mine(StoryMainActivity activity) {
        List<String> shown = texts(activity);
        // For example texts [..., "我的圈子", "Runners", "推荐圈子", ...] give ["Runners"]; the result is
        // a subList view of the texts list.
        return shown.subList(shown.indexOf("我的圈子") + 1, shown.indexOf("推荐圈子"));
    }

    @Test
    public void listsCirclesAndJoins() throws Exception {
        // logged in on the "my" tab before the circle tab is first opened
        home.findViewById(R.id.tv_my).performClick();
        // The my tab asks for login; answering as alice logs in before the circle tab's first
        // load, so that load includes alice's circles.
        StoryTestSupport.answerLogin(home, "alice");
        openCircleTab(home);
        assertEquals(Arrays.asList("Runners"), mine(home));
        assertTrue(texts(home).containsAll(Arrays.asList("Home Kitchen", "What we cooked today.", "1人参与",
                "Campers", "Tents, stoves and stars.")));
        // the page asks for one's circles twice: both replies land before the tap, so the later
        // one can't undo the join on screen
        StoryTestSupport.settle();
        // The join button sits inside the Home Kitchen row of the recommended list.
        row(home, "Home Kitchen").findViewById(R.id.add_my_circle).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both must hold: Home Kitchen has moved under the first heading and its
                // description has left the recommended list.
                return mine(home).equals(Arrays.asList("Runners", "Home Kitchen"))
                        && !texts(home).contains("What we cooked today.");
            }
        });
        // A new home screen loads from the server again, so the join is shown to be stored, not
        // only drawn.
        assertEquals(Arrays.asList("Runners", "Home Kitchen"), mine(openCircleTab(launch())));
    }

    @Test
    public void scrollingDownLoadsTheNextPageByRank() throws Exception {
        openCircleTab(home);
        final ListView list = (ListView) shown(home.getWindow().getDecorView(), R.id.listView);
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each turn selects the last row again, so once more rows are appended the
                // selection follows to the new end; Gardeners showing is the sign the next page
                // landed.
                list.setSelection(list.getCount() - 1);
                return texts(home).contains("Gardeners");
            }
        });
        // the second page goes on after rank 10, once
        List<String> names = new ArrayList<String>();
        // Header and footer rows lack the title view and are skipped by the null check.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tv_good_circle_name);
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        assertEquals(Arrays.asList("Yoga Mornings", "Gardeners"), names.subList(names.size() - 2, names.size()));
        // Counting data rows only: ten from the first page plus Gardeners from the second make 11.
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void leavingLoginOrAFailedRequest() throws Exception {
        openCircleTab(home);
        // Logged out, this placeholder line is the only entry between the two headings.
        assertEquals(Arrays.asList("登录后查看已加入的圈子"), mine(home));
        row(home, "Home Kitchen").findViewById(R.id.add_my_circle).performClick();
        // Leaving the login drops the join: the placeholder stays and Home Kitchen remains
        // recommended with its description.
        StoryTestSupport.answerLogin(home, null);
        assertEquals(Arrays.asList("登录后查看已加入的圈子"), mine(home));
        assertTrue(texts(home).contains("What we cooked today."));
        // From here requests cannot connect, so the second join, after a real login, ends in the
        // failure toast.
        server.stop();
        row(home, "Home Kitchen").findViewById(R.id.add_my_circle).performClick();
        StoryTestSupport.answerLogin(home, "alice");
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "圈地者过多，加入失败，一会再试试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A fresh home screen with the server still down shows the network failure text once its
        // circle tab is opened.
        final StoryMainActivity again = launch();
        again.findViewById(R.id.tv_circle).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(again).contains("网络请求失败");
            }
        });
    }
}
