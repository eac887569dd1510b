package com.jd.lib.story.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/** The topic tab of the home group, as the user reaches it from the start, for the topic tests. */
public final class TopicTab {

    private TopicTab() {
    }

    /** Starts the program and opens the topic tab; returns once the topic list is in. */
    public static StoryMainActivity open() throws Exception {
        // setup() runs the screen through create, start and resume, so its views exist before the
        // tab is clicked.
        final StoryMainActivity home = Robolectric.buildActivity(StoryMainActivity.class).setup().get();
        home.findViewById(R.id.tv_topic).performClick();
        StoryTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One known topic title in view marks the list as loaded.
                return StoryTestSupport.visibleTexts(home.getWindow().getDecorView()).contains("Tent or cabin?");
            }
        });
        return home;
    }

    /** Taps the row of the topic with this title; returns the intent of the screen it starts. */
    public static Intent tap(StoryMainActivity home, String title) {
        View row = row(home, title);
        ListView list = (ListView) row.getParent();
        // performItemClick takes the adapter position, not the child index, which differ once the
        // list scrolls.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    /** The shown row of the topic with this title. */
    public static View row(StoryMainActivity home, String title) {
        // Only rows laid out right now are searched; a topic scrolled out of view ends in the
        // AssertionError below.
        ListView list = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicListFragment) {
                // If several TopicListFragments are attached, the last one found is used.
                list = ((TopicListFragment) f).mListView;
            }
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (StoryTestSupport.visibleTexts(row).contains(title)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + title);
    }
}
