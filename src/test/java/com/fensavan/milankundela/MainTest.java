package com.fensavan.milankundela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
	@Test
	public void coverOpensTableOfContents() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewGroup content = main.findViewById(android.R.id.content);
		ImageView cover = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertNotNull(cover.getDrawable());

		assertTrue(cover.performClick());
		shadowOf(Looper.getMainLooper()).idle();
		TextView title = main.findViewById(1);
		assertEquals("Notes from a Quiet Town", title.getText().toString());
	}
}
