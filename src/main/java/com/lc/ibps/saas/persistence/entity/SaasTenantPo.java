/*
 * Tenant row carrying its schema records, where each schema links a provider to a data source
 * alias and a status.
 */
package com.lc.ibps.saas.persistence.entity;

import java.util.List;

public class SaasTenantPo {
	private String id;
	private String name;
	private boolean enabled;
	private List<SaasTenantSchemaPo> schemas;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public List<SaasTenantSchemaPo> getSchemas() {
		return schemas;
	}

	public void setSchemas(List<SaasTenantSchemaPo> schemas) {
		this.schemas = schemas;
	}

	/**
	 * Keeps the last schema whose providerId matches, so with the create_time order used by
	 * SaasTenantRepository.get it returns the newest; for example, matches at positions 0 and 2
	 * give position 2. No match gives null, and a null schemas list throws.
	 */
	public SaasTenantSchemaPo getNewSchemaByProviderId(String providerId) {
		SaasTenantSchemaPo newest = null;
		for (SaasTenantSchemaPo schema : schemas) {
			if (providerId.equals(schema.getProviderId())) {
				newest = schema;
			}
		}
		return newest;
	}
}
