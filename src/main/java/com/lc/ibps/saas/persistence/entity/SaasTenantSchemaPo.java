/*
 * One saas_tenant_schema row: the provider it belongs to, the data source alias of the tenant's
 * database, and a status string that is compared with TenantSchemaStatus values.
 */
package com.lc.ibps.saas.persistence.entity;

public class SaasTenantSchemaPo {
	private String providerId;
	private String dsAlias;
	private String schemaStatus;

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getDsAlias() {
		return dsAlias;
	}

	public void setDsAlias(String dsAlias) {
		this.dsAlias = dsAlias;
	}

	public String getSchemaStatus() {
		return schemaStatus;
	}

	public void setSchemaStatus(String schemaStatus) {
		this.schemaStatus = schemaStatus;
	}
}
