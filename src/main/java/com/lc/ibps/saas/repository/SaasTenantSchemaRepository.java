/*
 * Counts the saas_tenant_schema rows that pair one provider with one data source alias.
 */
package com.lc.ibps.saas.repository;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class SaasTenantSchemaRepository {
	private final JdbcTemplate jdbcTemplate;

	public SaasTenantSchemaRepository(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public int countByProviderAndDsAlias(String providerId, String dsAlias) {
		// COUNT(*) always yields one row, so no match gives 0 rather than an exception.
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM saas_tenant_schema WHERE provider_id = ? AND ds_alias = ?", Integer.class, providerId, dsAlias);
	}
}
