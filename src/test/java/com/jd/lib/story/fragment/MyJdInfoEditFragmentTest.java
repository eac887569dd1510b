/*
 * Checks the profile editor opened from alice's own page. setUp opens the home screen, goes to the
 * my tab as alice, taps the settings button, checks the for-result request code and fragment
 * class, and builds the editor from that intent. send fills both fields and taps the submit
 * button, and waitFinished polls until the editor finishes. To see the page change, a test passes
 * the editor's result code and intent back to home with receiveResult, then idles the main looper.
 * The tests also cover the header edit button, input rules shown as toasts and a login asked for
 * midway.
 */
package com.jd.lib.story.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.fragment.group.StoryMyFragmentGroupTest;
import com.jd.lib.story.util.IntentObjectStore;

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
 * Editing the nickname and intro, opened by the edit button of one's own page (result 7459).
 */
@RunWith(RobolectricTestRunner.class)
public class MyJdInfoEditFragmentTest {

    private StoryServer server;
    private StoryMainActivity home;
    private View page;
    /**
     * The pending request from home; receiveResult needs its intent to route the editor's result
     * back.
     */
    private ShadowActivity.IntentForResult request;
    private StoryContainerActivity editor;

    @Before
    public void setUp() throws Exception {
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
        home = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        page = StoryMyFragmentGroupTest.openMyTab(home, "alice", "Stretching and tea.").getView();
        page.findViewById(R.id.btn_setting).performClick();
        request = Shadows.shadowOf(home).getNextStartedActivityForResult();
        // The page opens the editor for a result under this code, and the result is later returned
        // under the same request.
        assertEquals(7459, request.requestCode);
        assertEquals(MyJdInfoEditFragment.class, IntentObjectStore.getExtra(request.intent, "fragmentClass"));
        editor = Robolectric.buildActivity(StoryContainerActivity.class, request.intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void send(String name, String intro) {
        ((EditText) editor.findViewById(R.id.name)).setText(name);
        ((EditText) editor.findViewById(R.id.intro)).setText(intro);
        // rigthBt submits both fields in every test.
        editor.findViewById(R.id.rigthBt).performClick();
    }

    private void waitFinished() throws Exception {
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
    }

    @Test
    public void editShowsNewValuesOnThePage() throws Exception {
        // The editor opens already filled with the current profile values.
        assertEquals("Alice", ((EditText) editor.findViewById(R.id.name)).getText().toString());
        assertEquals("Trail runner, camera in hand.", ((EditText) editor.findViewById(R.id.intro)).getText().toString());
        send("AliceRuns", "Marathons and mountains.");
        waitFinished();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        ShadowActivity shadowEditor = Shadows.shadowOf(editor);
        // Robolectric does not pass results between activities built on their own, so the test
        // forwards the editor's result to home by hand.
        Shadows.shadowOf(home).receiveResult(request.intent, shadowEditor.getResultCode(), shadowEditor.getResultIntent());
        // Idling the main looper runs the posted work that redraws the page.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StoryTestSupport.visibleTexts(page).contains("Marathons and mountains."));
        assertTrue(StoryTestSupport.visibleTexts(page).contains("AliceRuns"));

        // the server keeps them: the page opened anew shows them
        com.jd.lib.story.fragment.group.StoryMyFragmentGroup.goActive(home);
        StoryContainerActivity again = Robolectric.buildActivity(StoryContainerActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        StoryTestSupport.waitFor(again.getWindow().getDecorView(), "Marathons and mountains.");
    }

    @Test
    public void headerEditButtonAlsoUpdatesThePage() throws Exception {
        // The editor built in setUp is finished and replaced by one opened from the header edit
        // button.
        editor.finish();
        page.findViewById(R.id.lib_story_header_edit).performClick();
        request = Shadows.shadowOf(home).getNextStartedActivityForResult();
        editor = Robolectric.buildActivity(StoryContainerActivity.class, request.intent).setup().get();
        send("AliceRuns", "Marathons and mountains.");
        waitFinished();
        ShadowActivity shadowEditor = Shadows.shadowOf(editor);
        Shadows.shadowOf(home).receiveResult(request.intent, shadowEditor.getResultCode(), shadowEditor.getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StoryTestSupport.visibleTexts(page).contains("AliceRuns"));
    }

    @Test
    public void inputsBreakingTheRulesAreRefused() throws Exception {
        // Each row holds a name, an intro and the expected toast: an empty name, 3 chars (under
        // 4), 21 chars (over the limit), digits only, a name with '!', and finally a valid name
        // with a 3-char intro; two of the toasts end in a space that must match.
        String[][] cases = {
                {"", "Long enough intro.", "昵称不能为空"},
                {"abc", "Long enough intro.", "昵称不能小于4个字符"},
                {"abcdefghijk0123456789", "Long enough intro.", "昵称超过字符限制啦"},
                {"12345", "Long enough intro.", "您的昵称不符合规范 "},
                {"Alice!", "Long enough intro.", "您的昵称不符合规范 "},
                {"AliceRuns", "Hi.", "写得太少了多说两句吧"},
        };
        for (String[] c : cases) {
            send(c[0], c[1]);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The name serves as the assertion message, so a failure shows which case broke.
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused inputs finishes the editor.
        assertFalse(editor.isFinishing());

        // within the screen's 200 but over the server's 100: the server's refusal is shown
        send("AliceRuns", new String(new char[150]).replace('\0', 'x'));
        // This refusal comes back from the server, so the toast is polled rather than read after a
        // single idle.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "简介不能超过100个字".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(editor.isFinishing());
    }

    @Test
    public void notLoggedInLogsInAndSendsAgain() throws Exception {
        // Logged out after the editor opened, the save meets a login request, seen as a for-result
        // start; answering it as alice sends the edit again, and the editor finishes with the new
        // nickname in its result.
        StoryTestSupport.logOut();
        send("AliceRuns", "Marathons and mountains.");
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(editor).peekNextStartedActivityForResult() != null;
            }
        });
        StoryTestSupport.answerLogin(editor, "alice");
        waitFinished();
        assertEquals("AliceRuns", Shadows.shadowOf(editor).getResultIntent().getStringExtra("nickName"));
    }
}
