// Stand-in for the base framework's TenantUtil.
package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;

import java.util.List;
import java.util.Map;

public class TenantUtil {
	public static String getProviderId() {
		return AppUtil.getProperty("app.provider.id", "ibps-oauthserver-provider");
	}

	public static boolean isTenantDatasourceSingle() {
		return Boolean.parseBoolean(AppUtil.getProperty("tenant.datasource.single", "false"));
	}

	public static class TenantSchemaUtil {
		public static String getRealDsAlias(String tenantId, String providerId) {
			return getRealDsAlias(TenantQueryUtil.get(tenantId), providerId);
		}

		@SuppressWarnings("unchecked")
		public static String getRealDsAlias(Map<String, Object> tenant, String providerId) {
			Map<String, Object> newest = null;
			if (tenant != null) {
				for (Map<String, Object> schema : (List<Map<String, Object>>) tenant.get("schemas")) {
					if (providerId.equals(schema.get("providerId"))) {
						newest = schema;
					}
				}
			}
			return newest != null && TenantSchemaStatus.CREATED.getValue().equals(newest.get("schemaStatus")) ? (String) newest.get("dsAlias") : null;
		}
	}
}
