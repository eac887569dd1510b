package com.jingdong.common.widget.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jingdong.common.deeplinkhelper.HostPageActivity;

/**
 * Stand-in for the host app's content-page jump: logs it and opens the stand-in host page with
 * the target and the entity.
 */
public class CustomDAUUtil {

    /** The content to open. */
    public static class DAUEntity {
        final String id;
        String articleChannel;
        boolean instation;
        boolean hideFloor;

        public DAUEntity(String id) {
            this.id = id;
        }

        public void setArticleChannel(String articleChannel) {
            this.articleChannel = articleChannel;
        }

        public void setInstation(boolean instation) {
            this.instation = instation;
        }

        public void setHideFloor(boolean hideFloor) {
            this.hideFloor = hideFloor;
        }
    }

    public static void toTargetPage(Context context, String target, DAUEntity entity) {
        Log.i("CustomDAU", target + " | " + entity.id + " | " + entity.articleChannel);
        Bundle args = new Bundle();
        args.putString("id", entity.id);
        args.putString("articleChannel", entity.articleChannel);
        HostPageActivity.open(context, "Content page " + target, args);
    }
}
