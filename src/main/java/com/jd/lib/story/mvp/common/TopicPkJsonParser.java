package com.jd.lib.story.mvp.common;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.mvp.model.entity.PublishResult;
import com.jd.lib.story.mvp.model.entity.TopicPkEntity;
import com.jd.lib.story.mvp.model.entity.VoteCommentState;

/**
 * Maps the topic PK replies onto their entities: the JSON keys are the field names. A null body
 * gives null.
 */
public final class TopicPkJsonParser {

    private TopicPkJsonParser() {
    }

    /**
     * Goes through the JSON text so that JDJSON binds the keys onto the entity's fields. A null
     * object gives null and does not throw.
     */
    public static TopicPkEntity parseTopicPk(JDJSONObject json) {
        return json == null ? null : JDJSON.parseObject(json.toJSONString(), TopicPkEntity.class);
    }

    public static VoteCommentState parseVoteState(JDJSONObject json) {
        return json == null ? null : JDJSON.parseObject(json.toJSONString(), VoteCommentState.class);
    }

    public static PublishResult parsePublishResult(JDJSONObject json) {
        return json == null ? null : JDJSON.parseObject(json.toJSONString(), PublishResult.class);
    }
}
