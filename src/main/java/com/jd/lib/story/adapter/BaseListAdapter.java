package com.jd.lib.story.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jd.lib.story.fragment.IStoryCurrentFragment;
import com.jd.lib.story.util.StoryPopWindow;

import java.util.ArrayList;

/**
 * Base adapter backed by an {@link ArrayList}.
 * 
 * @param <T>
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	/**
	 * Context
	 */
	public final Context mContext;
	/**
	 * Inflater , use this variable not generate instance many times.
	 */
	protected LayoutInflater mInflater;
	
	/**
	 * Parent view set through setViewGroup; it stays null until set, and subclasses check it
	 * inside getView.
	 */
	protected ViewGroup mViewGroup;
	/**
	 * content of this Adapter. Default initial value is an empty
	 * {@link ArrayList}.
	 */
	protected ArrayList<T> mContent = new ArrayList<T>();
	
	protected  StoryPopWindow popwindow = null;
	
	private IStoryCurrentFragment mCurrentFragment;
	/**
	 * Construct of this class
	 * 
	 * @param context
	 *            Context
	 */
	public BaseListAdapter(Context context) {
		// A null list becomes an empty list in setContents.
		this(context, null);
	}

	/**
	 * Construct of this class
	 * 
	 * @param context
	 *            Context
	 * @param contents
	 *            content of this Adapter
	 */
	public BaseListAdapter(Context context, ArrayList<T> contents) {
		// check arguments
		if (context == null) {
			// LayoutInflater.from needs a Context, so a null one is rejected at once.
			throw new IllegalArgumentException("Context must not be null");
		}
		mContext = context;
		// initialize LayoutInflater
		mInflater = LayoutInflater.from(context);
		// initialize content of adapter
		setContents(contents);
	}

	public void setViewGroup(ViewGroup mViewGroup) {
		this.mViewGroup = mViewGroup;
	}
	
	public  ArrayList<T> getContents() {
		return mContent;
	}

	/**
	 * set content of adapter
	 * 
	 * @param contents
	 */
	public void setContents(ArrayList<T> contents) {
		// mContent is never left null here; the list passed in is kept as is, so later changes
		// made to it by the caller show up in the adapter.
		mContent = (contents == null ? new ArrayList<T>() : contents);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mContent != null && !mContent.isEmpty()) {
			return mContent.size();
		}
		return 0;
	}

	@Override
	public T getItem(int position) {
		if (mContent != null && !mContent.isEmpty()) {
			// Relies on the list index; a position outside 0..size-1 throws.
			return mContent.get(position);
		}
		return null;
	}
	
	/**
	 * 返回当前正在显示的popwindow，否则返回null
	 */
	public  StoryPopWindow getPopWindow() {
		// Returns the popup only while it is showing, so callers can treat null as nothing to
		// dismiss.
		if( popwindow != null) {
			if( popwindow.isShowing()) {
				return popwindow;
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	/**
	 * Remove all content of this Adapter, NOTE {@link #notifyDataSetChanged()}
	 * would be called when all content removed.
	 */
	public void removeAll() {
		if (mContent != null && !mContent.isEmpty()) {
			mContent.clear();

			// invoke method notifyDataSetChanged to update content.
			notifyDataSetChanged();
		}
	}

	/**
	 * get position of target item in this Adapter
	 * 
	 * @param target
	 *            the target object that you want to found position
	 * @return the position of target object in this Adapter.
	 */
	public int getPosition(T target) {
		int position = 0;
		// found position of target object
		for(T item : mContent){
			// Compares by identity, not equals; an equal but different object is not found.
			if(item == target){
				return position;
			}
			position += 1;
		}
		// When the target is missing this returns size(), e.g. 3 for a three-item list, which is
		// not a valid index.
		return position;
	}
	
	public void clearContents() {
		mContent.clear();
		notifyDataSetChanged();
	}

	public void deleteItem(T chat) {
		// Removes the first equal item by equals; unlike getPosition this is not an identity
		// match.
		mContent.remove(chat);
		notifyDataSetChanged();
	}
	
	public void setIStoryCurrentFragment( IStoryCurrentFragment currentFragment ) {
		mCurrentFragment = currentFragment;
	}
	
	public Fragment getCurrentFragment() {
		if( mCurrentFragment != null) {
			return mCurrentFragment.getCurrentFragment();
		}
		return null;
	}
}
