/*
 * Builds a vertical stack of item rows from a list of Product records, inflating one layout per
 * product according to its type string. Each setProducts call clears the old rows first, so a new
 * list replaces the content instead of adding to it. Null or empty input hides the container. The
 * holder classes only group the child views found while binding a row, and the listeners receive
 * this container together with the product.
 */
package com.jd.lib.story.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.util.BaseHolder;
import com.jd.lib.story.entity.Product;
import com.jingdong.common.utils.JDImageUtils;

import java.util.ArrayList;

public class ColumnImgContainer extends LinearLayout {

    /**
     * Kept from the constructor so setProducts can build a LayoutInflater.
     */
    Context context;
    /**
     * Taken from the list size; it is the loop bound when rows are built.
     */
    private int itemCount;
    String title;

    public ColumnImgContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final void setProducts(ArrayList<Product> products, String title) {
        if (products == null || products.size() <= 0) {
            removeAllViews();
            setVisibility(View.GONE);
            return;
        }
        this.title = title;
        setOrientation(LinearLayout.VERTICAL);
        itemCount = products.size();
        // Clearing before adding keeps repeated calls from stacking rows.
        removeAllViews();
        setVisibility(View.VISIBLE);

        // Never reached: the guard at the top already clears and hides the view on null or empty
        // input.
        if (products == null || products.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        Product product;
        for (int i = 0; i < itemCount; i++) {
            product = products.get(i);
            // A null entry ends the loop, so rows already added stay and later ones are dropped:
            // for [ware, null, text] only the ware row appears.
            if (product == null) {
                return;
            }
            // TextUtils.equals tolerates a null type, which matches no branch, so that product
            // adds no row and the loop moves on.
            if (TextUtils.equals(product.type, "selfie")) {
                ImageTextHolder holder = new ImageTextHolder();
                // With a null root, the XML layout params are ignored and addView applies the
                // LinearLayout defaults.
                final View view = inflater.inflate(R.layout.lib_story_detail_image_item, null, false);
                holder.image = (ImageView) view.findViewById(R.id.story_detail_item_image);
                holder.text = (TextView) view.findViewById(R.id.story_detail_item_image_text);
                this.addView(view);
                // An empty caption is hidden and gets no long-click listener.
                if (TextUtils.isEmpty(product.imgText)) {
                    holder.text.setVisibility(GONE);
                } else {
                    holder.text.setText(product.imgText);
                    holder.text.setOnLongClickListener(new ProductLongClickListener(this, product));
                    holder.text.setVisibility(VISIBLE);
                }
                JDImageUtils.displayImage(product.imgUrl, holder.image);
            } else if (TextUtils.equals(product.type, "ware")) { // 商品
                ProductHolder holder = new ProductHolder();
                final View view = inflater.inflate(R.layout.lib_story_product_item, null, false);
                holder.image = (ImageView) view.findViewById(R.id.product_item_image);
                holder.name = (TextView) view.findViewById(R.id.product_item_name);
                holder.price = (TextView) view.findViewById(R.id.product_item_price);
                holder.price.setVisibility(VISIBLE);

                this.addView(view);
                JDImageUtils.displayImage(product.imgUrl, holder.image);
                holder.name.setText(product.name);
                holder.price.setText(product.price);
                // The whole row, not just the image, receives the click.
                view.setOnClickListener(new OnProductClickListener(this, product));
            } else if (TextUtils.equals(product.type, "text")) { // 文本
                ImageTextHolder holder = new ImageTextHolder();
                final View view = inflater.inflate(R.layout.lib_story_detail_text_item, null, false);
                holder.text = (TextView) view.findViewById(R.id.story_detail_item_text);
                this.addView(view);
                holder.text.setText(product.text);
                holder.text.setOnLongClickListener(new TextLongClickListener(this, product));
            }
        }

    }

    /**
     * Shared by image and text rows; text rows leave image unset.
     */
    private static final class ImageTextHolder extends BaseHolder {
        public ImageView image;
        public TextView text;
    }

    private static final class ProductHolder extends BaseHolder {
        public ImageView image;
        public TextView name;
        public TextView price;
    }
}
