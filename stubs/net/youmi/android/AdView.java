// Stand-in for the 有米 (youmi) ad SDK's AdView, which no registry serves: a placeholder banner of
// one solid colour, full width and 50 dip high. It serves no ads.
package net.youmi.android;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity) {
		super(activity);
		setBackgroundColor(0xFFC06020);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
	}
}
