/*
 * Robolectric tests that start Main through its full lifecycle and check its first screen. The
 * cover fills the content area and the activity has no action bar. A tap on the cover shows the
 * book title once the main looper has run. Back on the cover finishes the activity.
 */
package com.fensavan.milankundela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the program as Android does: the cover shows, and a tap on it opens the table of contents. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * The content frame's first child is a group whose first child is the cover, so a change to
	 * that nesting makes the cast throw.
	 */
	private static ImageView cover(Main main) {
		ViewGroup content = main.findViewById(android.R.id.content);
		return (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void coverOpensTableOfContents() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertNull(main.getActionBar());
		ImageView cover = cover(main);
		assertNotNull(cover.getDrawable());
		View screen = main.findViewById(android.R.id.content);
		// Matching both sizes with the content frame shows the cover is stretched over the whole
		// screen, not drawn at its bitmap size.
		assertEquals(screen.getWidth(), cover.getWidth());
		assertEquals(screen.getHeight(), cover.getHeight());

		assertTrue(cover.performClick());
		// The click posts its work to the paused main looper, and idle runs it; without this, view
		// id 1 may not exist yet and the next line would see null.
		shadowOf(Looper.getMainLooper()).idle();
		TextView title = main.findViewById(1);
		assertEquals("Notes from a Quiet Town", title.getText().toString());
	}

	@Test
	public void backOnCoverFinishes() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(main.isFinishing());
	}
}
