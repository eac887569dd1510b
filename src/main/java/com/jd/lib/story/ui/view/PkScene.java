/*
 * Shows a two-sided "PK" panel: an icon, a slogan and a participant count for each side, around an
 * AnnulusView. setPeopleCount clamps negative counts to zero and prints each count, or an overflow
 * label above the cap. It then gives the ring a support angle equal to the square side's share of
 * 360 degrees. The other setters only push text and images into the inflated children.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jingdong.common.utils.JDImageUtils;

public class PkScene extends RelativeLayout implements PkView {
    private String overflowText;
    private int maxCount;
    private AnnulusView annulusView;
    private ImageView squareIcon, opposeIcon;
    private TextView squareSlogan, opposeSlogan;
    private TextView squareCountView, opposeCountView;
    private int squareCount, opposeCount;

    public PkScene(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.lib_story_pk_scene, this, true);
        setBackgroundResource(R.drawable.lib_story_pk_scene);
        // 超过最大值时显示 "10W+"
        overflowText = "10W+";
        // Counts above this are shown as overflowText instead of the number.
        maxCount = 99999;
        // 获取布局中的控件
        annulusView = (AnnulusView) findViewById(R.id.annulusView);
        squareIcon = (ImageView) findViewById(R.id.squareIco);
        opposeIcon = (ImageView) findViewById(R.id.opposeIco);
        squareSlogan = (TextView) findViewById(R.id.squareSlogan);
        opposeSlogan = (TextView) findViewById(R.id.opposeSlogan);
        // 分组人数
        squareCountView = (TextView) findViewById(R.id.squarePeopleCount);
        opposeCountView = (TextView) findViewById(R.id.opposePeopleCount);

    }

    /**
     * 设置头像
     *
     * @param positiveUrl 正方头像
     * @param oppositeUrl 反方头像
     */
    public final void setIcons(String positiveUrl, String oppositeUrl) {
        JDImageUtils.displayImage(positiveUrl, squareIcon);
        JDImageUtils.displayImage(oppositeUrl, opposeIcon);
    }

    /**
     * 设置文本标语
     *
     * @param positiveSlogan 正方标语
     * @param oppositeSlogan 反方标语
     */
    public final void setSlogans(String positiveSlogan, String oppositeSlogan) {
        // The padding space sits on the inner side of each slogan, facing the other side.
        squareSlogan.setText(" " + positiveSlogan);
        opposeSlogan.setText(oppositeSlogan + " ");
    }

    /**
     * 设置正方反方各自的人数
     *
     * @param positivePeopleCount 正方人数
     * @param oppositePeopleCount 反方人数
     */
    public final void setPeopleCount(int positivePeopleCount, int oppositePeopleCount) {
        // A negative count is logged and stored as 0, and the clamped value is used both for the
        // label and for the angle.
        if (positivePeopleCount < 0) {
            Log.e("PkScene.setPeopleCount", "人数值不能小于0");
            squareCount = 0;
        } else {
            this.squareCount = positivePeopleCount;
        }
        if (oppositePeopleCount < 0) {
            Log.e("PkScene.setPeopleCount", "人数值不能小于0");
            this.opposeCount = 0;
        } else {
            this.opposeCount = oppositePeopleCount;
        }

        // 显示正方参与人数，如果超过最大值，则显示"10W+"
        if (squareCount <= maxCount) {
            squareCountView.setText(String.valueOf(squareCount));
        } else {
            squareCountView.setText(overflowText);
        }
        // 显示反方参与人数
        if (opposeCount <= maxCount) {
            opposeCountView.setText(String.valueOf(opposeCount));
        } else {
            opposeCountView.setText(overflowText);
        }
        float percentage = 0;
        long all = squareCount + opposeCount;

        // With no participants the ring is split evenly, at 180 degrees.
        if (0 == all) {
            percentage = 0.5F;
        } else {
            // Example: 30 for the square side and 10 against gives 0.75, so the support angle is
            // 270 degrees.
            percentage = (float)squareCount / all;
        }
        annulusView.setSupportAngle(percentage * 360f);
    }
}
