/*
 * Covers what survives a restart: the page, text size and scroll offset saved on leaving a page,
 * and the page or list plus full-screen state saved in an instance-state Bundle. It also checks
 * the ad banner is added as the last child below the page frame, both under Main and under a
 * second host that asks for AdMob.
 */
package com.fensavan.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 10 and 11: the reading place kept across starts, and the ad bars. */
public class ReaderTest extends ReaderTestCase {
	/** Another host than Main, which asks Reader for the AdMob bar. */
	public static class AdMobHost extends Activity {
		/**
		 * Builds its Reader itself and chooses AdMob before Reader's onCreate runs, instead of
		 * relying on Main.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Reader reader = new Reader(this);
			reader.useAdMob("PUBLISHER_ID");
			reader.onCreate(savedInstanceState);
		}
	}

	@Test
	public void nextStartReopensSavedPageAtSizeAndOffset() {
		// Zooms once and scrolls 60 pixels, then leaves with back so the place is saved. A fresh
		// start's cover tap then goes straight to that page at the same size and offset.
		open(0, 0);
		click(panel(ZOOMIN));
		float size = page().getTextSize();
		frame().getChildAt(0).scrollTo(0, 60);
		back();

		open();
		assertEquals("Chapter 1 The Bridge", title(1));
		assertEquals(size, page().getTextSize(), 0.01f);
		assertEquals(60, frame().getChildAt(0).getScrollY());
	}

	@Test
	public void recreatedActivityComesBackToPageInFullScreen() {
		// Saves the state while full screen is on and rebuilds Main from it. The page, the hidden
		// second title and the hidden bar all come back; after back to the list, the list is
		// restored instead.
		open(0, 1);
		doubleTap();
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		restart(state);
		assertEquals("Chapter 2 The Market", title(1));
		assertEquals(View.GONE, main.findViewById(2).getVisibility());
		assertEquals(View.GONE, frame().getChildAt(1).getVisibility());

		back();
		controller.saveInstanceState(state = new Bundle());
		restart(state);
		assertTrue(frame().getChildAt(0) instanceof ListView);
	}

	@Test
	public void adBarsSitBelowThePageFrame() {
		open();
		ViewGroup layout = (ViewGroup) frame().getParent();
		View bar = layout.getChildAt(layout.getChildCount() - 1);
		assertEquals(net.youmi.android.AdView.class, bar.getClass());
		assertEquals(50, bar.getHeight());
		assertTrue(frame().getHeight() > 0);

		Activity host = Robolectric.buildActivity(AdMobHost.class).setup().get();
		ViewGroup content = host.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
		settle();
		layout = (ViewGroup) ((View) host.findViewById(3)).getParent();
		ViewGroup container = (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
		assertEquals(50, container.getHeight());
		assertEquals(com.admob.android.ads.AdView.class, container.getChildAt(0).getClass());
	}
}
