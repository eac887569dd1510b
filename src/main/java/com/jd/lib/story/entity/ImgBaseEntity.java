/*
 * Holds one image item with ware id, name, price, rank and URL, plus selection, deletion,
 * main-image and caption state. The JSONObject constructor reads server keys, while toJson and
 * parse form a separate round trip with their own key set. An entity written by toJson is
 * therefore rebuilt by parse, not by the constructor.
 */
package com.jd.lib.story.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jd.lib.story.util.JsonFields;
import com.jingdong.common.utils.Log;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgBaseEntity {
	public static final String USER_PHOTO_WAREID = "";
	/**
	 * The soft reference lets the bitmap be reclaimed under memory pressure, so get() may return
	 * null and the image must then be loaded again.
	 */
	public SoftReference<Bitmap> refBitmap;
	public String wareId;
	public String name;
	public String price;
	public String rank;
	public String imgURL;
	/**
	 * -1 marks an entity not built from server JSON; the JSONObject constructor sets 2, and parse
	 * restores whatever toJson wrote.
	 */
	public int type = -1;
	public boolean isSelected = false;
	public boolean canDelete = true;
	public boolean isMainImg = false;
	public String imgText;

	public ImgBaseEntity() {
		super();
	}

	public ImgBaseEntity(JSONObject object) {
		// A null object leaves every field at its default, with type staying -1.
		if (object == null || TextUtils.isEmpty(object.toString())) {
			return;
		}
		wareId = JsonFields.getString(object, "wareId");
		// The server key is the lower-case "imageurl", unlike the "imgURL" key that toJson writes
		// and parse reads.
		imgURL = JsonFields.getString(object, "imageurl");
		name = JsonFields.getString(object, "name");
		price = JsonFields.getString(object, "price");
		rank = JsonFields.getString(object, "rank");
		this.type = 2;
	}

	public String getRank() {
		return rank;
	}

	public String toJson() {
		// Built with JSONObject, so quotes in a field (a caption's "didn't") stay readable by
		// parse; a null field is left out and parse reads it as empty.
		JSONObject json = new JSONObject();
		try {
			json.put("wareId", wareId).put("imgURL", imgURL).put("type", type).put("name", name)
					.put("price", price).put("rank", rank).put("isSelected", isSelected)
					.put("canDelete", canDelete).put("isMainImg", isMainImg).put("imgText", imgText);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e("json", json.toString());
		return json.toString();
	}

	public void parse(String jsonStr) {
		JSONObject reader;
		try {
			// If the string is not valid JSON, the constructor throws before any field is
			// assigned, so the entity keeps its previous values.
			reader = new JSONObject(jsonStr);
			wareId = JsonFields.getString(reader, "wareId");
			type = JsonFields.getInt(reader, "type");
			imgURL = JsonFields.getString(reader, "imgURL");
			name = JsonFields.getString(reader, "name");
			price = JsonFields.getString(reader, "price");
			rank = JsonFields.getString(reader, "rank");
			// Missing flags fall back to false, so an entity parsed from JSON without "canDelete"
			// ends up not deletable, even though the field defaults to true.
			isSelected = JsonFields.getBoolean(reader, "isSelected", false);
			canDelete = JsonFields.getBoolean(reader, "canDelete", false);
			isMainImg = JsonFields.getBoolean(reader, "isMainImg", false);
			imgText = JsonFields.getString(reader, "imgText");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
