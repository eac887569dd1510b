/*
 * Checks that each home-screen action needing a user opens the login screen and does nothing when
 * that login is cancelled. It also checks that a completed login runs the pending action. Each
 * test starts logged out, with a fresh server from the seed data and a home screen already showing
 * the feed.
 */
package com.jd.lib.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jd.lib.story.StoryTestSupport.texts;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.story.fragment.StoryEditFragment;
import com.jd.lib.story.util.IntentObjectStore;
import com.jingdong.common.login.LoginActivity;
import com.jingdong.common.login.LoginUserBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import storyserver.StoryServer;

/** The login gate of the home screen (StoryMainActivity): a job that needs a user asks for one. */
@RunWith(RobolectricTestRunner.class)
public class StoryMainActivityTest {

    private static final String ROAST = "Slow roast in the cast iron pan, three hours.";

    private StoryServer server;
    private StoryMainActivity home;

    @Before
    public void setUp() throws Exception {
        // The login state is static and shared between tests, so each test resets it before the
        // screen opens.
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
        home = openHome();
    }

    @After
    public void tearDown() {
        // Stopped so the next test starts a fresh server, and a like changed here cannot carry
        // over.
        server.stop();
    }

    private static StoryMainActivity openHome() throws Exception {
        final StoryMainActivity activity = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The activity is returned only once the server's replies have put that text on the
        // window.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(activity).contains("2条新消息");
            }
        });
        return activity;
    }

    /** The view id in the roast's feed row. */
    private static View inRoastRow(StoryMainActivity activity, int id) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Only the list children present after the layout are searched; if none holds the roast,
        // the test fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StoryTestSupport.visibleTexts(list.getChildAt(i)).contains(ROAST)) {
                return list.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no roast row");
    }

    private static String roastLikes(StoryMainActivity activity) {
        return ((TextView) inRoastRow(activity, R.id.story_favorite_count)).getText().toString();
    }

    /** The user leaves the login screen: nothing is opened after it, and no one is logged in. */
    private void cancelLogin() {
        StoryTestSupport.answerLogin(home, null);
        // The last started screen is still the login screen, which shows that a cancelled login
        // opens nothing after it.
        Intent last = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), last.getComponent().getClassName());
        // Cleared so later checks see only screens started after this point.
        Shadows.shadowOf(home).clearNextStartedActivities();
        assertFalse(LoginUserBase.hasLogin());
    }

    @Test
    public void aCancelledLoginRunsNothingAndALoginRunsTheJob() throws Exception {
        home.findViewById(R.id.story_new_message_hint).performClick();
        cancelLogin();

        home.findViewById(R.id.tv_my).performClick();
        cancelLogin();
        // The home feed is still showing after the cancelled login for tv_my.
        assertTrue(texts(home).contains(ROAST));

        assertEquals("1", roastLikes(home));
        inRoastRow(home, R.id.story_favorite_button).performClick();
        cancelLogin();
        // A newly opened home reloads from the server and still shows 1, so the cancelled like
        // never reached the server.
        assertEquals("1", roastLikes(openHome()));

        home.findViewById(R.id.story_main_publish).performClick();
        cancelLogin();
        home.findViewById(R.id.story_main_publish).performClick();
        StoryTestSupport.answerLogin(home, "bob");
        // Runs pending main-looper work before the started screen is checked.
        ShadowLooper.idleMainLooper();
        Intent editor = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(StoryContainerActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is the container activity, with StoryEditFragment passed through
        // IntentObjectStore.
        assertEquals(StoryEditFragment.class, IntentObjectStore.getExtra(editor, "fragmentClass"));
    }
}
