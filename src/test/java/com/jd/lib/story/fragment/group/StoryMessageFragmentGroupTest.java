/*
 * Robolectric tests of the message screen. alice's own page is opened through
 * StoryMyFragmentGroupTest.openMyTab, and its message button starts a StoryContainerActivity that
 * hosts StoryMessageFragmentGroup. The tests drive the group's two tabs by clicking children of
 * the tab group's ll_container: child 0 holds messages and child 1 holds notices. Each test starts
 * logged out, with a fresh server and a launcher-started home. What the server holds, set
 * beforehand by serverCall (bob's replies, a deleted story), decides what the lists show. Unread
 * counts are read back by launching the main activity again, since each new home loads its own
 * feed.
 */
package com.jd.lib.story.fragment.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.entity.MessageInfo;
import com.jd.lib.story.fragment.MyListFragment;
import com.jd.lib.story.fragment.StoryDetailFragment;
import com.jd.lib.story.ui.TabGroupView;
import com.jd.lib.story.util.IntentObjectStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import storyserver.StoryServer;

/**
 * Messages and notices, opened by the message button of one's own page.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryMessageFragmentGroupTest {

    private StoryServer server;
    private StoryMainActivity home;

    @Before
    public void setUp() throws Exception {
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
        // launch is also used later in tests to get fresh home instances that load the unread
        // counts again.
        home = launch();
    }

    private static StoryMainActivity launch() {
        return Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The message button of alice's own page, and the message screen it opens. */
    private StoryContainerActivity openMessages() throws Exception {
        // Opening alice's own tab also logs her in, and her page holds the message button.
        StoryMyFragmentGroup page = StoryMyFragmentGroupTest.openMyTab(home, "alice", "Stretching and tea.");
        page.getView().findViewById(R.id.img_user_message).performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        // The fragmentClass extra shows the button aims at the message group before a container is
        // built from the intent.
        assertEquals(StoryMessageFragmentGroup.class, IntentObjectStore.getExtra(intent, "fragmentClass"));
        return Robolectric.buildActivity(StoryContainerActivity.class, intent).setup().get();
    }

    /**
     * tab indexes mFragments in the same order as the tab buttons, 0 for messages and 1 for
     * notices; each fragment's view holds its list under the id listView.
     */
    private static ListView list(StoryContainerActivity screen, int tab) {
        StoryMessageFragmentGroup group = (StoryMessageFragmentGroup) screen.getRootFragment();
        return (ListView) group.mFragments.get(tab).getView().findViewById(R.id.listView);
    }

    @Test
    public void noticesThenMessagesThenOpenStory() throws Exception {
        // before alice's feed is loaded only the 2 new notices are counted: the notice tab opens
        StoryContainerActivity screen = openMessages();
        View root = screen.getWindow().getDecorView();
        StoryTestSupport.waitFor(root, "Welcome to Stories! Share what you bought and how you use it.");
        TabGroupView tabGroup = (TabGroupView) screen.findViewById(R.id.tabGroupView);
        // Index 1 is the notice tab, the same order in which ll_container's children are clicked
        // below.
        assertEquals(1, tabGroup.getSelectedTab());

        ((ViewGroup) tabGroup.findViewById(R.id.ll_container)).getChildAt(0).performClick();
        // After clicking child 0 the message tab loads, and its first row leads to story 2001, as
        // the detail intent shows.
        StoryTestSupport.waitFor(root, "2个新喜欢");
        assertTrue(StoryTestSupport.visibleTexts(root).contains("1个新评论"));
        ListView messages = list(screen, 0);
        // A position of 0 and an id of 0 stand for the first visible row, which here is the row of
        // new likes.
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(StoryDetailFragment.class, IntentObjectStore.getExtra(detail, "fragmentClass"));
        assertEquals("2001", detail.getStringExtra("storyID"));
    }

    @Test
    public void unreadCountersShowDotsAndReadingClearsThem() throws Exception {
        // The first call logs alice in; the launch below finds her still logged in, so the later
        // openMyTab passes null as the user.
        StoryMyFragmentGroupTest.openMyTab(home, "alice", "Stretching and tea.");
        // the app started again with alice logged in: the feed brings her 2 messages, 2 notices
        StoryMainActivity again = launch();
        // The count is 2 messages plus 2 notices, which is 4. It drops to 2 once the messages are
        // read, then to none once the notices are seen.
        StoryTestSupport.waitFor(again.getWindow().getDecorView(), "4条新消息");
        StoryMyFragmentGroup page = StoryMyFragmentGroupTest.openMyTab(again, null, "Stretching and tea.");
        View dot = page.getView().findViewById(R.id.img_user_red_dot);
        assertTrue(dot.isShown());

        page.getView().findViewById(R.id.img_user_message).performClick();
        // The dot hides on the click itself, before the message screen is even built.
        assertFalse(dot.isShown());
        Intent intent = Shadows.shadowOf(again).getNextStartedActivity();
        // -1 is the default when the extra is missing, so this also checks that the key is set.
        assertEquals(StoryMessageFragmentGroup.STATE_ALL, intent.getIntExtra("key", -1));
        StoryContainerActivity screen = Robolectric.buildActivity(StoryContainerActivity.class, intent).setup().get();
        StoryTestSupport.waitFor(screen.getWindow().getDecorView(), "1个新评论");
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.tabGroupView).findViewById(R.id.ll_container);
        // The second child of the notice tab button is its unread dot, shown while notices are
        // unread.
        assertTrue(((ViewGroup) tabs.getChildAt(1)).getChildAt(1).isShown());

        // the messages were marked read: the feed counts only the notices
        StoryTestSupport.waitFor(launch().getWindow().getDecorView(), "2条新消息");

        // the notice tab seen, its dot goes and the feed counts nothing new
        tabs.getChildAt(1).performClick();
        StoryTestSupport.waitFor(screen.getWindow().getDecorView(), "Welcome to Stories! Share what you bought and how you use it.");
        assertFalse(((ViewGroup) tabs.getChildAt(1)).getChildAt(1).isShown());
        View feed = launch().getWindow().getDecorView();
        StoryTestSupport.waitFor(feed, "Stretching and tea.");
        // Runs pending main-looper work so a late count update lands before the scan looks for any
        // unread text.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (String text : StoryTestSupport.visibleTexts(feed)) {
            assertFalse(text, text.endsWith("条新消息"));
        }
    }

    @Test
    public void olderMessagesComeFromTheFooter() throws Exception {
        // bob answers alice's comment under his story 51 times
        String comments = StoryMyFragmentGroupTest.serverCall(server, "bob", "commentList", "{\"storyId\":\"2002\"}");
        // With (?s) the dot also matches line breaks, and the leading greedy .* makes the capture
        // take the last commentId in the reply. For example, ..."commentId":"7"... gives "7".
        String commentId = comments.replaceAll("(?s).*\"commentId\":\"(\\d+)\".*", "$1");
        // 51 replies are one more than the 50 the first page holds, so a second page is needed.
        for (int i = 1; i <= 51; i++) {
            StoryMyFragmentGroupTest.serverCall(server, "bob", "pubComment", "{\"storyId\":\"2002\",\"commentBody\":\"answer "
                    + i + "\",\"replyedCommentIndex\":\"" + commentId + "\"}");
        }
        StoryContainerActivity screen = openMessages();
        View root = screen.getWindow().getDecorView();
        ((ViewGroup) screen.findViewById(R.id.tabGroupView).findViewById(R.id.ll_container)).getChildAt(0).performClick();
        StoryTestSupport.waitFor(root, "来自Bob的回复");
        final MyListFragment<MessageInfo> messages = ((StoryMessageFragmentGroup) screen.getRootFragment()).mFragments.get(0);
        // Newest first: the first page holds answers 51 down to 2, and index 0 is answer 51.
        assertEquals(50, messages.mContents.size());
        assertEquals("answer 51", messages.mContents.get(0).commentInfo);

        // the footer, shown as there are more, loads the older ones
        ListView listView = list(screen, 0);
        // The footer is the adapter's last item. Building it with a null convertView gives a fresh
        // view whose only visible text is the label for loading older messages.
        View footer = listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
        assertEquals("[查看更早的消息]", StoryTestSupport.visibleTexts(footer).toString());
        footer.performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // 53 is the 50 already shown, plus answer 1 at index 50, plus two older entries;
                // the last of those has type 1.
                return messages.mContents.size() == 53;
            }
        });
        assertEquals("answer 1", messages.mContents.get(50).commentInfo);
        assertEquals(1, messages.mContents.get(52).type);
    }

    @Test
    public void deletedStoryToastsInsteadOfOpening() throws Exception {
        // alice deletes story 2001 (opType D) before the screen opens; the message about it is
        // still listed.
        StoryMyFragmentGroupTest.serverCall(server, "alice", "doStoryAction", "{\"storyId\":\"2001\",\"opType\":\"D\"}");
        final StoryContainerActivity screen = openMessages();
        StoryTestSupport.waitFor(screen.getWindow().getDecorView(), "2个新喜欢");
        ListView messages = list(screen, 0);
        // Clears earlier starts so the null check below sees only what the row click starts.
        Shadows.shadowOf(screen).clearNextStartedActivities();
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        // Lets the click's check of the story finish on the main looper before the checks below.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        assertEquals("该条故事已被主人删除掉啦~", ShadowToast.getTextOfLatestToast());
    }
}
