/*
 * Runnable the presenter posts with a delay to hide the list footer once the last comment page has
 * arrived.
 */
package com.jd.lib.story.mvp.presenter;

final class FooterResetTask implements Runnable {

    final TopicPkPresenter presenter;

    FooterResetTask(TopicPkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.getUI().setFooterState("reach_end_invisible");
    }
}
