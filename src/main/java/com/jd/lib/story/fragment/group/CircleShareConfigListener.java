package com.jd.lib.story.fragment.group;

import android.text.TextUtils;

import com.jd.lib.story.d.a;
import com.jd.lib.story.g.f;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import org.json.JSONObject;

/**
 * 圈子详情页面、请求分享的配置信息
 */
class CircleShareConfigListener implements HttpGroup.OnEndListener {

    final StoryCircleFragmentGroup fragment;

    CircleShareConfigListener(StoryCircleFragmentGroup fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        JSONObject response = httpResponse.getJSONObject();
        // The title and URL are stored through a, and a.c() is read back to build the share link.
        a.a(response.optString("title", ""));
        a.b(response.optString("URL", ""));
        // An empty link from the config means no share dialog opens; the next tap fetches the
        // config again.
        if (!TextUtils.isEmpty(a.c())) {
            f.a(fragment.getActivity(), a.b(), fragment.circleEntity.getDescription(), fragment.circleEntity.getImgUrl(), a.c() + fragment.circleId);
        }
    }
}
