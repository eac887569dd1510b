/*
 * Opens a circle's page the way the home feed does and checks what it shows and how joining,
 * quitting, publishing and sharing reach the local story server. setUp taps Home Kitchen in the
 * feed, takes the intent the home screen started for a result, and opens a container screen with
 * it. Keeping that intent lets a test open the same page again and read back what the server
 * stored. Dialogs are read as the latest one shown, logins are answered through
 * StoryTestSupport.answerLogin, and teardown closes every screen and stops the server.
 */
package com.jd.lib.story.fragment.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jd.lib.story.StoryTestSupport.texts;
import static com.jd.lib.story.StoryTestSupport.open;
import static com.jd.lib.story.StoryTestSupport.waitFor;
import static com.jd.lib.story.StoryTestSupport.tap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.fragment.StoryEditStoryFragment;
import com.jd.lib.story.util.IntentObjectStore;
import com.jingdong.common.login.LoginActivity;
import com.jingdong.common.ui.JDDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/** A circle's page as a fragment, opened from the home feed's circle grid. */
@RunWith(RobolectricTestRunner.class)
public class StoryCircleFragmentGroupTest {

    private StoryServer server;
    private StoryMainActivity home;
    private StoryContainerActivity page;
    /**
     * The intent from the feed tap, kept so a second page for the same circle can be opened after
     * a change.
     */
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
        home = open(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The feed loads asynchronously; tapping before the name is shown would fail with not
        // shown.
        waitFor(home, "Home Kitchen");
        tap(home, "Home Kitchen");
        // The feed starts the page for a result; the test pins its request code and builds the
        // page from the intent itself.
        ShadowActivity.IntentForResult open = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(7468, open.requestCode);
        intent = open.intent;
        // Opened through StoryTestSupport.open so closeAll ends it after the test.
        page = open(StoryContainerActivity.class, intent);
    }

    /** Screens are closed after the test, so they leave the event bus. */
    @After
    public void tearDown() {
        StoryTestSupport.closeAll();
        server.stop();
    }

    private JDDialog dialog() {
        // The cast throws ClassCastException if the latest dialog is of another type, and the
        // assertion fails if it was already dismissed.
        JDDialog dialog = (JDDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void waitForDialog() throws Exception {
        // The hint dialog comes after the login result is handled, so its arrival is waited for
        // instead of read at once.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void headerStoriesAndJoinAfterLogin() throws Exception {
        waitFor(page, "Saturday pancakes for everyone.");
        assertTrue(texts(page).containsAll(Arrays.asList("Home Kitchen", "What we cooked today.", "1人参与",
                "话题", "精选故事", "圈规", "First sourdough loaf.")));
        // Switching the list filter loads the other list; the same story appearing again shows
        // that load finished too.
        tap(page, "推荐 | 全部");
        waitFor(page, "Saturday pancakes for everyone.");
        final View join = page.findViewById(R.id.circle_join_quit);
        // Joining while logged out asks for login; after answering as alice the join goes to the
        // server and shows as the button's selected state.
        join.performClick();
        StoryTestSupport.answerLogin(page, "alice");
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return join.isSelected();
            }
        });
        page.findViewById(R.id.btn_back).performClick();
        // Back finishes the page with RESULT_OK, the result the home screen gets for its request.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        page = open(StoryContainerActivity.class, intent);
        // The page reopened with the same intent reads the member count and joined state from the
        // server.
        waitFor(page, "2人参与");
        assertTrue(page.findViewById(R.id.circle_join_quit).isSelected());
    }

    @Test
    public void quitThroughItsDialog() throws Exception {
        waitFor(page, "1人参与");
        final View join = page.findViewById(R.id.circle_join_quit);
        join.performClick();
        StoryTestSupport.answerLogin(page, "bob");
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return join.isSelected();
            }
        });
        // A second tap on the selected button asks for confirmation in a dialog naming the circle
        // instead of quitting at once.
        join.performClick();
        assertTrue(StoryTestSupport.visibleTexts(dialog().getWindow().getDecorView()).contains("真的要退出“Home Kitchen”吗？"));
        tap(dialog(), "退出");
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !join.isSelected();
            }
        });
        page = open(StoryContainerActivity.class, intent);
        // The reopened page shows the count the server holds after bob has quit.
        waitFor(page, "0人参与");
    }

    @Test
    public void publishAsNonMemberJoinsThroughTheHint() throws Exception {
        waitFor(page, "1人参与");
        // Publishing asks for login first; as a non-member alice then gets the join hint dialog.
        page.findViewById(R.id.lib_story_circle_publish_view).performClick();
        StoryTestSupport.answerLogin(page, "alice");
        waitForDialog();
        tap(dialog(), "加入并发表");
        // The editor's fragment class travels through IntentObjectStore, so the started intent is
        // matched by its stored fragmentClass.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent last = Shadows.shadowOf(page).peekNextStartedActivity();
                return IntentObjectStore.getExtra(last, "fragmentClass") == StoryEditStoryFragment.class;
            }
        });
        Intent editor = Shadows.shadowOf(page).getNextStartedActivity();
        // The editor receives the circle's key c2 and its name, and the join made by the hint
        // shows on the button.
        assertEquals("c2", editor.getStringExtra("key"));
        assertEquals("Home Kitchen", editor.getStringExtra("nickName"));
        assertTrue(page.findViewById(R.id.circle_join_quit).isSelected());
    }

    @Test
    public void share() throws Exception {
        waitFor(page, "1人参与");
        // The share button starts a system chooser; the text to share sits in the chooser's
        // EXTRA_INTENT.
        page.findViewById(R.id.rigthBt).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent last = Shadows.shadowOf(page).peekNextStartedActivity();
                return last != null && Intent.ACTION_CHOOSER.equals(last.getAction());
            }
        });
        Intent send = Shadows.shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text starts with the circle description and ends with its key.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("What we cooked today."));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("c2"));
    }

    @Test
    public void leavingTheHintOrAFailedRequest() throws Exception {
        waitFor(page, "1人参与");
        page.findViewById(R.id.lib_story_circle_publish_view).performClick();
        StoryTestSupport.answerLogin(page, "alice");
        waitForDialog();
        // Cancelling the hint dismisses it and starts nothing after the login.
        tap(dialog(), "取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the last screen started is still the login, no editor
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(page).peekNextStartedActivity().getComponent().getClassName());
        // With the server stopped, a join by the logged-in user fails with the toast and leaves
        // the button unselected.
        server.stop();
        page.findViewById(R.id.circle_join_quit).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "圈地者过多，加入失败，一会再试试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(page.findViewById(R.id.circle_join_quit).isSelected());
        page = open(StoryContainerActivity.class, intent);
        // A page opened while the server is down shows the network failure text.
        waitFor(page, "网络请求失败");
        // share waits for the circle: nothing is shared, and the page stays
        server = StoryTestSupport.startServer();
        // The server is back on a new port, but this page's circle load has already failed; the
        // share button is still shown, yet a tap starts no chooser.
        assertTrue(page.findViewById(R.id.rigthBt).isShown());
        page.findViewById(R.id.rigthBt).performClick();
        StoryTestSupport.settle();
        // After settle a chooser would be the next started activity; either nothing or some other
        // intent passes.
        Intent last = Shadows.shadowOf(page).peekNextStartedActivity();
        assertTrue(last == null || !Intent.ACTION_CHOOSER.equals(last.getAction()));
    }
}
