package com.jd.lib.story.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingdong.common.BaseApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;

/**
 * Small helpers shared by the story screens.
 */
public final class StoryUtils {

    /** Preference key of the image search history (a JSON array, newest first). */
    private static final String SEARCH_HISTORY_KEY = "lib_story_search_history";
    /**
     * The limit includes the newest keyword.
     */
    private static final int SEARCH_HISTORY_MAX = 10;

    /**
     * Told when an auth flow has stopped.
     */
    public interface AuthCallback {
        void onStop();
    }

    private StoryUtils() {
    }

    // ---- storage and files

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The local file behind a picture path: a plain path, a "file://" URI or a "content://" URI
     * of the media store. Null for an empty path or an unknown content URI; the file may not
     * exist.
     */
    public static File getFileFromPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("file://")) {
            // Uri.getPath returns the decoded path, so escapes such as "%20" become plain
            // characters.
            String filePath = Uri.parse(path).getPath();
            return filePath == null ? null : new File(filePath);
        }
        if (path.startsWith("content://")) {
            if (context == null) {
                return null;
            }
            Cursor cursor = null;
            try {
                // Only the DATA column of the first row is read.
                cursor = context.getContentResolver().query(Uri.parse(path),
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String filePath = cursor.getString(0);
                    return TextUtils.isEmpty(filePath) ? null : new File(filePath);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
        // Anything else is taken as a plain file path, relative or absolute.
        return new File(path);
    }

    // ---- text

    /**
     * True only for a non-empty string of the digits 0-9 ("12.50" and "-1" are not).
     */
    public static boolean isNumeric(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Plain char bounds, so non-ASCII digits are rejected. Length isn't limited, so a
            // "numeric" text may still overflow an int or long when parsed.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * A server flag: "1" or "true" (any case) is true; anything else, null included, is false.
     */
    public static boolean isTrue(String flag) {
        // Exact match for "1", so " 1" is false.
        return "1".equals(flag) || "true".equalsIgnoreCase(flag);
    }

    public static void copyToClipboard(String text) {
        Context context = BaseApplication.getInstance();
        // A null text is skipped; an empty text is still copied.
        if (context == null || text == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("story", text));
        }
    }

    // ---- dialogs and keyboard

    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A list dialog of items; picking any item closes it and runs task.
     */
    public static void showChoiceDialog(Context context, String[] items, final Runnable task) {
        if (context == null || items == null || items.length == 0) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (task != null) {
                            task.run();
                        }
                    }
                })
                .show();
    }

    /**
     * Puts keyword first in the search history (once), keeping the 10 newest. Blank keywords are
     * ignored.
     */
    public static void saveSearchHistory(String keyword) {
        if (keyword == null || keyword.trim().length() == 0) {
            return;
        }
        keyword = keyword.trim();
        JSONArray saved = new JSONArray();
        // The keyword goes first, and the old entries follow without a repeat of it (compared
        // after trimming, case-sensitive). With ten saved a..j, saving "c" gives c,a,b,d..j, still
        // ten.
        saved.put(keyword);
        for (String old : getSearchHistory()) {
            if (saved.length() >= SEARCH_HISTORY_MAX) {
                break;
            }
            if (!old.equals(keyword)) {
                saved.put(old);
            }
        }
        StoryPreferences.put(SEARCH_HISTORY_KEY, saved.toString());
    }

    /**
     * The saved keywords, newest first; never null.
     */
    public static String[] getSearchHistory() {
        ArrayList<String> list = new ArrayList<String>();
        String saved = StoryPreferences.get(SEARCH_HISTORY_KEY);
        if (!TextUtils.isEmpty(saved)) {
            try {
                // A corrupt saved value gives an empty history; the next save overwrites it.
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    String keyword = array.optString(i, "");
                    if (!TextUtils.isEmpty(keyword)) {
                        list.add(keyword);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list.toArray(new String[list.size()]);
    }

    // ---- the PLUS member label

    /**
     * Shows the label for a PLUS member (plusCode other than "" and "0", the "0 non-plus,
     * 1 plus" of the entities) and keeps plusUrl on it for the click; hides it otherwise.
     */
    public static void showPlusLabel(String plusCode, String plusUrl, TextView label) {
        if (label == null) {
            return;
        }
        if (TextUtils.isEmpty(plusCode) || "0".equals(plusCode)) {
            label.setVisibility(View.GONE);
            // The tag is cleared so a click on a hidden or reused label opens nothing;
            // onPlusLabelClick needs a String tag.
            label.setTag(null);
        } else {
            label.setVisibility(View.VISIBLE);
            label.setTag(plusUrl);
        }
    }

    /**
     * Opens the PLUS page whose URL showPlusLabel kept on the label; nothing without one.
     */
    public static void onPlusLabelClick(Context context, View label) {
        if (context == null || label == null || !(label.getTag() instanceof String)) {
            return;
        }
        String url = (String) label.getTag();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(context, intent);
    }

    // ---- sharing and the cart button

    /**
     * Shares a page through the system's share sheet: title as subject, text and url as the
     * message. imageUrl is not attached (a text share carries no picture).
     */
    public static void share(Context context, String title, String text, String imageUrl, String url) {
        if (context == null) {
            return;
        }
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            message.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title);
        send.putExtra(Intent.EXTRA_TEXT, message.toString());
        startActivity(context, Intent.createChooser(send, title));
    }

    /** Same as ShopCartAnimator.show. */
    public static void showShopCartIcon(ImageView cartIcon) {
        ShopCartAnimator.show(cartIcon);
    }

    // ---- drawing

    /**
     * The left part of shade, width pixels wide (at most the shade's width); null when there is
     * nothing to draw.
     */
    public static Bitmap clipShade(int width, Bitmap shade) {
        if (shade == null || width <= 0 || shade.getHeight() <= 0) {
            return null;
        }
        // The width is clamped because createBitmap rejects a region wider than the source, e.g.
        // width 300 on a 200-wide shade gives 200.
        return Bitmap.createBitmap(shade, 0, 0, Math.min(width, shade.getWidth()), shade.getHeight());
    }

    // ---- auth

    /**
     * Handles the info an "auth_end" event carries: the auth flow is over, so the callback is
     * told it stopped.
     */
    public static void handleAuthInfo(Activity activity, Parcelable authInfo, AuthCallback callback) {
        // The callback is not told when the activity is gone or finishing.
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onStop();
        }
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
