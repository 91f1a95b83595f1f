/*
 * Request given by ids only: which auth_resources ids and app_res ids to copy, and which tenants
 * receive them; the example fills each list by splitting one comma-separated argument.
 */
package com.lc.ibps.org.party.persistence.vo;

import java.util.List;

public class TenantResourceRelationVo {
	private List<String> resourceIds;
	private List<String> appResourceIds;
	/**
	 * The test shows that a target without a created schema, an unknown tenant, or the caller's
	 * own tenant makes the service reject the request.
	 */
	private List<String> targetTenantIds;

	public List<String> getResourceIds() {
		return resourceIds;
	}

	public void setResourceIds(List<String> resourceIds) {
		this.resourceIds = resourceIds;
	}

	public List<String> getAppResourceIds() {
		return appResourceIds;
	}

	public void setAppResourceIds(List<String> appResourceIds) {
		this.appResourceIds = appResourceIds;
	}

	public List<String> getTargetTenantIds() {
		return targetTenantIds;
	}

	public void setTargetTenantIds(List<String> targetTenantIds) {
		this.targetTenantIds = targetTenantIds;
	}
}
