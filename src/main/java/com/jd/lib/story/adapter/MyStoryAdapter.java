/*
 * Lists the user's own stories, adding a delete button, a publish time and a bonus button to each
 * StoryItemAdapter row. In edit mode, the delete button starts the DeleteClickListener chain,
 * which ends by calling deleteStory to drop the item and notify the DeleteRefreshListener.
 * bindView puts the row's story on the delete and bonus buttons as tags for their click listeners.
 */
package com.jd.lib.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jd.lib.story.mvp.model.entity.StoryEntity;
import com.jd.lib.story.R;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.ui.file.DeleteRefreshListener;

/**
 * “我的故事” adapter
 * 
 */
public final class MyStoryAdapter extends StoryItemAdapter {

	public MyStoryAdapter(Context c) {
		super(c);
		source = 1;
	}

	/**
	 * Read by findViews for the delete button and by every bindView for the bonus button.
	 */
	private boolean editable = false;

	public final void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * One listener serves all rows; it reads the story from the clicked button's tag.
	 */
	View.OnClickListener deleteClickListener = new DeleteClickListener(this);

	private DeleteRefreshListener refreshListener;

	public final void setRefreshListener(DeleteRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * Called from RefreshListRunnable after the delete request. The base class removes the item
	 * before the listener is told, so the listener sees the list without it.
	 */
	public final void deleteStory(StoryItem item) {
		super.deleteItem(item);

		if (refreshListener != null) {
			refreshListener.onDeleteRefresh();
		}

	}

	@Override
	protected final View inflateItemView(Context c) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.lib_story_mystory_list_item, null);
		return v;
	}

	@Override
	protected final StoryItemAdapter.ViewHolder createHolder() {
		return new MyStoryViewHolder();
	}

	@Override
	protected final View findViews(StoryItemAdapter.ViewHolder holder) {
		View rowView = super.findViews(holder);

		MyStoryViewHolder validHolder = (MyStoryViewHolder) holder;
		validHolder.deleteButton = (Button) rowView.findViewById(R.id.story_delete);
		validHolder.pubTimeView = (TextView) rowView.findViewById(R.id.story_pub_time);
		// Each branch sets visibility and listener together, so the button is not shown without a
		// handler or left clickable while hidden.
		if (editable) {
			validHolder.deleteButton.setVisibility(View.VISIBLE);
			validHolder.deleteButton.setOnClickListener(deleteClickListener);
		} else {
			validHolder.deleteButton.setVisibility(View.GONE);
			validHolder.deleteButton.setOnClickListener(null);
		}
		validHolder.bonusButton = (View) rowView.findViewById(R.id.story_bonus_button);
		validHolder.bonusButton.setOnClickListener(ownerClickListener);
		
		return rowView;
	}

	@Override
	protected final void bindView(int position, View rowView, ViewGroup parent, StoryItemAdapter.ViewHolder holder) {
		super.bindView(position, rowView, parent, holder);

		MyStoryViewHolder validHolder = (MyStoryViewHolder) holder;
		// The extra views are bound only when the base bindView left a story in the holder.
		if (validHolder != null && validHolder.story != null) {
			validHolder.deleteButton.setTag(validHolder.story);

			validHolder.pubTimeView.setText(StoryEntity.formatPubDate(validHolder.story.pubDate));

			validHolder.bonusButton.setTag(validHolder.story);
			// 根据应用中奖与否、是否已领来设置图标和颜色
			if (validHolder.story.canBonus) {
				validHolder.bonusButton.setVisibility(View.VISIBLE);
				// Both branches set the button and its icon and text children, since a recycled
				// row may carry the other state. A story already drawn, or edit mode, disables it.
				if (validHolder.story.isBonus || editable) {// 已经抽奖/编辑状态下都不可点击
					validHolder.bonusButton.setEnabled(false);
					validHolder.bonusButton.findViewById(R.id.story_bonus_button_icon).setEnabled(false);
					validHolder.bonusButton.findViewById(R.id.story_bonus_button_text).setEnabled(false);
				}else{
					validHolder.bonusButton.setEnabled(true);
					validHolder.bonusButton.findViewById(R.id.story_bonus_button_icon).setEnabled(true);
					validHolder.bonusButton.findViewById(R.id.story_bonus_button_text).setEnabled(true);
				}
			} else {
				validHolder.bonusButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void bindData(StoryItem content) {
		//不执行任何代码
	}

	final static class MyStoryViewHolder extends StoryItemAdapter.ViewHolder {

		public Button deleteButton;

		public TextView pubTimeView;

        public View bonusButton;
	}

}
