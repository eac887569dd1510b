/*
 * Describes one content block of a story, such as an image, a product, text, video, a favorite row
 * or a comment row. The string type from the data is paired with numeric constants for the display
 * styles. Helpers read the product index as a number, check whether the block is a product, and
 * check whether its image is a placeholder. A private helper splits an image size string into
 * width and height.
 */
package com.jd.lib.story.mvp.model.entity;

import android.text.TextUtils;

import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.entity.VideoItem;

/**
 * 商品实体
 */
public class ProductEntity {

    public static final String PRODUCT_TYPE_SELFIE = "selfie";
    public static final String PRODUCT_TYPE_WARE = "ware";
    public static final String PRODUCT_TYPE_TEXT = "text";
    public static final String PRODUCT_TYPE_CIRCLE = "circle";
    public static final String PRODUCT_TYPE_VIDEO = "video";
    public static final String Product_TYPE_FAVORITE = "favorite";
    public static final String Product_TYPE_COMMENT_HEADER = "comment_header";
    public static final String Product_TYPE_COMMENT_ITEM = "comment_item";
    public static final String Product_TYPE_COMMENT_FOOTER = "comment_footer";

    public static final String PRODUCT_TYPE_TEXT_BODY = "body";

    /**
     * Numeric styles that match the string types above, but not in the same order: circle is 9,
     * while video is 4.
     */
    public static final int PRODUCT_TYPE_SELFIE_NUMBER = 1;
    public static final int PRODUCT_TYPE_WARE_NUMBER = 2;
    public static final int PRODUCT_TYPE_TEXT_NUMBER = 3;
    public static final int PRODUCT_TYPE_VIDEO_NUMBER = 4;
    public static final int Product_TYPE_FAVORITE_NUMBER = 5;
    public static final int Product_TYPE_COMMENT_HEADER_NUMBER = 6;
    public static final int Product_TYPE_COMMENT_ITEM_NUMBER = 7;
    public static final int Product_TYPE_COMMENT_FOOTER_NUMBER = 8;
    public static final int PRODUCT_TYPE_CIRCLE_NUMBER = 9;
    public static final int PRODUCT_TYPE_TEXT_BODY_NUMBER = 10;

    public String type;// 显示样式
    public String name;
    public int width = 0;
    public int height = 0;
    public String price;
    public String text;
    public String imgUrl;
    public String imgText;
    public String imgSize;
    public String wareId;
    public String index;//商品索引
    public String num;  //点赞数量
    public String isAccurate; //是否精准配图 "true"精准配图 "false"非精准配图
    public String isPlaceHolder; //"true" 占位图

    public CommentEntity commentEntitie = null;
    public VideoItem videoEntitie = null;

    /**
     * 获取图片宽高，格式为 宽x高
     */
    private void getWidthHeight(String imgSize) {
        // A null or empty size returns early and leaves width and height at their default 0.
        if (TextUtils.isEmpty(imgSize)) {
            return;
        }

        // The split is at the last 'x', so "750x1000" gives width 750 and height 1000. A size
        // without 'x' leaves both fields unchanged, and a non-numeric part makes parseInt throw
        // NumberFormatException.
        if (imgSize.contains("x")) {
            String w = imgSize.substring(0, imgSize.lastIndexOf("x"));
            String h = imgSize.substring(imgSize.lastIndexOf("x") + 1);
            width = Integer.parseInt(w);
            height = Integer.parseInt(h);
        }
    }

    public int getIndex() {
        // A null or empty index counts as 0, "3" gives 3, and non-numeric text throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(index)) {
            return Integer.parseInt(index);
        }
        return 0;
    }

    public boolean isWare() {
        // Only the exact lowercase value of PRODUCT_TYPE_WARE matches; a null or empty type gives
        // false.
        if (!TextUtils.isEmpty(type) && type.equals("ware")) {
            return true;
        }
        return false;
    }

    public boolean isPlaceHolder() {
        // Only the exact string "true" marks a placeholder; "TRUE", null or empty give false.
        if (!TextUtils.isEmpty(isPlaceHolder) && isPlaceHolder.equals("true")) {
            return true;
        }
        return false;
    }
}
