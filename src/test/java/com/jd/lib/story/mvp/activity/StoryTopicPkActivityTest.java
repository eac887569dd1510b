/*
 * Robolectric tests that drive the PK screen of one topic against a local story server started
 * fresh for each test. Setup logs out, starts the server, takes the launch intent from tapping the
 * topic in the topic tab, and opens the screen once its seeded comment shows. Each reopen destroys
 * the screen shown before and builds a new one from a copy of that intent, so a later screen
 * reflects only what the server kept. Teardown destroys the last screen and stops whichever server
 * the field holds at that point.
 */
package com.jd.lib.story.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jd.lib.story.StoryTestSupport.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.fragment.TopicTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/** The PK screen of "Tent or cabin?", opened from the topic list. */
@RunWith(RobolectricTestRunner.class)
public class StoryTopicPkActivityTest {

    /**
     * Replaced by showsTheLoadErrorAndRetries when it restarts the server, so teardown stops the
     * running one.
     */
    private StoryServer server;
    /**
     * Captured once in setup and copied for every launch.
     */
    private Intent intent;
    /**
     * The first screen opened; tests that reopen hold the newer screen in a local instead.
     */
    private StoryTopicPkActivity pk;
    /**
     * Controller of the one screen currently alive, which reopen and teardown destroy.
     */
    private ActivityController<StoryTopicPkActivity> shown;

    @Before
    public void openPk() throws Exception {
        // Starting logged out is what makes each first vote or praise go through answerLogin.
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
        intent = TopicTab.tap(TopicTab.open(), "Tent or cabin?");
        pk = open();
    }

    @After
    public void leave() {
        // a screen left open would keep its presenter on the shared event bus
        shown.pause().stop().destroy();
        server.stop();
    }

    private StoryTopicPkActivity open() throws Exception {
        // A comment the seeded topic always shows, used as the sign that the first page has
        // loaded.
        return open("Nothing beats waking up outside.");
    }

    /** The PK screen opened again, once it shows text. */
    private StoryTopicPkActivity open(String text) throws Exception {
        StoryTopicPkActivity screen = reopen();
        // Blocks until the text is on screen, so callers never see a half-loaded screen.
        waitFor(screen, text);
        return screen;
    }

    /** The user leaves the shown PK screen and opens it again. */
    private StoryTopicPkActivity reopen() {
        // Null only for the first call, from setup.
        if (shown != null) {
            shown.pause().stop().destroy();
        }
        // setup() carries the activity through create, start and resume, so its first load begins
        // here.
        shown = Robolectric.buildActivity(StoryTopicPkActivity.class, new Intent(intent)).setup();
        return shown.get();
    }

    private static List<String> texts(View root) {
        return StoryTestSupport.visibleTexts(root);
    }

