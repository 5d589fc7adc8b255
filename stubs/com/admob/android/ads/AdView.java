// Stand-in for the AdMob SDK's AdView, which no registry serves: a placeholder banner of one solid
// colour, full width and 50 dip high. It serves no ads.
package com.admob.android.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

public class AdView extends View {
	private int m_primaryTextColor;
	private int m_secondaryTextColor;
	private int m_requestInterval;

	public AdView(Activity activity) {
		super(activity);
	}

	public void setPrimaryTextColor(int color) {
		m_primaryTextColor = color;
	}

	public void setSecondaryTextColor(int color) {
		m_secondaryTextColor = color;
	}

	public void setRequestInterval(int seconds) {
		m_requestInterval = seconds;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFF3060A0);
	}
}
