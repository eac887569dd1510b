/*
 * Second step after cancelFavorite: it reaches back through BonusCallbackTask to the PraiseTask's
 * activity and calls onPraiseOrBonusFinished.
 */
package com.jd.lib.story.mvp.activity;

/**
* BonusCallbackTask-run
*/
final class BonusFinishTask implements Runnable
{
	final BonusCallbackTask parent;
	BonusFinishTask(final BonusCallbackTask parent){
		this.parent = parent;
	}
	@Override
	public void run() {
		parent.parent.activity.onPraiseOrBonusFinished();
	}
}
