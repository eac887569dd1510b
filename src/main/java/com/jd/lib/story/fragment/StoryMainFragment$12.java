/*
 * Grid adapter that renders each circle as an image and a name in a circle_header_content_layout
 * cell. Cells are recycled through a Holder kept in the view tag. Data is bound only when the
 * owning NoScrollGridView is not in its measuring pass. Taps on a bound cell go to
 * StoryMainFragment$12$1.
 */
package com.jd.lib.story.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.entity.CircleEntity;
import com.jd.lib.story.ui.view.NoScrollGridView;
import com.jingdong.common.ui.JDCircleImageView;
import com.jingdong.common.utils.JDImageUtils;

class StoryMainFragment$12 extends BaseListAdapter<CircleEntity> {
    final StoryMainFragment this$0;

    StoryMainFragment$12(StoryMainFragment storyMainFragment, Context context) {
        super(context);
        this.this$0 = storyMainFragment;
    }

    @Override // com.jd.lib.story.adapter.BaseListAdapter, android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        StoryMainFragment.Holder holder;
        // A new cell is inflated only when there is no view to reuse; a reused view already
        // carries its Holder in its tag.
        if (view == null) {
            holder = this.this$0.new Holder();
            view = View.inflate(this.this$0.getActivity(), R.layout.circle_header_content_layout, null);
            holder.image = (JDCircleImageView) view.findViewById(R.id.my_circle_image);
            holder.name = (TextView) view.findViewById(R.id.my_circle_name);
            view.setTag(holder);
        } else {
            holder = (StoryMainFragment.Holder) view.getTag();
        }
        // During measuring, only the cell layout matters, so image loading, text and the click
        // listener are skipped. A grid that isn't a NoScrollGridView never gets bound data.
        if ((this.mViewGroup instanceof NoScrollGridView) && !((NoScrollGridView) this.mViewGroup).measuring) {
            CircleEntity circleEntity = this.mContent.get(i);
            // A remote image URL wins. Without one, the add-circle entry (id -1) shows the local
            // add shape, and other circles leave the image view as it is.
            if (!TextUtils.isEmpty(circleEntity.getImgUrl())) {
                JDImageUtils.displayImage(circleEntity.getImgUrl(), holder.image);
            } else if (TextUtils.equals("-1", circleEntity.getId()) && this.this$0.getActivity() != null) {
                holder.image.setImageResource(R.drawable.lib_story_shape_add_circle);
            }
            holder.name.setText(circleEntity.getName());
            // A new listener is attached on every bind, so a recycled cell always points at the
            // circle it currently shows.
            view.setOnClickListener(new StoryMainFragment$12$1(this, circleEntity));
        }
        return view;
    }
}
