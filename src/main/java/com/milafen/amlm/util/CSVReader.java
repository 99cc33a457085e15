/*
 * Reads a whole text stream of comma-separated lines into memory when constructed, keeping only
 * non-blank lines, and takes the first kept line as the header that fixes the column count. Rows
 * are then reached through a 1-based cursor: next() bumps the row and defers to absolute(), which
 * loads that line so getCells and getCell can split it on demand. The header is row 1, so a loop
 * of next() calls starting from a fresh reader visits it first. An empty or unreadable stream sets
 * the flag that canUse reports.
 */
package com.milafen.amlm.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CSVReader {
	private int row = 0;
	private int rowNum = 0;
	private int colNum = 0;
	private boolean fileError = false;
	private List table = new ArrayList();
	private List<String> tempStringSplitArray = new ArrayList<String>();
	/**
	 * Each match is tied by \G to the end of the previous one and must finish with a comma; group
	 * 1 captures a quoted field, group 2 an unquoted one. For example a,"b,""c""" with a comma
	 * appended yields a and then b,"c".
	 */
	private String regex = "\\G(?:\"((?:[^\"]|\"\")*)\"|([^\",]*))(?:,)";
    private Matcher  matcher = Pattern.compile(regex).matcher("");
    private String line = null;
    public String title = "";
	
	/**
	 * 读取CSV
	 * @param is
	 */
	public CSVReader(InputStream is) {
		BufferedReader br = null;
		String nextLine = null;

		try {
			br = new BufferedReader(new InputStreamReader(is));
			while (null != (nextLine = br.readLine())) {
				// Whitespace-only lines are dropped, so row numbers count only non-blank lines.
				if (!nextLine.trim().equals("")) {
					table.add(nextLine);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			fileError = true;
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!table.isEmpty()) {
			rowNum = table.size();
			title = (String) table.get(0);
			// The column count comes from the header alone; later rows may split into more or
			// fewer cells.
			colNum = splitCSVLine(title).length;
		} else {
			fileError = true;
			System.out.println("文件数据获取出错!");
		}
	}
	
	/**
	 * 处理CSV行
	 * @param line
	 * @return
	 */
    private String[] splitCSVLine(String line){
    	int arrayLength = 0;
        tempStringSplitArray.clear();
        // The appended comma gives the last field the terminator the pattern requires;
        // String.valueOf turns a null line into the text null.
        matcher.reset(new StringBuffer(String.valueOf(line)).append(",").toString());
        while( matcher.find() ){
            // start(1) is -1 when the unquoted alternative matched, so group 2 holds the field.
            if( matcher.start(1) >= 0 ){
            	tempStringSplitArray.add(matcher.group(1).replaceAll("\"\"", "\""));
            }else{
            	tempStringSplitArray.add(matcher.group(2));
            }
            arrayLength ++;
        }
        return tempStringSplitArray.toArray(new String[arrayLength]);
    }
	
	public boolean canUse() {
		return !fileError;
	}

	public int getRow() {
		return row;
	}

	public void first() {
		row = 1;
		line = title;
	}
	
	public void last() {
		row = rowNum;
		line = (String) table.get(row - 1);
	}

	public int getRowCount() {
		return rowNum;
	}

	public int getColCount() {
		return colNum;
	}

	/**
	 * The requested row is stored even when out of range, so next() past the end keeps counting
	 * and keeps returning false.
	 */
	public boolean absolute(int row) {
		this.row = row;
		if (row >= 1 && row <= rowNum) {
			line = (String) table.get(row - 1);
			return true;
		} else {
			line = null;
			return false;
		}
	}

	public String[] getCells() {
		if (line != null && !"".equals(line)) {
			return splitCSVLine(line);
		} else {
			return null;
		}
	}

	public String[] getCells(int row) {
		String line;
		if (row >= 1 && row <= rowNum) {
			line = (String) table.get(row - 1);
			if (line != null && !"".equals(line)) {
				return splitCSVLine(line);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns null when the current line is null, empty or has no more than col cells.
	 */
	public String getCell(int col) {
		String[] cells = getCells();
		if (cells != null && cells.length > col) {
			return cells[col];
		} else {
			return null;
		}

	}

	public String getLine() {
		return line;
	}

	public boolean next() {
		row++;
		return absolute(row);
	}

	public static void main(String[] args) {
		try {
			InputStream is = new FileInputStream("D:\\ListTemplate.csv");
			CSVReader csv = new CSVReader(is);
			while (csv.next()) {
				String[] s = csv.getCells();
				for (int i = 0; i < s.length; i++) {
					System.out.print(new StringBuffer(String.valueOf(s[i])).append("|").toString());
				}
				System.out.println("");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

}
