/*
 * Handed by PraiseTask to StoryApi.addFavorite; when run, it posts a PraiseFinishTask through the
 * activity.
 */
package com.jd.lib.story.mvp.activity;

/**
* PraiseTask-run
*/
final class PraiseCallbackTask implements Runnable
{
	final PraiseTask parent;
	PraiseCallbackTask(final PraiseTask parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
        parent.activity.post(new PraiseFinishTask(this));
	}
}
