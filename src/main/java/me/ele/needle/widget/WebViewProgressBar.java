package me.ele.needle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thin bar above the page that shows how far it has loaded, from 0 to 100.
 */
public class WebViewProgressBar extends ProgressBar {

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
