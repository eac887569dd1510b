package com.jd.lib.story.fragment;

import com.jd.framework.json.JDJSON;
import com.jd.lib.story.entity.CircleEntity;
import com.jd.lib.story.entity.ResultEntity;
import com.jingdong.common.utils.HttpGroup;
import com.jd.framework.json.JDJSONObject;

import java.util.List;

/**
 * Receives the user's circle list. On a successful result the myCircleList array becomes
 * fragment.userCircles and the circle area is redrawn; a parse exception or a network error
 * redraws it with the list already held.
 */
class CircleListListener implements HttpGroup.OnAllListener {
	final StoryEditFragment fragment;

	CircleListListener(StoryEditFragment fragment) {
		this.fragment = fragment;
	}

	public void onEnd(HttpGroup.HttpResponse httpResponse) {
		try {

			JDJSONObject json = httpResponse.getFastJsonObject();
			ResultEntity result = new ResultEntity(json);
			// A result that is not successful leaves userCircles and the circle area unchanged.
			if (result.isSuccess()) {
				List<CircleEntity> circles = JDJSON.parseArray(json
						.getJSONArray("myCircleList").toString(),
						CircleEntity.class);
				fragment.userCircles = circles;
				fragment.setDataForMyCircles();
			}

		} catch (Exception e) {
			e.printStackTrace();
			fragment.setDataForMyCircles();
		}
	}

	public void onError(HttpGroup.HttpError error) {
		fragment.setDataForMyCircles();

	}

	public void onProgress(int progress, int total) {

	}

	public void onStart() {
	}
}
