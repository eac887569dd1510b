package com.jd.lib.story.util;

/**
 * Makes the bonus amount picker, and the listener that hears the chosen amount.
 */
public final class BonusPopup {

    /**
     * Told the number of beans picked; the popup has already closed.
     */
    public interface OnItemCheckedListener {
        void onItemChecked(int count);
    }

    private BonusPopup() {
    }

    public static StoryPopWindow create() {
        // Returns a new popup on each call; it is shown with StoryPopWindow.show.
        return new StoryPopWindow();
    }
}
