/*
 * Checks the praisers list from end to end against a local StoryServer. The test adds extra
 * praises to story 2001 through server calls, opens the home screen and goes to alice's own tab.
 * It then taps the last face in that story's praise row and builds a container activity from the
 * intent that tap starts. It waits until paging has filled the fragment's list, then checks the
 * order of the rows and the user page a row opens. setUp logs out before starting the server, and
 * tearDown stops it.
 */
package com.jd.lib.story.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.fragment.group.StoryMyFragmentGroup;
import com.jd.lib.story.fragment.group.StoryMyFragmentGroupTest;
import com.jd.lib.story.util.IntentObjectStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import storyserver.StoryServer;

/**
 * Who praised a story, opened by the "more" face under a story of one's own page.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteUserFragmentTest {

    /**
     * Kept so that tearDown can stop the server that setUp started.
     */
    private StoryServer server;

    @Before
    public void setUp() throws Exception {
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void praisersPageByDateAndOpenOne() throws Exception {
        // 51 more readers praise story 2001 after bob and carol
        for (int i = 10; i <= 60; i++) {
            // i runs from 10 to 60 inclusive, so there are 51 calls; with the two earlier praisers
            // the story reaches the 53 rows the wait below expects.
            StoryMyFragmentGroupTest.serverCall(server, "reader" + i, "doStoryAction", "{\"storyId\":\"2001\",\"opType\":\"P\"}");
        }
        StoryMainActivity home = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        StoryMyFragmentGroup page = StoryMyFragmentGroupTest.openMyTab(home, "alice", "Stretching and tea.");
        // Story rows are found by their view tag, which is the story id; the last child of the
        // praise container is the face that gets tapped.
        ViewGroup faces = (ViewGroup) page.getView().findViewWithTag("2001").findViewById(R.id.story_favorite_container);
        faces.getChildAt(faces.getChildCount() - 1).performClick();
        // The tap starts an activity; the fragment class travels in the intent through
        // IntentObjectStore.
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(FavoriteUserFragment.class, IntentObjectStore.getExtra(intent, "fragmentClass"));

        StoryContainerActivity screen = Robolectric.buildActivity(StoryContainerActivity.class, intent).setup().get();
        // 50 a page: the list end shows, so the second page, paged by praise date, follows
        final FavoriteUserFragment list = (FavoriteUserFragment) screen.getRootFragment();
        final View root = screen.getWindow().getDecorView();
        // The list is complete only once both pages have arrived, 50 + 3 = 53; the visible texts
        // are also read on each poll.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                StoryTestSupport.visibleTexts(root);
                return list.mContents.size() == 53;
            }
        });
        assertTrue(StoryTestSupport.visibleTexts(root).contains("reader40"));
        // Newest praise first: reader60 was added last and sits at index 0, Carol sits at 51, and
        // the row opened below is at 52.
        assertEquals("reader60", list.mContents.get(0).name);
        assertEquals("Carol", list.mContents.get(51).name);

        ListView listView = (ListView) root.findViewById(R.id.listView);
        // The adapter position adds the header count to the content index; the child index then
        // subtracts the first visible position, because ListView holds child views only for rows
        // on screen.
        int bob = 52 + listView.getHeaderViewsCount();
        listView.performItemClick(listView.getChildAt(bob - listView.getFirstVisiblePosition()), bob, 0);
        Intent user = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(StoryMyFragmentGroup.class, IntentObjectStore.getExtra(user, "fragmentClass"));
        // The user page opened is for the tapped row, named by its encryUserId extra.
        assertEquals("U1002", user.getStringExtra("encryUserId"));
    }
}
