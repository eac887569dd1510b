/*
 * Fills the circle grid from fragment.userCircles, one CheckedTextView per circle, and marks the
 * row at checkedCircleIndex. Each bind attaches a new CircleItemClickListener holding that row's
 * position, circle and holder, so a click acts on the data last drawn in that cell.
 */
package com.jd.lib.story.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.CircleEntity;

class CircleGridAdapter extends BaseAdapter {
	final StoryEditFragment fragment;

	CircleGridAdapter(StoryEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return null != fragment.userCircles ? fragment.userCircles.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows read their circle straight from userCircles, so no item object is returned.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		StoryEditFragment.Holder h;
		if (convertView == null) {
			h = fragment.new Holder();
			convertView = View.inflate(fragment.getActivity(),
					R.layout.lib_story_circle_content_layout, null);
			h.name = (CheckedTextView) convertView
					.findViewById(R.id.my_circle_name);
			convertView.setTag(h);
		} else {
			h = (StoryEditFragment.Holder) convertView.getTag();
		}

		final CircleEntity circle = fragment.userCircles.get(position);
		h.name.setText(circle.getName());
		// A recycled cell may still carry the check mark of another row, so unchecked rows clear
		// the drawable and padding that setViewChecked adds.
		if (position != fragment.checkedCircleIndex) {
			h.name.setChecked(false);
			h.name.setCompoundDrawables(null, null, null, null);
			h.name.setCompoundDrawablePadding(0);
		} else {
			h.name.setChecked(true);

			fragment.setViewChecked(h.name);
		}
		convertView.setOnClickListener(new CircleItemClickListener(this,
				position, circle, h));

		return convertView;
	}

}
