/*
 * Binds CommentEntity rows to a list item showing an avatar, a display name, a relative publish
 * time and the comment text. getView recycles rows through a CommentViewHolder kept as the row
 * tag. It colours the addressee prefix of reply comments. It also tags the name and avatar views
 * with the entity, so one shared CommentClickListener can open that commenter's page.
 * formatRelativePubDate and its two helpers turn a millisecond timestamp string into text, using
 * the device's default time zone for both the day comparison and the formatting.
 */
package com.jd.lib.story.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.util.BaseHolder;
import com.jd.lib.story.util.ImageOptionsFactory;
import com.jd.lib.story.util.PhizSpanner;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.utils.JDImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class CommentAdapter extends BaseListAdapter<CommentEntity> {

    private static final class CommentViewHolder extends BaseHolder {
        public ImageView avatar;

        public TextView commentBodyView;

        public TextView nickname;

        public TextView pubTimeView;
    }

    /**
     * Receives each row's SpannableString before it is set on the text view; getView skips that
     * step when this is null.
     */
    private PhizSpanner spanHelper = null;

    /**
     * One listener instance serves every row; it finds the clicked comment through the view tag
     * set in getView, not through the position.
     */
    private View.OnClickListener itemClickListener = new CommentClickListener(this);

    /**
     * Built once in the constructor with the default face drawable and used for every avatar load.
     */
    JDDisplayImageOptions imageOptions;

    /**
     * Also read by CommentClickListener to start the profile screen and send the click event.
     */
    Context context;

    public CommentAdapter(final Context context, final ArrayList<CommentEntity> contents) {
        super(context, contents);
        this.context = context;
        setContents(contents);
        imageOptions = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_icon_face_default);
        spanHelper = new PhizSpanner();
    }

    /**
     * Reuses convertView when one is given, so every holder field is rewritten on each call; a row
     * bound to one comment may next show another.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        CommentViewHolder holder = null;
        if (rowView == null) {
            holder = new CommentViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.lib_story_comment_list_item, null, false);
            holder.avatar = (ImageView) rowView.findViewById(R.id.pubImg);
            holder.nickname = (TextView) rowView.findViewById(R.id.pubUserId);
            holder.pubTimeView = (TextView) rowView.findViewById(R.id.pubDate);
            holder.commentBodyView = (TextView) rowView.findViewById(R.id.commentBody);

            rowView.setTag(holder);
        }
        holder = (CommentViewHolder) rowView.getTag();

        final CommentEntity tmp = (CommentEntity) getItem(position);
        holder.obj = (Object) tmp;

        // The display name falls back from nickName to pubUserId to a fixed placeholder, tested
        // with TextUtils.isEmpty so empty strings fall through as well as null.
        if (!TextUtils.isEmpty(tmp.nickName)) {
            holder.nickname.setText(tmp.nickName);
        } else if (!TextUtils.isEmpty(tmp.pubUserId)) {
            holder.nickname.setText(tmp.pubUserId);
        } else {
            holder.nickname.setText("佚名");
        }

        holder.pubTimeView.setText(formatRelativePubDate(tmp.pubDate));

        String strBody = tmp.commentBody;

        // Takes the first ASCII colon if there is one anywhere, even after a full-width colon;
        // otherwise it takes the first full-width colon. commentBody must be non-null here.
        int strIndex = -1;
        if (strBody.indexOf(":") != -1) {
            strIndex = strBody.indexOf(":");
        } else if (strBody.indexOf("：") != -1) {
            strIndex = strBody.indexOf("：");
        }

        SpannableString ss = new SpannableString(strBody);
        // Colours only reply text that also has a colon; for "回复Tom: ok" the colon is at index 5,
        // so end is 6 and the span covers "回复Tom:" including the colon.
        if (strBody.contains("回复") && strIndex != -1) {
            // 设置蓝色部分
            int start = 0;
            int end = strIndex + 1;
            ss.setSpan(new ForegroundColorSpan(0xFF5C94CE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Runs on the same SpannableString before setText, so the text view receives the string
        // after both the colour step and this one.
        if (spanHelper != null)
            spanHelper.applySpans(context, holder.commentBodyView, ss);

        holder.commentBodyView.setText(ss);

        JDImageUtils.displayImage(tmp.imgUrl, holder.avatar, imageOptions, false);// 加载头像缩略图

        // Both views get the same tag key; CommentClickListener reads it back and does nothing for
        // a view without it.
        holder.nickname.setTag(R.id.lib_story_key_update_face, tmp);
        holder.avatar.setTag(R.id.lib_story_key_update_face, tmp);
        holder.nickname.setOnClickListener(itemClickListener);
        holder.avatar.setOnClickListener(itemClickListener);

        return rowView;
    }

    /**
     * 将毫秒时间戳字符串格式化为相对的发布时间
     */
    private String formatRelativePubDate(String strtime) {
        // Empty or null input returns an empty string; a non-numeric string makes Long.parseLong
        // throw NumberFormatException.
        String date = "";

        if (!TextUtils.isEmpty(strtime)) {
            long sTime = Long.parseLong(strtime);
            long currentTime = System.currentTimeMillis();

            Time sysDate = new Time();
            Time postDate = new Time();
            sysDate.set(currentTime);
            postDate.set(sTime);

            // Year is compared first, so a post from the last day of one year, read on the first
            // day of the next, shows the full date rather than yesterday.
            if(sysDate.year != postDate.year){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
                Date d = new Date(sTime);
                date = sdf.format(d);
            }else if(sysDate.year == postDate.year){
                // Within the same year, a yearDay difference of 1 gives yesterday plus time. Above
                // 1, or negative (a later day), gives month, day and time. A difference of 0 goes
                // on to compare hours.
                if(sysDate.yearDay - postDate.yearDay == 1){
                    date = "昨天 " + formatHourMinute(sTime);
                }else if(sysDate.yearDay - postDate.yearDay > 1){
                    date = formatMonthDayTime(sTime);
                } else if (sysDate.yearDay - postDate.yearDay < 0) {
                    date = formatMonthDayTime(sTime);
                } else if(sysDate.yearDay - postDate.yearDay == 0){
                    // On the same day, an hour difference above 1 shows today's time, and 0 or 1
                    // goes to the minute count. A negative difference (a later hour) also shows
                    // today's time.
                    if(sysDate.hour - postDate.hour > 1){
                        date = "今天 " + formatHourMinute(sTime);
                    }else if(sysDate.hour - postDate.hour == 0 || sysDate.hour - postDate.hour == 1){
                        // Counts whole minutes from now. With now at 10:30, a post at 9:50 gives
                        // 40 and "40分钟前". One at 9:10 gives 80 and falls to today's time. Under
                        // one minute, including a future time, gives "刚刚".
                        if((currentTime - sTime)/(60*1000) >= 1 && (currentTime - sTime)/(60*1000) < 60){
                            date = (currentTime - sTime)/(60*1000) + "分钟前";
                        }else if((currentTime - sTime)/(60*1000) >= 60){
                            date = "今天 " + formatHourMinute(sTime);
                        }else{
                            date = "刚刚";
                        }
                    }else{
                        date = "今天 " + formatHourMinute(sTime);
                    }
                }
            }

        }

        return date;
    }

    /**
     * A new SimpleDateFormat is built per call; the pattern yields 24-hour text such as 09:05.
     */
    private static String formatHourMinute(long pubDate){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Date d = new Date(pubDate);
        return sdf.format(d);
    }

    /**
     * Month, day and 24-hour time, used for same-year dates other than today and yesterday.
     */
    private static String formatMonthDayTime(long pubDate){
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        Date d = new Date(pubDate);
        return sdf.format(d);
    }
}
