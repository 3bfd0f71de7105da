// Stand-in for Google Mobile Ads' AdView (not served by the registries here): a plain grey band
// in the layout where the banner would be; it loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	public void loadAd(AdRequest request) {
	}
}
