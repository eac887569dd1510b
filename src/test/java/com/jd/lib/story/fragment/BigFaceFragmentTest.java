/*
 * Checks, with Robolectric and a local StoryServer, what happens when the face in another user's
 * page header is tapped. The tap opens a container for BigFaceFragment with the face address under
 * key, and the big view loads that picture from the server. An address the server lacks shows a
 * retry message, and the message returns after the retry is tapped.
 */
package com.jd.lib.story.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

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

import storyserver.StoryServer;

/**
 * Another user's face shown big, opened by a tap on the face in their page's header.
 */
@RunWith(RobolectricTestRunner.class)
public class BigFaceFragmentTest {

    private StoryServer server;

    @Before
    public void setUp() throws Exception {
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void headerFaceOpensTheFaceBig() throws Exception {
        StoryMainActivity home = Robolectric.buildActivity(StoryMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The user's page is reached through the feed while logged out, through the
        // StoryMyFragmentGroupTest helper.
        StoryContainerActivity page = StoryMyFragmentGroupTest.openFromFeed(home, "Bob");
        StoryTestSupport.waitFor(page.getWindow().getDecorView(), "Home cook.");
        page.findViewById(R.id.img_user_face).performClick();
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        // The fragment to show is read back through IntentObjectStore, and the picture address
        // comes as the key extra.
        assertEquals(BigFaceFragment.class, IntentObjectStore.getExtra(intent, "fragmentClass"));
        assertEquals(server.getBaseUrl() + "/pic/face.png", intent.getStringExtra("key"));

        // the face comes from the server: the big image holds its 96x96 picture
        StoryContainerActivity big = Robolectric.buildActivity(StoryContainerActivity.class, intent).setup().get();
        StoryTestSupport.waitForPicture((ImageView) big.findViewById(R.id.big_face_image), 96);
        // Once the picture has loaded, no retry message is shown.
        assertFalse(StoryTestSupport.visibleTexts(big.getWindow().getDecorView()).contains("加载失败，点击重试"));

        // an address the server doesn't have fails and offers a retry
        intent.putExtra("key", server.getBaseUrl() + "/pic/none.png");
        // The same intent, with only key changed, builds a second container.
        View root = Robolectric.buildActivity(StoryContainerActivity.class, intent).setup().get().getWindow().getDecorView();
        StoryTestSupport.waitFor(root, "加载失败，点击重试");
        root.findViewById(R.id.big_face_error).performClick();
        // The address still fails, so after the retry the message is shown again.
        StoryTestSupport.waitFor(root, "加载失败，点击重试");
    }
}
