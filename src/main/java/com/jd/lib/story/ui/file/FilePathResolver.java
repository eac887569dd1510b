/*
 * Helpers for resolving a content Uri to a file path: getDataColumn reads the "_data" column of
 * the first matching row, and isKitKatDocument reports whether a Uri is a document-provider Uri on
 * API 19 or newer.
 */
package com.jd.lib.story.ui.file;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import com.jingdong.common.utils.Log;

public final class FilePathResolver {
  public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
    Cursor cursor = null;
    String[] projection = new String[]{"_data"};
    try {
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
      // A null cursor and an empty result both return null, so callers must handle a missing path.
      if (cursor == null) {
        return null;
      } else if (!cursor.moveToFirst()) {
        return null;
      } else {
        if (Log.D) {
          DatabaseUtils.dumpCursor(cursor);
        }

        String columnValue = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        return columnValue;
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  public static boolean isKitKatDocument(Context context, Uri uri) {
    // The SDK check runs first, so DocumentsContract, added in API 19, is never called on older
    // devices.
    return Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri);
  }
}
