package com.jd.lib.story;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jingdong.common.login.LoginActivity;
import com.jingdong.common.login.LoginUserBase;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/**
 * Test helpers: the story server replacement on a free loopback port, waiting on the main looper
 * for the HTTP client's callbacks, and the texts a screen shows.
 */
public final class StoryTestSupport {

    private StoryTestSupport() {
    }

    /** A fresh server from the seed data; the HTTP client stand-in is pointed at it. */
    public static StoryServer startServer() throws Exception {
        StoryServer server = StoryServer.start(0);
        System.setProperty("story.server", server.getBaseUrl());
        return server;
    }

    /**
     * Runs the main looper, advancing its clock 50 ms a turn (for delayed posts), until the
     * condition holds; fails after ten seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for half a second, so replies already on their way land. */
    public static void settle() throws Exception {
        final long settled = System.currentTimeMillis() + 500;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > settled;
            }
        });
    }

    /** Waits until view shows a decoded picture width pixels wide. */
    public static void waitForPicture(final ImageView view, final int width) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return view.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
            }
        });
    }

    /** The non-empty texts of the shown TextViews under root, in tree order, after a layout. */
    public static List<String> visibleTexts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The shown TextView under root whose text, trimmed, is text; null where none is shown. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text root shows where the user would: its nearest view with a click listener. */
    public static void tap(View root, String text) {
        visibleTexts(root);
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The row of a story detail's list (either detail screen) that holds the shown text. */
    public static View detailRow(View screen, String text) {
        visibleTexts(screen); // laid out tall again: a picture that landed may have laid out the window
        ListView list = (ListView) screen.findViewById(R.id.mDetailListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Types text into the open comment dialog and taps send. */
    public static void sendComment(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.lib_story_comment_edit)).setText(text);
        dialog.findViewById(R.id.lib_story_comment_send).performClick();
    }

    /**
     * The login screen that requester started for result, answered as a user would: the name
     * typed into the stand-in login screen and OK (a null name leaves it: RESULT_CANCELED). The
     * result goes back to requester.
     */
    public static void answerLogin(Activity requester, String name) {
        ShadowActivity.IntentForResult request =
                Shadows.shadowOf(requester).getNextStartedActivityForResult();
        if (request == null || !LoginActivity.class.getName().equals(
                request.intent.getComponent().getClassName())) {
            throw new AssertionError("no login screen was started");
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent)
                .setup().get();
        if (name != null) {
            ViewGroup root = (ViewGroup) login.findViewById(android.R.id.content);
            ViewGroup form = (ViewGroup) root.getChildAt(0);
            for (int i = 0; i < form.getChildCount(); i++) {
                View child = form.getChildAt(i);
                if (child instanceof EditText) {
                    ((EditText) child).setText(name);
                } else if (child instanceof Button) {
                    child.performClick();
                }
            }
        } else {
            login.onBackPressed();
        }
        ShadowActivity shadowLogin = Shadows.shadowOf(login);
        Shadows.shadowOf(requester).receiveResult(request.intent, shadowLogin.getResultCode(),
                shadowLogin.getResultIntent());
    }

    /** Nobody logged in, as at the start (the login state is static, shared by the tests). */
    public static void logOut() throws Exception {
        logIn(null);
    }

    /** The user logged in without the login screen, for tests whose job starts logged in. */
    public static void logIn(String name) throws Exception {
        java.lang.reflect.Field user = LoginUserBase.class.getDeclaredField("userName");
        user.setAccessible(true);
        user.set(null, name);
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

    /** The screen, created, started and resumed; closeAll() ends it after the test. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Ends the screens open() started, so they leave the event bus. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** The texts the activity's window shows. */
    public static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** Runs the main looper until the activity's window shows text. */
    public static void waitFor(Activity activity, String text) throws Exception {
        waitFor(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text the activity's window shows, as tap(View, String). */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text the dialog shows, as tap(View, String). */
    public static void tap(Dialog dialog, String text) {
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** Runs the main looper until root shows text. */
    public static void waitFor(final View root, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleTexts(root).contains(text);
            }
        });
    }

    /** Runs the main looper until the stand-in login screen is the last screen started. */
    public static void waitForLogin(final Activity requester) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowActivity.IntentForResult last = Shadows.shadowOf(requester)
                        .peekNextStartedActivityForResult();
                return last != null && LoginActivity.class.getName().equals(
                        last.intent.getComponent().getClassName());
            }
        });
    }
}
