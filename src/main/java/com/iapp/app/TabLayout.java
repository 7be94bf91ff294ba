package com.iapp.app;

import android.content.Context;

/**
 * The tab strip that ViewFactory builds: Material's TabLayout.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {
    public TabLayout(Context context) {
        super(context);
    }
}
