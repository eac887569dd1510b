/*
 * Forwards a carousel's page callbacks to the fragment. Page setup goes to onCarouseFigureViewInit
 * and taps go to onCarouseFigureViewClick, each with the same view and page index.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.ui.view.CarouselAdapter;

class StoryMainFragment$5 implements CarouselAdapter.CarouselData {
    final StoryMainFragment this$0;

    StoryMainFragment$5(StoryMainFragment storyMainFragment) {
        this.this$0 = storyMainFragment;
    }

    @Override // com.jd.lib.story.ui.view.CarouselAdapter.CarouselData
    public void onViewItemClick(View view, int i) {
        this.this$0.onCarouseFigureViewClick(view, i);
    }

    @Override // com.jd.lib.story.ui.view.CarouselAdapter.CarouselData
    public void onViewItemInit(View view, int i) {
        this.this$0.onCarouseFigureViewInit(view, i);
    }
}
