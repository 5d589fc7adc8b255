/*
 * Opens the setup dialog from a page, picks a colour template and toggles full screen. It checks
 * that OK saves both choices and recolours the page and list, and that Cancel stores nothing.
 */
package com.fensavan.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 6: the setup dialog. */
public class SetupTest extends ReaderTestCase {
	private AlertDialog dialog;
	private GridView grid;

	private void openSetup() {
		open(0, 0);
		click(panel(SETUP));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// In the dialog's view, child 1 is the template grid and child 2 the full-screen check
		// box.
		grid = (GridView) ((ViewGroup) Shadows.shadowOf(dialog).getView()).getChildAt(1);
	}

	/** Whether the check mark (assets/checked.png, orange) is drawn over the centre of a cell. */
	private boolean checked(int cell) {
		View v = grid.getChildAt(cell);
		// Draws the cell into a bitmap and reads its centre, where only the check mark gives this
		// opaque colour.
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp.getPixel(v.getWidth() / 2, v.getHeight() / 2) == 0xFFFF8C00;
	}

	private static int background(View v) {
		// The cast throws unless the background is a plain colour.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void okSavesTemplateAndFullScreen() {
		openSetup();
		assertTrue(dialog.isShowing());
		assertEquals("Setup", Shadows.shadowOf(dialog).getTitle());
		assertEquals(8, grid.getChildCount());
		assertEquals("Sample", ((TextView) grid.getChildAt(5)).getText());
		assertTrue(checked(0));
		assertFalse(checked(1));

		// Picking cell 1 moves the mark off cell 0, so one cell is checked at a time.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(checked(1));
		assertFalse(checked(0));
		CheckBox fullScreen = (CheckBox) ((ViewGroup) Shadows.shadowOf(dialog).getView()).getChildAt(2);
		assertTrue(fullScreen.isChecked());
		fullScreen.setChecked(false);
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

		assertEquals(1, prefs().getInt("ColorTemplate", -1));
		assertFalse(prefs().getBoolean("CanFullScreen", true));
		// Template 1 paints the page white with black text, and the list rows get the same
		// background.
		assertEquals(Color.WHITE, background(page()));
		assertEquals(Color.BLACK, page().getCurrentTextColor());
		click(panel(INDEX));
		ListView lv = list();
		assertEquals(Color.WHITE, background(lv.getAdapter().getView(0, null, lv)));
	}

	@Test
	public void cancelSavesNothing() {
		openSetup();
		// Cell 3 is picked and then cancelled, so no ColorTemplate key exists and the page keeps
		// template 0's black background.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
		assertFalse(prefs().contains("ColorTemplate"));
		assertEquals(Color.BLACK, background(page()));
	}
}
