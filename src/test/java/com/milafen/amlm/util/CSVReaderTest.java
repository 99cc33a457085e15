/*
 * Reads CSV bytes through CSVReader. Quoted fields keep their commas and doubled quotes, a blank
 * line is not a row, and a stream that fails partway leaves the reader unusable.
 */
package com.milafen.amlm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.SequenceInputStream;

import org.junit.Test;

public class CSVReaderTest {

	@Test
	public void quotedFieldsKeepCommasAndDoubledQuotes() throws Exception {
		// The header plus two data rows make three rows; the empty line between the data rows is
		// not counted.
		String csv = "id,name,note\n1,\"Smith, J\",\"said \"\"hi\"\"\"\n\n2,,x\n";
		CSVReader r = new CSVReader(new ByteArrayInputStream(csv.getBytes("UTF-8")));
		assertEquals(3, r.getRowCount());
		assertEquals(3, r.getColCount());
		// first() goes to the header row, and cells are indexed from 0.
		r.first();
		assertEquals("name", r.getCell(1));
		r.next();
		// The doubled quotes inside the quoted note are read as single quotes.
		assertArrayEquals(new String[] {"1", "Smith, J", "said \"hi\""}, r.getCells());
		r.next();
		assertArrayEquals(new String[] {"2", "", "x"}, r.getCells());
		// next() gives false once the last row has been read.
		assertFalse(r.next());
	}

	@Test
	public void streamFailingPartwayMakesTheReaderUnusable() throws Exception {
		// The first stream reads without trouble, then the second throws on its first read, so the
		// failure comes after some rows.
		CSVReader r = new CSVReader(new SequenceInputStream(new ByteArrayInputStream("id,name\n1,a\n".getBytes("UTF-8")),
				new java.io.InputStream() {
					public int read() throws IOException {
						throw new IOException("broken");
					}
				}));
		assertFalse(r.canUse());
	}
}
