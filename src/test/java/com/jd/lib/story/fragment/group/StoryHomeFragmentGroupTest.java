/*
 * Robolectric tests of the main activity's bottom tabs and of back. setUp logs out, starts a story
 * server, launches the home activity and waits for a feed text, so each test begins on a loaded
 * feed. Every check polls the visible texts of the whole window. shownHome is the state each back
 * step has to restore: the feed text, the home title, a visible top bar and an activity that is
 * not finishing. The controller is kept so that a test can hand new intents to the running
 * activity.
 */
package com.jd.lib.story.fragment.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.fragment.StoryEditFragment;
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

import java.util.List;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/** The home group's bottom tabs and back. */
@RunWith(RobolectricTestRunner.class)
public class StoryHomeFragmentGroupTest {

    /**
     * A story text of the server's feed, used as the sign that the feed is on screen.
     */
    private static final String FEED_TEXT = "Slow roast in the cast iron pan, three hours.";

    private StoryServer server;
    private ActivityController<StoryMainActivity> controller;
    private StoryMainActivity home;

    @Before
    public void setUp() throws Exception {
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
        controller = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        home = controller.get();
        // Without this wait, a test could click a tab before the first feed load lands and mix the
        // two screens' texts.
        waitForText(FEED_TEXT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the whole decor view, so texts from any shown tab or bar count.
     */
    private List<String> texts() {
        return StoryTestSupport.visibleTexts(home.getWindow().getDecorView());
    }

    private void waitForText(final String text) throws Exception {
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts().contains(text);
            }
        });
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.title)).getText().toString();
    }

    /** Back from a tab shows the feed again under the home title. */
    private void backHome() throws Exception {
        // Goes through the activity's own back handling, the same path the system back key takes.
        home.onBackPressed();
        shownHome();
    }

    private void shownHome() throws Exception {
        waitForText(FEED_TEXT);
        assertEquals(home.getString(R.string.lib_story_story), title());
        assertEquals(View.VISIBLE, home.findViewById(R.id.top_bar).getVisibility());
        // Back from a tab must stay in the activity; only back from the feed itself finishes it,
        // as the first test ends by checking.
        assertFalse(home.isFinishing());
    }

    @Test
    public void eachTabShowsItsScreenAndBackGoesHomeThenLeaves() throws Exception {
        // the server tells of new topics: a dot on the tab until it is opened
        View topicDot = home.findViewById(R.id.lib_story_topic_red_dot);
        // The dot is visible before any tab is opened, and opening the topic tab turns it to GONE.
        assertEquals(View.VISIBLE, topicDot.getVisibility());
        home.findViewById(R.id.tv_topic).performClick();
        waitForText("Sunday dinner club");
        assertFalse(texts().contains(FEED_TEXT));
        assertEquals(home.getString(R.string.lib_story_topic), title());
        assertEquals(View.GONE, topicDot.getVisibility());
        // the title bar's back arrow does what back does
        home.findViewById(R.id.im_back).performClick();
        shownHome();

        home.findViewById(R.id.tv_circle).performClick();
        waitForText("Routes, shoes and race days.");
        assertFalse(texts().contains(FEED_TEXT));
        backHome();

        home.findViewById(R.id.tv_my).performClick();
        // The my tab needs a login, which is answered as alice before her page text can appear.
        StoryTestSupport.answerLogin(home, "alice");
        waitForText("Trail runner, camera in hand.");
        // The user's own page hides the shared top bar, and shownHome checks that back brings it
        // back to VISIBLE.
        assertEquals(View.GONE, home.findViewById(R.id.top_bar).getVisibility());
        backHome();

        home.findViewById(R.id.tv_publish).performClick();
        // Publish starts the editor for a result, and the editor is built from that exact intent
        // so its circle list can be checked.
        ShadowActivity.IntentForResult editor = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(StoryContainerActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(StoryEditFragment.class, IntentObjectStore.getExtra(editor.intent, "fragmentClass"));
        final Activity editorScreen = Robolectric.buildActivity(StoryContainerActivity.class, editor.intent).setup().get();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // the editor offers alice's circle
                return StoryTestSupport.visibleTexts(editorScreen.getWindow().getDecorView()).contains("Runners");
            }
        });
        // a published story: the group shows it under "my"
        Shadows.shadowOf(home).receiveResult(editor.intent, Activity.RESULT_OK, null);
        // alice's page text appears again after the RESULT_OK answer comes back to home.
        waitForText("Trail runner, camera in hand.");
        backHome();

        // A second back, now from the feed, finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aLinkIntoTheRunningHomeOpensTheTabItNames() throws Exception {
        // newIntent hands the extra to the activity that is already running. subDes "activityList"
        // opens the topic tab, "circleList" the circle tab and "mainStory" the feed, as the
        // awaited texts and titles show.
        controller.newIntent(new Intent().putExtra("subDes", "activityList"));
        waitForText("Sunday dinner club");
        assertEquals(home.getString(R.string.lib_story_topic), title());
        controller.newIntent(new Intent().putExtra("subDes", "circleList"));
        waitForText("Routes, shoes and race days.");
        controller.newIntent(new Intent().putExtra("subDes", "mainStory"));
        waitForText(FEED_TEXT);
        assertEquals(home.getString(R.string.lib_story_story), title());
    }
}
