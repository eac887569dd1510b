/*
 * Launches the home screen against the loopback server and runs the main looper until the roast
 * story shows. It then prints every visible text and checks that a second seeded story is shown
 * too.
 */
package com.jd.lib.story;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import storyserver.StoryServer;

/**
 * The start (README): the story server replacement on loopback, then StoryMainActivity launched
 * as the launcher does, the main looper run until the home feed is in, and what the screen shows
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryStart {

    private StoryServer server;

    @Before
    public void startServer() throws Exception {
        server = StoryTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void homeTabShowsTheFeed() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StoryMainActivity activity = Robolectric.buildActivity(StoryMainActivity.class, launcher)
                .setup().get();
        final View screen = activity.getWindow().getDecorView();
        // Waits on the feed text rather than a fixed time, because the feed arrives through
        // asynchronous HTTP replies.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StoryTestSupport.visibleTexts(screen).contains("Slow roast in the cast iron pan, three hours.");
            }
        });
        System.out.println("The screen shows:");
        for (String text : StoryTestSupport.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        // Checked after printing, so a failure still leaves the printed screen in the output.
        assertTrue(StoryTestSupport.visibleTexts(screen).contains("My first race"));
    }
}
