/*
 * Lazily builds one shared ArchiveIndex and one shared ArchiveString, held in static fields; the
 * context from the first call is kept, and later calls ignore their argument.
 */
package com.fensavan.reader;

import android.content.Context;

public class ArchiveFactory {
	
	static ArchiveIndex m_archiveIndex = null;
	static ArchiveString m_archiveString = null;
	
	public static ArchiveIndex getArchiveIndex(Context context) {
		if(m_archiveIndex == null) {
			m_archiveIndex = new ArchiveIndex(context);
		}
		return m_archiveIndex;
	}
	
	public static ArchiveString getArchiveString(Context context) {
		if(m_archiveString == null) {
			m_archiveString = new ArchiveString(context);
		}
		return m_archiveString;
	}
	

}
