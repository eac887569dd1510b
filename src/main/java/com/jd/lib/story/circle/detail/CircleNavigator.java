/*
 * Navigator for the circle detail module, adding nothing to BaseNavigator.
 */
package com.jd.lib.story.circle.detail;

import com.jingdong.cleanmvp.presenter.BaseNavigator;

public final class CircleNavigator extends BaseNavigator {

    public CircleNavigator() {
    }

}
