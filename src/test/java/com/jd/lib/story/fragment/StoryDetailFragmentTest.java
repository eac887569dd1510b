/*
 * Checks the story detail screen as reached from the home feed. open starts StoryMainActivity,
 * taps the feed row showing a story body, keeps the started intent and builds
 * StoryContainerActivity from it. reopen builds a fresh detail from that same intent to check what
 * the server kept. setUp logs out and starts a local StoryServer; tearDown takes the home activity
 * through pause, stop and destroy, then stops the server. The tests cover the detail rows, praise,
 * comments, bonus, video, cart, share, report and scrolling, and check that the feed row picks up
 * count changes made in the detail.
 */
package com.jd.lib.story.fragment;

import static com.jd.lib.story.StoryTestSupport.waitFor;
import static com.jd.lib.story.StoryTestSupport.waitForLogin;
import static com.jd.lib.story.StoryTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jd.lib.story.R;
import com.jd.lib.story.activity.StoryReportActivity;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/**
 * The story detail as the home feed opens it: a row tap starts StoryContainerActivity with
 * StoryDetailFragment and the storyID.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // the feed's first row stays on screen below the banners and circles
public class StoryDetailFragmentTest {

    /**
     * These bodies are used both to find the feed row to tap and to wait for the detail to load;
     * MARATHON is story 2001, whose feed row is looked up by that tag.
     */
    static final String MARATHON = "2h05, legs gone, very happy. These shoes did the job.";
    /**
     * ROAST is bob's story with one praise: bob sees no bonus button on it, while carol can give a
     * bonus.
     */
    static final String ROAST = "Slow roast in the cast iron pan, three hours.";

    private StoryServer server;
    /**
     * Kept as the controller so that tearDown can drive the lifecycle; it stays null until
     * startHome runs.
     */
    private ActivityController<StoryMainActivity> homeScreen;
    private StoryMainActivity home;
    /**
     * The intent from the feed tap, reused by every reopen.
     */
    private Intent opened;
    private StoryContainerActivity detail;
    private View screen;

    @Before
    public void setUp() throws Exception {
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // the feed hears broadcasts until it is gone
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
        }
        server.stop();
    }

    /** The home feed, and the intent its row showing body starts. */
    static Intent tapFeedRow(StoryMainActivity main, String body) throws Exception {
        // Waits for the row to show before tapping, because the feed loads from the server.
        View feed = main.getWindow().getDecorView();
        waitFor(feed, body);
        StoryTestSupport.findText(feed, body).performClick();
        // The started intent is returned rather than launched; callers build the detail activity
        // from it.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    private void open(String body) throws Exception {
        startHome();
        opened = tapFeedRow(home, body);
        reopen();
        waitFor(screen, body);
        // the comment list comes in its own reply: let it land before the test comments
        final long settled = System.currentTimeMillis() + 500;
        // The wait passes only after 500 ms of wall time; it looks for no particular comment and
        // reads the visible texts on each round.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                StoryTestSupport.visibleTexts(screen);
                return System.currentTimeMillis() > settled;
            }
        });
    }

    private void startHome() {
        homeScreen = Robolectric.buildActivity(StoryMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        home = homeScreen.get();
    }

    /** The detail again, as the same feed tap opens it: what the server now holds. */
    private void reopen() {
        // Replaces both detail and screen, so text, layOut and the later lookups act on the newest
        // detail.
        detail = Robolectric.buildActivity(StoryContainerActivity.class, opened).setup().get();
        screen = detail.getWindow().getDecorView();
    }

    static void waitGone(final View root, final String text) throws Exception {
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes as soon as text is absent from root's visible texts, so it also passes at
                // once if the text never showed.
                return !StoryTestSupport.visibleTexts(root).contains(text);
            }
        });
    }

    /** A short window, so that the list scrolls. */
    private void layOut() {
        // Measuring and laying out at 1080 x 400 px gives the list a real height, so setSelection
        // scrolls it and the scroll-driven title and back-to-top views update.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 400);
    }

    private String text(int id) {
        // Only for ids of text views, because of the cast.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoryItsRowsPraiseAndComments() throws Exception {
        open(MARATHON);
        waitFor(screen, "Congratulations!");
        List<String> texts = StoryTestSupport.visibleTexts(screen);
        // The expected texts include the author, the relative time, the photo captions, the
        // product name and price, the circle, the praise text and both praisers.
        for (String s : new String[]{"Finished my first half marathon", "Alice", "30分钟前",
                "Finish line", "Medal", "Trail Running Shoes", "399.00", "Runners", "已有2人赞过",
                "Bob", "Carol", "Great time for a first one."}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        // newest comment first, the count in the bottom bar
        assertTrue(texts.indexOf("Great time for a first one.") < texts.indexOf("Congratulations!"));
        // The bottom bar shows the comment count, 2 here.
        assertEquals("2", text(R.id.tv_comment));
        ViewGroup faces = (ViewGroup) screen.findViewById(R.id.story_favorite_container);
        assertEquals(2, faces.getChildCount());
        // the photo rows show the server's 320 px story photo
        StoryTestSupport.waitForPicture((ImageView) ((View) StoryTestSupport.findText(screen, "Finish line").getParent())
                .findViewById(R.id.story_detail_item_image), 320);
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutAndAPullReloads() throws Exception {
        startHome();
        opened = tapFeedRow(home, MARATHON);
        // Stopping the server after the feed tap but before the detail is built makes the detail's
        // first load fail.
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
        // The new server goes into the field so that tearDown stops it; the pull on the error
        // scroll view then reloads.
        server = StoryTestSupport.startServer();
        ((PullToRefreshScrollView) screen.findViewById(R.id.net_error_scrollview)).setRefreshing();
        waitFor(screen, MARATHON);
        assertFalse(error.isShown());
        assertTrue(screen.findViewById(R.id.ll_bottom_bar).isShown());
    }

    @Test
    public void writesACommentAndRepliesToOneAndTheFeedHearsOfIt() throws Exception {
        open(MARATHON);
        waitFor(screen, "Congratulations!");
        // The feed row of story 2001 is found by its tag before commenting, so its comment count
        // can be watched.
        final TextView feedCount = (TextView) home.getWindow().getDecorView().findViewWithTag("2001")
                .findViewById(R.id.story_comment_count);
        screen.findViewById(R.id.tv_pub_comment).performClick();
        StoryTestSupport.sendComment("Well done!");
        // The comment is sent while logged out; once the login is answered as bob, it goes
        // through.
        StoryTestSupport.answerLogin(detail, "bob");
        waitFor(screen, "Well done!");
        assertEquals("3", text(R.id.tv_comment));
        // The feed's count goes from 2 to 3 without the feed being reloaded.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3".equals(feedCount.getText().toString());
            }
        });
        List<String> texts = StoryTestSupport.visibleTexts(screen);
        // A lower index means shown higher: the new comment sits above the previous newest one.
        assertTrue(texts.indexOf("Well done!") < texts.indexOf("Great time for a first one."));

        // A tap on another user's comment opens the reply dialog, whose hint names that comment's
        // author.
        StoryTestSupport.detailRow(screen, "Great time for a first one.").performClick();
        EditText edit = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.lib_story_comment_edit);
        assertEquals("回复Carol：", edit.getHint().toString());
        StoryTestSupport.sendComment("Thanks!");
        waitFor(screen, "回复Carol:Thanks!");
        assertEquals("4", text(R.id.tv_comment));

        // Reopening checks that the server stored both new comments and the count of 4.
        reopen();
        waitFor(screen, "回复Carol:Thanks!");
        assertTrue(StoryTestSupport.visibleTexts(screen).contains("Well done!"));
        assertEquals("4", text(R.id.tv_comment));
    }

    @Test
    public void deletesOnesOwnComment() throws Exception {
        // bob wrote Congratulations!, so a tap on it opens the item dialog, whose first item
        // deletes it.
        logIn("bob");
        open(MARATHON);
        waitFor(screen, "Congratulations!");
        StoryTestSupport.detailRow(screen, "Congratulations!").performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitGone(screen, "Congratulations!");
        // The count drops from 2 to 1.
        assertEquals("1", text(R.id.tv_comment));

        reopen();
        waitFor(screen, "Great time for a first one.");
        assertFalse(StoryTestSupport.visibleTexts(screen).contains("Congratulations!"));
        assertEquals("1", text(R.id.tv_comment));
    }

    @Test
    public void theFirstCommentAndDeletingTheLastOne() throws Exception {
        logIn("bob");
        open("Filmed the sunrise from the tent.");
        // A story with no comments shows the empty text at first.
        waitFor(screen, "还没有评论，快来抢沙发吧");
        screen.findViewById(R.id.tv_pub_comment).performClick();
        StoryTestSupport.sendComment("First!");
        waitFor(screen, "First!");
        List<String> texts = StoryTestSupport.visibleTexts(screen);
        assertFalse(texts.contains("还没有评论，快来抢沙发吧"));
        assertEquals("1", text(R.id.tv_comment));

        StoryTestSupport.detailRow(screen, "First!").performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(screen, "还没有评论，快来抢沙发吧");
        texts = StoryTestSupport.visibleTexts(screen);
        assertFalse(texts.contains("First!"));
        // After the last comment is removed, the empty text comes back and the no-more-comments
        // footer stays away.
        assertFalse(texts.contains("没有更多评论了"));
        // With zero comments the bar shows its label instead of a number.
        assertEquals("评论", text(R.id.tv_comment));
    }

    @Test
    public void showsFiveCommentsAndTheRestBehindMore() throws Exception {
        logIn("bob");
        open(MARATHON);
        waitFor(screen, "Congratulations!");
        screen.findViewById(R.id.tv_pub_comment).performClick();
        // One tap on the comment button, then four sends: 2 + 4 = 6 comments.
        for (int i = 1; i <= 4; i++) {
            StoryTestSupport.sendComment("Lap " + i);
            waitFor(screen, "Lap " + i);
        }
        // the sixth comment pushes the oldest out of the shown five, behind "more"
        List<String> texts = StoryTestSupport.visibleTexts(screen);
        // Five are shown, newest first: Lap 4 to Lap 1, then Great time for a first one.;
        // Congratulations! is left out.
        assertFalse(texts.contains("Congratulations!"));
        assertTrue(texts.contains("查看更多评论"));
        assertEquals("6", text(R.id.tv_comment));

        reopen();
        waitFor(screen, "Lap 4");
        assertFalse(StoryTestSupport.visibleTexts(screen).contains("Congratulations!"));
        StoryTestSupport.detailRow(screen, "查看更多评论").performClick();
        // The more row opens the full list for a result, and that list holds every comment,
        // including the one left out.
        View all = Robolectric.buildActivity(StoryContainerActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivityForResult().intent).setup().get()
                .getWindow().getDecorView();
        waitFor(all, "Congratulations!");
        assertTrue(StoryTestSupport.visibleTexts(all).contains("Lap 1"));

        // deleting a shown one brings the held one in
        StoryTestSupport.detailRow(screen, "Lap 2").performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Deleting Lap 2 leaves four shown, so Congratulations!, the next older one, fills the
        // fifth place; the count goes 6 - 1 = 5.
        waitFor(screen, "Congratulations!");
        assertFalse(StoryTestSupport.visibleTexts(screen).contains("Lap 2"));
        assertEquals("5", text(R.id.tv_comment));
    }

    @Test
    public void refusesAnEmptyCommentAndDoesNothingWhenLoginIsLeft() throws Exception {
        open(MARATHON);
        waitFor(screen, "Congratulations!");
        screen.findViewById(R.id.tv_pub_comment).performClick();
        StoryTestSupport.sendComment("   ");
        StoryTestSupport.answerLogin(detail, "bob");
        // A blank comment is not sent: after the login the dialog is still showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StoryTestSupport.logOut();

        StoryTestSupport.sendComment("Nice");
        // Once logged out again, both the send and the praise meet a login that is answered with
        // null; the reopen below shows that neither reached the server.
        StoryTestSupport.answerLogin(detail, null);
        screen.findViewById(R.id.tv_praise).performClick();
        StoryTestSupport.answerLogin(detail, null);
        reopen();
        waitFor(screen, "Congratulations!");
        List<String> texts = StoryTestSupport.visibleTexts(screen);
        assertFalse(texts.contains("Nice"));
        assertTrue(texts.contains("已有2人赞过"));
        assertEquals("2", text(R.id.tv_comment));
    }

    @Test
    public void opensAllCommentsAndTheUsersPages() throws Exception {
        open(MARATHON);
        waitFor(screen, "Congratulations!");
        // A tap on the comment count opens the full comments list for a result.
        screen.findViewById(R.id.tv_comment).performClick();
        Intent comments = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        View list = Robolectric.buildActivity(StoryContainerActivity.class, comments).setup().get()
                .getWindow().getDecorView();
        waitFor(list, "Congratulations!");
        assertTrue(StoryTestSupport.visibleTexts(list).contains("全部评论"));
        assertTrue(StoryTestSupport.visibleTexts(list).contains("Great time for a first one."));

        // The commenter's picture opens that user's page, which shows bob's intro.
        StoryTestSupport.detailRow(screen, "Congratulations!").findViewById(R.id.pubImg).performClick();
        View bob = Robolectric.buildActivity(StoryContainerActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        waitFor(bob, "Home cook.");

        // The author's name opens alice's page.
        screen.findViewById(R.id.story_user_name).performClick();
        View alice = Robolectric.buildActivity(StoryContainerActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        waitFor(alice, "Trail runner, camera in hand.");
    }

    @Test
    public void praisesAndUnpraisesAndTheFeedHearsOfIt() throws Exception {
        open(MARATHON);
        waitFor(screen, "已有2人赞过");
        // the feed's row of the story (the first one, on screen)
        final TextView feedCount = (TextView) home.getWindow().getDecorView().findViewWithTag("2001")
                .findViewById(R.id.story_favorite_count);
        // Praise needs a login; once it is answered as alice, the text goes from 2 to 3 and a
        // third face appears.
        screen.findViewById(R.id.tv_praise).performClick();
        StoryTestSupport.answerLogin(detail, "alice");
        waitFor(screen, "已有3人赞过");
        ViewGroup faces = (ViewGroup) screen.findViewById(R.id.story_favorite_container);
        assertEquals(3, faces.getChildCount());
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3".equals(feedCount.getText().toString());
            }
        });

        // A second tap by the same user takes the praise back, from 3 to 2, and the reopen
        // confirms it.
        screen.findViewById(R.id.tv_praise).performClick();
        waitFor(screen, "已有2人赞过");
        faces = (ViewGroup) screen.findViewById(R.id.story_favorite_container);
        assertEquals(2, faces.getChildCount());
        reopen();
        waitFor(screen, "已有2人赞过");
    }

    @Test
    public void givesABonus() throws Exception {
        logIn("carol");
        open(ROAST);
        waitFor(screen, "已有1人赞过");
        screen.findViewById(R.id.tv_praise_bonus).performClick();
        // The bonus choices open in a popup window, found through the application's shadow.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        StoryTestSupport.findText(popup.getContentView(), "5京豆").performClick();
        waitFor(screen, "5京豆");
        // Once a bonus is given, the button is disabled, and it stays disabled after reopen.
        assertFalse(screen.findViewById(R.id.tv_praise_bonus).isEnabled());
        // a bonus praises the story too
        waitFor(screen, "已有2人赞过");

        reopen();
        waitFor(screen, "5京豆");
        assertFalse(screen.findViewById(R.id.tv_praise_bonus).isEnabled());
    }

    @Test
    public void noBonusOnOnesOwnStory() throws Exception {
        logIn("bob");
        open(ROAST);
        // bob wrote ROAST, so the bonus button is not shown to him.
        assertFalse(screen.findViewById(R.id.tv_praise_bonus).isShown());
    }

    @Test
    public void playsTheVideoAfterTheTrafficDialogAndClosesIt() throws Exception {
        open("Filmed the sunrise from the tent.");
        View cover = screen.findViewById(R.id.story_detail_video_item_image);
        cover.performClick();
        // on mobile data: cancel drops the player, confirm plays
        trafficDialogButton(com.jingdong.common.R.string.cancel).performClick();
        // Cancel leaves no VideoView in the tree.
        assertNull(screen.findViewById(R.id.videoView));
        cover.performClick();
        trafficDialogButton(com.jingdong.common.R.string.alert_comment_discuss_ok).performClick();
        final VideoView video = (VideoView) screen.findViewById(R.id.videoView);
        // The video URI is set some time after confirm, so the shadow is polled until it is.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(video).getVideoURIString() != null;
            }
        });
        assertEquals("http://video.story.test/vu2003.mp4", Shadows.shadowOf(video).getVideoURIString());
        assertTrue(video.isShown());
        // Close removes the player view again.
        screen.findViewById(R.id.close).performClick();
        assertNull(screen.findViewById(R.id.videoView));
    }

    /**
     * Finds a button in the latest dialog by its string resource text, after asserting that the
     * dialog is showing.
     */
    static View trafficDialogButton(int text) {
        Dialog traffic = ShadowDialog.getLatestDialog();
        assertTrue(traffic.isShowing());
        return StoryTestSupport.findText(traffic.getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(text));
    }

    @Test
    public void addsAProductToTheCartAndOpensCartAndProduct() throws Exception {
        open(MARATHON);
        // The shown cart number is read against this starting count: before + 1, then before + 2.
        int before = com.jingdong.common.controller.ShoppingBaseController.getProductCount();
        View ware = StoryTestSupport.detailRow(screen, "Trail Running Shoes");
        ware.findViewById(R.id.product_item_shoppingcar).performClick();
        waitFor(screen, String.valueOf(before + 1));
        assertTrue(screen.findViewById(R.id.product_shopping_car_count).isShown());
        // the next add goes once the first is answered
        StoryTestSupport.detailRow(screen, "Running Socks").findViewById(R.id.product_item_shoppingcar).performClick();
        waitFor(screen, String.valueOf(before + 2));

        screen.findViewById(R.id.product_list_shopcart).performClick();
        Intent cart = Shadows.shadowOf(detail).getNextStartedActivity();
        // Cart and product pages open through HostPageActivity, with an extra naming the page; the
        // product id travels in the args bundle.
        assertEquals("Shopping cart", cart.getStringExtra(HostPageActivity.EXTRA_PAGE));

        ware.performClick();
        Intent product = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals("Product detail", product.getStringExtra(HostPageActivity.EXTRA_PAGE));
        assertEquals(100001L, product.getBundleExtra(HostPageActivity.EXTRA_ARGS).get("id"));
    }

    @Test
    public void sharesTheStoryLink() throws Exception {
        open(MARATHON);
        screen.findViewById(R.id.btn_share).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        Intent share = Shadows.shadowOf(detail).getNextStartedActivity();
        // A share may come wrapped in a chooser, with the real intent in EXTRA_INTENT; otherwise
        // the started intent carries the extras itself.
        Intent inner = share.getParcelableExtra(Intent.EXTRA_INTENT);
        String sent = String.valueOf((inner == null ? share : inner).getExtras());
        // The extras are compared as one string, so the link may sit in any extra.
        assertTrue(sent, sent.contains("http://share.story.test/story/2001"));
    }

    @Test
    public void reportsTheStoryAfterLoggingIn() throws Exception {
        open(MARATHON);
        waitFor(screen, "举报");
        StoryTestSupport.findText(screen, "举报").performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(detail).getNextStartedActivityForResult();
        // The report screen is opened for a result under this code.
        assertEquals(7471, request.requestCode);
        final StoryReportActivity report = Robolectric.buildActivity(StoryReportActivity.class, request.intent)
                .setup().get();
        View form = report.getWindow().getDecorView();
        waitFor(form, "Advertising");
        View submit = form.findViewById(R.id.lib_story_report_submit);
        // Submit is enabled only while a reason is checked: ticking Fraud enables it, unticking
        // disables it.
        assertFalse(submit.isEnabled());
        StoryTestSupport.findText(form, "Fraud").performClick();
        assertTrue(submit.isEnabled());
        StoryTestSupport.findText(form, "Fraud").performClick();
        assertFalse(submit.isEnabled());
        StoryTestSupport.findText(form, "Advertising").performClick();
        // Two reasons are checked at once before submitting.
        StoryTestSupport.findText(form, "Violence").performClick();
        submit.performClick();
        // the server asks for a user; the report goes again after the login
        waitForLogin(report);
        StoryTestSupport.answerLogin(report, "bob");
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.isFinishing();
            }
        });
        assertEquals("举报成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The report screen returns RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(report).getResultCode());
    }

    @Test
    public void scrollsFadesTheTitleGoesBackToTopAndBack() throws Exception {
        open(MARATHON);
        waitFor(screen, "Congratulations!");
        ListView list = (ListView) screen.findViewById(R.id.mDetailListView);
        View title = screen.findViewById(R.id.btn_titlename);
        View toTop = screen.findViewById(R.id.lib_story_scroll_to_top);
        assertFalse(title.isShown());
        // Selecting the last row and then laying out at the short height scrolls the list, so the
        // title and the back-to-top button show.
        list.setSelection(list.getCount() - 1);
        layOut();
        assertTrue(title.isShown());
        assertTrue(toTop.isShown());
        // Back-to-top returns to the first row, which hides both again.
        toTop.performClick();
        layOut();
        assertFalse(title.isShown());
        assertFalse(toTop.isShown());
        // The back button finishes the detail activity.
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(detail.isFinishing());
    }
}
