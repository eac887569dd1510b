/*
 * Builds HttpSetting request descriptions for the story feature's server calls; the caller hands
 * the returned setting on to the HTTP layer. Most builders start from createBaseSetting, which
 * picks the story endpoint from FeatureFlags. They then set a function id that names the server
 * operation and attach a JSONObject of mostly string parameters. The search and tip builders
 * instead start from a bare HttpSetting on the search host as GET requests, and the profile-update
 * builders swap in the personal host. A JSONException while filling params is caught and printed,
 * so each builder still returns a setting.
 */
package com.jd.lib.story.util;

import android.text.TextUtils;

import com.jd.lib.story.config.FeatureFlags;
import com.jd.lib.story.entity.StoryItem;
import com.jingdong.common.config.Configuration;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jingdong.common.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: 逛逛接口请求
 */
public final class StoryRequests {

    /**
     * Shared starting point for story calls. When FeatureFlags.isEnabled() is true the test
     * endpoint URL is set, otherwise the regular one. Each call returns a fresh HttpSetting, so no
     * request state is shared between builders.
     */
    public static HttpSetting createBaseSetting() {
        HttpSetting setting = new HttpSetting();
        if (FeatureFlags.isEnabled()) {
            setting.setUrl("https://go.m.store-test.example/client.action");
        } else {
            setting.setUrl("https://go.m.store.example/client.action");
        }
        return setting;
    }

