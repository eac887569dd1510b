/*
 * Drives the personal page, both as the home screen's my tab and as another user's page opened
 * from the feed, against a local story server. serverCall changes data as a given pin the way
 * another client would, so pull to refresh and paging are checked against changes the page did not
 * make itself. openMyTab taps the tab, answers the login and returns the fragment, so tests read
 * its lists and header directly. Picture tests answer the pick, camera and crop requests the home
 * screen starts by writing PNGs where those requests say, then reopen the page to see the server's
 * copy.
 */
package com.jd.lib.story.fragment.group;

import static com.jd.lib.story.StoryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.ui.MyStoryHeader;
import com.jd.lib.story.util.IntentObjectStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/**
 * The personal page as the "my" tab of the home group: header, own and praised stories, paging,
 * pull to refresh, delete, empty state and a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryMyFragmentGroupTest {

    /**
     * Replaced in failedLoadShowsErrorLayout by a server restarted on the same port.
     */
    private StoryServer server;
    /**
     * Built directly with Robolectric rather than through StoryTestSupport.open, so closeAll does
     * not end it; tearDown only stops the server.
     */
    private StoryMainActivity home;

    @Before
    public void setUp() throws Exception {
        // Nobody is logged in when the my tab is first tapped, so each test's answerLogin decides
        // the user.
        StoryTestSupport.logOut();
        // FileProvider keeps the files directory of the first test in a static cache
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static: setAccessible opens it, and get(null) reads the static map
        // that is then emptied.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = StoryTestSupport.startServer();
        home = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sets up data as user pin would through another client: one call to the story server; its reply. */
    public static String serverCall(StoryServer server, String pin, String functionId, String body)
            throws Exception {
        // The function goes in the query string and the JSON in a URL-encoded form field named
        // body; the pin cookie picks whose data changes.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.getBaseUrl()
                + "/client.action?functionId=" + functionId).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Cookie", "pin=" + pin);
        OutputStream out = conn.getOutputStream();
        out.write(("body=" + URLEncoder.encode(body, "UTF-8")).getBytes("UTF-8"));
        out.close();
        // Reading the reply waits for the server to finish the call, so the change is stored
        // before the test goes on.
        return new String(conn.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Taps the "my" tab, logs in as pin (null: already in) and waits until the page shows text. */
    public static StoryMyFragmentGroup openMyTab(StoryMainActivity home, String pin, String text) throws Exception {
        home.findViewById(R.id.tv_my).performClick();
        if (pin != null) {
            StoryTestSupport.answerLogin(home, pin);
        }
        // Runs what the login result posted to the main looper before the fragment is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The my-tab fragment is added under tag "4"; myTabWithoutLoginStaysHome checks the tag
        // stays empty when the login is left.
        StoryMyFragmentGroup page = (StoryMyFragmentGroup) home.getSupportFragmentManager().findFragmentByTag("4");
        waitFor(page.getView(), text);
        return page;
    }

    /**
     * The tabs are the children of ll_container in order; the tests use 0 for own stories and 1
     * for praised ones.
     */
    private static void selectTab(View page, int index) {
        ((ViewGroup) page.findViewById(R.id.tabGroupView).findViewById(R.id.ll_container)).getChildAt(index).performClick();
    }

    @Test
    public void myTabShowsHeaderOwnAndPraisedStories() throws Exception {
        // alice's page opens on her own stories; praised stories stay off screen until the second
        // tab is chosen.
        StoryMyFragmentGroup page = openMyTab(home, "alice", "Stretching and tea.");
        View view = page.getView();
        assertTrue(StoryTestSupport.visibleTexts(view).containsAll(Arrays.asList(
                "Alice", "Trail runner, camera in hand.", "Expert", "2h05, legs gone, very happy. These shoes did the job.")));
        assertFalse(StoryTestSupport.visibleTexts(view).contains("Slow roast in the cast iron pan, three hours."));

        // Switching to the praised tab swaps the list: her own stories leave and the praised ones
        // load.
        selectTab(view, 1);
        waitFor(view, "Slow roast in the cast iron pan, three hours.");
        assertTrue(StoryTestSupport.visibleTexts(view).contains("Filmed the sunrise from the tent."));
        assertFalse(StoryTestSupport.visibleTexts(view).contains("Stretching and tea."));
    }

    /** Taps the first author name in the home feed that reads name; its page opens. */
    public static StoryContainerActivity openFromFeed(StoryMainActivity home, String name) throws Exception {
        waitFor(home.getWindow().getDecorView(), name);
        // Matches both the author-name id and the exact text, so the first such name in tree order
        // is tapped; the started intent is then built into a container screen here.
        findText(home.getWindow().getDecorView(), R.id.story_user_name, name).performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        // The page to show rides in the intent through IntentObjectStore, so fragmentClass tells
        // which page was started.
        assertEquals(StoryMyFragmentGroup.class, IntentObjectStore.getExtra(intent, "fragmentClass"));
        return Robolectric.buildActivity(StoryContainerActivity.class, intent).setup().get();
    }

    private static View findText(View root, int id, String text) {
        // Unlike StoryTestSupport.findText this ignores visibility and does not trim, and a view
        // with that id is taken to be a TextView; it returns null when nothing matches.
        if (root.getId() == id && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void authorNameInTheFeedOpensTheirPage() throws Exception {
        StoryContainerActivity screen = openFromFeed(home, "Bob");
        View root = screen.getWindow().getDecorView();
        waitFor(root, "Finally sharp enough for tomatoes.");
        assertTrue(StoryTestSupport.visibleTexts(root).containsAll(Arrays.asList("Bob", "Home cook.")));
        // Another user's page offers no delete and no settings button.
        assertFalse(StoryTestSupport.visibleTexts(root).contains("删除"));
        assertFalse(root.findViewById(R.id.btn_setting).isShown());

        // their praised tab leaves one's own "my" tab on one's own stories
        StoryMyFragmentGroup mine = openMyTab(home, "alice", "Stretching and tea.");
        // The note is added on the server only after Bob's page switches tabs, so only a refresh
        // of alice's own list can bring it on screen.
        selectTab(root, 1);
        serverCall(server, "alice", "pubStory", "{\"body\":\"Note 1\"}");
        pullToRefresh(mine.listView);
        assertTrue(StoryTestSupport.visibleTexts(mine.getView()).contains("Note 1"));
    }

    @Test
    public void myTabWithoutLoginStaysHome() throws Exception {
        home.findViewById(R.id.tv_my).performClick();
        StoryTestSupport.answerLogin(home, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("4"));
    }

    @Test
    public void bothTabsLoadMoreByTheirCursors() throws Exception {
        // alice now has 11 stories and has praised all 13 seeded ones, pages are 10 long
        for (int i = 1; i <= 6; i++) {
            // Six notes on top of alice's five seeded stories give 11 own stories, one more than a
            // page.
            serverCall(server, "alice", "pubStory", "{\"body\":\"Note " + i + "\"}");
        }
        for (int id = 2001; id <= 2013; id++) {
            // 2002 and 2003 are skipped because alice has praised them already (her favorites tab
            // shows them at the start); the other 11 calls bring her praises to 13.
            if (id != 2002 && id != 2003) {
                serverCall(server, "alice", "doStoryAction", "{\"storyId\":\"" + id + "\",\"opType\":\"P\"}");
            }
        }
        // the list shows its end, so a second page follows the first one
        StoryMyFragmentGroup page = openMyTab(home, "alice", "Note 6");
        // Waiting on the fragment's own list shows the second page was appended; its eleventh
        // item, index 10, is story 2013.
        waitForSize(page.getView(), page.originStoryItems, 11);
        assertEquals("2013", page.originStoryItems.get(10).storyId);

        selectTab(page.getView(), 1);
        waitForSize(page.getView(), page.favoriteStoryItems, 13);
        // The praised list splits between index 9 and 10: 2004 ends the first page of ten and 2001
        // starts the second, so the second request went on from the first page's cursor.
        assertEquals("2004", page.favoriteStoryItems.get(9).storyId);
        assertEquals("2001", page.favoriteStoryItems.get(10).storyId);
    }

    /** Looks at the page until list has size items. */
    private static void waitForSize(final View page, final List<?> list, final int size) throws Exception {
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each turn lays the page out, so the list binds its rows down to its end, which
                // is what brings the next page.
                StoryTestSupport.visibleTexts(page);
                return list.size() == size;
            }
        });
    }

    @Test
    public void deleteOwnStoryThenPullToRefresh() throws Exception {
        StoryMyFragmentGroup page = openMyTab(home, "alice", "Stretching and tea.");
        final View view = page.getView();
        // Rows are tagged with their story ids, so 2013 picks the row of Stretching and tea.; its
        // delete asks for confirmation in a dialog.
        view.findViewWithTag("2013").findViewById(R.id.story_delete).performClick();
        // Confirming sends the delete to the server, and the row leaves once that is done.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitGone(view, "Stretching and tea.");

        // another client deletes 2010; a pull on the list reloads the first page
        serverCall(server, "alice", "doStoryAction", "{\"storyId\":\"2010\",\"opType\":\"D\"}");
        // The pull reloads the first page from the server, which now lacks both 2013 and 2010,
        // while The jacket kept me dry. still shows.
        pullToRefresh(page.listView);
        assertFalse(StoryTestSupport.visibleTexts(view).contains("Intervals, 8 x 400 m."));
        assertFalse(StoryTestSupport.visibleTexts(view).contains("Stretching and tea."));
        assertTrue(StoryTestSupport.visibleTexts(view).contains("The jacket kept me dry."));
    }

    private static void waitGone(final View view, final String text) throws Exception {
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !StoryTestSupport.visibleTexts(view).contains(text);
            }
        });
    }

    private static void clickText(View root, String text) {
        // Unlike findText, the search does not stop at a match: every TextView reading the text is
        // clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Pulls the list and waits until its header stops refreshing. */
    private static void pullToRefresh(final View list) throws Exception {
        pull(list);
        // The refreshing header must show right after the gesture, so the pull itself started the
        // refresh; its leaving means the reload finished.
        assertTrue(StoryTestSupport.visibleTexts(list).contains("正在刷新…"));
        waitGone(list, "正在刷新…");
    }

    /** A finger drags the list down by 600 px and lets go. */
    public static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // DOWN at y 100, then twelve MOVE events from 150 to 700 in 50 px steps, then UP at 700,
        // with event times growing with y so the drag has a speed.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 700; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    /**
     * The camera or crop screen asked by request writes a w x h picture where it is told to (the
     * stream of that address is registered too: closing a provider's stream needs JDK internals
     * here).
     */
    private void writePicture(Intent request, int w, int h) throws Exception {
        // The request names its output address in EXTRA_OUTPUT; the address's last path segment
        // names the file under the cache directory's story_photo folder.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank ARGB bitmap of w x h is enough, since the tests check only the decoded width.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(new File(home.getCacheDir(), "story_photo/" + output.getLastPathSegment()).toPath(), png.toByteArray());
        // The same bytes go to the file and to the registered stream, so either way of reading the
        // address yields the w x h picture.
        Shadows.shadowOf(home.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(png.toByteArray()));
    }

    /** One's own page opened anew (StoryMyFragmentGroup.goActive); its header. */
    private MyStoryHeader reopenOwnPage() {
        // goActive only starts the container screen from home; the started intent is built into a
        // screen here.
        StoryMyFragmentGroup.goActive(home);
        StoryContainerActivity again = Robolectric.buildActivity(StoryContainerActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        return ((StoryMyFragmentGroup) again.getRootFragment()).mHeaderView;
    }

    /** Waits until view is bound to a picture the server stored, and shows it. */
    private void waitForUpload(final ImageView view, int width) throws Exception {
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns a missing tag into "null", which fails the check instead of
                // throwing; a tag under the server's /img/ path means the picture is bound to a
                // stored copy.
                return String.valueOf(view.getTag()).startsWith(server.getBaseUrl() + "/img/");
            }
        });
        // The width, 8 or 16, tells the uploaded picture from the seeded ones, which are 96 and
        // 640 wide.
        StoryTestSupport.waitForPicture(view, width);
    }

    @Test
    public void changeAvatarFromAlbumUploadsIt() throws Exception {
        StoryMyFragmentGroup page = openMyTab(home, "alice", "Stretching and tea.");
        // The seeded face decodes 96 pixels wide; waiting for it first means a later width change
        // comes from the new picture.
        StoryTestSupport.waitForPicture(page.mHeaderView.faceView, 96);
        page.mHeaderView.faceView.performClick();
        // Item 0 of the choice dialog starts a pick request, answered here with a content URI.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(7456, pick.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Shadows.shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The picked image goes on to a crop request whose data is the picked URI; its result
        // carries no data, only the file written for it.
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(7458, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
        writePicture(crop.intent, 8, 6);
        Shadows.shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        StoryTestSupport.waitForPicture(page.mHeaderView.faceView, 8);

        // the server keeps it: alice's page opened anew shows the uploaded face
        waitForUpload(reopenOwnPage().faceView, 8);
    }

    @Test
    public void changeBackgroundFromCameraUploadsIt() throws Exception {
        StoryMyFragmentGroup page = openMyTab(home, "alice", "Stretching and tea.");
        // The seeded background decodes 640 pixels wide.
        StoryTestSupport.waitForPicture(page.mHeaderView.backgroundView, 640);
        page.mHeaderView.backgroundView.performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 starts a camera request; its result has no data intent, since the picture is in
        // the file the request named.
        ShadowActivity.IntentForResult shot = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(7457, shot.requestCode);
        writePicture(shot.intent, 16, 8);
        Shadows.shadowOf(home).receiveResult(shot.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(7458, crop.requestCode);
        // The crop has its own output address, so the picture is written again for it.
        writePicture(crop.intent, 16, 8);
        Shadows.shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        StoryTestSupport.waitForPicture(page.mHeaderView.backgroundView, 16);
        waitForUpload(reopenOwnPage().backgroundView, 16);
    }

    @Test
    public void unpraisedStoriesLeaveOwnFavorites() throws Exception {
        StoryMyFragmentGroup page = openMyTab(home, "alice", "Stretching and tea.");
        final View view = page.getView();
        selectTab(view, 1);
        waitFor(view, "Slow roast in the cast iron pan, three hours.");
        // Tapping the favorite button of a praised row unpraises it, and the row leaves the list.
        view.findViewWithTag("2002").findViewById(R.id.story_favorite_button).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !StoryTestSupport.visibleTexts(view).contains("Slow roast in the cast iron pan, three hours.");
            }
        });
        view.findViewWithTag("2003").findViewById(R.id.story_favorite_button).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Once the last praised story is gone, the empty image takes the list's place,
                // drawn from lib_story_my_nofavorite.
                return view.findViewById(R.id.img_nostory).isShown();
            }
        });
        assertEquals(R.drawable.lib_story_my_nofavorite,
                Shadows.shadowOf(((ImageView) view.findViewById(R.id.img_nostory)).getDrawable()).getCreatedFromResId());

        // the server keeps it: the favorites reloaded are empty
        pullToRefresh(page.listView);
        // The reload comes from the server, so the emptied favorites are stored there and the
        // earlier praised story stays away.
        assertTrue(view.findViewById(R.id.img_nostory).isShown());
        assertFalse(StoryTestSupport.visibleTexts(view).contains("Filmed the sunrise from the tent."));
    }

    @Test
    public void emptyPageShowsEmptyImages() throws Exception {
        // Waiting for dave's name only shows the page is up; no_data appears once the empty lists
        // come back.
        final View view = openMyTab(home, "dave", "dave").getView();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return view.findViewById(R.id.no_data).isShown();
            }
        });
        assertTrue(view.findViewById(R.id.img_nostory).isShown());
        // On one's own page the own empty image shows and the other user's one stays hidden.
        assertFalse(view.findViewById(R.id.img_other_nostory).isShown());
    }

    @Test
    public void failedLoadShowsErrorLayout() throws Exception {
        // Stopped before the first load, so the page's first request fails.
        server.stop();
        home.findViewById(R.id.tv_my).performClick();
        StoryTestSupport.answerLogin(home, "alice");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        final StoryMyFragmentGroup page = (StoryMyFragmentGroup) home.getSupportFragmentManager().findFragmentByTag("4");
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.getView().findViewById(R.id.net_error).isShown();
            }
        });
        // The error layout takes the list's place.
        assertFalse(page.listView.isShown());

        // the server is back: pulling the error layout loads the page
        server = StoryServer.start(Integer.parseInt(server.getBaseUrl().replaceAll(".*:", "")));
        // The error layout has its own scroll view, which takes the pull and loads the page again.
        pull(page.getView().findViewById(R.id.net_error_scrollview));
        waitFor(page.getView(), "Stretching and tea.");
        assertFalse(page.getView().findViewById(R.id.net_error).isShown());
    }
}
