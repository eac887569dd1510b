/*
 * Runnable that builds a prize-user adapter over the given content list and installs it as the
 * header's notice layout, so that update can be posted and run later.
 */
package com.jd.lib.story.ui;

import java.util.ArrayList;

final class StoryContentTask implements Runnable {
  final TopicStoryHeaderPrizeListener holder;
  final ArrayList<TopicStoryInfo.ContentInfo> contents;

  StoryContentTask(TopicStoryHeaderPrizeListener topicStoryHeaderPrizeListener, ArrayList<TopicStoryInfo.ContentInfo> contentInfoList) {
    holder = topicStoryHeaderPrizeListener;
    contents = contentInfoList;
  }

  public final void run() {
    // PrizeUserAdapter is an inner class of TopicStoryHeader, so it is created through the header
    // instance it belongs to.
    TopicStoryHeader.PrizeUserAdapter adapter = holder.header.new PrizeUserAdapter(holder.header.context);
    adapter.setContents(contents);
    holder.header.setNoticeLayout(adapter);
  }
}
