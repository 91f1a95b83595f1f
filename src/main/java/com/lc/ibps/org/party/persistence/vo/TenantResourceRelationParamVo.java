/*
 * Carries whole resource and app resource rows together with the ids of the tenants that receive
 * them, unlike TenantResourceRelationVo, which carries ids only.
 */
package com.lc.ibps.org.party.persistence.vo;

import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

import java.util.List;

public class TenantResourceRelationParamVo {
	/**
	 * Rows in the shape that ResourcesRepository reads and a Resources batch inserts.
	 */
	private List<ResourcesPo> resources;
	/**
	 * Rows in the shape that AppresRepository reads and an Appres batch inserts.
	 */
	private List<AppresPo> appResources;
	private List<String> targetTenantIds;

	public List<ResourcesPo> getResources() {
		return resources;
	}

	public void setResources(List<ResourcesPo> resources) {
		this.resources = resources;
	}

	public List<AppresPo> getAppResources() {
		return appResources;
	}

	public void setAppResources(List<AppresPo> appResources) {
		this.appResources = appResources;
	}

	public List<String> getTargetTenantIds() {
		return targetTenantIds;
	}

	public void setTargetTenantIds(List<String> targetTenantIds) {
		this.targetTenantIds = targetTenantIds;
	}
}