    /** Votes for the support side as carol, logging in on the way; the result panel shows. */
    private void voteAsCarol() throws Exception {
        // The user is logged out, so the click asks for login and answerLogin completes it before
        // the vote goes through.
        pk.findViewById(R.id.support_view).performClick();
        StoryTestSupport.answerLogin(pk, "carol");
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pk.findViewById(R.id.lib_story_topic_pk_vote_view).isShown();
            }
        });
    }

    /** Writes text into the comment dialog and sends it. */
    private Dialog send(String text) {
        // The caller must have opened the comment dialog first; this takes whichever dialog was
        // shown last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.lib_story_comment_edit)).setText(text);
        dialog.findViewById(R.id.lib_story_comment_send).performClick();
        return dialog;
    }

    /** The pair of vote counts the PK card shows: support, against. */
    private static String counts(StoryTopicPkActivity screen) {
        texts(screen.getWindow().getDecorView());
        // Support count first, then against, so one voter on each side reads "1:1".
        return ((TextView) screen.findViewById(R.id.squarePeopleCount)).getText() + ":"
                + ((TextView) screen.findViewById(R.id.opposePeopleCount)).getText();
    }

    @Test
    public void votesAfterLoginAndComments() throws Exception {
        List<String> texts = texts(pk.getWindow().getDecorView());
        assertTrue(texts.contains("Pick a side for your next trip."));
        assertTrue(texts.contains("A real bed and a stove, please."));
        // The seeded topic starts with one vote on each side.
        assertEquals("1:1", counts(pk));

        voteAsCarol();
        assertTrue(texts(pk.findViewById(R.id.lib_story_topic_pk_vote_view)).contains("投票成功"));
        // Carol's support vote raises the first count from 1 to 2.
        assertEquals("2:1", counts(pk));

        pk.findViewById(R.id.lib_story_vote_dialog_comment).performClick();
        Dialog dialog = send("Tents, always tents.");
        waitFor(pk, "Tents, always tents.");
        // A comment that is accepted closes its dialog.
        assertFalse(dialog.isShowing());
        // The new row names its author and the side the author voted for.
        assertTrue(texts(row(pk, "Tents, always tents.")).containsAll(java.util.Arrays.asList("Carol", "正方")));

        // the server keeps vote and comment: the screen opened again shows them
        StoryTopicPkActivity again = open();
        assertTrue(texts(again.getWindow().getDecorView()).contains("Tents, always tents."));
        assertEquals("2:1", counts(again));
    }

    @Test
    public void refusesShortOrLongCommentsAndASecondVote() throws Exception {
        voteAsCarol();
        pk.findViewById(R.id.lib_story_vote_dialog_comment).performClick();
        // A short text, padded with spaces, draws the too-short toast.
        Dialog dialog = send(" ab ");
        assertEquals(pk.getString(R.string.lib_story_topic_pk_comment_length_toast2), ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        // 141 characters draws the too-long toast.
        for (int i = 0; i < 141; i++) {
            longText.append('x');
        }
        send(longText.toString());
        assertEquals(pk.getString(R.string.lib_story_topic_pk_comment_length_toast), ShadowToast.getTextOfLatestToast());
        // Both refusals leave the dialog open for editing.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lib_story_comment_cancle).performClick();

        // Closes the vote panel so the against side can be clicked.
        pk.findViewById(R.id.lib_story_vote_dialog_close).performClick();
        pk.findViewById(R.id.against_view).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The second vote is answered with an already-voted message in the vote panel, not
                // a new count.
                return texts(pk.findViewById(R.id.lib_story_topic_pk_vote_view)).contains("您已经投过票了");
            }
        });
        assertEquals("2:1", counts(pk));
        // Neither this screen nor a fresh one counts the refused vote.
        assertEquals("2:1", counts(open()));
    }

    private static RecyclerView list(StoryTopicPkActivity screen) {
        // The list sits inside a pull-to-refresh wrapper; the rows live in the RecyclerView it
        // holds.
        return ((PullToRefreshRecyclerView) screen.findViewById(R.id.lib_story_topic_pk_list)).getRefreshableView();
    }

    /** The comment row that shows text. */
    private static View row(StoryTopicPkActivity screen, String text) {
        RecyclerView list = list(screen);
        texts(screen.getWindow().getDecorView());
        // Only rows attached to the RecyclerView are searched, so the wanted row must be scrolled
        // into view.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Failing here, rather than returning null, names the missing text in the test report.
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void praisesACommentAndTheServerKeepsIt() throws Exception {
        row(pk, "Nothing beats waking up outside.").findViewById(R.id.lib_story_topic_pk_comment_praise).performClick();
        StoryTestSupport.answerLogin(pk, "carol");
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the row's praise count reads "1" after login.
                return texts(row(pk, "Nothing beats waking up outside.")).contains("1");
            }
        });

        StoryTopicPkActivity again = open();
        TextView praise = (TextView) row(again, "Nothing beats waking up outside.").findViewById(R.id.lib_story_topic_pk_comment_praise);
        assertEquals("1", praise.getText().toString());
        // Reopening shows both the count and the selected state, so the server keeps the praise
        // for carol.
        assertTrue(praise.isSelected());
    }

    @Test
    public void pagesCommentsBeyondTwentyWithTheRatioBarStuck() throws Exception {
        voteAsCarol();
        // Nineteen new comments on top of the seeded ones push the seeded comment off the first
        // page.
        for (int i = 1; i <= 19; i++) {
            pk.findViewById(R.id.lib_story_vote_dialog_comment).performClick();
            send("Comment number " + i);
            waitFor(pk, "Comment number " + i);
        }
        final StoryTopicPkActivity again = open("Comment number 19");
        // The seeded comment is absent, so it now lies on a later page.
        assertFalse(texts(again.getWindow().getDecorView()).contains("Nothing beats waking up outside."));
        final RecyclerView list = list(again);
        // a phone-sized screen, scrolled to the end
        View decor = again.getWindow().getDecorView();
        // Gives the window a fixed size so the list has a height to scroll through.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1000);
        // the next page fails first: its footer offers a retry, and the retry loads it
        System.setProperty("story.server", "http://127.0.0.1:1");
        // Scrolling far past the end reaches the last row and asks for the next page.
        list.scrollBy(0, 100000);
        // past the card, the ratio bar sticks to the top and the back-to-top button shows
        assertTrue(again.findViewById(R.id.lib_story_topic_pk_level_ratio).isShown());
        assertTrue(again.findViewById(R.id.lib_story_scroll_to_top).isShown());
        waitFor(again, again.getString(R.string.lib_story_more_error));
        // The server address is restored before the retry, or the retry would fail too.
        System.setProperty("story.server", server.getBaseUrl());
        // The error footer is itself a row, and clicking it retries the page.
        row(again, again.getString(R.string.lib_story_more_error)).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll scrolls to the newest last item, so rows from the loaded page attach
                // and can be searched.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return texts(again.getWindow().getDecorView()).contains("Nothing beats waking up outside.");
            }
        });
    }

    @Test
    public void showsTheLoadErrorAndRetries() throws Exception {
        // With the server down, the first load of the screen fails.
        server.stop();
        // reopen, not open: open would wait for a comment that never shows.
        StoryTopicPkActivity broken = reopen();
        waitFor(broken, broken.getString(R.string.lib_story_topic_pk_load_error));
        // Stored in the field so teardown stops the new server.
        server = StoryTestSupport.startServer();
        row(broken, broken.getString(R.string.lib_story_topic_pk_load_error)).performClick();
        waitFor(broken, "Nothing beats waking up outside.");
    }
}
