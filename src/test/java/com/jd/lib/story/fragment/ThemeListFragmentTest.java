/*
 * Opens the theme list and a theme's page the way their static goActive methods do. goActive
 * records a start on a plain caller Activity, and the recorded intent is then fed to a real
 * StoryContainerActivity. openList and openFirstTheme chain these steps and wait for the server's
 * data before any assertion. The colour helper checks pictures by drawing a grid cell and sampling
 * its middle pixel.
 */
package com.jd.lib.story.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jd.lib.story.StoryTestSupport.texts;
import static com.jd.lib.story.StoryTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryContainerActivity;
import com.jd.lib.story.StoryTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import storyserver.StoryServer;

/**
 * The theme list and a theme's page, opened as their own goActive opens them (nothing in the
 * program calls the theme list's goActive). Native graphics, so that Fresco decodes the cells.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ThemeListFragmentTest {

    private StoryServer server;
    private Activity caller;

    @Before
    public void start() throws Exception {
        StoryTestSupport.logOut();
        server = StoryTestSupport.startServer();
        // A bare activity to start screens from; Robolectric records the intents it starts rather
        // than opening them.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * shown may be null when the caller waits on something other than a text.
     */
    private static StoryContainerActivity open(Intent intent, String shown) throws Exception {
        StoryContainerActivity screen = Robolectric.buildActivity(StoryContainerActivity.class, intent).setup().get();
        if (shown != null) {
            waitFor(screen, shown);
        }
        return screen;
    }

    /** The theme list's grid, with its themes in. */
    private GridView openList() throws Exception {
        ThemeListFragment.goActive(caller);
        StoryContainerActivity list = open(Shadows.shadowOf(caller).getNextStartedActivity(), null);
        final GridView grid = (GridView) list.findViewById(R.id.gridview);
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid holds six entries in all, and the first theme sits at position 2, which
                // is the position openFirstTheme and the colour test use.
                return grid.getAdapter().getCount() == 2 + 2 + 2;
            }
        });
        texts(list);
        return grid;
    }

    /** The theme list, and the page of its first theme. */
    private StoryContainerActivity openFirstTheme() throws Exception {
        GridView grid = openList();
        // getChildAt indexes only attached cells, so the adapter position becomes a child index by
        // subtracting the first visible position.
        grid.performItemClick(grid.getChildAt(2 - grid.getFirstVisiblePosition()), 2, 0);
        // The theme page is started from the grid's own activity, so its intent is taken from
        // there rather than from caller.
        return open(Shadows.shadowOf((Activity) grid.getContext()).getNextStartedActivity(),
                "Filmed the sunrise from the tent.");
    }

    /** The colour drawn in the middle of a grid cell. */
    private static int colour(GridView grid, int position) {
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // The cell must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(drawn));
        // Only the centre pixel is compared, so whatever the cell draws at its edges does not
        // affect the result.
        return drawn.getPixel(cell.getWidth() / 2, cell.getHeight() / 2);
    }

    @Test
    public void themeCellsShowTheServersPictures() throws Exception {
        final GridView grid = openList();
        // Pictures arrive asynchronously, so the check is retried until both cells show their
        // expected colours.
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return colour(grid, 2) == 0xFFDC143C && colour(grid, 3) == 0xFF1E90FF;
            }
        });
    }

    @Test
    public void listsThemesAndShowsATheme() throws Exception {
        StoryContainerActivity theme = openFirstTheme();
        List<String> texts = texts(theme);
        assertTrue(texts.contains("Weekend outdoors"));
        assertTrue(texts.contains("Runs, hikes and nights under canvas."));
        assertTrue(texts.contains("2h05, legs gone, very happy. These shoes did the job."));
        // A story from outside this theme must not appear on its page.
        assertFalse(texts.contains("Slow roast in the cast iron pan, three hours."));
    }

    @Test
    public void publishesFromAThemeAfterLogin() throws Exception {
        StoryContainerActivity theme = openFirstTheme();
        theme.findViewById(R.id.lib_story_topic_publish_view).performClick();
        // Publishing needs a user; once alice logs in, the editor is started with the theme's id
        // th1 as key.
        StoryTestSupport.answerLogin(theme, "alice");
        Intent editor = Shadows.shadowOf(theme).getNextStartedActivity();
        assertEquals(StoryEditFragment.class, editor.getSerializableExtra("fragmentClass"));
        assertEquals(3, editor.getIntExtra("fromWhere", 0));
        assertEquals("th1", editor.getStringExtra("key"));
    }

    @Test
    public void opensAThemeByIdAndClosesAnOfflineOne() throws Exception {
        // Opens a theme directly by its id, without going through the list.
        ThemeStoryFragment.goActive(caller, "th2");
        StoryContainerActivity theme = open(Shadows.shadowOf(caller).getNextStartedActivity(), "Pans, knives and recipes.");
        assertTrue(texts(theme).contains("Kitchen notes"));
        waitFor(theme, "Finally sharp enough for tomatoes.");

        // The server has no theme th9, so the page finishes itself and toasts the offline text.
        ThemeStoryFragment.goActive(caller, "th9");
        final StoryContainerActivity gone = open(Shadows.shadowOf(caller).getNextStartedActivity(), null);
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gone.isFinishing();
            }
        });
        assertEquals(gone.getString(R.string.lib_story_offline), ShadowToast.getTextOfLatestToast());
    }
}
