/*
 * Tests StoryCircleDetailActivity under Robolectric with a local StoryServer. setUp opens the home
 * screen, switches to the circle tab, taps Home Kitchen and keeps the start-for-result intent,
 * whose request code it asserts, then builds the page from that intent. The kept intent lets a
 * test reopen the page and answer home's request. The tests cover the page content and share,
 * joining and quitting, the publish hint for non-members, praise made on the detail screen showing
 * on the list row, and failures once the server stops. Screens are closed through StoryTestSupport
 * before the server stops.
 */
package com.jd.lib.story.circle.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jd.lib.story.StoryTestSupport.open;
import static com.jd.lib.story.StoryTestSupport.texts;
import static com.jd.lib.story.StoryTestSupport.waitFor;
import static com.jd.lib.story.StoryTestSupport.tap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.fragment.StoryEditStoryFragment;
import com.jd.lib.story.mvp.activity.StoryDetailActivity;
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
import java.util.List;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/** A circle's page (MVP), opened by a tap on the circle list. */
@RunWith(RobolectricTestRunner.class)
public class StoryCircleDetailActivityTest {

    private StoryServer server;
    private StoryMainActivity home;
    /**
     * The intent home started for result; it is reused to reopen the page and as the request when
     * the page's result is handed back to home.
     */
    private Intent open;
    private StoryCircleDetailActivity page;

    @Before
    public void setUp() throws Exception {
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
        home = open(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        home.findViewById(R.id.tv_circle).performClick();
        // Campers appears once the circle list has loaded, so the tap on Home Kitchen can find its
        // row.
        waitFor(home, "Campers");
        tap(home, "Home Kitchen");
        ShadowActivity.IntentForResult started = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(7468, started.requestCode);
        open = started.intent;
        page = open(StoryCircleDetailActivity.class, open);
    }

    /** Screens are closed after the test, so their presenters leave the event bus. */
    @After
    public void tearDown() {
        StoryTestSupport.closeAll();
        server.stop();
    }

    /** The list row that shows the text. */
    static View row(Activity activity, String text) {
        // Called for its layout side effect so the text's view can be found.
        StoryTestSupport.visibleTexts(activity.getWindow().getDecorView());
        View view = StoryTestSupport.findText(activity.getWindow().getDecorView(), text);
        // Climbs from the text view up to the view directly inside the RecyclerView, which is the
        // row's item view.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private void waitForPage(String text) throws Exception {
        waitFor(page, text);
    }

    private void waitForDialog() throws Exception {
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Checks for null first because no dialog may have been created yet.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private JDDialog dialog() {
        JDDialog dialog = (JDDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void floorsContentAndShare() throws Exception {
        waitForPage("Bread");
        // Covers every floor of the page: description, member count, section titles, the two sort
        // tabs and the stories.
        assertTrue(texts(page).containsAll(Arrays.asList("What we cooked today.", "1人已加入", "话题", "精选故事",
                "圈规", "最新", "最热", "Sunday roast", "Pancakes")));
        page.findViewById(R.id.btn_share).performClick();
        Intent send = Shadows.shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with c2, the key the page also passes to the editor.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("c2"));
    }

    @Test
    public void joinAfterLoginAndBackReloadsTheList() throws Exception {
        waitForPage("Bread");
        page.findViewById(R.id.circle_join_quit).performClick();
        // The join button asks for login first; answering it carries the join through, and the
        // member count goes from 1 to 2.
        StoryTestSupport.answerLogin(page, "alice");
        waitForPage("2人已加入");
        assertTrue(page.findViewById(R.id.circle_join_quit).isSelected());
        page.findViewById(R.id.btn_back).performClick();
        // Back finishes the page with RESULT_OK, which home must receive in order to reload.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        // Delivered by hand with the kept intent; home then reloads and lists Home Kitchen ahead
        // of the 推荐圈子 heading.
        Shadows.shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = texts(home);
                // Both texts must be shown: a missing heading gives -1, and no index is below
                // that, while the >= 0 test requires Home Kitchen itself.
                return shown.indexOf("Home Kitchen") >= 0 && shown.indexOf("Home Kitchen") < shown.indexOf("推荐圈子");
            }
        });
    }

