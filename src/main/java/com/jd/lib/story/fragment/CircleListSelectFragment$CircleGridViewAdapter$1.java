/*
 * Click handler for one circle cell in the circle-selection grid. It acts only when the tapped
 * circle differs from the current selection on the enclosing fragment. In that case it stores the
 * circle's id and entity on that fragment as shared state, disables the cell and shows its check
 * mark, redraws both circle adapters and sends a click event through JDMtaUtils.
 */
package com.jd.lib.story.fragment;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.entity.CircleEntity;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class CircleListSelectFragment$CircleGridViewAdapter$1 implements View.OnClickListener {
    final CircleListSelectFragment.CircleGridViewAdapter adapter;
    final CircleEntity userCircle;
    final CircleListSelectFragment.Holder holder;

    CircleListSelectFragment$CircleGridViewAdapter$1(CircleListSelectFragment.CircleGridViewAdapter circleGridViewAdapter, CircleEntity circleEntity, CircleListSelectFragment.Holder holder) {
        this.adapter = circleGridViewAdapter;
        this.userCircle = circleEntity;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Selecting a different circle marks it checked and refreshes both circle lists
        if (!TextUtils.equals(this.userCircle.getId(), this.adapter.this$0.checkedCircleId)) {
            this.adapter.this$0.checkedCircleId = this.userCircle.getId();
            this.adapter.this$0.checkedCircleEntity = this.userCircle;
            this.holder.parentView.setEnabled(false);
            // setVisibility(0) is View.VISIBLE, so the check mark shows at once, before either
            // adapter redraws.
            this.holder.checkedImg.setVisibility(0);
            // Either adapter may be null, so each one is checked before notifyDataSetChanged. Both
            // are refreshed so that both lists redraw against the new checkedCircleId.
            if (this.adapter.this$0.myAdapter != null) {
                this.adapter.this$0.myAdapter.notifyDataSetChanged();
            }
            if (this.adapter.this$0.recommendAdapter != null) {
                this.adapter.this$0.recommendAdapter.notifyDataSetChanged();
            }
            JDMtaUtils.sendCommonData(this.adapter.this$0.getActivity(), "StoryEdit_ChooseCommunity", "", "onClick",
                    this.adapter.this$0, "", "", "", "Story_TellStoryEdit", "");
        }
    }
}
