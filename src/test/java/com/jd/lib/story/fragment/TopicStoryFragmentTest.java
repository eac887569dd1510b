package com.jd.lib.story.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/** A topic's page, opened from the topic list: its header, stories, winners and share. */
@RunWith(RobolectricTestRunner.class)
public class TopicStoryFragmentTest {

    private StoryServer server;
    private StoryContainerActivity page;

    @Before
    public void startServer() throws Exception {
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
    }

    /** "My first race" tapped in the topic list, once its header and stories are in. */
    private void openTopic() throws Exception {
        Intent intent = TopicTab.tap(TopicTab.open(), "My first race");
        page = Robolectric.buildActivity(StoryContainerActivity.class, intent).setup().get();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts().contains("2h05, legs gone, very happy. These shoes did the job.")
                        && texts().contains("Show us the day you crossed your first finish line.");
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<String> texts() {
        return StoryTestSupport.visibleTexts(page.getWindow().getDecorView());
    }

    @Test
    public void showsTopicItsStoriesAndWinners() throws Exception {
        openTopic();
        List<String> texts = texts();
        assertTrue(texts.contains("Trail Running Shoes"));
        assertFalse(texts.contains("Slow roast in the cast iron pan, three hours."));

        page.findViewById(R.id.img_topic_prize_icon).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && StoryTestSupport
                        .visibleTexts(dialog.getWindow().getDecorView()).contains("Bob");
            }
        });
        assertTrue(StoryTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("First prize"));
    }

    @Test
    public void sharesTheTopicLink() throws Exception {
        openTopic();
        page.findViewById(R.id.rigthBt).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(page).peekNextStartedActivity() != null;
            }
        });
        Intent send = Shadows.shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My first race", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://share.story.test/topic/?topicId=t1&oType=activity"));
    }

    @Test
    public void closesATopicThatIsOffline() throws Exception {
        // the host's link to a topic page, for a topic the server no longer has
        Intent link = new Intent(RuntimeEnvironment.getApplication(), StoryContainerActivity.class)
                .putExtra("subDes", "activity").putExtra("activityID", "t9");
        page = Robolectric.buildActivity(StoryContainerActivity.class, link).setup().get();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        });
        assertEquals(page.getString(R.string.lib_story_offline), ShadowToast.getTextOfLatestToast());
    }
}
