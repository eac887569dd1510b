/*
 * Runs when the add-to-cart animation ends. It updates the cart count first, then plays
 * add_shoppingcar_anim on the cartCount view, so the animation shows the new number.
 */
package com.jd.lib.story.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jingdong.common.R;
import com.jingdong.common.utils.AnimUtils;

class CartAnimFinishListener implements AnimUtils.OnAnimFinishListener{
    final StoryDetailFragment fragment;

    CartAnimFinishListener(StoryDetailFragment fragment){
        this.fragment = fragment;
    }
    public void onFinish() {
        fragment.showCartCount();
        // Loading through getActivity() needs the fragment still attached when the animation
        // finishes.
        Animation addCartAnim = AnimationUtils.loadAnimation(fragment.getActivity(),
                R.anim.add_shoppingcar_anim);
        fragment.cartCount.startAnimation(addCartAnim);
    }

}
