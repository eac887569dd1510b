/*
 * Fills each page of the circle carousel with a grid of up to 8 of the fragment's userCircles;
 * page i takes indices i*8 up to i*8+7. Each page gets a fresh adapter from buildAdapter, which is
 * bound to that page's grid before its slice is set.
 */
package com.jd.lib.story.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.story.R;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.ui.view.CarouselAdapter;
import com.jd.lib.story.ui.view.NoScrollGridView;

import java.util.ArrayList;

class StoryMainFragment$11 implements CarouselAdapter.CarouselData {
    final StoryMainFragment this$0;

    /**
     * Taps on a whole page are ignored here, because each circle cell sets its own click listener
     * when the adapter binds it.
     */
    @Override // com.jd.lib.story.ui.view.CarouselAdapter.CarouselData
    public void onViewItemClick(View view, int i) {
    }

    StoryMainFragment$11(StoryMainFragment storyMainFragment) {
        this.this$0 = storyMainFragment;
    }

    @Override // com.jd.lib.story.ui.view.CarouselAdapter.CarouselData
    public void onViewItemInit(View view, int i) {
        // Skips the page when the view isn't a ViewGroup, the circle list is unset or the fragment
        // has no activity, since building the adapter needs the activity.
        if (view != null && (view instanceof ViewGroup) && this.this$0.userCircles != null && this.this$0.getActivity() != null) {
            NoScrollGridView noScrollGridView = (NoScrollGridView) view.findViewById(R.id.my_circle_gridview);
            BaseListAdapter adapter = this.this$0.buildAdapter(this.this$0.getActivity());
            adapter.setViewGroup(noScrollGridView);
            // each page shows up to 8 circles
            ArrayList arrayList = new ArrayList();
            // With 19 circles, pages 0 and 1 take the full slices 0–7 and 8–15, because 8 and 16
            // are below 19; page 2 falls to the else branch and takes 16–18. With exactly 16
            // circles, page 1 also takes the else branch but still gets 8 items.
            if ((i * 8) + 8 < this.this$0.userCircles.size()) {
                for (int i2 = i * 8; i2 < (i * 8) + 8; i2++) {
                    arrayList.add(this.this$0.userCircles.get(i2));
                }
                adapter.setContents(arrayList);
            } else {
                for (int i3 = i * 8; i3 < this.this$0.userCircles.size(); i3++) {
                    arrayList.add(this.this$0.userCircles.get(i3));
                }
                adapter.setContents(arrayList);
            }
            noScrollGridView.setAdapter(adapter);
        }
    }
}
