/*
 * Stand-in for the Youmi ad SDK's start-up call (ads are not rebuilt here): it does nothing.
 */
package net.youmi.android;

import android.content.Context;

public final class al {

    public static void a(Context context, String id, String secret) {
    }
}
