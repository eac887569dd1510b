/*
 * Robolectric tests of StoryDetailActivity reached the way the circle page reaches it. open builds
 * StoryCircleDetailActivity for a circle id, waits for a story title, taps that story's
 * RecyclerView row and keeps the intent it started. reopen then builds a fresh detail from that
 * same intent whenever a test wants to see what the server now holds. The circle page stays alive
 * for the whole test, so waitForCircleRow can check that its row counts follow praise and comments
 * made on the detail. tearDown destroys the page before stopping the server. Logins are made ahead
 * with logIn or answered through StoryTestSupport.answerLogin when a screen asks.
 */
package com.jd.lib.story.mvp.activity;

import static com.jd.lib.story.StoryTestSupport.waitFor;
import static com.jd.lib.story.StoryTestSupport.waitForLogin;
import static com.jd.lib.story.StoryTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.circle.detail.StoryCircleDetailActivity;
import com.jingdong.common.controller.ShoppingBaseController;
import com.jingdong.common.deeplinkhelper.HostPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/**
 * The story detail as the circle page opens it: a story row tap starts StoryDetailActivity with
 * the storyID and the row's position.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailActivityTest {

    /**
     * The title of story 2001 in circle c1, the story most tests open; its share link ends in
     * 2001.
     */
    static final String MARATHON = "Finished my first half marathon";

    private StoryServer server;
    private ActivityController<StoryCircleDetailActivity> circlePage;
    private StoryCircleDetailActivity circle;
    /**
     * The row tap's intent is kept so reopen can start a new detail exactly as that tap would.
     */
    private Intent opened;
    private StoryDetailActivity detail;
    private View screen;

    @Before
    public void setUp() throws Exception {
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // the circle page's presenter hears EventBus until the page is gone
        if (circlePage != null) {
            // Drives the page through the rest of its lifecycle in order. The field is null if a
            // test failed before open built the page.
            circlePage.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens the page of circleId as the program does and taps the story row titled title. */
    private void open(String circleId, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryCircleDetailActivity.class);
        intent.putExtra("circleId", circleId);
        circlePage = Robolectric.buildActivity(StoryCircleDetailActivity.class, intent).setup();
        circle = circlePage.get();
        // The row must be drawn before circleRow can find it by its text.
        waitFor(circle.getWindow().getDecorView(), title);
        circleRow(title).performClick();
        opened = Shadows.shadowOf(circle).getNextStartedActivity();
        // The first detail comes from the same path as every later reopen, and waiting for the
        // title confirms the story loaded.
        reopen();
        waitFor(screen, title);
    }

    /** The detail again, as the same row tap opens it: what the server now holds. */
    private void reopen() {
        // Both detail and screen are replaced, so text, next and the waits after this read the new
        // instance.
        detail = Robolectric.buildActivity(StoryDetailActivity.class, opened).setup().get();
        screen = detail.getWindow().getDecorView();
    }

    private String text(int id) {
        // Only for ids whose views are TextViews.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Intent next() {
        // Gives the next activity the current detail started, or null if it started none.
        return Shadows.shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void showsTheStoryItsRowsPraiseAndComments() throws Exception {
        open("c1", MARATHON);
        // The last comment is the last text to appear, so waiting for it means comments, praise
        // and products are all in.
        waitFor(screen, "Congratulations!");
        List<String> texts = StoryTestSupport.visibleTexts(screen);
        for (String s : new String[]{"Alice", "Expert", "Runners", "2h05, legs gone, very happy. These shoes did the job.",
                "Finish line", "Medal", "Trail Running Shoes", "399.00", "已有2人赞过", "Bob", "Carol",
                "Great time for a first one."}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        // Older comments list above newer ones here, and the comment count of 2 matches the two
        // praise faces shown.
        assertTrue(texts.indexOf("Great time for a first one.") < texts.indexOf("Congratulations!"));
        assertEquals("2", text(R.id.tv_comment));
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.story_favorite_container)).getChildCount());
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutAndAPullReloads() throws Exception {
        open("c1", MARATHON);
        // The server stops after the first load, so only the reopened detail's load fails.
        server.stop();
        reopen();
        final View error = screen.findViewById(R.id.net_error);
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.isShown();
            }
        });
        // The bottom bar stays hidden while the error layout shows.
        assertFalse(screen.findViewById(R.id.ll_bottom_bar).isShown());
        // The pull on net_error_scrollview reloads from this new server.
        server = StoryTestSupport.startServer();
        ((PullToRefreshScrollView) screen.findViewById(R.id.net_error_scrollview)).setRefreshing();
        waitFor(screen, "Congratulations!");
        assertFalse(error.isShown());
    }

    @Test
    public void writesACommentAndRepliesToOneAndTheCircleRowHearsOfIt() throws Exception {
        open("c1", MARATHON);
        waitFor(screen, "Congratulations!");
        screen.findViewById(R.id.tv_pub_comment).performClick();
        StoryTestSupport.sendComment("Well done!");
        // Sending asks for a login, which is answered as bob; the comment then posts, the count
        // goes from 2 to 3 and the dialog closes.
        StoryTestSupport.answerLogin(detail, "bob");
        waitFor(screen, "Well done!");
        assertEquals("3", text(R.id.tv_comment));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitForCircleRow(MARATHON, R.id.circle_story_comment, "3");

        StoryTestSupport.detailRow(screen, "Great time for a first one.").performClick();
        // Tapping someone else's comment opens the comment dialog set to reply, with the author's
        // name in the hint.
        assertEquals("回复Carol：", ((EditText) ShadowDialog.getLatestDialog()
                .findViewById(R.id.lib_story_comment_edit)).getHint().toString());
        StoryTestSupport.sendComment("Thanks!");
        waitFor(screen, "回复Carol:Thanks!");
        assertEquals("4", text(R.id.tv_comment));
        List<String> texts = StoryTestSupport.visibleTexts(screen);
        // The new reply lists above Well done!, the comment sent just before it.
        assertTrue(texts.indexOf("回复Carol:Thanks!") < texts.indexOf("Well done!"));

        // A fresh load shows that the server kept both comments.
        reopen();
        waitFor(screen, "回复Carol:Thanks!");
        assertTrue(StoryTestSupport.visibleTexts(screen).contains("Well done!"));
    }

    @Test
    public void refusesAnEmptyCommentAndDoesNothingWhenLoginIsLeft() throws Exception {
        open("c1", MARATHON);
        waitFor(screen, "Congratulations!");
        screen.findViewById(R.id.tv_pub_comment).performClick();
        // A comment of spaces only is refused: after bob's login is answered the dialog is still
        // open.
        StoryTestSupport.sendComment("   ");
        StoryTestSupport.answerLogin(detail, "bob");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StoryTestSupport.logOut();
        StoryTestSupport.sendComment("Nice");
        // Answering null leaves the login unfinished, and neither the comment nor the praise tap
        // after it reaches the server, as the reopened counts show.
        StoryTestSupport.answerLogin(detail, null);
        screen.findViewById(R.id.tv_praise).performClick();
        StoryTestSupport.answerLogin(detail, null);
        reopen();
        waitFor(screen, "Congratulations!");
        assertFalse(StoryTestSupport.visibleTexts(screen).contains("Nice"));
        assertTrue(StoryTestSupport.visibleTexts(screen).contains("已有2人赞过"));
        assertEquals("2", text(R.id.tv_comment));
    }

    @Test
    public void deletesOnesOwnLastComment() throws Exception {
        // alice is logged in ahead, so tapping her own comment offers a menu instead of a reply.
        logIn("alice");
        open("c2", "Sunday roast");
        waitFor(screen, "Recipe please!");
        StoryTestSupport.detailRow(screen, "Recipe please!").performClick();
        // The first item of the alert dialog deletes the comment.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(screen, "还没有评论，快来抢沙发吧");
        List<String> texts = StoryTestSupport.visibleTexts(screen);
        assertFalse(texts.contains("Recipe please!"));
        // With no comments left, only the empty-state text shows and the end-of-list footer does
        // not. The count button shows its label instead of 0.
        assertFalse(texts.contains("没有更多评论了"));
        assertEquals("评论", text(R.id.tv_comment));
        reopen();
        waitFor(screen, "还没有评论，快来抢沙发吧");
        assertFalse(StoryTestSupport.visibleTexts(screen).contains("Recipe please!"));
    }

    @Test
    public void opensAllCommentsAndTheUsersPages() throws Exception {
        open("c1", MARATHON);
        waitFor(screen, "Congratulations!");
        screen.findViewById(R.id.tv_comment).performClick();
        View list = Robolectric.buildActivity(StoryContainerActivity.class, next()).setup().get()
                .getWindow().getDecorView();
        waitFor(list, "Congratulations!");
        assertTrue(StoryTestSupport.visibleTexts(list).contains("全部评论"));
        assertTrue(StoryTestSupport.visibleTexts(list).contains("Great time for a first one."));

        StoryTestSupport.detailRow(screen, "Congratulations!").findViewById(R.id.pubImg).performClick();
        View bob = Robolectric.buildActivity(StoryContainerActivity.class, next()).setup().get()
                .getWindow().getDecorView();
        waitFor(bob, "Home cook.");

        screen.findViewById(R.id.story_user_name).performClick();
        View alice = Robolectric.buildActivity(StoryContainerActivity.class, next()).setup().get()
                .getWindow().getDecorView();
        waitFor(alice, "Trail runner, camera in hand.");
    }

    @Test
    public void praisesAndUnpraisesAndTheCircleRowHearsOfIt() throws Exception {
        // Morning route starts with no praise, so bob's praise gives a count of 1 and one face.
        open("c1", "Morning route");
        screen.findViewById(R.id.tv_praise).performClick();
        StoryTestSupport.answerLogin(detail, "bob");
        waitFor(screen, "已有1人赞过");
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.story_favorite_container)).getChildCount());
        waitForCircleRow("Morning route", R.id.circle_story_praise, "1");

        screen.findViewById(R.id.tv_praise).performClick();
        // After the praise is taken back, the praise line text goes away instead of showing 0.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StoryTestSupport.visibleTexts(screen).contains("已有1人赞过");
            }
        });
        waitForCircleRow("Morning route", R.id.circle_story_praise, "0");
        reopen();
        waitFor(screen, "Morning route");
        assertFalse(StoryTestSupport.visibleTexts(screen).contains("已有1人赞过"));
    }

    /** Waits until the circle page's row titled title shows count in its view id. */
    private void waitForCircleRow(final String title, final int id, final String count) throws Exception {
        // Polls until the circle page's row shows the count; the row can be null until the list
        // redraws it.
        final View page = circle.getWindow().getDecorView();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                StoryTestSupport.visibleTexts(page);
                View row = circleRow(title);
                return row != null && count.equals(((TextView) row.findViewById(id)).getText().toString());
            }
        });
    }

    /** The circle page's story row titled title, or null. */
    private View circleRow(String title) {
        // Climbs from the text's view up the parents until the parent is the RecyclerView, which
        // gives the row item itself. findText gives null when the text is not shown.
        View row = StoryTestSupport.findText(circle.getWindow().getDecorView(), title);
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void givesABonus() throws Exception {
        // bob, not the story's author, is logged in ahead so the bonus button acts without a login
        // prompt.
        logIn("bob");
        open("c1", MARATHON);
        waitFor(screen, "已有2人赞过");
        screen.findViewById(R.id.tv_praise_bonus).performClick();
        // The amount choices appear in a popup, found through the application's shadow.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StoryTestSupport.findText(popup.getContentView(), "10京豆").performClick();
        waitFor(screen, "10京豆");
        // After a bonus is given the button is disabled, and the reopened page still shows the
        // bonus with the praise count unchanged.
        assertFalse(screen.findViewById(R.id.tv_praise_bonus).isEnabled());
        reopen();
        waitFor(screen, "10京豆");
        assertTrue(StoryTestSupport.visibleTexts(screen).contains("已有2人赞过"));
    }

    @Test
    public void playsTheVideoAfterTheTrafficDialog() throws Exception {
        open("c3", "Night in the hills");
        screen.findViewById(R.id.story_detail_video_item_image).performClick();
        // Tapping the video image first shows a dialog about data use, and its OK button is found
        // by the library's string.
        Dialog traffic = ShadowDialog.getLatestDialog();
        StoryTestSupport.findText(traffic.getWindow().getDecorView(), RuntimeEnvironment.getApplication()
                .getString(com.jingdong.common.R.string.alert_comment_discuss_ok)).performClick();
        final VideoView video = (VideoView) screen.findViewById(R.id.videoView);
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The video URI is set only after the dialog is answered, so the test polls for it
                // before checking the exact URL.
                return Shadows.shadowOf(video).getVideoURIString() != null;
            }
        });
        assertEquals("http://video.story.test/vu2003.mp4", Shadows.shadowOf(video).getVideoURIString());
    }

    @Test
    public void addsAProductToTheCartAndOpensCartAndProduct() throws Exception {
        open("c1", MARATHON);
        // Reads the cart count before the add, so the check holds whatever the count was at the
        // start.
        int before = ShoppingBaseController.getProductCount();
        View ware = StoryTestSupport.detailRow(screen, "Trail Running Shoes");
        ware.findViewById(R.id.product_item_shoppingcar).performClick();
        waitFor(screen, String.valueOf(before + 1));

        screen.findViewById(R.id.product_list_shopcart).performClick();
        // Cart and product pages open through HostPageActivity, named by EXTRA_PAGE; the product
        // id travels in the EXTRA_ARGS bundle as a long.
        assertEquals("Shopping cart", next().getStringExtra(HostPageActivity.EXTRA_PAGE));
        ware.performClick();
        Intent product = next();
        assertEquals("Product detail", product.getStringExtra(HostPageActivity.EXTRA_PAGE));
        assertEquals(100001L, product.getBundleExtra(HostPageActivity.EXTRA_ARGS).get("id"));
    }

    @Test
    public void sharesTheStoryLink() throws Exception {
        open("c1", MARATHON);
        screen.findViewById(R.id.btn_share).performClick();
        Intent share = next();
        // A chooser-wrapped share keeps the real intent under EXTRA_INTENT; when there is none,
        // the started intent's own extras are searched for the link.
        Intent inner = share.getParcelableExtra(Intent.EXTRA_INTENT);
        String sent = String.valueOf((inner == null ? share : inner).getExtras());
        assertTrue(sent, sent.contains("http://share.story.test/story/2001"));
    }

    @Test
    public void reportsTheStoryAfterLoggingIn() throws Exception {
        open("c1", MARATHON);
        waitFor(screen, "举报");
        StoryTestSupport.findText(screen, "举报").performClick();
        // The report form is built from the intent the detail started for a result.
        final StoryContainerActivity report = Robolectric.buildActivity(StoryContainerActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        View form = report.getWindow().getDecorView();
        View submit = form.findViewById(R.id.submit);
        // Submit is enabled only while a reason is checked: checking copy enables it and
        // unchecking disables it again.
        assertFalse(submit.isEnabled());
        ((CheckBox) form.findViewById(R.id.copy)).performClick();
        assertTrue(submit.isEnabled());
        ((CheckBox) form.findViewById(R.id.copy)).performClick();
        assertFalse(submit.isEnabled());
        ((CheckBox) form.findViewById(R.id.garbage)).performClick();
        submit.performClick();
        waitForLogin(report);
        // Submit first asks for a login, and no toast shows until that login is answered as bob.
        assertEquals(0, ShadowToast.shownToastCount());
        StoryTestSupport.answerLogin(report, "bob");
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the report succeeds, the form finishes and shows the thanks toast.
                return report.isFinishing();
            }
        });
        assertEquals("举报成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollsFadesTheTitleGoesBackToTopAndBack() throws Exception {
        open("c1", MARATHON);
        waitFor(screen, "Congratulations!");
        ListView list = (ListView) screen.findViewById(R.id.mDetailListView);
        View title = screen.findViewById(R.id.btn_titlename);
        View toTop = screen.findViewById(R.id.lib_story_scroll_to_top);
        // At the top the title is hidden. Selecting the last row and laying out again gives the
        // scroll that shows the title and the back-to-top button.
        assertFalse(title.isShown());
        list.setSelection(list.getCount() - 1);
        layOut();
        assertTrue(title.isShown());
        assertTrue(toTop.isShown());
        // Back to top returns the list to its first row, which hides both again.
        toTop.performClick();
        layOut();
        assertFalse(title.isShown());
        assertFalse(toTop.isShown());
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(detail.isFinishing());
    }

    /** A short window, so that the list scrolls. */
    private void layOut() {
        // Exact specs of 1080 by 400 make the window shorter than the list, so setSelection really
        // scrolls it.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 400);
    }
}
