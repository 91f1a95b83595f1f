// Stand-in for the base framework's ITenantQueryService.
package com.lc.ibps.base.db.tenant.service;

import java.util.List;
import java.util.Map;

public interface ITenantQueryService {
	Map<String, Object> get(String id);

	List<Map> findAllPassed();

	int countByProvidrAndDsAlias(String providerId, String alias);

	boolean isEnabled(String tenantId);

	boolean isCreated(String tenantId, String providerId);
}
