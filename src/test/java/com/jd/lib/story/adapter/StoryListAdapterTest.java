/*
 * Exercises the home feed rows under Robolectric against a local StoryServer. Each test opens the
 * launcher activity, waits for the ROAST story's row, then finds views inside that row by the text
 * it shows. It clicks them and checks either the StoryContainerActivity intent that was started or
 * the text and state the row shows. Whether a change reached the server is checked by opening a
 * fresh home activity and reading the same row there. The server runs per test, and each test
 * starts logged out, so likes and bonuses first ask for login.
 */
package com.jd.lib.story.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jd.lib.story.StoryTestSupport.texts;
import static com.jd.lib.story.StoryTestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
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

import java.util.concurrent.Callable;

import storyserver.StoryServer;

/** The actions on a row of the home feed (StoryListAdapter and its row listeners). */
@RunWith(RobolectricTestRunner.class)
public class StoryListAdapterTest {

    /**
     * Text of the story with id 2002; it identifies that story's row in every lookup.
     */
    private static final String ROAST = "Slow roast in the cast iron pan, three hours.";

    private StoryServer server;
    private StoryMainActivity home;

    @Before
    public void setUp() throws Exception {
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
        home = openHome();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static StoryMainActivity openHome() throws Exception {
        // Each call builds a new instance that loads the feed from the server again; waiting for
        // ROAST ensures the row exists before any lookup.
        StoryMainActivity activity = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitFor(activity, ROAST);
        return activity;
    }

    /** The view id in the feed row that shows text (after a layout of the screen). */
    private static View inRow(Activity activity, String text, int id) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Called only so the screen is laid out and the list's children exist; its result is not
        // used.
        texts(activity);
        // Only rows currently attached to the list are searched, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StoryTestSupport.visibleTexts(list.getChildAt(i)).contains(text)) {
                // An id of 0 returns the whole row instead of a view inside it.
                return id == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String likes(Activity activity) {
        return ((TextView) inRow(activity, ROAST, R.id.story_favorite_count)).getText().toString();
    }

    private void waitForLikes(final String count) throws Exception {
        // Like and unlike requests finish asynchronously, so the count is polled rather than read
        // once.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return count.equals(likes(home));
            }
        });
    }

    /** Opens the screen the feed started, as the program built its intent, and waits for text. */
    private Intent openNext(String text) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each call checks the screen
        // started by the latest click not yet consumed.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(StoryContainerActivity.class.getName(), next.getComponent().getClassName());
        waitFor(Robolectric.buildActivity(StoryContainerActivity.class, next).setup().get(), text);
        return next;
    }

    @Test
    public void aRowOpensItsStoryItsAuthorAPraiserAndTheTopicBarItsTopic() throws Exception {
        inRow(home, ROAST, R.id.story_body).performClick();
        // The story body and the comment button both open the same story, with storyID 2002.
        assertEquals("2002", openNext("Recipe please!").getStringExtra("storyID"));
        inRow(home, ROAST, R.id.story_comment_button).performClick();
        assertEquals("2002", openNext("Recipe please!").getStringExtra("storyID"));
        inRow(home, ROAST, R.id.story_user_name).performClick();
        openNext("Home cook.");
        ((ViewGroup) inRow(home, ROAST, R.id.story_favorite_container)).getChildAt(0).performClick();
        // The first child of the favorite container is a praiser's face; clicking it opens that
        // user's page.
        openNext("Trail runner, camera in hand.");
        // Clicking the whole topic bar row, found with id 0, opens the topic.
        inRow(home, "My first race", 0).performClick();
        openNext("Show us the day you crossed your first finish line.");
    }

    @Test
    public void aLikeAsksForLoginAndIsStoredAndASecondTapTakesItBack() throws Exception {
        // While logged out the count starts at 1; the tap asks for login, and answering it
        // completes the like, taking the count to 2.
        assertEquals("1", likes(home));
        inRow(home, ROAST, R.id.story_favorite_button).performClick();
        StoryTestSupport.answerLogin(home, "carol");
        waitForLikes("2");
        assertEquals("2", likes(openHome()));

        // A second tap by the same user takes the like back, both here and on a freshly loaded
        // feed.
        inRow(home, ROAST, R.id.story_favorite_button).performClick();
        waitForLikes("1");
        assertEquals("1", likes(openHome()));
    }

    @Test
    public void aBonusIsPickedSentAndTheButtonTurnsOff() throws Exception {
        inRow(home, ROAST, R.id.story_bonus_button).performClick();
        StoryTestSupport.answerLogin(home, "carol");
        // The amount choices appear in a popup window; its second child is the 5京豆 option.
        ViewGroup amounts = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        assertEquals("5京豆", ((TextView) amounts.getChildAt(1)).getText().toString());
        amounts.getChildAt(1).performClick();
        waitFor(home, "5京豆");
        // a bonus likes the story too
        waitForLikes("2");
        // Checked on the current screen and on a newly loaded one, so the bonus and the disabled
        // button come from the server and not only from local state.
        for (Activity screen : new Activity[] {home, openHome()}) {
            assertTrue(StoryTestSupport.visibleTexts(inRow(screen, ROAST, 0)).contains("5京豆"));
            assertFalse(inRow(screen, ROAST, R.id.story_bonus_button).isEnabled());
            assertFalse(inRow(screen, ROAST, R.id.story_bonus_button_text).isEnabled());
        }
    }

    @Test
    public void shareSendsTheStoryLinkAndALongPressCopiesTheText() throws Exception {
        inRow(home, ROAST, R.id.story_share_button).performClick();
        // The chooser may start only after some work, so the test waits for any started activity
        // first.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        Intent share = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the story text, a newline, then the share link ending in the story
        // id.
        assertEquals(ROAST + "\nhttp://share.story.test/story/2002", send.getStringExtra(Intent.EXTRA_TEXT));

        // A long press on the body offers a list whose first item is copy; choosing it puts the
        // story text on the clipboard.
        inRow(home, ROAST, R.id.story_body).performLongClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.lib_story_string_copy), choice.getListView().getAdapter().getItem(0));
        Shadows.shadowOf(choice).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ROAST, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
