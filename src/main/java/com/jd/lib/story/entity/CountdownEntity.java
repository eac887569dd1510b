/*
 * Pixel sizes for the countdown drawing, converted from dp once when the class loads. At a density
 * of 2, the text is 30px and each time box is 60 by 40. The whole drawable is then 60*3+30*3 =
 * 270px wide and 40+4*2 = 48px high.
 */
package com.jd.lib.story.entity;

import com.jingdong.jdsdk.utils.DPIUtil;

public class CountdownEntity {
	//时间文字大小
	public static final int timeTextSize = DPIUtil.dip2px(15);
	//时间选项的宽度
	public static final int timeBackWidth =  DPIUtil.dip2px(30);
	//时间选项的高度
	public static final int timeBackheight =  DPIUtil.dip2px(20);
	//draw的宽度（时间x*3 + 文字 * 3)
	public static final int timeDrawbleWidth =  timeBackWidth * 3 + timeTextSize * 3;
	//draw的高度（时间高 ）
	public static final int timeDrawbleHeight =  timeBackheight + DPIUtil.dip2px(2) * 2 ;
}
