/*
 * Tests the circle picker under Robolectric with a local StoryServer. setUp clears any saved
 * draft, opens circle c1 from a bare activity, asks to publish there, logs in as alice and builds
 * the editor that was started. openPicker taps the editor's circle name, records the
 * start-for-result request in a shared field and builds the picker from it. The
 * StoryEditStoryFragmentTest helper deliver then returns the picker's result to the editor for
 * that request, so each deliver must follow the openPicker it answers.
 */
package com.jd.lib.story.fragment;

import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.click;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.deliver;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.started;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.startedForResult;
import static com.jd.lib.story.StoryTestSupport.waitFor;
import static com.jd.lib.story.fragment.StoryEditStoryFragmentTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.fragment.group.StoryCircleFragmentGroup;
import com.jingdong.common.database.table.StoryEditTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import storyserver.StoryServer;

/**
 * The circle picker (CircleListSelectFragment), opened from the new editor when no circle name
 * came with it (StoryNavigator.openPublish): my and recommended circles, joining on OK.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleListSelectFragmentTest {

    private StoryServer server;
    private StoryContainerActivity circle;
    private StoryContainerActivity editor;

    @Before
    public void setUp() throws Exception {
        StoryTestSupport.logOut();
        // Removes the saved editor draft, so text or a circle kept by an earlier test does not
        // show in this editor.
        StoryEditTable.delete(StoryEditStoryFragment.STORY_EDIT_ID);
        server = StoryTestSupport.startServer();
        // A bare activity serves only as the starter for goActive; the intent it starts opens
        // circle c1.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        StoryCircleFragmentGroup.goActive(caller, "c1");
        circle = Robolectric.buildActivity(StoryContainerActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(circle, "Routes, shoes and race days.");
        StoryNavigator.openPublish(circle, "c1");
        // openPublish asks for login, and answering as alice lets it start the editor whose intent
        // is taken next.
        StoryTestSupport.answerLogin(circle, "alice");
        editor = Robolectric.buildActivity(StoryContainerActivity.class,
                started(circle, StoryContainerActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Set by each openPicker and read by deliver; a later openPicker replaces it.
     */
    private ShadowActivity.IntentForResult request;

    private StoryContainerActivity openPicker() throws Exception {
        editor.findViewById(R.id.selected_circle_name).performClick();
        request = startedForResult(editor, StoryContainerActivity.class);
        return Robolectric.buildActivity(StoryContainerActivity.class, request.intent).setup().get();
    }

    @Test
    public void joinsAnotherCircleOnOkAndPublishesThere() throws Exception {
        StoryContainerActivity picker = openPicker();
        waitFor(picker, "Campers");
        assertTrue(texts(picker.findViewById(R.id.my_circle_gridview)).contains("Runners"));
        // the circle the editor sent is marked, and goes back as it is
        assertEquals(1, StoryEditStoryFragmentTest.all(picker, R.id.my_circle_checked_view).size());
        // OK with the circle unchanged sends Runners back.
        picker.findViewById(R.id.rigthBt).performClick();
        deliver(editor, request, picker);
        assertTrue(texts(editor).contains("圈子： Runners"));

        picker = openPicker();
        waitFor(picker, "Campers");
        click(picker, "Campers");
        picker.findViewById(R.id.rigthBt).performClick();
        // Choosing a circle the user is not in joins it on OK, which the toast confirms.
        waitForToast("已加入Campers");
        deliver(editor, request, picker);
        assertTrue(texts(editor).contains("圈子： Campers"));

        // alice is in Campers now
        picker = openPicker();
        final View mine = picker.findViewById(R.id.my_circle_gridview);
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(mine).contains("Campers");
            }
        });
        // Closing the picker without OK still gets a result delivered, and the editor keeps
        // Campers, where the story is published below.
        picker.finish();
        deliver(editor, request, picker);

        ((EditText) editor.findViewById(R.id.story_content)).setText("First night at the lake camp.");
        editor.findViewById(R.id.rigthBt).performClick();
        waitForToast("发布成功！");
        // The story is looked for on the Campers circle page, c3, which is opened the same way as
        // c1.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        StoryCircleFragmentGroup.goActive(caller, "c3");
        StoryContainerActivity campers = Robolectric.buildActivity(StoryContainerActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(campers, "Tents, stoves and stars.");
        StoryEditStoryFragmentTest.waitForNewStory(campers, "First night at the lake camp.");
    }

    @Test
    public void showsTheLoginHintWhenTheSessionEndedAndTheErrorViewWhenTheServerFails() throws Exception {
        // Logging out after setUp leaves the editor open without a session; the picker then shows
        // the login hint instead of the user's circles, while recommended circles such as Campers
        // still load.
        StoryTestSupport.logOut();
        StoryContainerActivity picker = openPicker();
        waitFor(picker, "Campers");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.nologin_view).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.my_circle_gridview).getVisibility());

        server.stop();
        final StoryContainerActivity failed = openPicker();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed.findViewById(R.id.net_error).getVisibility() == View.VISIBLE;
            }
        });
        // Started again before the test ends, since tearDown stops it.
        server = StoryTestSupport.startServer();
    }

    /**
     * Local texts overloads for a view and an activity, both backed by StoryTestSupport.
     */
    private static java.util.List<String> texts(View view) {
        return StoryTestSupport.visibleTexts(view);
    }

    private static java.util.List<String> texts(Activity activity) {
        return StoryTestSupport.texts(activity);
    }
}
