// Stand-in for the base framework's TenantContext: the tenants of each thread.
package com.lc.ibps.base.saas.context;

import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;

import java.util.List;
import java.util.Map;

public class TenantContext {
	private static final ThreadLocal<List<Map<String, Object>>> TENANTS = new ThreadLocal<>();
	private static final ThreadLocal<Boolean> TENANT_ADMIN = new ThreadLocal<>();
	private static final ThreadLocal<Map<String, Object>> FORCED = new ThreadLocal<>();

	public static void setTenants(List<Map<String, Object>> tenants, boolean tenantAdmin) {
		TENANTS.set(tenants);
		TENANT_ADMIN.set(tenantAdmin);
	}

	public static List<Map<String, Object>> getTenants() {
		return TENANTS.get();
	}

	public static boolean isPortalUser() {
		return TENANTS.get() == null;
	}

	public static boolean isTenantAdmin() {
		return TENANTS.get() != null && TENANT_ADMIN.get();
	}

	public static void forceTenantObject(Map<String, Object> tenant) {
		FORCED.set(tenant);
	}

	public static void clearForceTenantObject() {
		FORCED.remove();
	}

	public static String getTenantDsAlias() {
		String alias = TenantUtil.TenantSchemaUtil.getRealDsAlias(FORCED.get(), TenantUtil.getProviderId());
		return alias == null ? DbContextHolder.DEFAULT_ALIAS : alias;
	}

	// nothing filters by tenant here: each alias is its own database
	public static void ignore() {
	}

	public static void clearIgnore() {
	}
}
