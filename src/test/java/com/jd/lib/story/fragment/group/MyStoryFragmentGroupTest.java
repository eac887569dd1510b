/*
 * Robolectric tests of the page opened by tapping a face in the praise row under story 2001. Each
 * test starts logged out, with a fresh story server and a launcher-started main activity. It
 * reaches alice's or dave's own tab through StoryMyFragmentGroupTest.openMyTab, and
 * openNewestPraiser taps the first face and builds a StoryContainerActivity from the intent that
 * tap started. The server is state the tests share and change: serverCall adds a praise before the
 * pages open, and one test stops the server and starts it again so that the first load fails and a
 * pull then succeeds.
 */
package com.jd.lib.story.fragment.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import storyserver.StoryServer;

/**
 * A user's page with a tab fragment each (MyStoryFragment, FavoriteStoryFragment), opened by a
 * face among those who praised a story.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStoryFragmentGroupTest {

    private StoryServer server;
    private StoryMainActivity home;

    @Before
    public void setUp() throws Exception {
        // Logging out first keeps a login from an earlier test out of this one; the user is chosen
        // later through openMyTab.
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
        // The MAIN and LAUNCHER intent starts the home activity the way the launcher does.
        home = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @After
    public void tearDown() {
        // The field can hold a server restarted during a test, and that one is the server stopped
        // here.
        server.stop();
    }

    /** Taps the newest face under story 2001 on the shown tab of page, and opens that page. */
    private StoryContainerActivity openNewestPraiser(StoryMyFragmentGroup page) throws Exception {
        // Story rows carry their story id as a tag, so this needs the list of the tab now shown to
        // hold story 2001. Child 0 of the faces container is the face the javadoc calls the
        // newest.
        View row = page.listView.findViewWithTag("2001");
        ViewGroup faces = (ViewGroup) row.findViewById(R.id.story_favorite_container);
        faces.getChildAt(0).performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        // The fragment class travels through IntentObjectStore, so checking it proves the tap aims
        // at the praiser page before a container is built from the intent.
        assertEquals(MyStoryFragmentGroup.class, IntentObjectStore.getExtra(intent, "fragmentClass"));
        return Robolectric.buildActivity(StoryContainerActivity.class, intent).setup().get();
    }

    /**
     * Polls until a view with this id exists under root and is shown; the empty-state button
     * appears only after the page's load returns.
     */
    private static void waitShown(final View root, final int id) throws Exception {
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                StoryTestSupport.visibleTexts(root);
                View v = root.findViewById(id);
                return v != null && v.isShown();
            }
        });
    }

    @Test
    public void praiserPageShowsHeaderStoriesAndFavorites() throws Exception {
        StoryMyFragmentGroup own = StoryMyFragmentGroupTest.openMyTab(home, "alice", "Stretching and tea.");
        StoryContainerActivity screen = openNewestPraiser(own);
        View root = screen.getWindow().getDecorView();
        // The praiser's stories tab is shown first: Carol's name and two of her stories appear,
        // and the favorite story stays hidden until the tv_love tab is tapped.
        StoryTestSupport.waitFor(root, "Boiled water in four minutes.");
        assertTrue(StoryTestSupport.visibleTexts(root).contains("Carol"));
        assertTrue(StoryTestSupport.visibleTexts(root).contains("Filmed the sunrise from the tent."));
        assertFalse(StoryTestSupport.visibleTexts(root).contains("2h05, legs gone, very happy. These shoes did the job."));

        ((MyStoryFragmentGroup) screen.getRootFragment()).tv_love.performClick();
        StoryTestSupport.waitFor(root, "2h05, legs gone, very happy. These shoes did the job.");
    }

    @Test
    public void failedLoadShowsErrorThenPullLoads() throws Exception {
        StoryMyFragmentGroup own = StoryMyFragmentGroupTest.openMyTab(home, "alice", "Stretching and tea.");
        // The server stops after alice's tab has loaded but before the praiser page asks for
        // anything, so only the praiser page's load fails.
        server.stop();
        StoryContainerActivity screen = openNewestPraiser(own);
        View root = screen.getWindow().getDecorView();
        final MyStoryFragmentGroup group = (MyStoryFragmentGroup) screen.getRootFragment();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return group.netErrorLayout.isShown();
            }
        });
        // The header stays hidden while the error layout stands in for the page.
        assertFalse(group.mHeaderView.isShown());

        // replaceAll drops everything up to the last colon, so a base URL ending in ":8123" gives
        // 8123. The new server then listens where the page's client already points.
        server = StoryServer.start(Integer.parseInt(server.getBaseUrl().replaceAll(".*:", "")));
        // Pulling the error layout's scroll view retries the load against the restarted server.
        StoryMyFragmentGroupTest.pull(group.netErrorLayout.findViewById(R.id.net_error_scrollview));
        StoryTestSupport.waitFor(root, "Boiled water in four minutes.");
        assertTrue(StoryTestSupport.visibleTexts(root).contains("Carol"));
        assertFalse(group.netErrorLayout.isShown());
    }

    @Test
    public void otherUsersEmptyPageGoesToTheMainPage() throws Exception {
        // dave's praise (opType P) makes his face the newest under story 2001, and his page has
        // nothing to show.
        StoryMyFragmentGroupTest.serverCall(server, "dave", "doStoryAction", "{\"storyId\":\"2001\",\"opType\":\"P\"}");
        StoryMyFragmentGroup own = StoryMyFragmentGroupTest.openMyTab(home, "alice", "Stretching and tea.");
        StoryContainerActivity screen = openNewestPraiser(own);
        View root = screen.getWindow().getDecorView();
        waitShown(root, R.id.btn_go);
        // The other-user empty image shows and the own-page one does not, because the page viewed
        // is dave's while alice is the one logged in.
        assertTrue(root.findViewById(R.id.img_other_nostory).isShown());
        assertFalse(root.findViewById(R.id.img_nostory).isShown());
        assertTrue(StoryTestSupport.visibleTexts(root).contains("去逛逛"));

        // On another user's empty page the button starts the main activity and finishes the
        // container.
        root.findViewById(R.id.btn_go).performClick();
        assertEquals(StoryMainActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ownEmptyPagePublishes() throws Exception {
        StoryMyFragmentGroupTest.serverCall(server, "dave", "doStoryAction", "{\"storyId\":\"2001\",\"opType\":\"P\"}");
        // dave opens his own tab this time, so the page reached through his face is the viewer's
        // own.
        StoryMyFragmentGroup own = StoryMyFragmentGroupTest.openMyTab(home, "dave", "dave");
        ((ViewGroup) own.getView().findViewById(R.id.tabGroupView).findViewById(R.id.ll_container)).getChildAt(1).performClick();
        // openNewestPraiser looks up row 2001 in the shown list, so the second tab, where dave's
        // praised story is listed, must be the one showing first.
        StoryTestSupport.waitFor(own.getView(), "2h05, legs gone, very happy. These shoes did the job.");
        StoryContainerActivity screen = openNewestPraiser(own);
        View root = screen.getWindow().getDecorView();
        waitShown(root, R.id.btn_go);
        assertTrue(root.findViewById(R.id.img_nostory).isShown());
        assertTrue(StoryTestSupport.visibleTexts(root).contains("去讲故事"));

        root.findViewById(R.id.btn_go).performClick();
        // Runs the main looper's pending tasks so that a start posted by the button is recorded
        // before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent edit = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(StoryEditFragment.class, IntentObjectStore.getExtra(edit, "fragmentClass"));
        // getIntExtra falls back to 0, so this also fails when fromWhere is missing.
        assertEquals(1, edit.getIntExtra("fromWhere", 0));
    }
}
