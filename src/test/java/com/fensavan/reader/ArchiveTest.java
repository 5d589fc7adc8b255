/*
 * Reads the book's index and string table through ArchiveFactory and checks them against the
 * bundled assets. The checks cover backward walks over leaves, the root having no neighbours, full
 * names, page text, and missing keys giving an empty string.
 */
package com.fensavan.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The book's index and string table as the jobs read them from the assets. */
public class ArchiveTest extends ReaderTestCase {
	@Test
	public void prevWalksBackAcrossPartsAndLevels() {
		ArchiveIndex index = ArchiveFactory.getArchiveIndex(start());
		// Position 9 is the last leaf; the loop stops at INVALID_POS. The expected string holds
		// only chapter and letter names, so GetPrevPos skips part and group entries and crosses
		// from Part Two into Part One.
		int pos = 9;
		StringBuilder names = new StringBuilder(index.GetName(pos));
		while ((pos = index.GetPrevPos(pos)) != ArchiveIndex.INVALID_POS) {
			names.append(" < ").append(index.GetName(pos));
		}
		assertEquals("The Last Lamp < Second Letter < First Letter < The Harbour"
				+ " < Chapter 2 The Market < Chapter 1 The Bridge", names.toString());
		assertEquals(ArchiveIndex.INVALID_POS, index.GetPrevPos(index.GetRootPos()));
		assertEquals(ArchiveIndex.INVALID_POS, index.GetNextPos(index.GetRootPos()));
		// The full name joins the book title and every ancestor's name down to the entry, each
		// separated by one space.
		assertEquals(BOOK + " Part Two Evenings Letters First Letter", index.GetWholeName(7));
	}

	@Test
	public void contentDropsTheFirstLineAndIsEmptyWhenUnreadable() {
		ArchiveIndex index = ArchiveFactory.getArchiveIndex(start());
		// The expected start is the page's second line, because GetContent drops the first line;
		// the root has no readable text, so it gives "".
		String content = index.GetContent(3);
		assertTrue(content.startsWith("On Thursdays the square fills"));
		assertTrue(content.endsWith("carry it home again.\n"));
		assertEquals("", index.GetContent(index.GetRootPos()));
	}

	@Test
	public void missingStringIsEmpty() {
		ArchiveString strings = ArchiveFactory.getArchiveString(start());
		assertEquals("Quit", strings.getString("quit"));
		assertEquals("", strings.getString("nosuchkey"));
	}
}
