/*
 * Opens pages from the contents list and drives their control bar, double taps and options menu.
 * Every action goes through the shared helpers, which wait for the reader's threads before each
 * assertion.
 */
package com.fensavan.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** Jobs 3, 4, 5, 7, 8 and 9: a page, its control bar and its menu. */
public class ContentViewTest extends ReaderTestCase {
	/**
	 * Counts which of the two title views and the control bar are visible. The assertion fails on
	 * any mix, so the method returns true only when all three show.
	 */
	private boolean barsShown() {
		int shown = 0;
		for (View v : new View[] { main.findViewById(1), main.findViewById(2), frame().getChildAt(1) }) {
			shown += (v.getVisibility() == View.VISIBLE) ? 1 : 0;
		}
		assertTrue("titles and bar show or hide together", shown == 0 || shown == 3);
		return shown == 3;
	}

	@Test
	public void leafOpensItsPage() {
		open(0, 0);
		assertEquals(BOOK + " Part One Mornings", title(0));
		assertEquals("Chapter 1 The Bridge", title(1));
		assertTrue(page().getText().toString().startsWith("The town wakes late."));
		ViewGroup bar = (ViewGroup) frame().getChildAt(1);
		// The bar holds the eight panels in the order of the index constants, and only the
		// separator SEP has no image.
		assertEquals(8, bar.getChildCount());
		for (int i = 0; i < 8; i++) {
			assertEquals(i == SEP, panel(i).getDrawable() == null);
		}
	}

	@Test
	public void nextAndPrevWalkTheLeavesInReadingOrder() {
		open(0, 0);
		// On the first leaf PREV is grey, and clicking it keeps the same page; NEXT behaves the
		// same way on the last leaf below.
		assertTrue(disabled(panel(PREV)));
		click(panel(PREV));
		assertEquals("Chapter 1 The Bridge", title(1));

		String[] order = { "Chapter 2 The Market", "The Harbour", "First Letter", "Second Letter", "The Last Lamp" };
		for (String name : order) {
			assertFalse(disabled(panel(NEXT)));
			click(panel(NEXT));
			assertEquals(name, title(1));
		}
		// The first title follows the current leaf's parents: after The Last Lamp it names Part
		// Two Evenings, and after Second Letter it adds Letters.
		assertEquals(BOOK + " Part Two Evenings", title(0));
		assertTrue(disabled(panel(NEXT)));
		click(panel(NEXT));
		assertEquals("The Last Lamp", title(1));
		click(panel(PREV));
		assertEquals("Second Letter", title(1));
		assertEquals(BOOK + " Part Two Evenings Letters", title(0));
	}

	@Test
	public void zoomStepsTenPercentWithinWidthLimits() {
		open(0, 0);
		float width = main.getResources().getDisplayMetrics().widthPixels;
		float size = page().getTextSize();
		click(panel(ZOOMIN));
		assertEquals(size * 1.1f, page().getTextSize(), 0.01f);
		for (int i = 0; i < 6; i++) {
			click(panel(ZOOMIN));
		}
		assertEquals(width / 10, page().getTextSize(), 0.01f);
		assertTrue(disabled(panel(ZOOMIN)));

		click(panel(ZOOMOUT));
		assertEquals(width / 10 * 0.9f, page().getTextSize(), 0.01f);
		assertFalse(disabled(panel(ZOOMIN)));
		for (int i = 0; i < 6; i++) {
			click(panel(ZOOMOUT));
		}
		assertEquals(width / 20, page().getTextSize(), 0.01f);
		assertTrue(disabled(panel(ZOOMOUT)));
	}

	@Test
	public void doubleTapTogglesFullScreen() {
		open(0, 0);
		doubleTap();
		assertFalse(barsShown());
		doubleTap();
		assertTrue(barsShown());
	}

	@Test
	public void fullScreenRefusedWhenSetupHasItOff() {
		open(0, 0);
		// commit writes at once, and the flag is changed after the page opened, so the double tap
		// must read it when it happens.
		prefs().edit().putBoolean("CanFullScreen", false).commit();
		doubleTap();
		assertTrue(barsShown());
	}

	@Test
	public void menuOnPageOnly() {
		// On the contents list the menu stays empty. After two row taps open a page, it holds
		// seven items with icons, and item 2 acts like the NEXT panel.
		open();
		Menu menu = new RoboMenu(main);
		main.onPrepareOptionsMenu(menu);
		assertEquals(0, menu.size());

		tapRow(0);
		tapRow(0);
		assertTrue(main.onPrepareOptionsMenu(menu));
		assertEquals(7, menu.size());
		for (int i = 0; i < 7; i++) {
			assertNotNull(menu.getItem(i).getIcon());
		}
		assertEquals("Next page", menu.getItem(2).getTitle());
		assertTrue(main.onOptionsItemSelected(menu.getItem(2)));
		settle();
		assertEquals("Chapter 2 The Market", title(1));
	}

	@Test
	public void leavingAPageSavesThePlace() {
		// Rows 1, 1, 0 open First Letter at position 7. The INDEX panel, the back key (from Second
		// Letter, position 8) and QUIT each store the current position in CurPage before leaving
		// the page.
		open(1, 1, 0);
		click(panel(INDEX));
		assertEquals(BOOK + " Part Two Evenings Letters", title(0));
		assertEquals(7, prefs().getInt("CurPage", -1));

		tapRow(1);
		back();
		assertEquals(BOOK + " Part Two Evenings Letters", title(0));
		assertEquals(8, prefs().getInt("CurPage", -1));

		tapRow(0);
		click(panel(QUIT));
		assertTrue(main.isFinishing());
		assertEquals(7, prefs().getInt("CurPage", -1));
	}
}
