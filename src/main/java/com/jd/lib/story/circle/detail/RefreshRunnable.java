/*
 * Tells the view that contentItems changed from insertPosition on, passing the full list size as
 * the count. selectTab posts it 100 ms after it swaps in a cached tab list.
 */
package com.jd.lib.story.circle.detail;

final class RefreshRunnable implements Runnable {

    final CircleDetailPresenter presenter;

    RefreshRunnable(CircleDetailPresenter detailPresenter) {
        presenter = detailPresenter;
    }

    @Override
    public void run() {
        presenter.getUI().refreshAdd(presenter.interactor.getState().getContentItems(),
                presenter.interactor.getState().insertPosition,presenter.interactor.getState().getContentItems().size());
    }
}
