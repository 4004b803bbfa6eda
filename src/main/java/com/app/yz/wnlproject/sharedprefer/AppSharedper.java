/*
 * Binds the base preference helper to the store name "tj" and adds no methods of its own.
 */
package com.app.yz.wnlproject.sharedprefer;

import android.content.Context;

import com.app.yz.wnlproject.core.base.BaseSharedper;

public class AppSharedper extends BaseSharedper {

    public AppSharedper(Context context) {
        super(context, "tj");
    }

}
