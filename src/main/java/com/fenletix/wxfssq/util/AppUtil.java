/*
 * Keeps the clone numbers, one per line, in a text file on external storage. readRecords returns
 * the lines, and getLastIndex returns the largest number. saveRecord appends the next n numbers,
 * and removeRecord rewrites the whole file from a list, leaving out currentId. Every line must
 * parse as an int, or getLastIndex throws.
 */
package com.fenletix.wxfssq.util;

import android.os.Environment;
import com.fenletix.wxfssq.CloneItem;
import java.io.*;
import java.nio.file.Files;
import java.util.*;

// the clones made, an id a line, in a file beside them
public class AppUtil {
	/**
	 * Set by ManagerActivity before it calls removeRecord, which skips every item whose id equals
	 * it.
	 */
	public static String currentId;

	static File recordFile() {
		return new File(Environment.getExternalStorageDirectory(), ".com.fssq.multiopen/data/records.txt");
	}

	public static List<String> readRecords() {
		try {
			// A missing or unreadable file gives an empty list, so the first clone gets index 1.
			return Files.readAllLines(recordFile().toPath());
		} catch (IOException e) {
			return new ArrayList<>();
		}
	}

	public static int getLastIndex() {
		int last = 0;
		for (String id : readRecords()) last = Math.max(last, Integer.parseInt(id));
		return last;
	}

	public static boolean saveRecord(int n) {
		StringBuilder ids = new StringBuilder();
		// With last index 2 and n = 3, this appends "3\n4\n5\n". With n of 0 or less nothing is
		// appended, but the file and its folder are still created.
		for (int id = getLastIndex() + 1; n-- > 0; id++) ids.append(id).append('\n');
		return write(ids, true);
	}

	public static boolean removeRecord(List<CloneItem> items) {
		StringBuilder ids = new StringBuilder();
		// The new file comes from the list passed in, not from the current file, so lines missing
		// from the list are lost too.
		for (CloneItem item : items) if (!item.getId().equals(currentId)) ids.append(item.getId()).append('\n');
		return write(ids, false);
	}

	static boolean write(CharSequence ids, boolean append) {
		File file = recordFile();
		file.getParentFile().mkdirs();
		// append is true for saveRecord, while false truncates the file for removeRecord;
		// FileWriter uses the platform's default charset.
		try (FileWriter writer = new FileWriter(file, append)) {
			writer.append(ids);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
