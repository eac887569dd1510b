/*
 * Checks the topic tab of the home screen, and a circle's topic list, against the local server.
 * TopicTab.open gives a home screen showing the topic tab, and TopicTab.tap returns the intent
 * that a tap on a named topic starts. The tests therefore assert on intents rather than on opened
 * screens. An ordinary topic leads to StoryContainerActivity with TopicStoryFragment, while the PK
 * topic leads to StoryTopicPkActivity.
 */
package com.jd.lib.story.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.entity.StoryTopicEntity;
import com.jd.lib.story.mvp.activity.StoryTopicPkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/** The topic tab of the home group: the topic list, and where a tap on a topic leads. */
@RunWith(RobolectricTestRunner.class)
public class TopicListFragmentTest {

    private StoryServer server;

    @Before
    public void startServer() throws Exception {
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTopicsAndOpensTopicPageOrPkScreen() throws Exception {
        StoryMainActivity home = TopicTab.open();
        List<String> texts = StoryTestSupport.visibleTexts(home.getWindow().getDecorView());
        // The visible texts serve as the failure message, so a missing topic reports what was on
        // screen.
        assertTrue(texts.toString(), texts.contains("Sunday dinner club"));
        assertTrue(texts.contains("My first race"));

        Intent page = TopicTab.tap(home, "Sunday dinner club");
        assertEquals(StoryContainerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(TopicStoryFragment.class, page.getSerializableExtra("fragmentClass"));
        // The page receives the whole topic entity as a parcelable, not just its id.
        assertEquals("t2", ((StoryTopicEntity) page.getParcelableExtra(TopicStoryFragment.TOPIC_ENTITY)).getId());

        Intent pk = TopicTab.tap(home, "Tent or cabin?");
        assertEquals(StoryTopicPkActivity.class.getName(), pk.getComponent().getClassName());
        // The PK screen receives only the topic id.
        assertEquals("t3", pk.getStringExtra("topicId"));
    }

    @Test
    public void marksTopicsNewUntilTheListWasSeen() throws Exception {
        // The new mark shows on the first opening of the list but not on a second opening in the
        // same test, so the seen state outlives the first home screen.
        assertTrue(TopicTab.row(TopicTab.open(), "My first race")
                .findViewById(R.id.lib_story_topic_list_item_new).isShown());
        assertFalse(TopicTab.row(TopicTab.open(), "My first race")
                .findViewById(R.id.lib_story_topic_list_item_new).isShown());
    }

    @Test
    public void listsOnlyTheTopicsOfACircle() throws Exception {
        // as a circle's "TopicList" function opens it
        Activity circle = Robolectric.buildActivity(Activity.class).setup().get();
        // The circle id c3 limits the list to that circle's topics.
        StoryNavigator.startStoryContainer(circle, TopicListFragment.class, new Intent().putExtra("circleId", "c3"));
        final StoryContainerActivity list = Robolectric.buildActivity(StoryContainerActivity.class,
                Shadows.shadowOf(circle).getNextStartedActivity()).setup().get();
        // Waiting for the circle's own topic first makes the absence checks below run on a loaded
        // list rather than an empty one.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StoryTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("Tent or cabin?");
            }
        });
        List<String> texts = StoryTestSupport.visibleTexts(list.getWindow().getDecorView());
        assertFalse(texts.contains("Sunday dinner club"));
        assertFalse(texts.contains("My first race"));
    }
}
