/*
 * Resets the cart image's animation state through ShopCartAnimator.reset, then shows a fixed toast
 * message.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.util.ShopCartAnimator;
import com.jingdong.jdsdk.widget.ToastUtils;

class ShopCartAnimRunnable implements Runnable{
    final StoryDetailFragment fragment;

    ShopCartAnimRunnable(StoryDetailFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
        ShopCartAnimator.reset(fragment.shopCartImage);

        ToastUtils.showToast("程序员哥哥在偷懒，再点一下试试看");
    }
}
