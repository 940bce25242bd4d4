// Stand-in for a Baidu map SDK internal (the SDK's shared state, under its shipped name): b() is the SDK's context, never set here.
package com.baidu.mapsdkplatform.comapi.util;

import android.content.Context;

public final class g {

    private static final g INSTANCE = new g();
    private Context context;

    private g() {
    }

    public static g a() {
        return INSTANCE;
    }

    public Context b() {
        return context;
    }
}
