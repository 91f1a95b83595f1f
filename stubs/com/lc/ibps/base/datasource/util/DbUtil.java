// Stand-in for the base framework's DbUtil.
package com.lc.ibps.base.datasource.util;

import com.lc.ibps.base.core.util.AppUtil;

public class DbUtil {
	public static String getCurDBtype() {
		return AppUtil.getProperty("jdbc.dbType", "h2");
	}
}
