/*
 * Caches JSON text in files on external storage, one file per id. Each file is named by the MD5 of
 * the id plus ".json", under a jsonCache folder. writeCache stores the string's UTF-8 bytes, and
 * readJson reads the file back and parses it. Every operation does nothing when external storage
 * is not mounted or the id is empty. Failures are logged, not thrown, so a reader gets null and a
 * writer simply skips.
 */
package com.jd.lib.story.util;

import android.os.Environment;
import android.text.TextUtils;

import com.jingdong.common.utils.Log;
import com.jingdong.common.utils.Md5Encrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final public class JsonFileCache {

	/**
	 * Empty until buildCachePath first runs with storage mounted. Later calls reuse the stored
	 * path.
	 */
	static private String cacheDir = "";

	/**
	 * Returns null for a missing or empty file, or for text that does not parse as a JSON object.
	 */
	public static JSONObject readJson(String id) {

		String cacheJsonStr = readCacheFile(id);
		if (!TextUtils.isEmpty(cacheJsonStr)) {

			try {
				return new JSONObject(cacheJsonStr);
			} catch (JSONException e) {

				Log.i("HttpNetWorkCache", "getCacheJson() -> json convert error");
				return null;
			}
		}

		return null;
	}

	/**
	 * Returns "" when storage is absent, the id is empty, the file is missing or reading fails.
	 */
	private static String readCacheFile(final String id) {

		String cacheContent = "";
		if (StoryUtils.isExternalStorageMounted() && !TextUtils.isEmpty(id)) {

			String path = buildCachePath(id);

			File file = new File(path);
			if (!file.exists()) {

				return "";
			}

			FileInputStream fis = null;
			try {

				fis = new FileInputStream(file);
				// The buffer starts at 16 KB and grows as needed. The bytes are decoded as UTF-8,
				// matching writeCache.
				ByteArrayOutputStream baos = new ByteArrayOutputStream(16 * 1024);
				FileStreamUtil.copyStream(fis, baos);
				baos.close();
				cacheContent = baos.toString("UTF-8");

			} catch (FileNotFoundException e) {
				Log.e("HttpNetWorkCache", e.getMessage());
			} catch (IOException e) {
				Log.e("HttpNetWorkCache", e.getMessage());
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						Log.e("HttpNetWorkCache", e.getMessage());
					}
				}
			}
		}

		return cacheContent;
	}

	/**
	 * A null json throws NullPointerException at getBytes, and that exception is not caught here.
	 */
	public static void writeCache(final String id, String json) {

		if (StoryUtils.isExternalStorageMounted() && !TextUtils.isEmpty(id)) {

			String path = buildCachePath(id);

			InputStream is;
			try {
				is = new ByteArrayInputStream(json.getBytes("UTF-8"));
				FileStreamUtil.writeStreamToFile(is, path);
			} catch (FileNotFoundException e) {
				Log.e("HttpNetWorkCache", e.getMessage());
			} catch (IOException e) {
				Log.e("HttpNetWorkCache", e.getMessage());
			}
		}
	}

	/**
	 * Returns "" when storage is not mounted. Otherwise it returns cacheDir, then the MD5 of the
	 * id, then ".json". An empty id gives the bare name ".json".
	 */
	private static String buildCachePath(final String id) {
		String path = "";
		if (StoryUtils.isExternalStorageMounted()) {

			String fileName = TextUtils.isEmpty(id) ? "" : Md5Encrypt.md5(id);
			
			StringBuilder pf = new StringBuilder();

			// Builds the directory path once and keeps it in the static field for later calls.
			if (TextUtils.isEmpty(cacheDir)) {
				
				if(StoryUtils.isExternalStorageMounted()){

					cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jingdong/jdStory/jsonCache/";
				}
			}

			pf.append(cacheDir).append(fileName).append(".json");

			path = pf.toString();
		}

		return path;
	}

}
