/*
 * An empty subclass that adds nothing to BaseNavigator.
 */
package com.jd.lib.story.mvp.navigator;

import com.jingdong.cleanmvp.presenter.BaseNavigator;

public final class TopicPkNavigator extends BaseNavigator {
}
