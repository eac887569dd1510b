/*
 * Tests the newer editor opened from a topic page, and holds the static helpers that both editor
 * tests share to drive screens under Robolectric. setUp logs out, clears this editor's draft row,
 * starts the server and builds the topic page kept in topic. openEditor clicks the topic's publish
 * entry, logs in when needed and builds the editor. Started screens are found with
 * startedForResult or started, driven with click, tap and all, and answered with deliver once they
 * finish. The waiting helpers give StoryTestSupport.waitUntil checks that are written to run again
 * on each poll.
 */
package com.jd.lib.story.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jd.lib.story.StoryTestSupport.texts;
import static com.jd.lib.story.StoryTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.fragment.group.StoryCircleFragmentGroup;
import com.jingdong.common.database.table.StoryEditTable;
import com.jingdong.common.login.LoginActivity;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.ui.JDDialog;
import com.jingdong.common.unification.unipage.CooImageActivity;
import com.jingdong.common.widget.photo.AlbumListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import storyserver.StoryServer;

/**
 * The new editor (StoryEditStoryFragment), opened from a topic page: writing, photos from the
 * album stand-in, products, publishing through StoryPublishUtil, and the empty-story rule.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryEditStoryFragmentTest {

    private StoryServer server;
    /**
     * The topic page built in setUp. openEditor clicks its publish entry, and tests copy its
     * intent to build a second page that lists newly published stories.
     */
    private StoryContainerActivity topic;

    @Before
    public void setUp() throws Exception {
        StoryTestSupport.logOut();
        StoryEditTable.delete(StoryEditStoryFragment.STORY_EDIT_ID);
        server = StoryTestSupport.startServer();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The topic page is started from a bare activity; its intent is taken from that activity's
        // started queue and built into the page.
        TopicStoryFragment.goActive(caller, "t1", "activity", true);
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        topic = Robolectric.buildActivity(StoryContainerActivity.class, intent).setup().get();
        // Waiting for the topic's text makes sure the page and its publish entry are ready before
        // any test runs.
        waitFor(topic, "Show us the day you crossed your first finish line.");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The topic's publish button, the login as alice, and the editor it opens. */
    private StoryContainerActivity openEditor() throws Exception {
        topic.findViewById(R.id.lib_story_topic_publish_view).performClick();
        // A test that opens the editor more than once logs in only on the first open; later opens
        // skip answerLogin because the session is still held.
        if (!LoginUserBase.hasLogin()) {
            StoryTestSupport.answerLogin(topic, "alice");
        }
        return Robolectric.buildActivity(StoryContainerActivity.class,
                started(topic, StoryContainerActivity.class)).setup().get();
    }

    @Test
    public void publishesTitleTextPhotoAndProductToTheTopic() throws Exception {
        StoryContainerActivity editor = openEditor();
        // The editor opened from the topic names the topic's circle.
        assertTrue(texts(editor).contains("圈子： My first race"));
        ((EditText) editor.findViewById(R.id.story_title)).setText("Finish line");
        ((EditText) editor.findViewById(R.id.story_content)).setText("Ran my first 10k today.");

        addPhotos(editor, "race.jpg");
        assertEquals(1, all(editor, R.id.edit_selectedImg).size());
        addFirstProduct(editor);
        assertTrue(texts(editor).contains("Trail Running Shoes"));

        editor.findViewById(R.id.rigthBt).performClick();
        // The editor is already finishing right after the click, and the toast is awaited only
        // afterwards, so the publish carries on after the editor has closed.
        assertTrue(editor.isFinishing());
        waitForToast("发布成功！");

        // the topic's list, opened again, shows the story
        Intent again = new Intent(topic.getIntent());
        final StoryContainerActivity reopened = Robolectric.buildActivity(StoryContainerActivity.class, again)
                .setup().get();
        waitFor(reopened, "Finish line\nRan my first 10k today.");
    }

    @Test
    public void publishesFromACirclePageIntoThatCircle() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The circle page for c1 starts from a bare activity, and the editor opened from its
        // publish entry names that circle.
        StoryCircleFragmentGroup.goActive(caller, "c1");
        StoryContainerActivity circle = Robolectric.buildActivity(StoryContainerActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(circle, "Routes, shoes and race days.");
        circle.findViewById(R.id.lib_story_circle_publish_view).performClick();
        StoryTestSupport.answerLogin(circle, "alice");
        StoryContainerActivity editor = Robolectric.buildActivity(StoryContainerActivity.class,
                started(circle, StoryContainerActivity.class)).setup().get();
        assertTrue(texts(editor).contains("圈子： Runners"));
        ((EditText) editor.findViewById(R.id.story_content)).setText("Hill repeats in the rain.");
        editor.findViewById(R.id.rigthBt).performClick();
        waitForToast("发布成功！");

        // The circle page may show a tab that does not list the new story; waitForNewStory
        // switches tabs if the text does not appear.
        waitForNewStory(circle, "Hill repeats in the rain.");
    }

    @Test
    public void showsTheProgressOnTheHomeTabAndRetriesAFailedPublish() throws Exception {
        StoryMainActivity main = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        waitFor(main, "Slow roast in the cast iron pan, three hours.");
        // The wave and failure views are on the home page and are read across the publish, which
        // shows its progress there.
        final View wave = main.findViewById(R.id.lib_story_upload_wave_view);
        final View failed = main.findViewById(R.id.lib_story_publish_failed);
        StoryContainerActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.story_content)).setText("Lost the trail in the fog.");
        // With the server stopped the publish fails. The wave shows at once, then the failure
        // toast and the failure view.
        server.stop();
        editor.findViewById(R.id.rigthBt).performClick();
        assertEquals(View.VISIBLE, wave.getVisibility());
        waitForToast(editor.getString(R.string.lib_story_edit_publish_failure));
        assertEquals(View.VISIBLE, failed.getVisibility());

        // the editor offers to publish the failed story again
        server = StoryTestSupport.startServer();
        editor = openEditor();
        JDDialog retry = (JDDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.lib_story_edit_try_again), retry.posButton.getText().toString());
        retry.posButton.performClick();
        // Retrying publishes and closes the editor, and on success both home views are hidden.
        assertTrue(editor.isFinishing());
        waitForToast("发布成功！");
        assertEquals(View.GONE, wave.getVisibility());
        assertEquals(View.GONE, failed.getVisibility());
        StoryContainerActivity reopened = Robolectric.buildActivity(StoryContainerActivity.class,
                new Intent(topic.getIntent())).setup().get();
        waitFor(reopened, "Lost the trail in the fog.");
    }

    @Test
    public void keepsADraftToContinueOrStartAnew() throws Exception {
        StoryContainerActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.story_title)).setText("Half-written");
        ((EditText) editor.findViewById(R.id.story_content)).setText("Legs didn't stop.");
        addPhotos(editor, "draft.jpg");
        // the back key asks first, as the cancel button does
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(editor.isFinishing());
        JDDialog quit = (JDDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.lib_story_quit), quit.posButton.getText().toString());
        // Quitting closes the editor but keeps the draft, as the offer on a later open shows.
        quit.posButton.performClick();
        assertTrue(editor.isFinishing());

        // the home tab's older editor offers none of it, and keeps a draft of its own
        StoryMainActivity main = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // Resetting drops the quit dialog from the record, so a null below means the older editor
        // showed no dialog at all.
        ShadowDialog.reset();
        main.findViewById(R.id.tv_publish).performClick();
        StoryContainerActivity older = Robolectric.buildActivity(StoryContainerActivity.class,
                started(main, StoryContainerActivity.class)).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        ((EditText) older.findViewById(R.id.edit_story_content)).setText("Older draft");
        addPhotos(older, "older.jpg");
        // Leaving the older editor through its positive button saves that editor's own draft,
        // which does not appear in the newer editor's dialog below.
        older.findViewById(R.id.im_back).performClick();
        ((JDDialog) ShadowDialog.getLatestDialog()).posButton.performClick();

        // continue: the draft comes back
        editor = openEditor();
        JDDialog draft = (JDDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.lib_story_edit_draft_dialog_old), draft.posButton.getText().toString());
        // The positive button restores the title, the content and the draft's one photo.
        draft.posButton.performClick();
        assertEquals("Half-written", ((EditText) editor.findViewById(R.id.story_title)).getText().toString());
        assertEquals("Legs didn't stop.", ((EditText) editor.findViewById(R.id.story_content)).getText().toString());
        assertEquals(1, all(editor, R.id.edit_selectedImg).size());
        // Leaving again through the dialog's positive button keeps the draft for the next open.
        editor.findViewById(R.id.im_back).performClick();
        ((JDDialog) ShadowDialog.getLatestDialog()).posButton.performClick();

        // new: an empty story, and the draft is gone
        editor = openEditor();
        draft = (JDDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.lib_story_edit_draft_dialog_new), draft.negButton.getText().toString());
        // The negative button starts an empty story and removes the draft. With nothing typed,
        // im_back then closes the editor without a dialog.
        draft.negButton.performClick();
        assertEquals("", ((EditText) editor.findViewById(R.id.story_title)).getText().toString());
        editor.findViewById(R.id.im_back).performClick();
        assertTrue(editor.isFinishing());
        // After the reset, no dialog on the next open means no draft was left.
        ShadowDialog.reset();
        openEditor();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void removesAPhotoInTheViewerAndAProductAfterAsking() throws Exception {
        StoryContainerActivity editor = openEditor();
        addPhotos(editor, "a.jpg", "b.jpg");
        assertEquals(2, all(editor, R.id.edit_selectedImg).size());
        // Two photos give one cover marker, on one row only.
        assertEquals(1, all(editor, R.id.story_item_cover).size());

        // the viewer deletes the first photo; the second becomes the cover
        deleteInViewer(editor, all(editor, R.id.edit_selectedImg).get(0));
        // After the first photo is deleted, the remaining photo carries the cover marker, so there
        // is still exactly one.
        assertEquals(1, all(editor, R.id.edit_selectedImg).size());
        assertEquals(1, all(editor, R.id.story_item_cover).size());

        // a product row goes after the dialog's "sure"
        addFirstProduct(editor);
        assertTrue(texts(editor).contains("Trail Running Shoes"));
        // Deleting a product asks first. The dialog's negative button, labelled with the confirm
        // string, removes the row.
        editor.findViewById(R.id.product_item_delete).performClick();
        JDDialog ask = (JDDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.lib_story_sure), ask.negButton.getText().toString());
        ask.negButton.performClick();
        assertFalse(texts(editor).contains("Trail Running Shoes"));
        // With no product left, the count view is hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.lib_story_add_products_count).getVisibility());
    }

    @Test
    public void keepsTextBelowAPhotoAndDeletesAPhotoLeftLast() throws Exception {
        StoryContainerActivity editor = openEditor();
        addPhotos(editor, "last.jpg");
        // Index 1 is the text row under the photo; index 0 is the text row above it.
        EditText below = (EditText) all(editor, R.id.story_content).get(1);
        // backspace twice at the start of the text under the photo: there is no text row above to
        // take it, so the text stays
        below.setText("Under the photo");
        // With text in the row, two backspaces at its start leave it unchanged.
        backspaceTwice(below);
        assertEquals("Under the photo", ((EditText) all(editor, R.id.story_content).get(1)).getText().toString());

        // emptied, the row goes, and the photo is the last row; its delete still works
        below.setText("");
        // An empty row with the cursor at 0 is removed by the backspaces, leaving one text row,
        // with the photo as the last row.
        backspaceTwice(below);
        assertEquals(1, all(editor, R.id.story_content).size());
        // The photo's delete asks first, and the dialog's negative button confirms it.
        editor.findViewById(R.id.story_item_delete).performClick();
        ((JDDialog) ShadowDialog.getLatestDialog()).negButton.performClick();
        assertEquals(0, all(editor, R.id.edit_selectedImg).size());
    }

    private static void backspaceTwice(EditText text) {
        // The cursor goes to the start, then two key-down events for delete are sent, with no
        // key-up events.
        text.setSelection(0);
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Test
    public void refusesAnEmptyStoryAndAnOverlongTitle() throws Exception {
        StoryContainerActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.story_content)).setText("   ");
        editor.findViewById(R.id.rigthBt).performClick();
        assertEquals(editor.getString(R.string.lib_story_edit_empty_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        EditText title = (EditText) editor.findViewById(R.id.story_title);
        // Twenty characters fill the title. The appended X is rejected, a toast names the limit,
        // and the counter reads 20/20.
        title.setText("12345678901234567890");
        title.append("X");
        assertEquals("12345678901234567890", title.getText().toString());
        assertEquals(editor.getString(R.string.lib_story_title_length_exceeds_limit_toast),
                ShadowToast.getTextOfLatestToast());
        assertTrue(texts(editor).contains("20/20"));
    }

    // ---- helpers ----

    /** New photo files, picked in the album stand-in that the editor's picture button opens. */
    static void addPhotos(Activity editor, String... names) throws Exception {
        for (String name : names) {
            // Each name becomes a 40 by 30 RGB JPEG in the editor's files directory, so the album
            // can list it by its absolute path.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg",
                    new File(editor.getFilesDir(), name));
        }
        // The picture button opens the album for a result. Each file is clicked by its path text,
        // then OK, and the album's result goes back to the editor.
        editor.findViewById(R.id.lib_story_add_picture).performClick();
        ShadowActivity.IntentForResult request = startedForResult(editor, AlbumListActivity.class);
        AlbumListActivity album = Robolectric.buildActivity(AlbumListActivity.class, request.intent)
                .setup().get();
        for (String name : names) {
            click(album, new File(editor.getFilesDir(), name).getAbsolutePath());
        }
        click(album, "OK");
        deliver(editor, request, album);
    }

    /** The first product of the picker that the editor's product button opens. */
    static void addFirstProduct(Activity editor) throws Exception {
        editor.findViewById(R.id.lib_story_add_products).performClick();
        // The product picker is another StoryContainerActivity started for a result. Its items
        // load later, so the poll waits until a select button is shown.
        ShadowActivity.IntentForResult request = startedForResult(editor, StoryContainerActivity.class);
        final StoryContainerActivity picker = Robolectric.buildActivity(StoryContainerActivity.class,
                request.intent).setup().get();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                texts(picker);
                return all(picker, R.id.selectImgBt).size() > 0;
            }
        });
        all(picker, R.id.selectImgBt).get(0).performClick();
        // This text appears once the first pick has been counted, after which the confirm button
        // returns the choice.
        waitFor(picker, "确定\n1/10");
        picker.findViewById(R.id.btn_ok).performClick();
        deliver(editor, request, picker);
    }

    /** Taps the photo and deletes it in the image viewer stand-in. */
    static void deleteInViewer(Activity editor, View photo) throws Exception {
        // The photo itself may not be clickable, so tap climbs to the clickable view that holds
        // it, and that click opens the image viewer for a result.
        tap(photo);
        ShadowActivity.IntentForResult request = startedForResult(editor, CooImageActivity.class);
        CooImageActivity viewer = Robolectric.buildActivity(CooImageActivity.class, request.intent)
                .setup().get();
        click(viewer, "Delete");
        click(viewer, "Done");
        deliver(editor, request, viewer);
    }

    /** A circle page shows the tab it showed last; the "new" one lists a fresh story. */
    static void waitForNewStory(final Activity circle, final String text) throws Exception {
        // The count lives in an array because the anonymous Callable can only capture effectively
        // final locals. The poll ends when the text shows or on its 41st call, when ++turns first
        // exceeds 40.
        final int[] turns = {0};
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(circle).contains(text) || ++turns[0] > 40;
            }
        });
        // If the text never showed, the page is on the other tab. The switch button changes the
        // tab, and the text is then awaited there.
        if (!texts(circle).contains(text)) {
            circle.findViewById(R.id.circle_switch_button).performClick();
            waitFor(circle, text);
        }
    }

    static void waitForToast(final String text) throws Exception {
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so a toast replaced by a later one before a
                // poll runs is not matched.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the login screen is the next screen started for a result. */
    static void awaitLogin(final Activity from) throws Exception {
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowActivity.IntentForResult next;
                // Requests at the head of the queue that are not for LoginActivity are taken off
                // and dropped. The login request itself is only peeked, so it stays queued.
                while ((next = Shadows.shadowOf(from).peekNextStartedActivityForResult()) != null
                        && !LoginActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    Shadows.shadowOf(from).getNextStartedActivityForResult();
                }
                // True once a login request is at the head of the queue.
                return next != null;
            }
        });
    }

    /** The next screen of the given class that from starts for a result, skipping others. */
    static ShadowActivity.IntentForResult startedForResult(final Activity from, final Class<?> cls) throws Exception {
        // A one-element array carries the match out of the anonymous Callable and keeps it across
        // polls.
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowActivity.IntentForResult request;
                // Each poll drains requests until one matches cls. Requests for other classes are
                // consumed and not seen again, and once found[0] is set, later polls take nothing
                // more from the queue.
                while (found[0] == null && (request = Shadows.shadowOf(from).getNextStartedActivityForResult()) != null) {
                    if (cls.getName().equals(request.intent.getComponent().getClassName())) {
                        found[0] = request;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The next screen of the given class that from starts, skipping others (e.g. the login). */
    static Intent started(final Activity from, final Class<?> cls) throws Exception {
        // Works like startedForResult but over plain starts: other screens, such as the login, are
        // consumed and skipped until an intent for cls appears.
        final Intent[] found = new Intent[1];
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                while (found[0] == null && (intent = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                    if (cls.getName().equals(intent.getComponent().getClassName())) {
                        found[0] = intent;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The result screen has finished: its result goes back to the requester. */
    static void deliver(Activity requester, ShadowActivity.IntentForResult request, Activity screen) {
        // The screen must be finishing before its result is read. The request code comes from the
        // original request, and the result code and intent come from what the screen set.
        assertTrue(screen.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Shadows.shadowOf(requester).callOnActivityResult(request.requestCode, shadow.getResultCode(),
                shadow.getResultIntent());
    }

    /** Taps the shown view whose text is text: the clickable view it lies in gets the click. */
    static void click(Activity activity, String text) {
        // texts runs before the view tree is searched. The first view whose whole text equals text
        // is taken, and finding none fails the test.
        texts(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        tap(view);
    }

    /** A tap on view: the clickable view it lies in gets the click. */
    static void tap(View view) {
        // Climbs parents until it reaches a clickable view or the top of the view tree. At the
        // top, the click goes to that view even if it is not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // The search is depth-first in child order, on exact text equality, with no visibility
        // check, so hidden views can match.
        if (view instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every shown view with the id under the activity's window. */
    static List<View> all(Activity activity, int id) {
        List<View> out = new ArrayList<View>();
        collect(activity.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View view, int id, List<View> out) {
        // A view that is not VISIBLE skips its whole subtree, so its children are left out even
        // when their own visibility is VISIBLE. Matches come in tree order, which is why get(0) is
        // the first row on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
