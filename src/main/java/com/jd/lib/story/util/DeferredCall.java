package com.jd.lib.story.util;

import com.jd.lib.story.StoryEditActivity;

import java.util.ArrayList;

final class DeferredCall implements Runnable {
    final StoryActionHandler owner;
    final StoryEditActivity item;
    final String storyId;
    final ArrayList list;
    final Runnable callback;

    DeferredCall(StoryActionHandler sender, StoryEditActivity o, String x, ArrayList y, Runnable z) {
        owner = sender;
        item = o;
        storyId = x;
        list = y;
        callback = z;
    }

    @Override
    public final void run() {
        owner.execute(item, storyId, list, callback);
    }
}
