package me.ele.needle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import me.ele.needle.api.NeedlePlugin;

/**
 * Example NeedleActivity: shows the page whose URL it is started with, with the default plugins and
 * close icon; a page the web page opens inside the app gets a screen of its own.
 */
public class NeedlePageActivity extends NeedleActivity {
    public static final String EXTRA_URL = "url";

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, NeedlePageActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public List<NeedlePlugin> registerCustomPlugins() {
        return null;
    }

    @Override
    public void handleInternalUrlOpen(String url) {
        start(this, url);
    }

    @Override
    public int getCloseIconResId() {
        return 0;
    }
}
