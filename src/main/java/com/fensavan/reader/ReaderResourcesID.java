/*
 * Holds the view IDs given to the title bars, the frame, and each index row's text views.
 */
package com.fensavan.reader;

public class ReaderResourcesID {
	//这里的几个ID是主视图中标题和框架组件的ID.
	public int m_id_title0 = 1;
	public int m_id_title1 = 2;
	public int m_id_frame = 3;

	//这个ID是index的listview中每个列表项中的副标题的ID
	public int m_id_index_item_subname = 30;
	
	//这个ID是index的listview中每个列表项中的主标题的ID
	public int m_id_index_item_mainname = 31;
}
