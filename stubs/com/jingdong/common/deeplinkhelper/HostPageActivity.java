package com.jingdong.common.deeplinkhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the host app's screens the module does not own (web page, shop, cart, product
 * detail, ...): it shows which screen was asked for and what it was given.
 */
public class HostPageActivity extends Activity {

    public static final String EXTRA_PAGE = "host_page";
    public static final String EXTRA_ARGS = "host_page_args";

    /** Opens the stand-in page named page with the given arguments. */
    public static void open(Context context, String page, Bundle args) {
        Intent intent = new Intent(context, HostPageActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        if (args != null) {
            intent.putExtra(EXTRA_ARGS, args);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder sb = new StringBuilder();
        sb.append(getIntent().getStringExtra(EXTRA_PAGE));
        Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
        if (args != null) {
            for (String key : args.keySet()) {
                sb.append('\n').append(key).append(": ").append(String.valueOf(args.get(key)));
            }
        }
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(sb.toString());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
