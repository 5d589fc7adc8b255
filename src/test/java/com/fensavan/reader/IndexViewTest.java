/*
 * Walks the table of contents level by level through row taps, a Back row and the back key. It
 * reads each row through the list's adapter and checks the title path at every level.
 */
package com.fensavan.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Job 2: the table of contents. */
public class IndexViewTest extends ReaderTestCase {
	/**
	 * Asks the adapter for a fresh row view. One-line rows give their text, and two-line rows join
	 * both lines with " / ", so " / Back" is a row whose first line is empty.
	 */
	private String row(int i) {
		ListView lv = list();
		View v = lv.getAdapter().getView(i, null, lv);
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		LinearLayout twoLines = (LinearLayout) v;
		return ((TextView) twoLines.getChildAt(0)).getText() + " / " + ((TextView) twoLines.getChildAt(1)).getText();
	}

	@Test
	public void levelsOpenAndGoBack() {
		open();
		assertEquals(BOOK, title(0));
		assertEquals(3, list().getCount());
		// The top level has two part rows and a final Quit row. Part One's rows have two lines,
		// while the Letters rows have one.
		assertEquals("Part One\nMornings", row(0));
		assertEquals("Quit", row(2));

		tapRow(0);
		assertEquals(BOOK + " Part One Mornings", title(0));
		assertEquals("Chapter 1 / The Bridge", row(0));
		assertEquals(" / Back", row(2));
		tapRow(2);
		assertEquals(BOOK, title(0));

		tapRow(1);
		tapRow(1);
		assertEquals(BOOK + " Part Two Evenings Letters", title(0));
		assertEquals("First Letter", row(0));
		assertEquals("Back", row(2));
		back();
		assertEquals(BOOK + " Part Two Evenings", title(0));
		assertEquals("The Harbour", row(0));
		back();
		assertEquals(BOOK, title(0));
		assertFalse(main.isFinishing());
		// Back climbs one level at a time; only back at the top level finishes the activity.
		back();
		assertTrue(main.isFinishing());
	}
}