    public static HttpSetting getStoryList(String num, String time, String id, String recommendFlag) {
        // Paged story feed. num is the page size, the refStoryId and refStoryPubDate pair is the
        // point the next page continues from, and forward is fixed at D.
        HttpSetting setting = createBaseSetting();
        setting.setFunctionId("getStoryList");
        JSONObject obj = new JSONObject();
        try {
            obj.put("num", num);                                // 获取逛逛个数
            obj.put("storyType", "all");
            obj.put("refStoryId", id);                          // 从哪一个逛逛文章id开始查找
            obj.put("refStoryPubDate", time);                   // 从文章离该时间最近的逛逛开始查找
            obj.put("forward", "D");
            // recommendFlag is sent only when non-empty; a null or "" value leaves the key out
            // instead of sending an empty value.
            if (!TextUtils.isEmpty(recommendFlag)) {
                obj.put("recommendFlag", recommendFlag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setting.setJsonParams(obj);
        return setting;
    }

    //获取逛逛索引接口
    public static HttpSetting getIndexStoryList(String lastReadTime, String lastNoticeTime) {
        // lastReadTime is sent as given, and messageType is a fixed comma-separated list of four
        // types.
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("getIndexStoryList");

        JSONObject obj = new JSONObject();
        try {
            obj.put("lastReadTime", lastReadTime);
            obj.put("messageType", "1,2,3,4");
            // A null or empty lastNoticeTime falls back to "1", so the key is always present. For
            // example, "" is sent as "1", while "12345" is sent unchanged.
            if (TextUtils.isEmpty(lastNoticeTime)) {
                obj.put("lastNoticeTime", "1");
            } else {
                obj.put("lastNoticeTime", lastNoticeTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);

        return httpSetting;
    }

    //查询此用户所赞的逛逛(首次加载)
    public static HttpSetting getUserHomePraiseFirstLoad(String num, String uc, String firstEntry) {
        // Android's org.json put drops a key whose value is null, so a null uc is turned into ""
        // to keep the UC key in the body.
        if (TextUtils.isEmpty(uc)) {   //有时候可能为空
            uc = "";
        }
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setOnTouchEvent(true);
        httpSetting.setFunctionId("userHomePage");

        JSONObject obj = new JSONObject();
        try {
            obj.put("num", num);
            obj.put("storyType", "userpraisefirstload");
            obj.put("UC", uc);
            // First load of the praised list: all three reference fields are empty strings because
            // there is no earlier page to continue from.
            obj.put("refStoryId", "");
            obj.put("refStoryPubDate", "");
            obj.put("forward", "");
            obj.put("firstEntry", firstEntry);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //查询此用户所赞的逛逛列表
    public static HttpSetting getUserPraiseStoryList(String num, String uc, StoryItem storyInfo) {

        // storyInfo is the last item already shown and must be non-null; only JSONException is
        // caught below.
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("getUserPraiseStoryList");

        JSONObject obj = new JSONObject();
        try {
            obj.put("num", num);
            obj.put("storyType", "userpraise");
            obj.put("UC", uc);
            obj.put("refStoryId", storyInfo.storyId);
            // The date sent here is the time the user praised that story (userPraiseDate), not its
            // pubDate as in getUserPubStoryList.
            obj.put("refStoryPubDate", storyInfo.userPraiseDate);
            obj.put("forward", "D");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    /*
     * 请求个人首页数据
     * */
    public static HttpSetting getUserHomeFirstLoad(String num, String uc, String firstEntry, String eventSrc) {

        // Same userHomePage operation as getUserHomePraiseFirstLoad, told apart by storyType
        // userfirstload. uc is not normalised here, so a null uc drops the UC key.
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setOnTouchEvent(true);
        httpSetting.setFunctionId("userHomePage");

        JSONObject obj = new JSONObject();
        try {
            obj.put("num", num);
            obj.put("storyType", "userfirstload");
            obj.put("UC", uc);
            obj.put("refStoryId", "");
            obj.put("refStoryPubDate", "");
            obj.put("forward", "");
            obj.put("firstEntry", firstEntry);

            // eventSrc is wrapped in a nested object, for example {"extract":{"eventSrc":"x"}}.
            // The whole extract key is left out when eventSrc is null or empty.
            if (!TextUtils.isEmpty(eventSrc)) {
                JSONObject extract = new JSONObject();
                extract.put("eventSrc", eventSrc);
                obj.put("extract", extract);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    /*
     * 查询用户发布的逛逛文章列表
     * */
    public static HttpSetting getUserPubStoryList(String num, String uc, StoryItem storyInfo) {

        // Later pages of a user's own stories, still on userHomePage but with storyType userpub.
        // Unlike the first-load builders, it does not call setOnTouchEvent.
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("userHomePage");

        JSONObject obj = new JSONObject();
        try {
            obj.put("num", num);
            obj.put("UC", uc);
            obj.put("storyType", "userpub");
            obj.put("refStoryId", storyInfo.storyId);
            // The date sent here is the story's pubDate. storyInfo must be non-null.
            obj.put("refStoryPubDate", storyInfo.pubDate);
            obj.put("forward", "D");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //推荐商品  获取推荐商品列表
    public static HttpSetting getWareList(String num, String offSet, String source, String wareIds) {
        HttpSetting httpSetting = createBaseSetting();
        JSONObject object = new JSONObject();
        try {
            // num and offSet page through the list as given; source and wareIds are passed through
            // unchanged.
            object.put("num", num);
            object.put("source", source);
            object.put("offSet", offSet);
            object.put("wareIds", wareIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpSetting.setFunctionId("getWareList");
        httpSetting.setJsonParams(object);
        return httpSetting;
    }

    //写逛 新建逛逛
    public static HttpSetting pubStory(String content, JSONArray pictureArray, String wareListInfo) {
        HttpSetting httpSetting = createBaseSetting();

        JSONObject object = new JSONObject();
        try {
            // The picture array is sent under the wareListInfo key, and the wareListInfo argument
            // is sent under takePartInfo.
            object.put("body", content);
            object.put("wareListInfo", pictureArray);
            object.put("takePartInfo", wareListInfo);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setFunctionId("pubStory");

        httpSetting.setJsonParams(object);
        return httpSetting;
    }

    /*
     * 获取上传图片的上传地址
     * */
    public static HttpSetting getUploadUrl(String imgData) {
        HttpSetting httpSetting = createBaseSetting();

        JSONObject object = new JSONObject();
        try {
            // The image data travels inside the JSON body as one string value.
            object.put("imgData", imgData);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setFunctionId("getUploadUrl");

        httpSetting.setJsonParams(object);
        return httpSetting;
    }

    public static HttpSetting getTipList(String key) {
        // Starts from a bare HttpSetting rather than createBaseSetting, so no story URL is set.
        // The request goes to the search host as a GET, with the keyword as its only param.
        HttpSetting httpSetting = new HttpSetting();

        httpSetting.setHost(Configuration.getSearchHost());
        httpSetting.setPost(false);
        JSONObject obj = new JSONObject();
        try {
            obj.put("keyword", key);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setFunctionId("tip");

        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    public static HttpSetting searchStories(String pageSize, String key, String pageIndex) {
        // Search page on the search host, also sent as a GET. page and pagesize are strings, while
        // the two isLoad flags are put as JSON booleans.
        HttpSetting httpSetting = new HttpSetting();

        httpSetting.setHost(Configuration.getSearchHost());
        httpSetting.setPost(false);
        JSONObject obj = new JSONObject();
        try {
            obj.put("keyword", key);
            obj.put("page", pageIndex);
            obj.put("pagesize", pageSize);
            obj.put("isLoadAverageScore", true);
            obj.put("isLoadPromotion", true);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setFunctionId("search");

        httpSetting.setJsonParams(obj);
        return httpSetting;
    }
    //逛逛点赞
    public static HttpSetting praiseStory(String storyId) {

        // praiseStory, upvoteStory and deleteStory share the doStoryAction operation and differ
        // only in opType: P, UP and D respectively.
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("doStoryAction");
        JSONObject obj = new JSONObject();
        try {
            obj.put("storyId", storyId);
            obj.put("opType", "P");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    public static HttpSetting upvoteStory(String storyId) {
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("doStoryAction");
        JSONObject obj = new JSONObject();
        try {
            obj.put("storyId", storyId);
            obj.put("opType", "UP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //逛逛删除
    public static HttpSetting deleteStory(String storyId) {
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("doStoryAction");
        JSONObject obj = new JSONObject();
        try {
            obj.put("storyId", storyId);
            obj.put("opType", "D");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //拉取点赞数量
    public static HttpSetting getStoryActionCount(String storyId, String userNum) {
        // opType is fixed at P, the same code praiseStory sends, and userNum is sent alongside it.
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("getStoryActionCount");
        JSONObject obj = new JSONObject();
        try {
            obj.put("storyId", storyId);
            obj.put("opType", "P");
            obj.put("userNum", userNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //修改背景接口
    public static HttpSetting updateBackgroundPic(String encodedString) {
        HttpSetting httpSetting = createBaseSetting();

        // Each of the three profile-update builders starts from the story base setting and then
        // replaces the host with the personal host. Each sends updateUserInfo with only its own
        // fields inside a userMap object, for example {"userMap":{"bgPicStream":"..."}}.
        httpSetting.setHost(Configuration.getPersonalHost());
        httpSetting.setFunctionId("updateUserInfo");

        JSONObject obj = new JSONObject();
        try {
            JSONObject pic = new JSONObject();
            pic.put("bgPicStream", encodedString);
            obj.put("userMap", pic);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //修改头像接口
    public static HttpSetting updateHeadPic(String encodedString) {
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setHost(Configuration.getPersonalHost());
        httpSetting.setFunctionId("updateUserInfo");

        JSONObject obj = new JSONObject();
        try {
            JSONObject pic = new JSONObject();
            // Same shape as updateBackgroundPic, with the encoded picture under headPicStream
            // instead.
            pic.put("headPicStream", encodedString);
            obj.put("userMap", pic);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //修改昵称和自我介绍接口
    public static HttpSetting updateNickAndIntro(String nickname, String selfIntroduction) {
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setHost(Configuration.getPersonalHost());
        httpSetting.setFunctionId("updateUserInfo");

        JSONObject obj = new JSONObject();
        try {
            // Nickname and self-introduction go out together in one userMap. A null value drops
            // that key from the map.
            JSONObject data = new JSONObject();
            data.put("nickName", nickname);
            data.put("selfintroduction", selfIntroduction);
            obj.put("userMap", data);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    public static HttpSetting getCommentList(String storyId, String num, String refCommentId, String reverse) {
        HttpSetting httpSetting = createBaseSetting();

        // refCommentId marks where the page starts, forward is U here instead of the D used by the
        // story lists, and reverse is passed through as given.
        httpSetting.setFunctionId("commentList");

        JSONObject obj = new JSONObject();
        try {
            obj.put("storyId", storyId);
            obj.put("refCommentId", refCommentId);
            obj.put("num", num);
            obj.put("forward", "U");
            obj.put("reverse", reverse);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //删除评论
    public static HttpSetting deleteComment(String storyId, String commentIndex) {
        HttpSetting httpSetting = createBaseSetting();

        // A comment is addressed by storyId together with its commentIndex.
        httpSetting.setFunctionId("deleteComment");

        JSONObject obj = new JSONObject();
        try {
            obj.put("storyId", storyId);
            obj.put("commentIndex", commentIndex);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //发布评论
    public static HttpSetting pubComment(String storyId, String body, String replyedCommentIndex) {
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setFunctionId("pubComment");

        JSONObject obj = new JSONObject();
        try {
            obj.put("storyId", storyId);
            // Because org.json drops null values, a null replyedCommentIndex leaves that key out
            // of the body.
            obj.put("replyedCommentIndex", replyedCommentIndex);
            obj.put("commentBody", body);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    /*
     * 查询红点
     * */
    public static HttpSetting getRedPoint(String type, String content) {
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setFunctionId("getRedPoint");

        JSONObject obj = new JSONObject();
        try {
            obj.put("queryType", type);
            // A null or empty content is sent as "0", so queryData is always present. For example,
            // "" becomes "0", while "17" stays "17".
            obj.put("queryData", TextUtils.isEmpty(content) ? "0" : content);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }
    //話題列表頁相關
    public static HttpSetting getValidTopicList(String size, String page, String lastReadTimestamp, String circleId) {
        // Here num is the page size and offSet carries the page value. circleId limits the list
        // to one circle; a null one drops the key and lists all topics.
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setFunctionId("getValidTopicList");

        JSONObject obj = new JSONObject();
        try {
            obj.put("num", size);
            obj.put("offSet", page);
            // A null or empty lastReadTimestamp becomes "", so that key is kept; circleId gets no
            // such default.
            obj.put("lastReadTimeStamp", TextUtils.isEmpty(lastReadTimestamp) ? "" : lastReadTimestamp);
            obj.put("circleId", circleId);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //获取话题信息
    public static HttpSetting getTopic(String id, String type) {
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setFunctionId("getTopic");

        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("type", type);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //查询话题报名状态
    public static HttpSetting getRegisterTopicState(String topicId, String startTimeStamp, String endTimeStamp) {
        // The two timestamps are the topic's own, from the getTopic header.
        HttpSetting httpSetting = createBaseSetting();

        // topicId and both timestamps are passed through without defaults.
        httpSetting.setFunctionId("getRegisterTopicState");

        JSONObject obj = new JSONObject();
        try {
            obj.put("topicId", topicId);
            obj.put("startTimeStamp", startTimeStamp);
            obj.put("endTimeStamp", endTimeStamp);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //获取活动中奖名单
    public static HttpSetting getActivityWinnerList(String activityId) {
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setFunctionId("getActivityWinnerList");

        JSONObject obj = new JSONObject();
        try {
            // The activity id is the only param.
            obj.put("activityId", activityId);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    /*
     * 话题内文章列表, 从第1页开始
     * */
    public static HttpSetting getTopicStoryList(String topicId, String oType, String num) {
        // offSet is fixed at "1", so this request equals getTopicStoryListByOffset(topicId, oType,
        // num, "1").
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setFunctionId("getTopicStoryList");

        JSONObject obj = new JSONObject();
        try {
            obj.put("num", num);
            obj.put("topicId", topicId);
            obj.put("offSet", "1");
            obj.put("oType", oType);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    /*
     * 话题内文章列表, 指定offSet
     * */
    public static HttpSetting getTopicStoryListByOffset(String topicId, String oType, String num, String offSet) {
        // For any page the caller chooses, for example offSet "2" for the page after the first.
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setFunctionId("getTopicStoryList");

        JSONObject obj = new JSONObject();
        try {
            obj.put("num", num);
            obj.put("topicId", topicId);
            obj.put("offSet", offSet);
            obj.put("oType", oType);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //逛逛举报
    public static HttpSetting pubReport(String storyId, String reportDes) {
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("pubReport");
        JSONObject obj = new JSONObject();
        try {
            obj.put("storyId", storyId);
            obj.put("body", reportDes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //查询消息列表
    public static HttpSetting getMessageList(String num, String messageType, String offset) {
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("messageList");
        JSONObject obj = new JSONObject();
        try {
            obj.put("num", num);
            obj.put("messageType", messageType);
            // offSet is sent only when offset is non-empty, so a null or empty offset omits the
            // key entirely.
            if (!TextUtils.isEmpty(offset)) {
                obj.put("offSet", offset);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    /*
     * 获取通知消息列表
     */
    public static HttpSetting getNoticeMessageList(String num, String messageType, String offset) {
        // Same body as getMessageList plus mType notice, on the same messageList operation.
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("messageList");
        JSONObject obj = new JSONObject();
        try {
            obj.put("num", num);
            obj.put("messageType", messageType);
            if (!TextUtils.isEmpty(offset)) {
                obj.put("offSet", offset);
            }
            obj.put("mType", "notice");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //校验消息，用于判断是否有新消息
    public static HttpSetting checkMessageBatch(String lastReadTimestamp, String messageType) {
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("checkMessageBatch");
        JSONObject obj = new JSONObject();
        try {
            // The last-read timestamp goes out under the key date.
            obj.put("date", lastReadTimestamp);
            obj.put("messageType", messageType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //点赞用户列表
    public static HttpSetting getPraiseUserList(String num, String storyId, String offset) {
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("praiseUserList");
        JSONObject obj = new JSONObject();
        try {
            obj.put("storyId", storyId);
            obj.put("num", num);
            // As in the message lists, offSet is left out when offset is null or empty.
            if (!TextUtils.isEmpty(offset)) {
                obj.put("offSet", offset);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //获取主题信息
    public static HttpSetting getTheme(String themeId) {
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setFunctionId("getTheme");

        JSONObject obj = new JSONObject();
        try {
            obj.put("themeId", themeId);
        } catch (JSONException e) {

            // Here, and in the later builders that test Log.D, the stack trace is printed only
            // when Log.D is true.
            if (Log.D) {
                e.printStackTrace();
            }
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    /*
     * 圈子详情接口
     * */
    public static HttpSetting getCircle(String circleId) {
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setFunctionId("getCircle");
        JSONObject obj = new JSONObject();
        try {
            obj.put("circleId", circleId);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    /*
     * 圈子内文章列表
     * */
    public static HttpSetting getCircleStoryList(String circleId, String num, String oType, String refStoryPubDate) {
        HttpSetting httpSetting = createBaseSetting();

        // refStoryPubDate "0" keeps the setting's default effect; any other value calls
        // setEffect(0). TextUtils.equals treats null as unequal to "0", so null also sets it. For
        // example, "0" leaves the effect unchanged, while any real date sets it to 0.
        if (!TextUtils.equals("0", refStoryPubDate)) {
            httpSetting.setEffect(0);
        }
        httpSetting.setFunctionId("getCircleStoryList");
        JSONObject obj = new JSONObject();
        try {
            obj.put("circleId", circleId);
            obj.put("num", num);
            obj.put("oType", oType);
            obj.put("refStoryPubDate", refStoryPubDate);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    /*
     * 圈子详情页 tab 内容流
     * */
    public static HttpSetting getCircleContentList(String circleId, String num, String tabId, String offset, int page) {
        // Content of one tab of the circle detail screen. offset is the one the last page
        // returned ("0" first); page is the tab's page number, counted from 1.
        HttpSetting httpSetting = createBaseSetting();

        // Uses the same getCircleStoryList operation as the method above, but sends tabId, offset
        // and page instead of oType and refStoryPubDate. The key here is offset in lower case,
        // unlike offSet elsewhere.
        httpSetting.setFunctionId("getCircleStoryList");
        JSONObject obj = new JSONObject();
        try {
            obj.put("circleId", circleId);
            obj.put("num", num);
            obj.put("tabId", tabId);
            obj.put("offset", offset);
            // The int page is sent as a string, for example 2 becomes "2".
            obj.put("page", String.valueOf(page));
        } catch (JSONException e) {

            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    public static HttpSetting getCircleListByUserId(boolean homePage) {
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("getCircleListByUserId");
        try {
            JSONObject object = new JSONObject();
            // The flag is sent as the string "true" or "false", not as a JSON boolean.
            object.put("isHomepage", String.valueOf(homePage));
            // setJsonParams sits inside the try, so after a JSONException the setting is returned
            // with no params.
            httpSetting.setJsonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return httpSetting;
    }

    public static HttpSetting getCircleList(String lastCircleRank, String num) {
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setFunctionId("getCircleList");
        JSONObject obj = new JSONObject();
        try {
            // num and lastCircleRank are passed through unchanged.
            obj.put("num", num);
            obj.put("lastCircleRank", lastCircleRank);
        } catch (JSONException e) {

            if (Log.D) {
                e.printStackTrace();
            }
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    public static HttpSetting joinOrDropCircle(String themeId, String type) {
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setFunctionId("joinOrDropCircle");
        JSONObject obj = new JSONObject();
        try {
            // The themeId argument is sent under the circleId key; type is passed through
            // unchanged.
            obj.put("circleId", themeId);
            obj.put("type", type);
        } catch (JSONException e) {

            if (Log.D) {
                e.printStackTrace();
            }
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //获取主题文章流
    public static HttpSetting getThemeStoryList(String themeId, String num, String offSet) {
        HttpSetting httpSetting = createBaseSetting();

        httpSetting.setFunctionId("getThemeStoryList");
        JSONObject obj = new JSONObject();
        try {
            // themeId, num and offSet are passed through unchanged.
            obj.put("themeId", themeId);
            obj.put("num", num);
            obj.put("offSet", offSet);
        } catch (JSONException e) {

            if (Log.D) {
                e.printStackTrace();
            }
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //传递逛逛id，拉取单个逛逛内容
    public static HttpSetting getStoryInfo(String storyId) {
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("getStoryInfo");
        JSONObject obj = new JSONObject();
        try {
            // The story id is the only param.
            obj.put("storyId", storyId);
        } catch (JSONException e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    //拉取分享逛逛配置
    public static HttpSetting getShareStoryConfig() {
        HttpSetting httpSetting = createBaseSetting();
        // No JSON params are set; the function id alone names the call.
        httpSetting.setFunctionId("shareStoryConfig");
        return httpSetting;
    }

    //首页话题轮播图
    public static HttpSetting getBannerList() {
        // No JSON params are set; the reply carries "bannerList".
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("getBannerList");
        return httpSetting;
    }

    //获取视频播放地址
    public static HttpSetting getVideoUrl(String vu) {
        // vu is the video id from the story's videoInfoList.
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("getVideoUrl");
        JSONObject obj = new JSONObject();
        try {
            // vu is the only param.
            obj.put("vu", vu);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }

    public static HttpSetting encourageStory(String storyId, int amount) {
        HttpSetting httpSetting = createBaseSetting();
        httpSetting.setFunctionId("encourageStory");
        JSONObject obj = new JSONObject();
        try {
            obj.put("storyId", storyId);
            // amount is sent as a string, for example 5 becomes "5"; no range check happens here.
            obj.put("amount", String.valueOf(amount));
        } catch (JSONException e) {

            if (Log.D) {
                e.printStackTrace();
            }
        }
        httpSetting.setJsonParams(obj);
        return httpSetting;
    }
}
