/*
 * Loads the tree described by the asset index.xml once, at construction, and answers queries about
 * it by integer position. Every node, the root included, lives in one flat list whose index is its
 * position, and each node also records its parent's position and its children. The public getters
 * resolve a position through GetIndexItem and turn a bad one into an empty string, 0, false or
 * INVALID_POS. GetPrevPos and GetNextPos step between childless nodes in document order, and
 * GetContent reads the asset file a node names.
 */
package com.fensavan.reader;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ArchiveIndex {
	
	private class IndexItem // 封装一个索引项的类
	{
		/**
		 * A node's position is fixed at creation, while its parent position stays INVALID_POS
		 * until AddChildItem links it; the root keeps INVALID_POS, which ends every upward walk.
		 */
		public int m_selfPos  = INVALID_POS;
		public int m_parentPos = INVALID_POS;
		public String m_mainName;
		public String m_subName;
		public String m_fileName;
		public int m_type;
		ArrayList<IndexItem> childItems;
		IndexItem(String mainname, String subname, String filename, int type, int selfpos)
		{
			m_mainName = mainname;
			m_subName = subname;
			m_fileName = filename;
			m_type = type;
			m_selfPos = selfpos;
		}
		// 添加子结点索引项
		void AddChildItem(IndexItem child)
		{
			if(childItems == null) {
				childItems = new ArrayList<IndexItem>();
			}
			childItems.add(child);
			child.m_parentPos = this.m_selfPos;
		}
	}
	
	public static final int INVALID_POS = -1; // 无效位置
	
	private ArrayList<IndexItem> m_indexItems = new ArrayList<IndexItem>();
	IndexItem m_rootItem = new IndexItem("", "", "", 0, 0); // 根目录以0为位置
	private Context m_context;
	
	public ArchiveIndex(Context context)
	{
		// The root must enter the list first so that it sits at position 0, the position it was
		// created with; the first loaded item then gets 1.
		m_indexItems.add(m_rootItem);
		m_context = context;
		LoadIndex();
	}
	
	// 是否拥有子结点的判断
	public boolean hasChild(int pos)
	{
		IndexItem item = GetIndexItem(pos);
		return (item==null)? false : (item.childItems==null || item.childItems.size()==0)? false : true;
	}
	
	// 获取子结点的数量
	public int GetChildCount(int pos)
	{
		IndexItem item = GetIndexItem(pos);
		return (item==null || item.childItems==null)? 0 : item.childItems.size();
	}
	
	// 获取所有子结点的位置
	public ArrayList<Integer> GetAllChildPos(int pos)
	{
		IndexItem item = GetIndexItem(pos);
		// This returns null, not an empty list, when the node has no children or the position is
		// invalid.
		if(item==null || item.childItems==null || item.childItems.size()==0) return null;
		ArrayList<Integer> list = new ArrayList<Integer>();
		for(int i=0; i<item.childItems.size(); i++) {
			list.add(item.childItems.get(i).m_selfPos);
		}
		return list;
	}
	
	// 获取第index个子结点的位置
	public int GetChildPos(int pos, int child_index)
	{
		IndexItem item = GetIndexItem(pos);
		return (item==null || item.childItems==null) ? INVALID_POS :
			(child_index>=0 && child_index<item.childItems.size())? item.childItems.get(child_index).m_selfPos : INVALID_POS;
	}
	
	// 获得指定索引在父结点中的子结点位置索引编号
	public int GetPosInParentItem(int pos)
	{
		IndexItem parentitem = GetParentItem(pos);
		if(parentitem == null || parentitem.childItems==null) return INVALID_POS;
		for(int i=0; i<parentitem.childItems.size(); i++) {
			IndexItem temp = parentitem.childItems.get(i);
			if(temp.m_selfPos == pos) {
				return i;
			}
		}
		return INVALID_POS;
	}
	
	// 获取根目录索引位置
	public int GetRootPos()
	{
		return m_rootItem.m_selfPos;
	}
	
	// 获取父目录位置
	public int GetParentPos(int pos)
	{
		IndexItem item = GetIndexItem(pos);
		return (item==null)? INVALID_POS : item.m_parentPos;
	}
	
	// 获取前一个目录位置
	public int GetPrevPos(int pos)
	{
		// Take the tree root(0) with children A(1), holding a1(2) and a2(3), and B(4), holding
		// b1(5). For b1, the first child of B, the call recurses on B, whose previous sibling A
		// has children, so it returns a2 (3). A parent is never returned itself, and the walk up
		// ends with INVALID_POS at the root.
		int prev_pos = INVALID_POS;
		int parent_pos = GetParentPos(pos);
		if(parent_pos == INVALID_POS) {
			return prev_pos;
		}
		int child_index = GetPosInParentItem(pos); // 所在索引编号
		if(child_index == INVALID_POS) {
			return prev_pos;
		}
		if(child_index == 0) {
			prev_pos = GetPrevPos(parent_pos);
			return (prev_pos==INVALID_POS)? INVALID_POS : prev_pos;
		}
		prev_pos = GetChildPos(parent_pos, child_index-1);
		if(prev_pos == INVALID_POS) {
			return INVALID_POS;
		}
		int child_count = GetChildCount(prev_pos);
		// This descends through last children until it reaches a node that has none, so the result
		// is always a childless node.
		while(child_count > 0) {
			prev_pos = GetChildPos(prev_pos, child_count-1);
			child_count = GetChildCount(prev_pos);
		}
		return prev_pos;
	}
	
	// 获取下一个目录位置
	public int GetNextPos(int pos)
	{
		int next_pos = INVALID_POS;
		int parent_pos = GetParentPos(pos);
		if(parent_pos == INVALID_POS) {
			return next_pos;
		}
		int child_index = GetPosInParentItem(pos); // 所在索引编号
		if(child_index == INVALID_POS) {
			return next_pos;
		}
		// The last child has no next sibling, so the search moves to whatever follows the parent;
		// in the tree above, a2 (3) leads to B and then to its first child, b1 (5).
		if(child_index >= GetChildCount(parent_pos)-1) {
			next_pos = GetNextPos(parent_pos);
			return (next_pos==INVALID_POS)? INVALID_POS : next_pos;
		}
		next_pos = GetChildPos(parent_pos, child_index+1);
		if(next_pos == INVALID_POS) {
			return INVALID_POS;
		}
		int child_count = GetChildCount(next_pos);
		while(child_count > 0) {
			next_pos = GetChildPos(next_pos, 0);
			child_count = GetChildCount(next_pos);
		}
		return next_pos;
	}
	
	// 获取主目录名称
	public String GetMainName(int pos)
	{
		IndexItem item = GetIndexItem(pos);
		return (item ==null)? "" : item.m_mainName;
	}
	
	// 获取副目录名称
	public String GetSubName(int pos)
	{
		IndexItem item = GetIndexItem(pos);
		return (item ==null)? "" : item.m_subName;
	}
	
	// 获取全名称
	public String GetWholeName(int pos)
	{
		IndexItem item = GetIndexItem(pos);
		if(item == null) return "";
		// Walks from the node up to the root, prepending each level's name (sub name and main name
		// joined by a space) so the result reads root first; the root's name from index.xml is
		// included.
		String whole_name = "";
		String name = null;
		do {
			if(item.m_subName.length() > 0) {
				name = item.m_subName + " " + item.m_mainName;
			} else {
				name = item.m_mainName;
			}
			if(whole_name.length() > 0) {
				whole_name = name + " " + whole_name;
			} else {
				whole_name = name;
			}
			int parent_pos = item.m_parentPos;
			if(parent_pos == INVALID_POS) {
				break;
			}
			item = GetIndexItem(parent_pos);
		} while(item != null);
		return whole_name;
	}
	
	// 获取名称
	public String GetName(int pos)
	{
		IndexItem item = GetIndexItem(pos);
		return item == null ? "" :
			(item.m_subName.length() > 0)? item.m_subName + " " + item.m_mainName : item.m_mainName;
	}
	
	// 获取类型
	public int GetType(int pos)
	{
		IndexItem item = GetIndexItem(pos);
		return (item ==null)? 0 : item.m_type;
	}
	
	// 获取文件内容（跳过第一行）
	public String GetContent(int pos)
	{
		// Any failure to open or read the asset is printed, and the method returns an empty
		// string.
		String content = "";
		try {
			String file_name = GetFileName(pos);
			InputStream ris = this.m_context.getAssets().open(file_name);
			InputStreamReader reader = new InputStreamReader(ris);
			// The buffer is sized from available() and only one read call is made, so the content
			// is at most what that call returns; the text is decoded with the platform default
			// charset.
			int size = ris.available();
			char[] buf = new char[size];
			int readed = reader.read(buf);
			if(readed > 0) {
				// If no newline is found, the whole text is the first line and nothing is left.
				int begin_pos = readed - 1;
				for(int i=0; i<size; i++) {
					if(buf[i] == '\n') {
						begin_pos = i;
						break;
					}
				}
				// Everything after the first newline is kept: for "Title\nBody" the newline is at
				// index 5, so the copy starts at 6 and returns "Body".
				content = String.valueOf(buf, begin_pos+1, readed-(begin_pos+1));
			}
			ris.close();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}
	
	// 加载单个项目
	private IndexItem LoadItem(Node node, IndexItem parent)
	{
		// Only elements named item, in any case, become nodes; text, comments and other elements
		// are skipped along with their contents.
		if(node.getNodeType() != Node.ELEMENT_NODE) return null;
		if(!node.getNodeName().equalsIgnoreCase("item")) return null;
		String mainname="", subname="", filename="";
		int type = 0;
		if(node.hasAttributes()) {
			NamedNodeMap attrs = node.getAttributes();
			Node atrrnode = null;
			if((atrrnode=attrs.getNamedItem("name1")) != null) {
				mainname = atrrnode.getNodeValue();
			}
			if((atrrnode=attrs.getNamedItem("name2")) != null) {
				subname = atrrnode.getNodeValue();
			}
			if((atrrnode=attrs.getNamedItem("file")) != null) {
				filename = atrrnode.getNodeValue();
			}
			if((atrrnode=attrs.getNamedItem("type")) != null) {
				try {
					// A missing or non-numeric type attribute leaves the type at 0.
					type = Integer.valueOf(atrrnode.getNodeValue());
				} catch(NumberFormatException e) {
				}
			} // type-end
		}
		// The position is taken before the children load, so positions follow pre-order and a node
		// always has a smaller position than its descendants.
		int pos = m_indexItems.size();
		IndexItem item = new IndexItem(mainname, subname, filename, type, pos);
		if(item == null) return null;
		m_indexItems.add(item);
		
		if(node.hasChildNodes()) {
			NodeList nl = node.getChildNodes();
			for(int i=0; i<nl.getLength(); i++) {
				LoadItem(nl.item(i), item);
			}
		}
		// The node is linked to its parent only after its own subtree loads; siblings still end up
		// in document order.
		parent.AddChildItem(item);
		
		return item;
	}
	
	// 加载索引结构
	private void LoadIndex()
	{
		try {
			InputStream ris = this.m_context.getAssets().open("index.xml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(ris);
			Element root = doc.getDocumentElement();
			// The document element itself is the root: its name and type attributes fill the root,
			// and only its direct item children hang under it.
			if(root.hasAttribute("name")) {
				m_rootItem.m_mainName = root.getAttribute("name");
			}
			if(root.hasAttribute("type")) {
				try {
					m_rootItem.m_type = Integer.valueOf(root.getAttribute("type"));
				} catch(NumberFormatException e) {
					m_rootItem.m_type = 0;
				}
			}
			NodeList nl = root.getChildNodes();
			if(nl != null) {
				int count = nl.getLength();
				for(int i=0 ; i<count; i++) {
					LoadItem(nl.item(i), m_rootItem);
				}
			}
			ris.close();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	// 获取指定pos的索引项
	private IndexItem GetIndexItem(int pos)
	{
		// This is the one bounds check every lookup goes through; negative positions, INVALID_POS
		// included, give null.
		return (pos<0 || pos>=m_indexItems.size())? null : m_indexItems.get(pos);
	}
	
	// 获取父结点索引项
	private IndexItem GetParentItem(int pos)
	{
		IndexItem item = GetIndexItem(pos);
		return (item==null)? null : GetIndexItem(item.m_parentPos);
	}
	
	// 获取指定pos的索引项相对应的文件名称
	private String GetFileName(int pos)
	{
		IndexItem item = GetIndexItem(pos);
		return (item==null)? "" : item.m_fileName;
	}
}
