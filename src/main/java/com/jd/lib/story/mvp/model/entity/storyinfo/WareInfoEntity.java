/*
 * Media entry attached to a story, possibly a product, with helpers that read its string flags.
 */
package com.jd.lib.story.mvp.model.entity.storyinfo;

import android.text.TextUtils;

public class WareInfoEntity {
    //商品id
    public String wareId;
    //位图url
    public String imgURL;
    public String index;
    //图片规格
    public String picSize;
    //商品位置是否精确
    public String isAccurate;
    public String type;
    //占位tag 是否显示了占位图
    public String isPlaceHolder;

    public boolean isPlaceHolder(){
        // True only for the exact text "true".
        return !TextUtils.isEmpty(isPlaceHolder) && isPlaceHolder.equals("true");
    }

    public boolean isWare(){
        // Only a type of exactly "ware" counts as a product.
        return !TextUtils.isEmpty(type) && type.equals("ware");
    }

}
