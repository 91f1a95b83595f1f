// Stand-in for the base framework's DbContextHolder.
package com.lc.ibps.base.datasource.dynamic;

public class DbContextHolder {
	public static final String DEFAULT_ALIAS = "dataSourceDefault";
	private static final ThreadLocal<String> ALIAS = new ThreadLocal<>();

	public static void setDataSource(String alias, String dbType) {
		ALIAS.set(alias);
	}

	public static void setDefaultDataSource() {
		ALIAS.set(DEFAULT_ALIAS);
	}

	public static void clearDataSource() {
		ALIAS.remove();
	}

	public static String getDataSource() {
		return ALIAS.get() == null ? DEFAULT_ALIAS : ALIAS.get();
	}
}
