/*
 * Wraps one call to requestTipKeys on the given TipKeyLoader in a Runnable, holding all four
 * arguments so the same request can be handed anywhere a Runnable is accepted and run later
 * unchanged.
 */
package com.jd.lib.story.util;

import com.jd.lib.story.StoryActivityHost;

import java.util.ArrayList;

final class DeferredCall implements Runnable {
    final TipKeyLoader owner;
    final StoryActivityHost item;
    final String storyId;
    final ArrayList list;
    final Runnable callback;

    DeferredCall(TipKeyLoader sender, StoryActivityHost o, String x, ArrayList y, Runnable z) {
        owner = sender;
        item = o;
        storyId = x;
        list = y;
        callback = z;
    }

    @Override
    public final void run() {
        owner.requestTipKeys(item, storyId, list, callback);
    }
}
