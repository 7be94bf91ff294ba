package com.iapp.app.x5;

import android.content.Context;

/**
 * Stand-in for the X5 web engine's view, which is not rebuilt here: the platform's WebView.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
