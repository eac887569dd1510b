/*
 * Reaches the activity through its PraiseCallbackTask and PraiseTask parents and calls
 * onPraiseOrBonusFinished, which ends the add path.
 */
package com.jd.lib.story.mvp.activity;

/**
* PraiseCallbackTask-run
*/
final class PraiseFinishTask implements Runnable
{
	final PraiseCallbackTask parent;
	PraiseFinishTask(final PraiseCallbackTask parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		parent.parent.activity.onPraiseOrBonusFinished();
	}
}
