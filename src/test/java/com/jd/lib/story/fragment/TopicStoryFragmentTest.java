/*
 * Opens a topic's page as the topic tab does, then checks its header, stories, the winners dialog,
 * sharing, the offline case and the start countdown. openTopic stores the opened
 * StoryContainerActivity in page, which texts() and the tests read afterwards. The countdown is
 * read back from what its view draws: drawnSeconds replays the text drawn onto a canvas and turns
 * "HH:MM:SS" into seconds. The main looper's clock is then advanced to watch the countdown run
 * down.
 */
package com.jd.lib.story.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.fragment.group.StoryMyFragmentGroupTest;
import com.jingdong.common.login.LoginUserHelper;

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

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/** A topic's page, opened from the topic list: its header, stories, winners, share and countdown. */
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
        // Waits for both a story and the topic's description, so the tests start only once the
        // header and the story list are both shown.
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

        // The prize icon opens a dialog of winners; the wait ends only when that dialog is showing
        // with Bob among them.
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
        // Tapping rigthBt starts an activity whose intent wraps the send intent under
        // EXTRA_INTENT.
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

    /** The countdown as drawn on screen, "HH:MM:SS", in seconds; -1 while it draws no time. */
    private static int drawnSeconds(View view) {
        // Draws onto a fixed 400 by 100 bitmap, and the shadow canvas keeps each text draw call so
        // it can be read back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder text = new StringBuilder();
        // Joins every drawn text in order, in case the time is drawn in several pieces.
        for (int i = 0; i < Shadows.shadowOf(canvas).getTextHistoryCount(); i++) {
            text.append(Shadows.shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        // Any other text, or no text at all, counts as no time.
        if (!text.toString().matches("\\d\\d:\\d\\d:\\d\\d")) {
            return -1;
        }
        String[] hms = text.toString().split(":");
        // For example, "01:59:30" gives 1 * 3600 + 59 * 60 + 30 = 7170 seconds.
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    @Test
    public void countsDownToATopicThatHasNotStarted() throws Exception {
        StoryMainActivity home = TopicTab.open();
        // Asks for a login on the home screen and answers it as carol, so the topic page opens for
        // a logged-in user.
        LoginUserHelper.getInstance().executeLoginRunnable(home, null);
        StoryTestSupport.answerLogin(home, "carol");
        page = Robolectric.buildActivity(StoryContainerActivity.class,
                TopicTab.tap(home, "Spring century ride")).setup().get();
        final ViewGroup bar = (ViewGroup) page.findViewById(R.id.lib_story_countdown_container);
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for a countdown that has drawn a positive time, not merely a bar with no
                // time in it.
                return bar.isShown() && bar.getChildCount() > 0 && drawnSeconds(bar.getChildAt(0)) > 0;
            }
        });
        // the topic starts two hours after the server did
        int left = drawnSeconds(bar.getChildAt(0));
        // Two hours is 7200 seconds; some of that has already passed, and more than 7000 must
        // still remain.
        assertTrue(String.valueOf(left), left > 7000 && left < 7200);
        // Advancing the main looper's clock by five seconds runs the countdown's ticks, which must
        // lower it by exactly 5.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left - 5, drawnSeconds(bar.getChildAt(0)));
        // a pull to refresh reloads the header; its countdown replaces the one shown
        final View shown = bar.getChildAt(0);
        // Reuses the pull gesture of StoryMyFragmentGroupTest on the page's list.
        StoryMyFragmentGroupTest.pull(page.findViewById(R.id.listView));
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The new countdown is added as the bar's last child, and the wait ends when it
                // differs from the old one and shows a time.
                View last = bar.getChildAt(bar.getChildCount() - 1);
                return last != shown && drawnSeconds(last) > 0;
            }
        });
        // Only one countdown remains, so the old one was removed rather than kept beside the new
        // one.
        assertEquals(1, bar.getChildCount());
        assertFalse(page.findViewById(R.id.lib_story_topic_register_view).isShown());
        // at the start (the refreshed countdown began a little later) it gives way to the register
        // button
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left + 5));
        assertFalse(bar.isShown());
        assertTrue(page.findViewById(R.id.lib_story_topic_register_view).isShown());
    }
}
