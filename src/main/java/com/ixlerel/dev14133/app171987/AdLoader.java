/*
 * Fills a given LinearLayout with one placeholder TextView banner: centred placeholder text on the
 * ad colours, full width and 50dp tall. Each call clears the layout first, so repeated loads keep
 * exactly one banner.
 */
package com.ixlerel.dev14133.app171987;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlerel.dev14133.app171987.ads.AdPlacement;

/**
 * Stand-in for an ad network: no SDK and no network. It shows a plain placeholder banner, with a
 * word on it, in the layout it is given; loading again replaces the banner.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void load(Activity activity, LinearLayout layout, AdPlacement placement) {
        TextView banner = new TextView(activity);
        banner.setText(R.string.ad_placeholder);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundResource(R.color.ad_background);
        banner.setTextColor(activity.getResources().getColor(R.color.ad_text));
        // applyDimension turns 50dp into pixels for this display; for example, density 2.0 gives
        // 100.0, which the cast turns into 100 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                activity.getResources().getDisplayMetrics());
        layout.removeAllViews();
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }
}
