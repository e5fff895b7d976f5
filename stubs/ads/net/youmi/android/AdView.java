/*
 * Stand-in for the Youmi ad SDK's banner (ads are not rebuilt here): an empty text view, one line
 * high, that takes the banner's place in the layout.
 */
package net.youmi.android;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
    }
}
