// Stand-in for the base framework's StringUtil.
package com.lc.ibps.base.core.util.string;

public class StringUtil {
	public static boolean isNotBlank(String s) {
		return s != null && !s.trim().isEmpty();
	}
}