    @Test
    public void quitThroughItsDialog() throws Exception {
        waitForPage("Bread");
        page.findViewById(R.id.circle_join_quit).performClick();
        StoryTestSupport.answerLogin(page, "bob");
        // The first click joins after login; polling on the selected state waits for the join
        // before the second click, which asks to quit.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.circle_join_quit).isSelected();
            }
        });
        page.findViewById(R.id.circle_join_quit).performClick();
        JDDialog dialog = dialog();
        // The quit dialog names the circle in its question.
        assertTrue(StoryTestSupport.visibleTexts(dialog.getWindow().getDecorView()).contains("真的要退出“Home Kitchen”吗？"));
        tap(dialog, "退出");
        // Confirming quits: the count then reads 0 and the button is no longer selected.
        waitForPage("0人已加入");
        assertFalse(page.findViewById(R.id.circle_join_quit).isSelected());
    }

    @Test
    public void publishAsNonMemberJoinsThroughTheHint() throws Exception {
        waitForPage("Bread");
        // A non-member who tries to publish gets a hint dialog after login.
        page.findViewById(R.id.lib_story_circle_publish_view).performClick();
        StoryTestSupport.answerLogin(page, "alice");
        waitForDialog();
        tap(dialog(), "加入并发表");
        // Joining through the hint opens the editor, recognised by the fragment class stored for
        // its intent, with the circle key c2.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent last = Shadows.shadowOf(page).peekNextStartedActivity();
                return IntentObjectStore.getExtra(last, "fragmentClass") == StoryEditStoryFragment.class;
            }
        });
        assertEquals("c2", Shadows.shadowOf(page).peekNextStartedActivity().getStringExtra("key"));
        waitForPage("2人已加入");
    }

    @Test
    public void praiseOnTheDetailScreenShowsOnTheRow() throws Exception {
        waitForPage("Bread");
        tap(page, "Pancakes");
        // Tapping a story row starts the detail screen, which is built here from that intent.
        Intent detailIntent = Shadows.shadowOf(page).getNextStartedActivity();
        StoryDetailActivity detail = open(StoryDetailActivity.class, detailIntent);
        waitFor(detail, "Saturday pancakes for everyone.");
        detail.findViewById(R.id.tv_praise).performClick();
        StoryTestSupport.answerLogin(detail, "alice");
        // Praise made on the detail screen must reach this page's list, with the row showing count
        // 1 and the selected state.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // the changed row may be bound to a new view holder, so it is looked up each time
                TextView praise = (TextView) row(page, "Pancakes").findViewById(R.id.circle_story_praise);
                return "1".equals(praise.getText().toString()) && praise.isSelected();
            }
        });
    }

    @Test
    public void leavingTheHintOrAFailedRequest() throws Exception {
        waitForPage("Bread");
        page.findViewById(R.id.lib_story_circle_publish_view).performClick();
        StoryTestSupport.answerLogin(page, "alice");
        waitForDialog();
        // Cancel closes the hint without joining and without opening the editor.
        tap(dialog(), "取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the last screen started is still the login, no editor
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(page).peekNextStartedActivity().getComponent().getClassName());
        // With the server stopped, joining fails with a toast and leaves the button unselected,
        // and a newly opened page shows the load failure text.
        server.stop();
        page.findViewById(R.id.circle_join_quit).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "圈地者过多，加入失败，一会再试试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(page.findViewById(R.id.circle_join_quit).isSelected());
        page = open(StoryCircleDetailActivity.class, open);
        waitForPage("加载失败，下拉重试");
    }
}
