/*
 * Drives the older editor end to end under Robolectric. Each test builds the launching activity,
 * clicks a publish entry, answers the login, builds the editor from the intent that was started,
 * edits it and checks the outcome on screen, in toasts or in dialogs. The screen-driving helpers
 * come from StoryEditStoryFragmentTest and StoryTestSupport. When the editor was started for a
 * result, deliver hands its outcome back only after the editor is finishing. setUp gives each test
 * a logged-out session, an emptied edit-table row and its own server.
 */
package com.jd.lib.story.fragment;

import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.addFirstProduct;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.addPhotos;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.all;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.awaitLogin;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.click;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.deleteInViewer;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.deliver;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.started;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.startedForResult;
import static com.jd.lib.story.StoryTestSupport.texts;
import static com.jd.lib.story.StoryTestSupport.waitFor;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.fragment.group.MyStoryFragmentGroup;
import com.jingdong.common.database.table.StoryEditTable;
import com.jingdong.common.ui.JDDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import storyserver.StoryServer;

/**
 * The older editor (StoryEditFragment): from the home publish tab and entry, a personal page and a
 * theme page; a captioned photo, the main photo, a product, a circle from the grid, drafts, and
 * the rules before publishing.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryEditFragmentTest {

    /**
     * Started anew in setUp and stopped in tearDown, so no test reuses another test's server.
     */
    private StoryServer server;

    @Before
    public void setUp() throws Exception {
        // Logging out first makes every entry point ask for a login, which each test answers with
        // answerLogin before the editor is built.
        StoryTestSupport.logOut();
        // Removes any edit-table row stored under this key, so a draft saved by an earlier test
        // cannot raise a draft dialog in a later one.
        StoryEditTable.delete("000001");
        server = StoryTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Stopping here lets the next setUp start a fresh server.
        server.stop();
    }

    @Test
    public void publishesFromTheHomeTabAndShowsTheStoryInMy() throws Exception {
        StoryMainActivity main = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // The home feed's text shows the page has loaded before its publish entry is clicked.
        waitFor(main, "Slow roast in the cast iron pan, three hours.");
        main.findViewById(R.id.tv_publish).performClick();
        StoryTestSupport.answerLogin(main, "alice");
        // The editor is started for a result after the login. startedForResult skips the other
        // started screens, and the request is kept so deliver can hand the editor's result back to
        // main.
        ShadowActivity.IntentForResult editorRequest = startedForResult(main, StoryContainerActivity.class);
        final StoryContainerActivity editor = Robolectric.buildActivity(StoryContainerActivity.class,
                editorRequest.intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_story_content)).setText("Ten easy miles before breakfast.");

        // a photo with a caption
        addPhotos(editor, "miles.jpg");
        // texts is called before all reads the view tree, as click also does before it searches.
        texts(editor);
        ((EditText) all(editor, R.id.selectedImgText).get(0)).setText("Sunrise on the canal");

        // a product, shown in the strip
        addFirstProduct(editor);
        texts(editor);
        // One delete view after the product is added means one product row is shown.
        assertEquals(1, all(editor, R.id.delete).size());

        // my circles in the grid; Runners picked
        waitFor(editor, "Runners");
        click(editor, "Runners");
        assertTrue(texts(editor).contains("Runners"));

        editor.findViewById(R.id.rigthBt).performClick();
        waitForToast("发布成功！");
        assertTrue(editor.isFinishing());
        // deliver asserts the editor is finishing and passes its result to main, whose feed then
        // lists the new story.
        deliver(main, editorRequest, editor);
        waitFor(main, "Ten easy miles before breakfast.");
    }

    @Test
    public void publishesFromAnEmptyPersonalPageAndListsItThere() throws Exception {
        StoryMainActivity main = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // Opens the personal page from main. After the login the page is a plain start, not one
        // for a result, so started is used below.
        MyStoryFragmentGroup.goActive(main);
        StoryTestSupport.answerLogin(main, "dave");
        StoryContainerActivity page = Robolectric.buildActivity(StoryContainerActivity.class,
                started(main, StoryContainerActivity.class)).setup().get();
        // The empty personal page shows this entry text, and clicking it opens the editor for a
        // result from the page itself.
        waitFor(page, "去讲故事");
        click(page, "去讲故事");
        ShadowActivity.IntentForResult editorRequest = startedForResult(page, StoryContainerActivity.class);
        StoryContainerActivity editor = Robolectric.buildActivity(StoryContainerActivity.class,
                editorRequest.intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_story_content)).setText("My very first story here.");
        editor.findViewById(R.id.rigthBt).performClick();
        waitForToast("发布成功！");
        // The result goes to the page, not to main, because the page started the editor.
        deliver(page, editorRequest, editor);
        waitFor(page, "My very first story here.");
    }

    @Test
    public void keepsTheChosenMainPhotoWhenTheViewerDeletesAnother() throws Exception {
        StoryMainActivity main = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        waitFor(main, "Slow roast in the cast iron pan, three hours.");
        // story_main_publish is a second entry on the home page. Its editor is started without a
        // result, so nothing is delivered afterwards.
        main.findViewById(R.id.story_main_publish).performClick();
        StoryTestSupport.answerLogin(main, "carol");
        StoryContainerActivity editor = Robolectric.buildActivity(StoryContainerActivity.class,
                started(main, StoryContainerActivity.class)).setup().get();
        addPhotos(editor, "a.jpg", "b.jpg");
        texts(editor);
        List<View> mainBoxes = all(editor, R.id.main_img_checkbox);
        // With two photos the first is the main one by default. Clicking the second box moves the
        // choice, so the first box is then unchecked.
        assertTrue(((CheckBox) mainBoxes.get(0)).isChecked());
        mainBoxes.get(1).performClick();
        texts(editor);
        assertFalse(((CheckBox) all(editor, R.id.main_img_checkbox).get(0)).isChecked());

        // the viewer deletes the first photo; the second stays the main one
        deleteInViewer(editor, all(editor, R.id.edit_selectedImg).get(0));
        texts(editor);
        mainBoxes = all(editor, R.id.main_img_checkbox);
        // After the viewer's result one photo row is left, and its box, the second photo's, stays
        // checked.
        assertEquals(1, mainBoxes.size());
        assertTrue(((CheckBox) mainBoxes.get(0)).isChecked());
    }

    @Test
    public void fromAThemeRefusesShortTextAndLogsInAgainWhenTheServerAsks() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // goActive starts the theme page from a bare activity, and the next intent started on that
        // activity is the one used to build the page.
        ThemeStoryFragment.goActive(caller, "th1");
        StoryContainerActivity theme = Robolectric.buildActivity(StoryContainerActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(theme, "Filmed the sunrise from the tent.");
        theme.findViewById(R.id.lib_story_topic_publish_view).performClick();
        StoryTestSupport.answerLogin(theme, "bob");
        StoryContainerActivity editor = Robolectric.buildActivity(StoryContainerActivity.class,
                started(theme, StoryContainerActivity.class)).setup().get();

        EditText content = (EditText) editor.findViewById(R.id.edit_story_content);
        StringBuilder longText = new StringBuilder();
        // 51 chunks of 10 digits make 510 characters; the field keeps only 500, so the input is
        // cut to that limit.
        for (int i = 0; i < 51; i++) {
            longText.append("0123456789");
        }
        content.setText(longText);
        assertEquals(500, content.getText().length());
        assertTrue(texts(editor).contains("0"));
        // "Too short" has 9 characters. The editor refuses it with a toast and stays open.
        content.setText("Too short");
        editor.findViewById(R.id.rigthBt).performClick();
        waitForToast("好的故事是不能少于10个字的~");
        assertFalse(editor.isFinishing());

        // the session ended meanwhile: the server asks for a login, then the story goes out
        content.setText("Pitched the tent by the lake.");
        // Logging out while the editor is open makes the publish ask for a login. awaitLogin waits
        // for the login screen, and once it is answered the same publish completes and the editor
        // finishes.
        StoryTestSupport.logOut();
        editor.findViewById(R.id.rigthBt).performClick();
        awaitLogin(editor);
        StoryTestSupport.answerLogin(editor, "bob");
        waitForToast("发布成功！");
        assertTrue(editor.isFinishing());
    }

    @Test
    public void savesTheDraftOnLeavingAndOffersItNextTime() throws Exception {
        StoryMainActivity main = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        waitFor(main, "Slow roast in the cast iron pan, three hours.");
        main.findViewById(R.id.tv_publish).performClick();
        StoryTestSupport.answerLogin(main, "alice");
        StoryContainerActivity editor = Robolectric.buildActivity(StoryContainerActivity.class,
                started(main, StoryContainerActivity.class)).setup().get();
        ((EditText) editor.findViewById(R.id.edit_story_content)).setText("Half a story");
        // im_back on a story with text asks first, and the positive button saves the draft and
        // closes the editor.
        editor.findViewById(R.id.im_back).performClick();
        JDDialog leave = (JDDialog) ShadowDialog.getLatestDialog();
        assertEquals("保存草稿", leave.posButton.getText().toString());
        leave.posButton.performClick();
        assertTrue(editor.isFinishing());

        // Opening the editor again finds the saved draft and offers it in a dialog; its positive
        // button puts the text back.
        main.findViewById(R.id.tv_publish).performClick();
        editor = Robolectric.buildActivity(StoryContainerActivity.class,
                started(main, StoryContainerActivity.class)).setup().get();
        JDDialog draft = (JDDialog) ShadowDialog.getLatestDialog();
        assertEquals("继续编辑", draft.posButton.getText().toString());
        draft.posButton.performClick();
        assertEquals("Half a story", ((EditText) editor.findViewById(R.id.edit_story_content)).getText().toString());

        // giving it up deletes the draft
        editor.findViewById(R.id.im_back).performClick();
        leave = (JDDialog) ShadowDialog.getLatestDialog();
        assertEquals("放弃大作", leave.negButton.getText().toString());
        // The negative button gives the story up and removes its draft.
        leave.negButton.performClick();
        // Clearing the recorded dialogs means any dialog seen below was shown by the next editor.
        // None is shown, so no draft was left.
        ShadowDialog.reset();
        main.findViewById(R.id.tv_publish).performClick();
        // The editor is built only for the dialog check, so the activity itself is not kept.
        Robolectric.buildActivity(StoryContainerActivity.class, started(main, StoryContainerActivity.class)).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
