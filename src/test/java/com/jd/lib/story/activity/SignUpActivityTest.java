/*
 * Drives the sign-up flow of a topic page against a local StoryServer under Robolectric. Each test
 * begins logged out, opens the home topic tab and keeps the intent that tapping the sign-up topic
 * produces; topic pages are then built from copies of that intent. The page's register button
 * starts SignUpActivity for result. The tests build that form from the captured request, fill it
 * in and submit it. Nothing here routes an activity result back by itself, so the tests pass the
 * form's result to the page with receiveResult. The server, home screen and topic intent are set
 * up per test, and the server is stopped after each test.
 */
package com.jd.lib.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jd.lib.story.StoryTestSupport.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;
import com.jd.lib.story.fragment.TopicTab;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.common.ui.JDDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import storyserver.StoryServer;

/** Signing up for a sign-up topic ("Sunday dinner club") from its page. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private StoryServer server;
    private StoryMainActivity home;
    /**
     * Captured once per test and never started directly; openTopic copies it for each page it
     * builds.
     */
    private Intent topicIntent;

    @Before
    public void openTopicTab() throws Exception {
        // Clears any session left by an earlier test, so only tests that call logIn act as a user;
        // loggedOutUserGetsNoSignUp depends on this.
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
        home = TopicTab.open();
        topicIntent = TopicTab.tap(home, "Sunday dinner club");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the login flow from the home screen with no follow-up action and answers it as the
     * given user, so pages opened afterwards load as that user.
     */
    private void logIn(String name) {
        LoginUserHelper.getInstance().executeLoginRunnable(home, null);
        StoryTestSupport.answerLogin(home, name);
    }

    private StoryContainerActivity openTopic(final String shown) throws Exception {
        // A copy is passed so the kept intent stays as it was tapped and can open the page again
        // later, as the first test does.
        final StoryContainerActivity page = Robolectric.buildActivity(StoryContainerActivity.class,
                new Intent(topicIntent)).setup().get();
        // Topic details arrive from the server after setup, so this polls until the expected text
        // is on screen rather than checking once.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(page).contains(shown);
            }
        });
        return page;
    }

    /** The register button of the page, and the sign-up form it opens. */
    private ActivityController<SignUpActivity> openForm(StoryContainerActivity page) throws Exception {
        // The register button only becomes visible once details have loaded for a logged-in user,
        // so a click before this wait could hit a hidden view.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.lib_story_topic_register_view).isShown();
            }
        });
        page.findViewById(R.id.lib_story_topic_register_view).performClick();
        // peek leaves the request queued; the tests later take it with
        // getNextStartedActivityForResult to deliver the form's result under the same intent.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(page).peekNextStartedActivityForResult();
        assertEquals(SignUpActivity.class.getName(), request.intent.getComponent().getClassName());
        // The controller, not the activity, is returned so a test can drive the form through
        // pause, stop and destroy.
        return Robolectric.buildActivity(SignUpActivity.class, request.intent).setup();
    }

    /** The form's n-th input field on screen (0 name, 1 phone, 2 QQ, 3 address, 4 remark). */
    private static EditText input(SignUpActivity form, int n) {
        ViewGroup rows = (ViewGroup) form.findViewById(R.id.lib_story_sign_up_container);
        // Each field sits at every other child of the container, so field n is child 2n; for
        // example, the phone field (n = 1) is child 2.
        return (EditText) rows.getChildAt(2 * n).findViewById(R.id.lib_story_sign_up_input);
    }

    private static void fill(SignUpActivity form, String name, String phone) {
        input(form, 0).setText(name);
        input(form, 1).setText(phone);
    }

    @Test
    public void signsUpAndThePageShowsIt() throws Exception {
        logIn("carol");
        StoryContainerActivity page = openTopic("Sign up, cook, share the table.");
        final SignUpActivity form = openForm(page).get();
        fill(form, "Carol", "13812345678");
        form.findViewById(R.id.lib_story_sign_up_submit).performClick();
        // Valid input is not sent at once: a JDDialog asks for confirmation, and only its positive
        // button goes on.
        JDDialog confirm = (JDDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.posButton.performClick();
        // The form finishes itself only after the server accepts the sign-up, which happens
        // asynchronously.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        ShadowActivity shadowForm = Shadows.shadowOf(form);
        assertEquals(Activity.RESULT_OK, shadowForm.getResultCode());
        // Hands the form's code and data to the page as the answer to the register button's
        // request, so the page refreshes its sign-up state.
        Shadows.shadowOf(page).receiveResult(Shadows.shadowOf(page).getNextStartedActivityForResult().intent,
                shadowForm.getResultCode(), shadowForm.getResultIntent());
        assertTrue(texts(page).contains("报名成功"));
        assertTrue(texts(page).contains("已有1人报名"));

        // the server keeps the sign-up: the page opened again shows it
        StoryContainerActivity again = openTopic("报名成功");
        // Once the user has signed up, the register button stays hidden.
        assertFalse(again.findViewById(R.id.lib_story_topic_register_view).isShown());
    }

    @Test
    public void refusesABadPhoneOrNoNameAndKeepsTheFormForNextTime() throws Exception {
        logIn("carol");
        StoryContainerActivity page = openTopic("Sign up, cook, share the table.");
        ActivityController<SignUpActivity> controller = openForm(page);
        final SignUpActivity form = controller.get();
        fill(form, "Carol", "12345");
        form.findViewById(R.id.lib_story_sign_up_submit).performClick();
        // The phone check runs before any dialog: an invalid number only gives a toast, and no
        // confirmation dialog is ever created.
        assertEquals(form.getString(R.string.lib_story_signup_phone_check), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // the server refuses a form without a name; the form stays for another try
        fill(form, "", "13812345678");
        // An empty name passes the local checks, so the confirmation appears; the refusal comes
        // back from the server as a toast while the form stays open.
        form.findViewById(R.id.lib_story_sign_up_submit).performClick();
        ((JDDialog) ShadowDialog.getLatestDialog()).posButton.performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请填写姓名".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(form.isFinishing());

        // the user leaves; the next form starts with what was typed
        form.onBackPressed();
        // The controller takes the form through the rest of its lifecycle, then the page receives
        // a cancel for the same request, as if the user returned with nothing.
        controller.pause().stop().destroy();
        Shadows.shadowOf(page).receiveResult(Shadows.shadowOf(page).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        SignUpActivity next = openForm(page).get();
        // The new form instance shows the phone typed into the destroyed one, so typed values
        // outlive the activity.
        assertEquals("13812345678", input(next, 1).getText().toString());
    }

    @Test
    public void loggedOutUserGetsNoSignUp() throws Exception {
        // No logIn here: the page's detail request fails for a logged-out user, which the failure
        // toast shows.
        StoryContainerActivity page = openTopic("Sign up, cook, share the table.");
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(page.getString(R.string.lib_story_topic_detail_failure), ShadowToast.getTextOfLatestToast());
        // Without details, the register button never appears.
        assertFalse(page.findViewById(R.id.lib_story_topic_register_view).isShown());
    }
}
