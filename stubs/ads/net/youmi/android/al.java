/*
 * Stand-in for the Youmi ad SDK's start-up call (ads are not rebuilt here): it only keeps the
 * application id it was given and shows nothing.
 */
package net.youmi.android;

import android.content.Context;

public final class al {

    static String appId;

    public static void a(Context context, String id, String secret) {
        appId = id;
    }
}
