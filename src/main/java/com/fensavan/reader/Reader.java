/*
 * Hosts a reader screen inside a given Activity, which forwards its creation, state saving, menu,
 * back key and destroy callbacks here. The screen starts with a cover image; a tap on it opens the
 * last saved page, or the table of contents if none was saved. The contents and the page view
 * share one frame in a main layout that is built once, with two title bars above the frame and an
 * ad bar below it. Both views report back through viewHandler, which switches views, saves reading
 * progress to SharedPreferences and finishes the Activity.
 */
package com.fensavan.reader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class Reader {

	public static final int REQUEST_SELECT_PAGE = 1;
	public static final int REQUEST_SHOW_CONTENT = 2;

	/**
	 * Stored in the saved-instance Bundle under ShowMode so a recreated Activity can restore the
	 * right view.
	 */
	private static final int SHOWMODE_MAIN = 0;
	private static final int SHOWMODE_INDEX = 1;
	private static final int SHOWMODE_CONTENT = 2;

	/**
	 * Shared layout param instances reused for many views.
	 */
	public static final LinearLayout.LayoutParams fillparent_params 
		= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
	public static final LinearLayout.LayoutParams wrapcontent_params = 
		new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
	public static final LinearLayout.LayoutParams fillwrap_params = 
		new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Zero-size params used to collapse a view so it takes no room in the layout.
	 */
	public static final LinearLayout.LayoutParams hide_params = 
		new LinearLayout.LayoutParams(0, 0);

	Activity m_activity;			//主程序界面
	private IndexView m_indexview;		//索引视图
	private ContentView m_contentview;	//阅读视图
	private LinearLayout m_main_layout;	//布局容器，TITLE + FRAME + ADBAR
	private View m_adbar;				//广告条

	private int m_showmode = SHOWMODE_MAIN;		//显示模式
	/**
	 * 0 selects the AdMob bar and 1 the Youmi bar; it must be set before the main layout is first
	 * built, because that is when the bar is chosen.
	 */
	private int m_admode = 0;

	private View.OnClickListener onCoverClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Reader.this.Show();
		}
	};

	ReaderResourcesID m_resIDs;

	/**
	 * Static so dip2pixle can be called anywhere; it stays 1 until a Reader is constructed.
	 */
	public static float dip2pixle_rate = 1;
	
	public Reader(Activity activity) {
		//主窗口
		m_activity = activity;
		//屏幕方向随传感器变化
		m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		m_resIDs = new ReaderResourcesID();
		
		DisplayMetrics dm = m_activity.getResources().getDisplayMetrics();
		// Display density scales dip values to pixels, for example 1.5 on a density of 1.5.
		dip2pixle_rate = dm.density;
	}

	//useAdMob需要AdMob的SDK依赖库
	public void useAdMob(String app_id) {
		//在该函数里设置有广告商的ID AdMob的ID 
		AdManager.setPublisherId(app_id);
		//is it okay to collect the user's location to better target ads?
		AdManager.setAllowUseOfLocation(true);

		m_admode = 0;
	}

	//useUmMob需要有米的SDK依赖库
	public void useUmMob(String app_id, String app_sec, boolean test) {
		//第一个参数为appid，第二个参数为appsecret，第三个参数为广告广告循环请求时间（秒），第四个参数为模拟器测试为true，真机为false
		net.youmi.android.AdManager.init(app_id, app_sec, 60, test);

		m_admode = 1;
	}

	public static int dip2pixle(int dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel; with a rate of 1.5, 8 dip
		// gives 12.5 and then 12.
		return (int) (dip * dip2pixle_rate + 0.5f);
	}

	public void onCreate(Bundle savedInstanceState) {
		//无标题条
		m_activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置布局文件，导入视图
		if ((savedInstanceState == null) || (savedInstanceState.getInt("ShowMode") == SHOWMODE_MAIN)) {
			ShowCover();
		} else if (savedInstanceState.getInt("ShowMode") == SHOWMODE_CONTENT) {
			boolean bfullscreen = savedInstanceState.getBoolean("FullScreen");
			// Reopens the last saved page; the saved full-screen flag comes back along with it.
			ShowContent(GetPrefCurPos(), bfullscreen);
		} else {
			ShowIndex();
		}
	}

	public void onDestroy() {
	}

	/**
	 * Progress is written to preferences only while a page is shown, so a recreated reader reopens
	 * the same page at the same scroll.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		if ((m_showmode == SHOWMODE_CONTENT) && (m_contentview != null)) {
			savedInstanceState.putBoolean("FullScreen", m_contentview.IsFullScreen());
			savePref();
		} else {
			savedInstanceState.putBoolean("FullScreen", false);
		}
		savedInstanceState.putInt("ShowMode", m_showmode);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared on every prepare; only the content view adds items.
		menu.clear();
		if (m_showmode == SHOWMODE_CONTENT) {
			return  m_contentview.ShowMenu(menu);
		}
		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (m_showmode == SHOWMODE_CONTENT) {
			return m_contentview.OnSelectedMenuItem(item);
		}
		return false;
	}

	/**
	 * The back key is always consumed: it finishes from the cover and otherwise goes to the active
	 * view's Back. Other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean bReturn = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (m_showmode) {
			case SHOWMODE_MAIN:
				m_activity.finish();
				break;
			case SHOWMODE_INDEX:
				m_indexview.Back();
				break;
			case SHOWMODE_CONTENT:
				m_contentview.Back();
				break;
			}
			bReturn =  true;
		}
		
		return bReturn;
	}

	private void createMainView() {
		// Built only once; later calls reuse the layout already set as the content view.
		if (m_main_layout == null) {
			Setup setup = new Setup(m_activity);
			
			m_main_layout = new LinearLayout(m_activity);
			m_main_layout.setOrientation(LinearLayout.VERTICAL);
			m_main_layout.setLayoutParams(fillparent_params);
			m_main_layout.setBackgroundColor(setup.GetBackColor());

			TextView tv_title0 = new TextView(m_activity);
			tv_title0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			tv_title0.setPadding(Reader.dip2pixle(6), Reader.dip2pixle(2), 
					Reader.dip2pixle(2), Reader.dip2pixle(2));
			tv_title0.setBackgroundColor(0xff808080);
			tv_title0.setTextColor(0xfff0f0f0);
			tv_title0.setId(m_resIDs.m_id_title0);
			
			// Both title bars start invisible and with zero size; IndexView sizes and shows the
			// one it needs.
			tv_title0.setVisibility(TextView.INVISIBLE);
			m_main_layout.addView(tv_title0, hide_params);

			TextView tv_title1 = new TextView(m_activity);
			tv_title1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			tv_title1.setPadding(Reader.dip2pixle(6), Reader.dip2pixle(2), 
					Reader.dip2pixle(2), Reader.dip2pixle(2));
			tv_title1.setBackgroundColor(0xffa0a0a0);
			tv_title1.setTextColor(0xff202020);
			tv_title1.setId(m_resIDs.m_id_title1);
			
			tv_title1.setVisibility(TextView.INVISIBLE);
			m_main_layout.addView(tv_title1, hide_params);

			LinearLayout.LayoutParams params =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
			// With weight 1 the frame fills the height left over by the title bars and the ad bar.
			params.weight = 1;
			LinearLayout layout_frame = new LinearLayout(m_activity);
			layout_frame.setOrientation(LinearLayout.VERTICAL);
			layout_frame.setId(m_resIDs.m_id_frame);
			m_main_layout.addView(layout_frame, params);
			
			// AdMob's bar sits inside a container fixed at 50 dip tall, while the Youmi bar is
			// added directly at wrap height.
			if (m_admode == 0) {
				LinearLayout.LayoutParams params_ad =
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 
							Reader.dip2pixle(50));
				
				LinearLayout layout_ad = new LinearLayout(m_activity);
				m_adbar = new AdView(m_activity);
				layout_ad.addView(m_adbar, fillwrap_params);
				m_main_layout.addView(layout_ad, params_ad);
			} else {
				m_adbar = new net.youmi.android.AdView(m_activity);
				m_main_layout.addView(m_adbar, fillwrap_params);
			}
			setAdControlProp();
			
			m_activity.setContentView(m_main_layout);
		}
	}

	/**
	 * Shows only the cover and replaces any content view that was set before.
	 */
	private void ShowCover() {
		LinearLayout layout = new LinearLayout(m_activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(fillparent_params);

		ImageView view = new ImageView(m_activity);
		try {
			InputStream ris = m_activity.getAssets().open("main.jpg");
			Drawable da = Drawable.createFromStream(ris, "main.jpg");
			ris.close();
			view.setImageDrawable(da);
			// The tap listener is attached only after the image loads, so a missing image leaves a
			// cover with nothing to tap.
			view.setOnClickListener(onCoverClick);
		} catch (IOException e) {
			e.printStackTrace();
		}
		layout.addView(view, fillparent_params);

		m_activity.setContentView(layout);
	}

	private void ShowIndex() {
		createMainView();//先导入MAIN的视图，里面有下面要用的FRAME
		
		LinearLayout frame = (LinearLayout)m_activity.findViewById(m_resIDs.m_id_frame);
		if (frame != null) {
			// Clearing the frame first is needed because IndexView.Show adds a new ListView every
			// time.
			frame.removeAllViews();
			if (m_indexview == null) {
				m_indexview = new IndexView(m_activity, m_resIDs, viewHandler);
			}
			// Passing the saved page lets the index select the entry last read.
			m_indexview.Show(m_admode, GetPrefCurPos());
			m_showmode = SHOWMODE_INDEX;
		}
	}

	private void ShowContent(int pos, boolean bfullscreen) {
		createMainView();
		
		LinearLayout frame = (LinearLayout)m_activity.findViewById(m_resIDs.m_id_frame);
		if (frame != null){
			frame.removeAllViews();
			if (m_contentview == null) {
				m_contentview = new ContentView(m_activity, m_resIDs, viewHandler);
			}
			int scroll_pos = 0;
			// The saved scroll offset is restored only when reopening the saved page; any other
			// page starts at 0.
			if (pos == GetPrefCurPos()) {
				scroll_pos = GetPrefCurScrollPos();
			}
			// Font size is -1 when none has been saved yet.
			m_contentview.Show(m_admode, bfullscreen, pos, scroll_pos, GetPrefFontSize());
			m_showmode = SHOWMODE_CONTENT;
		}
	}

	private void Show() {
		int pos = GetPrefCurPos();
		// CurPage defaults to -1, so a reader with no saved progress goes to the index.
		if (pos >= 0) {
			ShowContent(pos, false);
		} else {
			ShowIndex();
		}
	}

	/**
	 * The preference file is named after the app label plus _PREF, so a label of Book gives
	 * Book_PREF.
	 */
	private SharedPreferences	GetPref() {
		Resources r = m_activity.getResources();
		String name = r.getString(m_activity.getApplicationInfo().labelRes);
		name += "_PREF";
		SharedPreferences sp = m_activity.getSharedPreferences(
				name, Context.MODE_PRIVATE);
		return sp;
	}
	private int GetPrefCurPos() {
		SharedPreferences sp = GetPref();
		return sp.getInt("CurPage", -1);
	}
	private int GetPrefCurScrollPos() {
		SharedPreferences sp = GetPref();
		return sp.getInt("ContentScroll", 0);
	}
	private float GetPrefFontSize() {
		SharedPreferences sp = GetPref();
		return sp.getFloat("FontSize", -1);
	}
	/**
	 * Does nothing until a content view exists; otherwise it stores page, scroll and font size
	 * together.
	 */
	private void savePref() {
		if (m_contentview != null) {
			SharedPreferences sp = GetPref();
			int pos = m_contentview.GetPos();
			sp.edit().putInt("CurPage", pos)
			.putInt("ContentScroll", m_contentview.GetScrollPos())
			.putFloat("FontSize", m_contentview.GetFontSize()).commit();
		}
	}

	private void setAdControlProp(){
		// Only the AdMob bar is configured here; the Youmi bar keeps its defaults.
		if(m_admode == 0){
			AdView adview = (AdView) m_adbar;
			adview.setVisibility(View.VISIBLE);
			adview.setBackgroundColor(0x00000000);
			adview.setPrimaryTextColor(0xFFFFFF);
			adview.setSecondaryTextColor(0xCCCCCC);
			adview.setRequestInterval(30);
		}
	}
	
	/**
	 * Receives messages from both views on the UI thread; IndexView sends SELECT_ITEM with the
	 * page in arg1, or QUIT.
	 */
	private Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ((msg.what == ContentView.CONTENTVIEW_BACK)||(msg.what == ContentView.CONTENTVIEW_EXIT)) {//返回索引或退出前保存阅读进度
				// Saving first matters because ShowIndex reads CurPage right away to select the
				// page just left.
				savePref();
			}
			switch(msg.what) {
			case IndexView.INDEXVIEW_SELECT_ITEM:
				ShowContent(msg.arg1, false);
				break;
			case IndexView.INDEXVIEW_QUIT:
				m_activity.finish();
				break;
			case ContentView.CONTENTVIEW_BACK://返回索引
				ShowIndex();
				break;
			case ContentView.CONTENTVIEW_EXIT://退出
				m_activity.finish();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
