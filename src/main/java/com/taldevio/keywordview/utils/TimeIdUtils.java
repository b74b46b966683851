package com.taldevio.keywordview.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Gives each tree node its id: the current time in milliseconds, moved on by one where an id of
 * that millisecond or later was already given, so no two calls return the same id.
 */
public class TimeIdUtils {

	private static final AtomicLong LAST_ID = new AtomicLong();

	public static String getIdStr() {
		while (true) {
			long last = LAST_ID.get();
			long next = Math.max(System.currentTimeMillis(), last + 1);
			if (LAST_ID.compareAndSet(last, next)) {
				return String.valueOf(next);
			}
		}
	}
}
