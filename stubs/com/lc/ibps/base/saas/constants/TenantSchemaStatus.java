// Stand-in for the base framework's TenantSchemaStatus.
package com.lc.ibps.base.saas.constants;

public enum TenantSchemaStatus {
	CREATED("created");

	private final String value;

	TenantSchemaStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
