// Stand-in for the AdMob SDK's AdView, which no registry serves: a placeholder banner of one solid
// colour, full width and 50 dip high. It serves no ads.
package com.admob.android.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity) {
		super(activity);
	}

	public void setPrimaryTextColor(int color) {
	}

	public void setSecondaryTextColor(int color) {
	}

	public void setRequestInterval(int seconds) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
	}

	// Reader makes the background transparent, so the placeholder colour is drawn here.
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFF3060A0);
	}
}
