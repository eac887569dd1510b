package com.jingdong.common.deeplinkhelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the host app's link into the story module: opens the module's own main screen.
 */
public class DeepLinkStoryHelper {

    private static final String STORY_MAIN = "com.jd.lib.story.StoryMainActivity";

    public static void startStoryMain(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, STORY_MAIN);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
