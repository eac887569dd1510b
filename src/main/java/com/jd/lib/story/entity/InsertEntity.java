/*
 * Holds a topic block parsed from JSON, with an id, rank, title, UV id and a list of image URLs,
 * and can be passed between components as a Parcelable. toList builds the entities from a JSON
 * array and keeps only those with an id or title and more than two images. getTopicArray collects
 * the image URLs for the JSON constructor.
 */
package com.jd.lib.story.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插入数据类
 * @see  InsertEntity.TOPIC
 */
public class InsertEntity implements Parcelable {
	
	public String id;
	public int rank;
	public String title;
	public String uuidUV;
	/**
	 * Null unless the topic had more than two image resources.
	 */
	public ArrayList<String> list = null;
	
	/**
	 * 话题类型
	 */
	public final static int TOPIC = 1;
	
	/**
	 * Instances come only from the Parcel and JSON constructors.
	 */
	private InsertEntity(){}

	/**
	 * Reads fields in the exact order writeToParcel writes them; a new field must be added at the
	 * same position in both.
	 */
	private InsertEntity(Parcel in) {
		id = in.readString();
		rank = in.readInt();
		title = in.readString();
		uuidUV = in.readString();
		list = in.createStringArrayList();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(rank);
		dest.writeString(title);
		dest.writeString(uuidUV);
		dest.writeStringList(list);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<InsertEntity> CREATOR = new Creator<InsertEntity>() {
		@Override
		public InsertEntity createFromParcel(Parcel in) {
			return new InsertEntity(in);
		}

		@Override
		public InsertEntity[] newArray(int size) {
			return new InsertEntity[size];
		}
	};
	
	/**
	 * 初始化整个实体
	 * 
	 * @param json 要解析的json对象
	 * @param type 指定的类型
	 */
	public InsertEntity(JSONObject json, int type) {
		if(json != null){
			switch (type) {
			case TOPIC:
				this.id = json.optString("id", "");
				// rank stays 0 when the key is absent or empty. The value is trimmed before
				// parsing, so " 3 " becomes 3, and text like "abc" gives -1.
				String r = json.optString("rank", "");
				if(!TextUtils.isEmpty(r)){
					try{
						this.rank = Integer.parseInt(r.trim());
					}catch(NumberFormatException e){
						e.printStackTrace();
						this.rank = -1;
					}
				}
				this.title = json.optString("title", "");
				// An absent UUIDUV defaults to "0" rather than to an empty string.
				this.uuidUV = json.optString("UUIDUV", "0");
				this.list = getTopicArray(json.optJSONArray("activityStoryList"));
				break;

			// Any type other than TOPIC leaves every field null or 0.
			default:
				break;
			}
		}
	}
	
	/**
	 * 将插入数据转换成Array
	 * 
	 * @param arrJson 要解析的json数组
	 * @param type 指定的类型
	 * @return 解析json获取Java Bean List集合，数组为空时返回{@code null}
	 */
	public static ArrayList<InsertEntity> toList(JSONArray arrJson, int type) {
		if(arrJson == null || arrJson.length() == 0)
			return null;
		
		ArrayList<InsertEntity> ies = new ArrayList<InsertEntity>();
		for(int i = 0; i < arrJson.length(); i++){
			try {
				InsertEntity ie = new InsertEntity(arrJson.getJSONObject(i), type);
				// An entity needs an id or a title to be considered at all.
				boolean flag = ((!TextUtils.isEmpty(ie.id)) || (!TextUtils.isEmpty(ie.title)));
				if(flag){
					switch (type) {
					case TOPIC:
						if(ie.list != null){
							// The size is counted after blank URLs were dropped. Four resources
							// with one blank URL keep three and pass; with two blank URLs they
							// keep two, and the topic is dropped.
							if(ie.list.size() > 2)ies.add(ie);
						}
						break;

					default:
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// May be empty, unlike the null returned for an empty input array.
		return ies;
	}
	
	/**
	 * 将图片资源数组转换成图片地址列表
	 * 
	 * @param imgResArray 资源数组
	 * @return 图片地址列表，数组为空或不超过两项时返回{@code null}
	 */
	private ArrayList<String> getTopicArray(JSONArray imgResArray){
		ArrayList<String> topics = null;
		// The more-than-two test uses the raw resource count. Entries without a URL, or that are
		// not objects, are skipped afterwards, so the result can hold two or fewer URLs.
		if(imgResArray != null && imgResArray.length() > 2){
			topics = new ArrayList<String>();
			for(int i = 0; i < imgResArray.length(); i++){
				try {
					JSONObject imgRes = imgResArray.getJSONObject(i);
					String img = imgRes.optString("imgURL", "");
					if(!TextUtils.isEmpty(img))
						topics.add(img);					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return topics;
	}
	
	

}
