/*
 * ContentView builds a reading screen inside an activity's frame: two title lines, a scrolling
 * text area and a bottom bar of image buttons, and it shows archive entries in it. Loading a page
 * and changing the font size each run as a relay through progressbarHandler. A request shows a
 * spinner and posts a message, and the handler starts a worker thread. The worker posts a second
 * message back, and the handler applies the result and dismisses the spinner. Buttons and the
 * options menu share the same actions; back and quit are reported to the owner's handler. Show
 * must run first, because it creates every view the other methods touch.
 */
package com.fensavan.reader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class ContentView {
	/**
	 * Codes in msg.what sent to the handler passed to the constructor: CONTENTVIEW_BACK from Back
	 * and CONTENTVIEW_EXIT from DoQuit.
	 */
	public final static int CONTENTVIEW_BACK = 257;
	public final static int CONTENTVIEW_EXIT = 258;

	private boolean m_bfullscreen = false;
	/**
	 * Indexes into m_panels. They also set the left-to-right order of the buttons in the control
	 * bar, and they must match the image_file array in Show. CONTROLPANEL_SEP gets no image and no
	 * click listener, so it works as a blank gap.
	 */
	final int CONTROLPANEL_INDEX = 0;
	final int CONTROLPANEL_PREV = 1;
	final int CONTROLPANEL_NEXT = 2;
	final int CONTROLPANEL_ZOOMIN = 3;
	final int CONTROLPANEL_ZOOMOUT = 4;
	final int CONTROLPANEL_SEP = 5;
	final int CONTROLPANEL_SETUP = 6;
	final int CONTROLPANEL_QUIT = 7;
	final int CONTROLPANEL_COUNT = 8;
	private ImageView[] m_panels = new ImageView[CONTROLPANEL_COUNT];
	private LinearLayout m_control_bar;
	private TextView[] m_tv_title = new TextView[2];
	private TextView m_tv_content;
	private GestureDetector m_gestureScanner;
	/**
	 * Archive position of the entry on screen. LoadContent sets it at once, before the worker has
	 * read the content.
	 */
	private int m_position;
	private Activity m_activity;
	private ProgressDialog m_pbdlg;
	private ReaderResourcesID m_resIDs;
	private Context m_context;
	private Handler m_handler;

	public ContentView(Activity activity, ReaderResourcesID resIDs,
			Handler handler) {
		m_activity = activity;
		m_resIDs = resIDs;
		m_context = m_activity.getWindow().getContext();
		m_handler = handler;
	}

	/**
	 * fontsize is in pixels, the unit GetFontSize returns, so a saved size can be passed back in.
	 * A value of zero or less falls back to 18 dip. pos and scrollpos go straight to LoadContent
	 * once the views exist.
	 */
	public void Show(int admode, boolean bfullscreen, int pos, int scrollpos,
			float fontsize) {
		ScrollView sv_content;
		m_tv_title[0] = (TextView) m_activity
				.findViewById(m_resIDs.m_id_title0);
		m_tv_title[1] = (TextView) m_activity
				.findViewById(m_resIDs.m_id_title1);
		m_tv_title[0].setLayoutParams(Reader.fillwrap_params);
		m_tv_title[0].setVisibility(View.VISIBLE);
		m_tv_title[1].setLayoutParams(Reader.fillwrap_params);
		m_tv_title[1].setVisibility(View.VISIBLE);

		LinearLayout frame = (LinearLayout) m_activity
				.findViewById(m_resIDs.m_id_frame);
		LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the scroll view all the height the wrap-sized control bar below it leaves
		// free.
		params.weight = 1;

		sv_content = new ScrollView(m_activity);
		sv_content.setVerticalScrollBarEnabled(true);
		m_tv_content = new TextView(m_activity);
		int padding = Reader.dip2pixle(6);
		m_tv_content.setPadding(padding, padding, padding, padding);
		if (fontsize > 0.0f)
			m_tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
		else
			m_tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		// ExecuteSetup needs m_tv_content, so it can only run after the TextView above has been
		// created.
		ExecuteSetup();
		m_tv_content.setOnTouchListener(new ContentTouchListener());
		m_tv_content.setLongClickable(true);
		sv_content.addView(m_tv_content, Reader.fillparent_params);
		frame.addView(sv_content, params);

		m_control_bar = new LinearLayout(m_activity);
		m_control_bar.setOrientation(LinearLayout.HORIZONTAL);
		m_control_bar.setBackgroundColor(0xFFA0A0A0);
		String image_file[] = { "index.png", "prev.png", "next.png",
				"zoomin.png", "zoomout.png", "", "setup.png", "quit.png" };
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each of the eight buttons gets weight 0.125, so the buttons share the bar's width
		// equally.
		params.weight = 0.125f;
		for (int i = 0; i < CONTROLPANEL_COUNT; i++) {
			m_panels[i] = new ImageView(m_activity);
			m_panels[i].setPadding(Reader.dip2pixle(12),
					Reader.dip2pixle(4), Reader.dip2pixle(12),
					Reader.dip2pixle(4));
			m_panels[i].setMinimumHeight(Reader.dip2pixle(30));
			if (i != CONTROLPANEL_SEP) {
				m_panels[i].setOnClickListener(controlpanel_listener);
				m_panels[i].setImageDrawable(getAssetDrawable(image_file[i]));
			}
			m_control_bar.addView(m_panels[i], params);
		}
		m_control_bar.setMinimumHeight(Reader.dip2pixle(30));
		frame.addView(m_control_bar, Reader.fillwrap_params);

		// ExecuteFullScreen(true) may decline when the Setup option is off, and then m_bfullscreen
		// stays false.
		if (bfullscreen)
			ExecuteFullScreen(true);
		LoadContent(pos, scrollpos);
	}

	public int GetPos() {
		return (m_position);
	}

	/**
	 * Relies on m_tv_content's parent being the ScrollView that Show created.
	 */
	public int GetScrollPos() {
		ScrollView sv = (ScrollView) m_tv_content.getParent();
		return (sv.getScrollY());
	}

	/**
	 * getTextSize returns pixels, which is the unit Show and setFontSize expect.
	 */
	public float GetFontSize() {
		return (m_tv_content.getTextSize());
	}

	public boolean IsFullScreen() {
		return (m_bfullscreen);
	}

	/**
	 * Leaves full-screen first, so the owner gets its window back without the full-screen flag.
	 */
	public void Back() {
		if (m_bfullscreen)
			m_activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Message msg = new Message();
		msg.what = CONTENTVIEW_BACK;
		m_handler.sendMessage(msg);
	}

	/**
	 * Item ids are the MENU_ constants, which OnSelectedMenuItem maps back to the same actions the
	 * control bar buttons use.
	 */
	public boolean ShowMenu(Menu menu) {
		ArchiveString archiveString = ArchiveFactory
				.getArchiveString(m_activity);
		menu.add(0, MENU_INDEX, 0, archiveString.getString("index"))
				.setIcon(getAssetDrawable("index.png"));
		menu.add(0, MENU_PREVPAGE, 0, archiveString.getString("prepage"))
				.setIcon(getAssetDrawable("prev.png"));
		menu.add(0, MENU_NEXTPAGE, 0, archiveString.getString("nextpage"))
				.setIcon(getAssetDrawable("next.png"));
		menu.add(0, MENU_ZOOMIN, 0, archiveString.getString("zoomin"))
				.setIcon(getAssetDrawable("zoomin.png"));
		menu.add(0, MENU_ZOOMOUT, 0, archiveString.getString("zoomout"))
				.setIcon(getAssetDrawable("zoomout.png"));
		menu.add(0, MENU_SETUP, 0, archiveString.getString("setup"))
				.setIcon(getAssetDrawable("setup.png"));
		menu.add(0, MENU_QUIT, 0, archiveString.getString("quit"))
				.setIcon(getAssetDrawable("quit.png"));
		return (true);
	}

	public boolean OnSelectedMenuItem(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_INDEX:
			Back();
			break;
		case MENU_PREVPAGE:
			DoPrevPage();
			break;
		case MENU_NEXTPAGE:
			DoNextPage();
			break;
		case MENU_ZOOMIN:
			DoZoomIn();
			break;
		case MENU_ZOOMOUT:
			DoZoomOut();
			break;
		case MENU_SETUP:
			DoSetup();
			break;
		case MENU_QUIT:
			DoQuit();
			break;
		}
		return (true);
	}

	/**
	 * Negative values do nothing. ScrollThread sleeps 100 ms and then posts with another 100 ms
	 * delay, so the scroll lands on ScrollHandler's thread about 200 ms later, after the text set
	 * just before it.
	 */
	public void ScrollTo(int scrollpos) {
		if (scrollpos >= 0) {
			ScrollThread scroll_thread = new ScrollThread();
			scroll_thread.scroll_y = scrollpos;
			new Thread(scroll_thread).start();
		}
	}

	/**
	 * The spinner appears now, and the handler hides it only once ExecuteLoadContent has filled
	 * the views.
	 */
	private void LoadContent(int pos, int scroll_pos) {
		m_position = pos;
		showProgressBar();
		// 建立消息
		Message msg = new Message();
		msg.what = HANDLE_LOADCONTENT;
		msg.arg1 = pos;
		msg.arg2 = scroll_pos;
		progressbarHandler.sendMessage(msg);
	}

	/**
	 * The size is carried in a Bundle because Message has only int arguments.
	 */
	private void setFontSize(float size) {
		showProgressBar();
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putFloat("FontSize", size);
		msg.setData(bundle);
		msg.what = HANDLE_SETFONTSIZE;
		progressbarHandler.sendMessage(msg);
	}

	/**
	 * Only leaf entries are opened. If the previous position has children, or is INVALID_POS,
	 * nothing happens and the current page stays.
	 */
	private void DoPrevPage() {
		ArchiveIndex archive = ArchiveFactory.getArchiveIndex(m_context);
		int pos = archive.GetPrevPos(m_position);
		if (pos != ArchiveIndex.INVALID_POS)
			if (!archive.hasChild(pos)) {
				LoadContent(pos, 0);
			}
	}

	/**
	 * Same leaf-only rule as DoPrevPage, in the forward direction. A new page always opens at
	 * scroll 0.
	 */
	private void DoNextPage() {
		ArchiveIndex archive = ArchiveFactory.getArchiveIndex(m_context);
		int pos = archive.GetNextPos(m_position);
		if (pos != ArchiveIndex.INVALID_POS)
			if (!archive.hasChild(pos)) {
				LoadContent(pos, 0);
			}
	}

	private void DoZoomIn() {
		float font_size = m_tv_content.getTextSize();
		// Each step is 10% of the current pixel size, so 20 px becomes 22 px. DoZoomOut turns 20
		// px into 18 px. ExecuteSetFontSize clamps the result.
		setFontSize(font_size + font_size * 0.1f);
	}

	private void DoZoomOut() {
		float font_size = m_tv_content.getTextSize();
		setFontSize(font_size - font_size * 0.1f);
	}

	private void DoSetup() {
		// progressbarHandler answers HANDLE_SETUP by calling ExecuteSetup, which reapplies the
		// colours.
		Setup setup = new Setup(m_activity);
		setup.DoSetup(progressbarHandler);
	}

	private void DoQuit() {
		Message msg = new Message();
		msg.what = CONTENTVIEW_EXIT;
		m_handler.sendMessage(msg);
	}

	/**
	 * The dialog is created on first use and then reused. The isShowing check stops a second show
	 * while a load or resize is still running.
	 */
	private void showProgressBar() {
		if (m_pbdlg == null) {
			m_pbdlg = new ProgressDialog(m_context);
			m_pbdlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pbdlg.setIndeterminate(false);
			m_pbdlg.setCancelable(false);
		}
		if (!m_pbdlg.isShowing())
			m_pbdlg.show();
	}

	/**
	 * Dismissal is posted rather than done directly, so it runs on progressbarHandler's thread
	 * after the message being handled now.
	 */
	private void hideProgressBar() {
		Message msg = new Message();
		msg.what = HANDLE_FINISHED;
		progressbarHandler.sendMessage(msg);
	}

	private void ExecuteLoadContent(int pos, String activity_title,
			String title, String content, int scroll_pos) {
		// Takes the same monitor as LoadContentThread and ExecuteSetFontSize, so views are not
		// filled while a worker is still reading the archive.
		synchronized (this) {
			ArchiveIndex archive = ArchiveFactory.getArchiveIndex(m_context);
			m_tv_title[0].setText(activity_title);
			m_tv_title[1].setText(title);
			m_tv_content.setText(content);
			ScrollView sv = (ScrollView) m_tv_content.getParent();
			sv.scrollTo(0, scroll_pos);
	
			// Only the icon changes when there is no previous or next entry. A click still reaches
			// DoPrevPage or DoNextPage, which check INVALID_POS themselves.
			String image_name = "prev.png";
			if (archive.GetPrevPos(pos) == ArchiveIndex.INVALID_POS)
				image_name = "prev_disabled.png";
			m_panels[CONTROLPANEL_PREV].setImageDrawable(getAssetDrawable(image_name));
			image_name = "next.png";
			if (archive.GetNextPos(pos) == ArchiveIndex.INVALID_POS)
				image_name = "next_disabled.png";
			m_panels[CONTROLPANEL_NEXT].setImageDrawable(getAssetDrawable(image_name));
	
			hideProgressBar();
			// The scrollTo above can act before the new text is measured, so ScrollTo repeats the
			// scroll after a delay.
			ScrollTo(scroll_pos);
		}
	}

	private void ExecuteSetFontSize(float font_size) {
		synchronized (this) {
			DisplayMetrics dm = m_tv_content.getResources().getDisplayMetrics();
			int w = dm.widthPixels;
			float cur_size = m_tv_content.getTextSize();
			
			String image_name[] = { "zoomout.png", "zoomin.png" };
			// The size is kept between width/20 and width/10 pixels. For a 720 px wide screen that
			// is 36 to 72 px, so zooming in from 70 asks for 77 and gets 72 with the zoom-in icon
			// greyed. Both icon names start enabled on every call, so a step the other way
			// restores the greyed icon.
			if (font_size < cur_size) {
				if (font_size < w / 20.0f) {
					font_size = w / 20.0f;
					image_name[0] = "zoomout_disabled.png";
				}
			} else if (font_size > cur_size) {
				if (font_size > w / 10.0f) {
					font_size = w / 10.0f;
					image_name[1] = "zoomin_disabled.png";
				}
			}
			// Skips the resize when the size is unchanged, for example when it is already at a
			// bound.
			if (font_size != cur_size) {
				m_tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size);
				m_tv_content.postInvalidate();
				ScrollView sv = (ScrollView) m_tv_content.getParent();
				sv.computeScroll();
			}
			m_panels[CONTROLPANEL_ZOOMOUT].setImageDrawable(getAssetDrawable(image_name[0]));
			m_panels[CONTROLPANEL_ZOOMIN].setImageDrawable(getAssetDrawable(image_name[1]));

			hideProgressBar();
		}
	}

	/**
	 * Reads the background and text colours from a fresh Setup on each call, so saved changes take
	 * effect.
	 */
	private void ExecuteSetup() {
		Setup setup = new Setup(m_activity);
		m_tv_content.setBackgroundColor(setup.GetBackColor());
		m_tv_content.setTextColor(setup.GetForeColor());
	}

	/**
	 * Hidden parts get hide_params and GONE, and shown parts get fillwrap_params and VISIBLE.
	 */
	private void ExecuteFullScreen(boolean bfullscreen) {
		Setup setup = new Setup(m_activity);
		if (!bfullscreen) {
			m_tv_title[0].setLayoutParams(Reader.fillwrap_params);
			m_tv_title[0].setVisibility(View.VISIBLE);
			m_tv_title[1].setLayoutParams(Reader.fillwrap_params);
			m_tv_title[1].setVisibility(View.VISIBLE);
			m_control_bar.setLayoutParams(Reader.fillwrap_params);
			m_control_bar.setVisibility(View.VISIBLE);
		} else {
			if (!setup.GetFullScreen()) {
				m_bfullscreen = false;
				return;
			}
			m_tv_title[0].setLayoutParams(Reader.hide_params);
			m_tv_title[0].setVisibility(View.GONE);
			m_tv_title[1].setLayoutParams(Reader.hide_params);
			m_tv_title[1].setVisibility(View.GONE);
			m_control_bar.setLayoutParams(Reader.hide_params);
			m_control_bar.setVisibility(View.GONE);
		}
		m_bfullscreen = bfullscreen;
	}

	/**
	 * Returns null when the asset cannot be opened, and callers pass that null to setImageDrawable
	 * or setIcon. The stream is closed once the drawable is made.
	 */
	private Drawable getAssetDrawable(String image_name) {
		Drawable da = null;
		InputStream ris;
		try {
			ris = m_activity.getAssets().open(image_name);
			da = Drawable.createFromStream(ris, image_name);
			ris.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return (da);
	}
	

	/**
	 * A double tap toggles full-screen. In full-screen the titles and control bar are gone, so
	 * this gesture is the way back short of the menu.
	 */
	private class ContentSimpleGesture extends
			GestureDetector.SimpleOnGestureListener {
		// event when double tap occurs
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			ExecuteFullScreen(!m_bfullscreen);
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	private class ContentTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The detector is made on the first touch and kept for later ones.
			if (m_gestureScanner == null)
				m_gestureScanner = new GestureDetector(
						new ContentSimpleGesture());
			return m_gestureScanner.onTouchEvent(event);
		}
	}

	private View.OnClickListener controlpanel_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Buttons are matched by identity against m_panels. CONTROLPANEL_SEP has no listener,
			// so it never gets here.
			if (m_panels[CONTROLPANEL_INDEX] == v)
				Back();
			else if (m_panels[CONTROLPANEL_PREV] == v)
				DoPrevPage();
			else if (m_panels[CONTROLPANEL_NEXT] == v)
				DoNextPage();
			else if (m_panels[CONTROLPANEL_ZOOMIN] == v)
				DoZoomIn();
			else if (m_panels[CONTROLPANEL_ZOOMOUT] == v)
				DoZoomOut();
			else if (m_panels[CONTROLPANEL_SETUP] == v)
				DoSetup();
			else if (m_panels[CONTROLPANEL_QUIT] == v)
				DoQuit();
		}
	};

	// 读取资源的线程
	private class LoadContentThread implements Runnable {
		int pos;
		int scroll_pos;
		@Override
		public void run() {
			// Runs on a worker thread, so the archive is read off the handler's thread. The
			// strings travel back in a Bundle for ExecuteLoadContent.
			synchronized (ContentView.this) {
				// 资源加载过程
				String activity_title = null;
				String title = null;
				String content = null;
				ArchiveIndex archive = ArchiveFactory
						.getArchiveIndex(m_context);
				// The upper title is the whole name of the parent entry, and the lower one is the
				// entry's own name.
				activity_title = archive.GetWholeName(archive.GetParentPos(pos));
				title = archive.GetName(pos);
				content = archive.GetContent(pos);

				// 建立消息
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("Pos", pos);
				bundle.putString("ActivityTitle", activity_title);
				bundle.putString("Title", title);
				bundle.putString("Content", content);
				bundle.putInt("ScrollY", scroll_pos);
				msg.what = HANDLE_EXEC_LOADCONTENT;
				msg.setData(bundle);
				progressbarHandler.sendMessage(msg);
			}
		}
	}

	class ScrollThread implements Runnable {
		/**
		 * -1 means no target. ScrollTo always sets a value of zero or more before starting the
		 * thread.
		 */
		public int scroll_y = -1;

		public void run() {
			try {
				// 延时指定毫秒数
				Thread.sleep(100);
				Message message = new Message();
				message.arg1 = scroll_y;
				// 发送消息，到主线程处理
				ScrollHandler.sendMessageDelayed(message, 100);
			} catch (InterruptedException e) {
			}
		}
	}

	// 滚屏的Handler
	private Handler ScrollHandler = new Handler(){
		// Runs on the thread that created ContentView, which is the thread allowed to move the
		// ScrollView.
		public void handleMessage(Message msg) {
			int scroll_y = msg.arg1;
			// 处理消息，滚动屏幕
			ScrollView sv = (ScrollView) m_tv_content.getParent();
			sv.scrollTo(0, scroll_y);
			super.handleMessage(msg);
		}
	};

	/**
	 * Codes handled by progressbarHandler. HANDLE_SETUP is public, so Setup can post it through
	 * the handler DoSetup passes in.
	 */
	public static int HANDLE_FINISHED = 0;
	public static int HANDLE_LOADCONTENT = 1;
	public static int HANDLE_SETFONTSIZE = 2;
	public static int HANDLE_SETUP = 3;
	/**
	 * Internal codes for the second half of the relay, which workers post back with their results.
	 */
	private static int HANDLE_EXEC_LOADCONTENT = 16;
	private static int HANDLE_EXEC_SETFONTSIZE = 17;
	private static final int MENU_INDEX = 0;
	private static final int MENU_PREVPAGE = 1;
	private static final int MENU_NEXTPAGE = 2;
	private static final int MENU_ZOOMIN = 3;
	private static final int MENU_ZOOMOUT = 4;
	private static final int MENU_SETUP = 5;
	private static final int MENU_QUIT = 10;

	// progressBar进度条更新handler
	private Handler progressbarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A failure to dismiss the dialog is printed and ignored.
			if (msg.what == HANDLE_FINISHED) {
				// 取消显示进度条
				if (m_pbdlg != null)
					try {
						m_pbdlg.dismiss();
					} catch(Exception e) {
						e.printStackTrace();
					}
			} else if (msg.what == HANDLE_LOADCONTENT) {
				// 新建线程
				LoadContentThread thread = new LoadContentThread();
				thread.pos = msg.arg1;
				thread.scroll_pos = msg.arg2;
				new Thread(thread).start();
			} else if (msg.what == HANDLE_SETFONTSIZE) {
				// 新建线程
				SetFontSizeThread thread = new SetFontSizeThread();
				thread.font_size = msg.getData().getFloat("FontSize");
				new Thread(thread).start();
			} else if (msg.what == HANDLE_SETUP)
				ExecuteSetup();
			else if (msg.what == HANDLE_EXEC_LOADCONTENT) {
				// 取出资源
				int pos = msg.getData().getInt("Pos");
				String activity_title = msg.getData().getString("ActivityTitle");
				String title = msg.getData().getString("Title");
				String content = msg.getData().getString("Content");
				int scroll_pos = msg.getData().getInt("ScrollY");
				ExecuteLoadContent(pos, activity_title, title, content, scroll_pos);
			} else if (msg.what == HANDLE_EXEC_SETFONTSIZE) {
				// 取出资源
				float font_size = msg.getData().getFloat("FontSize");
				ExecuteSetFontSize(font_size);
			}
		}
	};

	// 设置字号的线程
	private class SetFontSizeThread implements Runnable {
		/**
		 * Does no work besides the 100 ms wait. The resize and its clamping happen in
		 * ExecuteSetFontSize on the handler's thread.
		 */
		public float font_size = 0;

		@Override
		public void run() {
			try {
				// 延时指定毫秒数
				Thread.sleep(100);

				// 建立消息
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putFloat("FontSize", font_size);
				msg.what = HANDLE_EXEC_SETFONTSIZE;
				msg.setData(bundle);
				progressbarHandler.sendMessage(msg);
			} catch (InterruptedException e) {
			}
		}
	}
}
