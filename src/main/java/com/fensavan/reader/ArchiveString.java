/*
 * Reads the asset strings.xml once, at construction, into a map from each string element's name
 * attribute to its text. getString looks values up and gives an empty string for unknown names.
 * Load failures are printed and leave the map with whatever was read before the failure.
 */
package com.fensavan.reader;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// 字符串表解析器

public class ArchiveString {
	
	private Map<String, String> m_stringMap = new HashMap<String, String>();

	private Context m_context;
	
	public ArchiveString(Context context)
	{
		m_context = context;
		LoadString();
	}
	
	public String getString(String name)
	{
		String value = m_stringMap.get(name);
		return (value == null)? "" : value;
	}
	
	private void LoadItem(Node node)
	{
		if(node.getNodeType() != Node.ELEMENT_NODE) return;
		if(!node.getNodeName().equalsIgnoreCase("string")) return;
		try {
			// An element without a name attribute is stored under the empty key.
			String attrname = "";
			if(node.hasAttributes()) {
				NamedNodeMap attrs = node.getAttributes();
				Node attrnode = null;
				if((attrnode = attrs.getNamedItem("name")) != null) {
					attrname = attrnode.getNodeValue();
				}
			}
			// The value is the first child's node value, normally its text; an element with no
			// children is skipped, and a repeated name keeps the last value read.
			Node txtnode = node.getFirstChild();
			if(txtnode != null) {
				String value = txtnode.getNodeValue();
				m_stringMap.put(attrname, value);
			}
		} catch(DOMException e) {}
	}
	
	private void LoadString()
	{
		try {
			InputStream ris = this.m_context.getAssets().open("strings.xml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(ris);
			Element root = doc.getDocumentElement();
			// Only direct children of the document element are read; nested elements are not
			// searched.
			NodeList nl = root.getChildNodes();
			if(nl != null) {
				int count = nl.getLength();
				for(int i=0 ; i<count; i++) {
					LoadItem(nl.item(i));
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

}
