/*
 * Lets the user replace either the avatar view or the background view with a picture from the
 * album or the camera, sent to the server and then shown in that view. The field target links the
 * steps: onClick stores the tapped view, and startPhotoZoom and uploadPhoto read it later, so the
 * dialog has to come first. Both picture files live in the cache folder story_photo, which
 * getPhotoFile creates on demand and clearPhotoCache empties. toUri hands those files to the
 * camera and crop apps.
 */
package com.jd.lib.story.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.util.FileStreamUtil;
import com.jd.lib.story.util.JsonFields;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.util.ToastHelper;
import com.jingdong.common.BaseApplication;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jingdong.common.utils.JSONObjectProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Changes the avatar or the background of one's own page: a tap on either view offers the album
 * (result 7456) or the camera (7457); the page then calls startPhotoZoom to crop (result 7458) and
 * uploadPhoto, which sends the picture with updateUserInfo and shows it in the tapped view.
 */
public class UserPhotoHelper implements View.OnClickListener {

    /**
     * Authority given to FileProvider.getUriForFile in toUri; the provider it names has to cover
     * the story_photo cache folder, or getUriForFile throws IllegalArgumentException.
     */
    static final String AUTHORITY = "com.jingdong.app.mall.fileProvider";

    private final StoryActivityHost host;
    private final ImageView faceView;
    private final ImageView backgroundView;
    /** The view being changed: faceView or backgroundView. */
    private ImageView target;

    /**
     * Registers this helper on both views, so onClick only ever receives one of these two
     * ImageViews, which makes its cast hold.
     */
    public UserPhotoHelper(StoryActivityHost host, ImageView faceView, ImageView backgroundView) {
        this.host = host;
        this.faceView = faceView;
        this.backgroundView = backgroundView;
        faceView.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays set after the dialog closes, even when the user cancels it, so the later crop and
        // upload act on the last view tapped.
        target = (ImageView) v;
        final Activity activity = host.getThisActivity();
        String[] items = {activity.getString(R.string.lib_story_photo_album),
                activity.getString(R.string.lib_story_photo_camera)};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first item, the album; any other index is the camera.
                if (which == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, 7456);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full picture into photo.jpg instead of returning a
                    // thumbnail, so after result 7457 the shot is in getPhotoFile(false).
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(getPhotoFile(false)));
                    // Without the write grant the camera app could not write to the content URI
                    // made on newer SDKs.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivityForResult(intent, 7457);
                }
            }
        }).show();
    }

    /**
     * The camera shot (cropped false) or the cropped picture (true), in the app's cache.
     */
    public File getPhotoFile(boolean cropped) {
        File dir = new File(host.getThisActivity().getCacheDir(), "story_photo");
        // The result of mkdirs is ignored; it is false when the folder already exists, and the
        // File is returned either way.
        dir.mkdirs();
        return new File(dir, cropped ? "photo_crop.jpg" : "photo.jpg");
    }

    /** Crops the picked or shot picture into getPhotoFile(true); the result comes as 7458. */
    public void startPhotoZoom(Uri uri) {
        // A null target counts as the avatar, because null is not backgroundView, so the crop is
        // 1:1 until a view has been tapped.
        boolean face = target != backgroundView;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The avatar is cropped 1:1 and the background 2:1, so a background crop is twice as wide
        // as it is high.
        intent.putExtra("aspectX", face ? 1 : 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(getPhotoFile(true)));
        // Read access is for the source picture and write access is for the output file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        host.getThisActivity().startActivityForResult(intent, 7458);
    }

    /** Sends the cropped picture as the avatar or the background and shows it on success. */
    public void uploadPhoto(Uri uri) {
        // The whole picture is read into memory before the request is built. Any exception while
        // reading is logged, and the upload is dropped with no message to the user.
        final byte[] data;
        try {
            InputStream in = host.getThisActivity().getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileStreamUtil.copyStream(in, out);
            in.close();
            data = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Captured in a final local, so the response updates the view that was current when the
        // request was sent, even if target changes before the reply.
        final ImageView view = target != null ? target : faceView;
        // NO_WRAP keeps the Base64 text on one line, with no newlines inside the request value.
        String encoded = Base64.encodeToString(data, Base64.NO_WRAP);
        HttpSetting setting = view == backgroundView ? StoryRequests.updateBackgroundPic(encoded)
                : StoryRequests.updateHeadPic(encoded);
        setting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }

            @Override
            public void onError(HttpGroup.HttpError error) {
                // On a network error only a toast appears, and the view keeps its old picture.
                ToastHelper.postToast(host, host.getThisActivity().getString(R.string.lib_story_network_disconnect));
            }

            @Override
            public void onEnd(HttpGroup.HttpResponse response) {
                JSONObjectProxy json = response.getJSONObject();
                // Success needs both code and storyCode equal to "0". The new picture is decoded
                // from the bytes that were sent, not downloaded again.
                if (json != null && "0".equals(JsonFields.getString(json, "code"))
                        && "0".equals(JsonFields.getString(json, "storyCode"))) {
                    view.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                    ToastHelper.postToast(host, JsonFields.getString(json, "successInfo"));
                } else if (json != null) {
                    ToastHelper.postToast(host, JsonFields.getString(json, "errInfo"));
                }
            }
        });
        host.getStoryHttpGroupaAsynPool().add(setting);
    }

    private Uri toUri(File file) {
        if (Build.VERSION.SDK_INT > 23) {
            return FileProvider.getUriForFile(host.getThisActivity(), AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /** Deletes the pictures left by an earlier change. */
    public static void clearPhotoCache() {
        // Same folder as getPhotoFile. listFiles gives null when the folder doesn't exist yet, and
        // only the files are deleted, not the folder.
        File[] files = new File(BaseApplication.getInstance().getCacheDir(), "story_photo").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
