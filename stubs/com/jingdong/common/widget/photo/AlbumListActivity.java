package com.jingdong.common.widget.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for the host app's album picker: lists the images it was given ("photos") and the
 * image files in the app's files directories, and returns the checked paths in "photos" with
 * RESULT_OK. At most "maxCount" can be checked.
 */
public class AlbumListActivity extends Activity {

    private final ArrayList<CheckBox> boxes = new ArrayList<CheckBox>();
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        maxCount = getIntent().getIntExtra("maxCount", Integer.MAX_VALUE);
        ArrayList<String> given = getIntent().getStringArrayListExtra("photos");
        if (given == null) {
            given = new ArrayList<String>();
        }
        ArrayList<String> candidates = new ArrayList<String>(given);
        addImages(getFilesDir(), candidates);
        addImages(getExternalFilesDir(Environment.DIRECTORY_PICTURES), candidates);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(candidates.isEmpty() ? "No images" : "Pick up to " + maxCount + " images");
        list.addView(title);
        for (String path : candidates) {
            final CheckBox box = new CheckBox(this);
            box.setText(path);
            box.setChecked(given.contains(path));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked && checkedPaths().size() > maxCount) {
                        button.setChecked(false);
                    }
                }
            });
            boxes.add(box);
            list.addView(box);
        }
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra("photos", checkedPaths());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        list.addView(ok);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private ArrayList<String> checkedPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                paths.add(box.getText().toString());
            }
        }
        return paths;
    }

    private static void addImages(File dir, ArrayList<String> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.US);
            boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg")
                    || name.endsWith(".png") || name.endsWith(".webp") || name.endsWith(".gif");
            if (f.isFile() && image && !out.contains(f.getAbsolutePath())) {
                out.add(f.getAbsolutePath());
            }
        }
    }
}
