/*
 * Stand-in for the AdColony SDK's banner (see AdColony): a plain solid placeholder of the banner's size.
 */
package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdColonyAdView extends View {

    AdColonyAdView(Context context, AdColonyAdSize size) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
        setBackgroundColor(Color.rgb(255, 193, 7));
    }
}
