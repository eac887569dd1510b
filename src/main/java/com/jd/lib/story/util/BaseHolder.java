/*
 * Wraps one object in a public mutable field so callers can read or replace it.
 */
package com.jd.lib.story.util;

public class BaseHolder {
	public Object obj;
}
