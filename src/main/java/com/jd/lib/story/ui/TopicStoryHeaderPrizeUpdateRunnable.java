/*
 * Wraps the parsed prize users in a new PrizeUserAdapter built on the header's context, and hands
 * it to the header's prize-user dialog; it runs through runOnUiThread.
 */
package com.jd.lib.story.ui;

import java.util.ArrayList;

final class TopicStoryHeaderPrizeUpdateRunnable implements Runnable {

    final TopicStoryHeaderPrizeListener outer;
    final ArrayList prizeUsers;
    TopicStoryHeaderPrizeUpdateRunnable(TopicStoryHeaderPrizeListener listener, ArrayList list) {
        outer = listener;
        prizeUsers = list;
    }

    @Override
    public final void run() {
        TopicStoryHeader.PrizeUserAdapter adapter = new TopicStoryHeader.PrizeUserAdapter(outer.header.context);
        adapter.setContents(prizeUsers);
        outer.header.showPrizeUserDialog(adapter);
    }
}
