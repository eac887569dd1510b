/*
 * Shows selectable images in a three-column grid. The constructor reads screen metrics and
 * dimension resources into item padding and a GridItemSize. getListItemView, registered as the
 * item view provider, binds each ImgSelectEntity to a recycled image and checkbox. Each checkbox
 * carries its entity as its tag, and toggles are forwarded to the OnImgCheckedChangedListener
 * given at construction.
 */
package com.jd.lib.story.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.ImgSelectEntity;
import com.jd.lib.story.util.GridItemSize;
import com.jingdong.common.utils.JDImageUtils;

import java.util.ArrayList;

/**
 * 图集选择列表Adapter<br>
 * 
 */
public final class ImgSelectAdapter extends GridAdapter implements
        CompoundButton.OnCheckedChangeListener, ListItemViewProvider {

    /**
     * Construct of this class
     * 
     * @param context
     *            Context
     */
    public ImgSelectAdapter(Context context, OnImgCheckedChangedListener listener) {
        super(context);
        setItemViewProvider(this);
        setColumns(COL_NUM);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        Display display = wm.getDefaultDisplay();

        display.getMetrics(dm);

        // getDimension returns a float in pixels, and the int cast drops the fraction; for
        // example, 7.5 becomes 7.
        horizontalSpacing = (int) context.getResources().getDimension(
                R.dimen.lib_story_gridview_horizontalSpacing);

        verticalMargin = (int) context.getResources().getDimension(
                R.dimen.lib_story_margin_vertical_10);
        rightMargin = (int) context.getResources().getDimension(
                R.dimen.lib_story_edit_margin_parent_right);

        // sizer is built from the display metrics and the horizontal spacing, and its itemWidth
        // and itemHeight set the size of each image.
        sizer = new GridItemSize(context, dm, horizontalSpacing);

        this.listener = listener;

        // Called last because it needs all three spacing values read above.
        setItemPadding(verticalMargin, horizontalSpacing, rightMargin);
    }

    private static final int COL_NUM = 3;

    /**
     * 监听图片选择的Listener
     */
    public interface OnImgCheckedChangedListener {
        /**
         * buttonView is the toggled checkbox, and its tag holds the ImgSelectEntity of the row it
         * was last bound to.
         */
        public void onImgCheckedChanged(CompoundButton buttonView,
                boolean isChecked);
    }

    /**
     * May be null, in which case toggles are not reported.
     */
    private OnImgCheckedChangedListener listener;

    private int horizontalSpacing;

    private int verticalMargin;

    private int rightMargin;

    private static final class ImgSelectViewHolder {
        public ImageView image;

        public CheckBox checkBox;
    }

    GridItemSize sizer;

    @Override
    public final View getListItemView(int position, View convertView, ViewGroup parent,
            final Context context, ArrayList table) {
        ImgSelectViewHolder holder = null;
        // table must hold ImgSelectEntity items; any other element type throws ClassCastException
        // here.
        final ImgSelectEntity entity = (ImgSelectEntity) table.get(position);

        if (convertView == null) {
            holder = new ImgSelectViewHolder();
            convertView = mInflater.inflate(
                    R.layout.lib_story_fragment_img_item, null, false);

            holder.image = (ImageView) convertView
                    .findViewById(R.id.selectedImg);

            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.selectImgBt);
            // The adapter itself is the checkbox listener. It is set once when the row is inflated
            // and kept as the row is recycled.
            holder.checkBox.setOnCheckedChangeListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ImgSelectViewHolder) convertView.getTag();
        }
        holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
                sizer.itemWidth, sizer.itemHeight));
        // The tag is updated before setChecked, so any change callback raised by setChecked
        // already sees this row's entity.
        holder.checkBox.setTag(entity);

        if(entity.isSelected){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }

        JDImageUtils.displayImage(entity.imgURL, holder.image);

        return convertView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(listener != null){
            listener.onImgCheckedChanged(buttonView, isChecked);
        }
    }
}
