// Stand-in for the base framework's TenantQueryUtil.
package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.tenant.service.ITenantQueryService;

import java.util.Map;

public class TenantQueryUtil {
	public static Map<String, Object> get(String tenantId) {
		return AppUtil.getBean(ITenantQueryService.class).get(tenantId);
	}
}
