/*
 * Checks the product picker that opens from the story editor, against a local StoryServer. setUp
 * logs out, clears the saved editor draft, opens a topic through TopicStoryFragment.goActive, taps
 * its publish view, answers the login as alice and builds the editor from the started intent.
 * openPicker taps the editor's add-products button, records the for-result request, builds the
 * picker from it and waits for a given number of rows. deliver then passes the picker's result
 * back to the editor through that same request. The tests cover source filters, the selection
 * limit, search with suggestions and history, and a login asked for midway.
 */
package com.jd.lib.story.fragment;

import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.all;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.awaitLogin;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.click;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.deliver;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.started;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.startedForResult;
import static com.jd.lib.story.StoryTestSupport.texts;
import static com.jd.lib.story.StoryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jingdong.common.database.table.StoryEditTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import storyserver.StoryServer;

/**
 * The product picker (ImgSelectFragment), opened from the new editor: the list by source, the
 * selection strip and its limit, search with suggestions and history.
 */
@RunWith(RobolectricTestRunner.class)
public class ImgSelectFragmentTest {

    private StoryServer server;
    private StoryContainerActivity editor;

    @Before
    public void setUp() throws Exception {
        StoryTestSupport.logOut();
        // The selection limit checked below depends on how many products the editor already holds,
        // so the stored draft is removed before each test.
        StoryEditTable.delete(StoryEditStoryFragment.STORY_EDIT_ID);
        server = StoryTestSupport.startServer();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The topic screen starts as an activity; its intent is caught from a plain caller and
        // used to build the container activity.
        TopicStoryFragment.goActive(caller, "t1", "activity", true);
        StoryContainerActivity topic = Robolectric.buildActivity(StoryContainerActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        // Waiting for the topic text makes sure the topic has loaded before the publish tap.
        waitFor(topic, "Show us the day you crossed your first finish line.");
        topic.findViewById(R.id.lib_story_topic_publish_view).performClick();
        // setUp logged out, so the publish tap asks for a login, which is answered as alice before
        // the editor is built.
        StoryTestSupport.answerLogin(topic, "alice");
        editor = Robolectric.buildActivity(StoryContainerActivity.class,
                started(topic, StoryContainerActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Set by each openPicker call and read by deliver; each new openPicker overwrites it, so
     * deliver must run before the next open.
     */
    private ShadowActivity.IntentForResult request;

    /**
     * rows is the number of selection boxes to wait for; in these tests 7 is the full list with
     * every source on.
     */
    private StoryContainerActivity openPicker(final int rows) throws Exception {
        editor.findViewById(R.id.lib_story_add_products).performClick();
        request = startedForResult(editor, StoryContainerActivity.class);
        final StoryContainerActivity picker = Robolectric.buildActivity(StoryContainerActivity.class,
                request.intent).setup().get();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                texts(picker);
                return all(picker, R.id.selectImgBt).size() == rows;
            }
        });
        return picker;
    }

    @Test
    public void picksBySourceUpToTheRoomLeftInTheEditor() throws Exception {
        StoryContainerActivity picker = openPicker(7);
        // without the collection (A) cart and bought remain; the last source stays
        picker.findViewById(R.id.collected).performClick();
        // Each source tap reloads the list from the server, so the test waits for the new count
        // rather than reading it at once.
        StoryTestSupport.waitUntil(rows(picker, 4));
        picker.findViewById(R.id.shoppingCar).performClick();
        StoryTestSupport.waitUntil(rows(picker, 2));
        // When bought is the only source left, its box is disabled, and a tap on its group shows a
        // toast instead of turning it off.
        assertFalse(picker.findViewById(R.id.buyed).isEnabled());
        picker.findViewById(R.id.buyedGroup).performClick();
        assertEquals("至少要保留一个来源：已购买", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.collected).performClick();
        picker.findViewById(R.id.shoppingCar).performClick();
        StoryTestSupport.waitUntil(rows(picker, 7));
        for (int i = 0; i < 7; i++) {
            all(picker, R.id.selectImgBt).get(i).performClick();
        }
        // The OK button reads selected/limit; with an empty editor the limit is 10.
        waitFor(picker, "确定\n7/10");
        assertEquals(7, ((ViewGroup) picker.findViewById(R.id.selectedListView)).getChildCount());
        picker.findViewById(R.id.btn_ok).performClick();
        // deliver hands the picker's result to the editor, which then shows the count 7 and a
        // product name.
        deliver(editor, request, picker);
        assertTrue(texts(editor).contains("7"));
        assertTrue(texts(editor).contains("Camping Tent"));

        // room for three more: the fourth is refused
        picker = openPicker(7);
        // The editor now holds 7 products, so the limit is 10 - 7 = 3: three taps are taken, the
        // fourth is refused by a toast and left unchecked, and the button reads 3/3.
        for (int i = 0; i < 4; i++) {
            all(picker, R.id.selectImgBt).get(i).performClick();
        }
        assertEquals("最多只能选择3个商品", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) all(picker, R.id.selectImgBt).get(3)).isChecked());
        waitFor(picker, "确定\n3/3");
    }

    @Test
    public void searchesWithSuggestionsAndKeepsTheHistory() throws Exception {
        final StoryContainerActivity picker = openPicker(7);
        TextView search = (TextView) picker.findViewById(R.id.searchtext_autoComplete);
        // Typing alone, with no enter, brings suggestions; a count of one match shows before the
        // suggested name is tapped.
        search.setText("run");
        waitFor(picker, "约1个商品");
        assertTrue(texts(picker).contains("Running Jacket"));
        click(picker, "Running Jacket");
        // Tapping the suggestion runs the search; the price text shows that the results have
        // arrived.
        waitFor(picker, "京东价：¥259.00");
        all(picker, R.id.selectImgBt).get(0).performClick();
        waitFor(picker, "确定\n1/10");
        picker.findViewById(R.id.btn_ok).performClick();
        deliver(editor, request, picker);
        assertTrue(texts(editor).contains("Running Jacket"));

        // the next search starts from the history; enter searches the typed words
        final StoryContainerActivity again = openPicker(7);
        TextView box = (TextView) again.findViewById(R.id.searchtext_autoComplete);
        long now = SystemClock.uptimeMillis();
        // A touch on the empty box shows the history, which now lists Running Jacket from the
        // earlier search.
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor(again, "Running Jacket");
        box.setText("socks");
        // Enter searches the typed words directly, without going through a suggestion.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(again, "Running Socks");
        assertTrue(texts(again).contains("京东价：¥29.90"));
    }

    @Test
    public void logsInAgainWhenAskedAndTellsWhenASearchFindsNothingThenClears() throws Exception {
        // Logging out after setUp makes the picker's first load ask for a login; once it is
        // answered as alice, the 7 rows load.
        StoryTestSupport.logOut();
        editor.findViewById(R.id.lib_story_add_products).performClick();
        request = startedForResult(editor, StoryContainerActivity.class);
        final StoryContainerActivity picker = Robolectric.buildActivity(StoryContainerActivity.class,
                request.intent).setup().get();
        awaitLogin(picker);
        StoryTestSupport.answerLogin(picker, "alice");
        StoryTestSupport.waitUntil(rows(picker, 7));

        TextView box = (TextView) picker.findViewById(R.id.searchtext_autoComplete);
        box.setText("zzz");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The no-data view may not exist until the reply lands, so it is checked for null before
        // isShown.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.findViewById(R.id.noDataSearch) != null
                        && picker.findViewById(R.id.noDataSearch).isShown();
            }
        });
        // the clear button empties the box and goes back to the history
        picker.findViewById(R.id.clear_result_Bt).performClick();
        // After the clear, the history shows zzz, so the search that found nothing was still
        // recorded.
        waitFor(picker, "zzz");
    }

    /**
     * The same wait as inside openPicker, used after filter taps on a picker that is already open.
     */
    private static Callable<Boolean> rows(final Activity picker, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                texts(picker);
                return all(picker, R.id.selectImgBt).size() == n;
            }
        };
    }
}
