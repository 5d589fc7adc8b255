/*
 * Stores and edits two reader display settings, a color template index and a fullscreen flag, in a
 * private SharedPreferences file named after the app label. The getters read the stored index and
 * look up a background/foreground pair in a fixed eight-row table. DoSetup builds a dialog with a
 * four-column grid of sample cells and a checkbox. The grid's tag holds the pending color choice:
 * the click listener updates it and the adapter reads it to mark the checked cell. OK saves both
 * values and posts HANDLE_SETUP to the caller's handler, while Cancel drops the pending choice.
 */
package com.fensavan.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class Setup {
	/* variables */
	private Activity m_activity;
	private Handler m_handler;
	private GridView m_gv_selcolor;
	private CheckBox m_cb_fullscreen;
	/* color template: background + foreground */
	private final int [][] color_template = {
		{ Color.BLACK,	Color.WHITE },		// 0. black background + white foreground
		{ Color.WHITE,	Color.BLACK },		// 1. white background + black foreground
		{ 0xFF808080,	Color.BLACK },		// 2. grey background + black foreground
		{ 0xFFC0C0C0,	Color.BLACK },		// 3. silver background + black foreground
		{ 0xFF000080,	0xFF0080FF },		// 4. navy background + blue fore ground
		{ 0xFF808040,	Color.WHITE },		// 5. olive
		{ 0xFF000080,	Color.WHITE },		// 6. navy
		{ 0xFF004080,	Color.WHITE },		// 7. dark blue
	};
	
	/**
	 * public methods */
	public Setup(Activity activity) {
		m_activity = activity;
	}
	
	// return the selected index of color templates
	public int GetColorTemplate() {
		// Falls back to row 0 (black background, white foreground) when nothing has been saved
		// yet.
		return GetPref().getInt("ColorTemplate", 0);
	}
	
	// get background color
	public int GetBackColor() {
		int pos = GetColorTemplate();
		// Relies on the stored index being a row of color_template; values saved by SavePref come
		// from grid positions.
		return color_template[pos][0];
	}
	
	// get foreground color
	public int GetForeColor() {
		int pos = GetColorTemplate();
		return color_template[pos][1];
	}
	
	// return if fullscreen is set
	public boolean GetFullScreen() {
		// Fullscreen defaults to on when no value has been saved.
		return GetPref().getBoolean("CanFullScreen", true);
	}
	
	/**
	 * show a setup dialog
	 * @param handler Handler
	 *   - sendMessage(HANDLE_SETUP): need refresh with new layout
	 */
	public void DoSetup(Handler handler) {
		// Kept in a field because the OK listener runs after DoSetup has returned.
		m_handler = handler;
		try {
			ArchiveString archiveString = ArchiveFactory.getArchiveString(m_activity);
			LinearLayout layout = new LinearLayout(m_activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(Reader.fillwrap_params);
			
			/* select color and background */
			TextView tv_selcolor = new TextView(m_activity);
			tv_selcolor.setPadding(
				Reader.dip2pixle(8),
				Reader.dip2pixle(2),
				Reader.dip2pixle(8),
				Reader.dip2pixle(2));
			tv_selcolor.setText(archiveString.getString("colortemplate"));
			tv_selcolor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			layout.addView(tv_selcolor, Reader.fillwrap_params);
			
			m_gv_selcolor = new GridView(m_activity);
			m_gv_selcolor.setAdapter(new SelColorAdapter());
			m_gv_selcolor.setNumColumns(4);
			m_gv_selcolor.setOnItemClickListener(selColorClickListener);
			// Must be set before the grid draws, because getView casts the grid's tag to Integer
			// and unboxes it to mark the current choice.
			m_gv_selcolor.setTag(Integer.valueOf(GetColorTemplate()));
			layout.addView(m_gv_selcolor, Reader.fillwrap_params);
			
			/* set fullscreen */
			m_cb_fullscreen = new CheckBox(m_activity);
			m_cb_fullscreen.setText(archiveString.getString("fullscreen"));
			m_cb_fullscreen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			m_cb_fullscreen.setChecked(GetFullScreen());
			layout.addView(m_cb_fullscreen, Reader.wrapcontent_params);
			
			AlertDialog dlg = new AlertDialog.Builder(m_activity)
				.setTitle(archiveString.getString("setup"))
				.setView(layout)
				.setPositiveButton(archiveString.getString("ok"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// save into preference
						SavePref((Integer)m_gv_selcolor.getTag(), m_cb_fullscreen.isChecked());
						Message msg = new Message();
						msg.what = ContentView.HANDLE_SETUP;
						// The refresh runs from the handler's queue after this click callback
						// finishes.
						m_handler.sendMessageDelayed(msg, 10);
					}
				})
				.setNegativeButton(archiveString.getString("cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
			dlg.show();
		} catch (Exception e) {
			// Any failure while building the dialog leaves it unshown and sends nothing to the
			// handler.
			return;
		}
	}
	
	/**
	 * private methods */
	private SharedPreferences GetPref() {
		// get application name
		Resources res = m_activity.getResources();
		// For an app labelled "Reader" the file name would be "Reader_PREF", so every Setup in the
		// app shares one file.
		String name = res.getString(m_activity.getApplicationInfo().labelRes) + "_PREF";
		// get configuration
		return m_activity.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	private void SavePref(int color, boolean fullscreen) {
		// commit() writes synchronously, so getters called right after the OK click see the new
		// values.
		GetPref().edit().putInt("ColorTemplate", color)
			.putBoolean("CanFullScreen", fullscreen)
			.commit();
	}
	
	private AdapterView.OnItemClickListener selColorClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Checks the child whose index equals the clicked position and clears the others, then
			// records that position as the pending choice.
			for (int i = 0; i < parent.getChildCount(); i++) {
				CustomTextView tv = (CustomTextView)parent.getChildAt(i);
				tv.checked(i == position);
				tv.invalidate();
			}
			parent.setTag(Integer.valueOf(position));
		}
	};
	
	private class SelColorAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return color_template.length;
		}
		@Override
		public Object getItem(int position) {
			// Item and id are both just the row index into color_template.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CustomTextView tv;
			// Recycled views keep their padding, text size and sample text, so only the check
			// state and colors are set on every call.
			if (convertView == null) {
				tv = new CustomTextView(m_activity);
				tv.setPadding(
						Reader.dip2pixle(8),
						Reader.dip2pixle(4),
						Reader.dip2pixle(8),
						Reader.dip2pixle(4));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				tv.setGravity(Gravity.CENTER);
				tv.setText(ArchiveFactory.getArchiveString(m_activity).getString("sample"));
			} else {
				tv = (CustomTextView)convertView;
			}
			Integer tag = (Integer)parent.getTag();
			// For example, with tag 2 only the third cell gets the check mark.
			tv.checked(tag.intValue() == position);
			tv.setBackgroundColor(color_template[position][0]);
			tv.setTextColor(color_template[position][1]);
			
			return tv;
		}
	}
	
	private class CustomTextView extends TextView {
		/**
		 * Controls whether onDraw overlays the check image on the cell.
		 */
		private boolean m_bchecked = false;

		public CustomTextView(Context context) {
			super(context);
		}
		/**
		 * set check mark and invalidate
		 * @param isChecked boolean
		 */
		public void checked(boolean isChecked) {
			m_bchecked = isChecked;
			// Invalidating makes the mark appear or vanish on the next draw.
			this.invalidate();
		}
		@Override
		protected void onDraw (Canvas canvas) {
			super.onDraw(canvas);
			if (m_bchecked) {
				try {
					// The check image is read and decoded on every draw of a checked cell; the
					// stream is closed once it is decoded.
					InputStream input = m_activity.getAssets().open("checked.png");
					Bitmap bmp_checked = BitmapFactory.decodeStream(input);
					input.close();
					// Centers the image with integer division: for a 100 px cell and a 40 px
					// image, x is (100 - 40) / 2 = 30.
					canvas.drawBitmap(bmp_checked, 
						(getWidth() - bmp_checked.getWidth()) / 2, 
						(getHeight() - bmp_checked.getHeight()) / 2,
						new Paint());
				} catch (IOException e) {
					// A missing or unreadable asset only skips the mark, and the cell still shows
					// its colors and text.
					e.printStackTrace();
				}
			}
		}
	}
}
