package com.jingdong.common.deeplinkhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jingdong.common.controller.ShoppingBaseController;
import com.jingdong.common.login.LoginActivity;
import com.jingdong.common.unification.unipage.CooImageActivity;

/**
 * Stand-in for the host app's deep links: login and the image viewer go to stand-in screens,
 * the host's own pages to HostPageActivity.
 */
public class DeepLinkCommonHelper {

    /** Starts the stand-in login screen; the result comes back under requestCode. */
    public static void startLoginForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** Starts the image viewer; it returns the deleted images. */
    public static void startCooImageActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, CooImageActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWebActivity(Context context, Bundle bundle, boolean isNeedLogin) {
        HostPageActivity.open(context, "Web page", bundle);
    }

    public static void startShopActivity(Context context, Bundle bundle, boolean isNeedLogin) {
        HostPageActivity.open(context, "Shop", bundle);
    }

    /** The stand-in cart page shows how many products the in-memory cart holds. */
    public static void startShoppingCartActivity(Context context, Bundle bundle, boolean isNeedLogin) {
        Bundle args = bundle == null ? new Bundle() : new Bundle(bundle);
        args.putInt("productCount", ShoppingBaseController.getProductCount());
        HostPageActivity.open(context, "Shopping cart", args);
    }
}
