/*
 * Handed by PraiseTask to StoryApi.cancelFavorite; when run, it posts a BonusFinishTask through
 * the owning activity's post method.
 */
package com.jd.lib.story.mvp.activity;

/**
 * PraiseTask-run
 */
final class BonusCallbackTask implements Runnable
{
    final PraiseTask parent;
    BonusCallbackTask(final PraiseTask parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        parent.activity.post(new BonusFinishTask(this));
    }
}
