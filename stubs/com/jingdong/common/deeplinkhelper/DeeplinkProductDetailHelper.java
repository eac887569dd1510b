package com.jingdong.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the host app's product detail link: HostPageActivity shows the product id.
 */
public class DeeplinkProductDetailHelper {

    public static void startProductDetail(Context context, Bundle bundle) {
        HostPageActivity.open(context, "Product detail", bundle);
    }
}
