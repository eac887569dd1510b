/*
 * Null-tolerant readers for org.json objects. Each one returns a fallback instead of throwing when
 * the target is null, the field is missing or JSON null, or the value has the wrong type. Only the
 * wrong-type case prints a stack trace.
 */
package com.jd.lib.story.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class JsonFields {

	/**
	 * Falls back to "". It also turns the literal text "null" into "".
	 */
	public static String getString(final JSONObject target, final String field) {
		String content = "";
		try {
			if (target != null && !target.isNull(field)) {

				content = target.getString(field);
				if (content.equals("null")) {
					content = "";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Falls back to a new empty JSONObject, never null, so callers can chain further lookups.
	 */
	public static JSONObject getJsonObject(final JSONObject target, final String field) {
		try {

			if (target != null && !target.isNull(field)) {

				return target.getJSONObject(field);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return new JSONObject();
	}

	public static JSONArray getJsonArray(final JSONObject target, final String field) {
		try {

			if (target != null && !target.isNull(field)) {

				return target.getJSONArray(field);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return new JSONArray();
	}

	/**
	 * Falls back to -1, so a stored -1 looks the same as a missing field.
	 */
	public static int getInt(final JSONObject target, final String field) {
		int num = -1;
		try {
			if (target != null && !target.isNull(field)) {

				num = target.getInt(field);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return num;
	}

	/**
	 * Returns defVal when the field is absent, null or not a boolean.
	 */
	public static boolean getBoolean(final JSONObject target, final String field,boolean defVal) {
		boolean result = defVal;
		try {
			if (target != null && !target.isNull(field)) {

				result = target.getBoolean(field);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}
}
