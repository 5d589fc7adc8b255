/*
 * Shows a book's table of contents as a list inside the main layout's frame and lets the user move
 * up and down its levels. m_position holds the archive position whose children are listed.
 * ShowIndex turns a target position into its parent, fills the list, then selects the target. A
 * click on an entry that has children calls ShowIndex with that entry's first child, so the entry
 * becomes the new m_position. A click on a leaf, or on the extra back/quit row at the top level,
 * sends a message to the owner's Handler.
 */
package com.fensavan.reader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexView {
	private Activity m_activity;
	/**
	 * Message codes for the Handler given at construction: SELECT_ITEM carries the chosen leaf's
	 * archive position in arg1, and QUIT carries no data.
	 */
	public static final int INDEXVIEW_SELECT_ITEM = 1;
	public static final int INDEXVIEW_QUIT = 2;
	private Handler m_handler;
	private Context m_context;
	private ListView m_lv_index;
	/**
	 * Archive position of the parent whose children are listed, so list row i maps to that
	 * parent's i-th child.
	 */
	private int m_position;
	private TextView m_tv_title;
	/**
	 * Read from Setup on every Show and applied by both adapters when they build new row views.
	 */
	private int m_back_color;
	private int m_fore_color;
	
	private ReaderResourcesID m_resIDs;
	
	/**
	 * Only stores references; no view is touched until Show is called.
	 */
	public IndexView(Activity activity, ReaderResourcesID resIDs, Handler View_Handler) {
		m_activity = activity;
		m_context = m_activity.getWindow().getContext();
		m_resIDs = resIDs;
		m_handler = View_Handler;
		
	}

	/**
	 * Expects the title and frame views to exist already, as built by the main layout, and the
	 * frame to be empty, because each call adds a fresh ListView to it.
	 */
	public void Show(int admode, int show_pos) {
		Setup setup = new Setup(m_activity);
		m_back_color = setup.GetBackColor();
		m_fore_color = setup.GetForeColor();
		
		m_tv_title = (TextView) m_activity.findViewById(m_resIDs.m_id_title0);
		LinearLayout frame = (LinearLayout)m_activity.findViewById(m_resIDs.m_id_frame);
		// Returns without doing anything when the main layout has not been created yet.
		if ((m_tv_title == null) || (frame == null))
			return;
		m_tv_title.setLayoutParams(Reader.fillwrap_params);
		m_tv_title.setVisibility(TextView.VISIBLE);
		
		// The second title bar is collapsed with zero-size params so only the book title shows
		// above the list.
		TextView tv = (TextView) m_activity.findViewById(m_resIDs.m_id_title1);
		if (tv != null) {
			tv.setLayoutParams(Reader.hide_params);
			tv.setVisibility(TextView.GONE);
		}

		m_lv_index = new ListView(m_activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Weight 1 lets the list take the frame's remaining height.
		params.weight = 1;
		frame.addView(m_lv_index, params);
		
		// The list is filled before the click listener is attached.
		ShowIndex(show_pos);
		m_lv_index.setOnItemClickListener(lv_index_clicklistener);
	}
	
	private android.widget.AdapterView.OnItemClickListener lv_index_clicklistener = 
		new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				ArchiveIndex archiveIndex = ArchiveFactory.getArchiveIndex(m_context);
				int childcount = archiveIndex.GetChildCount(m_position);
				// The list has one more row than there are children, and that last row is back or
				// quit; with 3 children, tapping row 3 gives 3 >= 3 and calls Back.
				if (pos >= childcount) {//点击了返回或退出
					Back();
				} else {
					//获取点击的条目位置
					pos = archiveIndex.GetChildPos(m_position, pos);
					if (pos == ArchiveIndex.INVALID_POS)//无效的条目位置
						return;
					//如果点击的条目还有下级，显示出来
					if (archiveIndex.hasChild(pos)) {
						//任何一本书籍至少有一篇文章，所以下级位置为-1时是一个传递数据结构的错误
						int child_pos = archiveIndex.GetChildPos(pos, 0);
						if (child_pos != ArchiveIndex.INVALID_POS) {
							ShowIndex(child_pos);
						}
					} else {
						// A leaf hands its archive position to the owner, which opens it for
						// reading.
						Message msg = new Message();
						msg.what = INDEXVIEW_SELECT_ITEM;
						msg.arg1 = pos;
						m_handler.sendMessage(msg);
					}
				}
			}
	};
	
	/**
	 * When the list is below the root, ShowIndex(m_position) lists m_position's siblings, which
	 * moves up one level with the old parent selected; at the root it asks the owner to quit.
	 */
	public void Back() {
		ArchiveIndex archiveIndex = ArchiveFactory.getArchiveIndex(m_context);
		if (archiveIndex.GetRootPos() != m_position) {
			ShowIndex(m_position);
		} else {
			Message msg = new Message();
			msg.what = INDEXVIEW_QUIT;
			m_handler.sendMessage(msg);
		}
	}
	
	/**
	 * The parent position currently listed, not the selected row.
	 */
	public int GetPos() {
		return m_position;
	}
	/**
	 * pos names the entry to highlight, not the level to show; the level is pos's parent.
	 */
	private void ShowIndex(int pos) {
		ArchiveIndex archiveIndex = ArchiveFactory.getArchiveIndex(m_context);
		
		//首先要获取所要显示的条目的上级索引位置
		m_position = archiveIndex.GetParentPos(pos);
        // A position with no valid parent falls back to the root, so the top level is shown.
        if (m_position == ArchiveIndex.INVALID_POS)
            m_position = archiveIndex.GetRootPos();
        
        //根据条目的类型，确定要使用怎样造型的适配器
		if (archiveIndex.GetType(m_position) == 2) {
	        FillWithDouble();
		} else {//其余类型一律都以标题形式显示
			FillWithSingle();	
		}
		
		// Scrolls to pos's index within its parent so the entry the user came from stays visible.
		m_lv_index.setSelection(archiveIndex.GetPosInParentItem(pos));
		
        // 显示标题
        String book_name = archiveIndex.GetWholeName(m_position);
		m_tv_title.setText(book_name);
	}
	
	/**
	 * Builds one string per child plus a final back or quit row; with a null child list the
	 * adapter is left unchanged.
	 */
	private void FillWithSingle() {
		ArchiveIndex archiveIndex = ArchiveFactory.getArchiveIndex(m_context);
		ArchiveString archiveString = ArchiveFactory.getArchiveString(m_context);
		
        ArrayList<Integer> child_items = archiveIndex.GetAllChildPos(m_position);
        if (child_items != null) {
            ArrayList<String> contents = new ArrayList<String>();
            for (int i = 0; i < child_items.size(); i++) {
                int child_pos = child_items.get(i);
                String main_name = archiveIndex.GetMainName(child_pos);
                String sub_name = archiveIndex.GetSubName(child_pos);
                // With a sub name the row reads as sub name, a line break, then main name; an
                // empty sub name leaves only the main name.
                if (sub_name.length() > 0)
                	contents.add(sub_name + '\n' + main_name);
                else
                	contents.add(main_name);
            }
            // At the root the extra row reads quit, otherwise back; the click listener treats both
            // as a call to Back.
            if (archiveIndex.GetRootPos() != m_position) {
        		contents.add(archiveString.getString("back"));
            } else {
        		contents.add(archiveString.getString("quit"));
            }
         	m_lv_index.setAdapter(new SingleItemAdapter(contents));
        }
	}
	
	/**
	 * Same row layout as FillWithSingle, but each row is a map with MainName and SubName keys for
	 * DoubleItemAdapter.
	 */
	private void FillWithDouble() {
		ArchiveIndex archiveIndex = ArchiveFactory.getArchiveIndex(m_context);
		ArchiveString archiveString = ArchiveFactory.getArchiveString(m_context);
		
        ArrayList<Integer> child_items = archiveIndex.GetAllChildPos(m_position);
        if (child_items != null) {
            ArrayList<HashMap<String, String>> contents = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < child_items.size(); i++) {
                int child_pos = child_items.get(i);
                String main_name = archiveIndex.GetMainName(child_pos);
                String sub_name = archiveIndex.GetSubName(child_pos);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("MainName", main_name);
                map.put("SubName", sub_name);
                contents.add(map);
            }
    		// The trailing back or quit row has an empty SubName, so only its main text shows.
    		HashMap<String, String> map = new HashMap<String, String>();
    		map.put("SubName", "");
            if (archiveIndex.GetRootPos() != m_position) {
        		map.put("MainName", archiveString.getString("back"));
            } else {
        		map.put("MainName", archiveString.getString("quit"));
            }
    		contents.add(map);
    		
         	m_lv_index.setAdapter(new DoubleItemAdapter(contents));
        }
	}
	
	//Adapter of list item, view shows: title + subtitle
	private class DoubleItemAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> m_contents; 
		
		public DoubleItemAdapter(ArrayList<HashMap<String, String>> contents) {
    		m_contents = contents;
    	}
    	
		@Override
		public int getCount() {
			return m_contents.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the row index rather than the row data; nothing shown here reads the item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout;
			// New row views are built only when the list has none to recycle; a recycled row keeps
			// its colors and only has its texts replaced.
			if (convertView == null) {
				layout = new LinearLayout(m_activity);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setBackgroundColor(m_back_color);
				
				TextView tv_subname = new TextView(m_activity);
				// The fixed IDs let the findViewById calls below find both text views again when
				// the row is recycled.
				tv_subname.setId(m_resIDs.m_id_index_item_subname);
				tv_subname.setPadding(Reader.dip2pixle(8), Reader.dip2pixle(4),
						Reader.dip2pixle(8), Reader.dip2pixle(0));
				tv_subname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				tv_subname.setBackgroundColor(m_back_color);
				tv_subname.setTextColor(m_fore_color);
				layout.addView(tv_subname, Reader.wrapcontent_params);

				TextView tv_mainname = new TextView(m_activity);
				tv_mainname.setId(m_resIDs.m_id_index_item_mainname);
				tv_mainname.setPadding(Reader.dip2pixle(8), Reader.dip2pixle(2),
						Reader.dip2pixle(8), Reader.dip2pixle(4));
				tv_mainname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				tv_mainname.setBackgroundColor(m_back_color);
				tv_mainname.setTextColor(m_fore_color);
				layout.addView(tv_mainname, Reader.wrapcontent_params);
			} else {
				layout = (LinearLayout)convertView;
			}
			
			TextView tv_subname = (TextView) layout.findViewById(m_resIDs.m_id_index_item_subname);
			tv_subname.setText(m_contents.get(position).get("SubName"));
			
			TextView tv_mainname = (TextView) layout.findViewById(m_resIDs.m_id_index_item_mainname);
			tv_mainname.setText(m_contents.get(position).get("MainName"));
			return layout;
		}
	}
	
	//Adapter of list item, view shows: title only
	private class SingleItemAdapter extends BaseAdapter {
		/**
		 * One display string per row, the last being back or quit.
		 */
		ArrayList<String> m_contents; 
		
		public SingleItemAdapter(ArrayList<String> contents) {
    		m_contents = contents;
    	}
    	
		@Override
		public int getCount() {
			return m_contents.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
            // Builds a bare TextView only when there is no recycled one, with colors read when
            // Show last ran.
            if (convertView == null) {
            	tv = new TextView(parent.getContext());
            	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            	tv.setPadding(Reader.dip2pixle(8), Reader.dip2pixle(4),
            			Reader.dip2pixle(8), Reader.dip2pixle(4));
                tv.setBackgroundColor(m_back_color);
                tv.setTextColor(m_fore_color);
            } else {
                tv = (TextView) convertView;
            }
            
            String text = m_contents.get(position);
            tv.setText(text);
            
            return tv;
		}
	}
}
