/*
 * Contract for objects that return a support-library Fragment from getCurrentFragment.
 */
package com.jd.lib.story.fragment;

import android.support.v4.app.Fragment;

public interface IStoryCurrentFragment {
    Fragment getCurrentFragment();
}
