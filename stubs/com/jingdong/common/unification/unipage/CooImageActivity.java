package com.jingdong.common.unification.unipage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingdong.common.utils.JDImageUtils;

import java.util.ArrayList;

/**
 * Stand-in for the host app's image viewer: shows the given images one at a time and lets the
 * user delete them; it always returns RESULT_OK with the deleted images.
 */
public class CooImageActivity extends Activity {

    public static final String EXTRA_LIST = "extra_img_uri_list";
    public static final String EXTRA_POSITION = "extra_img_uri_list_position";
    /** Both spellings the callers read. */
    public static final String EXTRA_DELETED = "extra_img_uri_list_delete";
    public static final String EXTRA_DELETED_OLD = "extra_img_uri_list_delet";

    private ArrayList<String> images;
    private final ArrayList<String> deleted = new ArrayList<String>();
    private int position;
    private TextView label;
    private ImageView imageView;

    /** [sic] Opens the viewer on photoList at index; from is the caller's tag (unused). */
    public static void launchForReuslt(Activity activity, int requestCode, ArrayList<String> photoList, int index, String from) {
        Intent intent = new Intent(activity, CooImageActivity.class);
        intent.putStringArrayListExtra(EXTRA_LIST, photoList);
        intent.putExtra(EXTRA_POSITION, index);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra(EXTRA_LIST);
        if (images == null) {
            images = new ArrayList<String>();
        }
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        label = new TextView(this);
        root.addView(label);
        imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        root.addView(imageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button("Previous", -1));
        buttons.addView(button("Next", 1));
        Button delete = new Button(this);
        delete.setText("Delete");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!images.isEmpty()) {
                    deleted.add(images.remove(position));
                    show();
                }
            }
        });
        buttons.addView(delete);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttons.addView(done);
        root.addView(buttons);
        setContentView(root);
        show();
    }

    private Button button(String text, final int step) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position += step;
                show();
            }
        });
        return b;
    }

    private void show() {
        if (images.isEmpty()) {
            label.setText("No images");
            imageView.setImageDrawable(null);
            return;
        }
        position = Math.max(0, Math.min(position, images.size() - 1));
        String uri = images.get(position);
        label.setText((position + 1) + "/" + images.size() + "  " + uri);
        // Loaded by the image loader stand-in: ImageView.setImageURI cannot open a file under the
        // tests' JVM.
        JDImageUtils.displayImage(uri, imageView);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_DELETED, deleted);
        data.putStringArrayListExtra(EXTRA_DELETED_OLD, deleted);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
