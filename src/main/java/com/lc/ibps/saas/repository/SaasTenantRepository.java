/*
 * Reads tenants from saas_tenant and their schema records from saas_tenant_schema through a
 * JdbcTemplate built on the injected DataSource. It answers the enabled and schema-created checks
 * from those rows.
 */
package com.lc.ibps.saas.repository;

import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class SaasTenantRepository {
	private final JdbcTemplate jdbcTemplate;

	public SaasTenantRepository(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public SaasTenantPo get(String id) {
		List<SaasTenantPo> pos = jdbcTemplate.query("SELECT id, name, enabled FROM saas_tenant WHERE id = ?", new BeanPropertyRowMapper<>(SaasTenantPo.class), id);
		// Only the first matching row is used; when no row matches, null is returned and the
		// schema query is skipped.
		if (pos.isEmpty()) {
			return null;
		}
		// Ordering by create_time puts the newest schema last, which getNewSchemaByProviderId
		// depends on to pick the newest one.
		pos.get(0).setSchemas(jdbcTemplate.query("SELECT provider_id, ds_alias, schema_status FROM saas_tenant_schema WHERE tenant_id = ? ORDER BY create_time",
				new BeanPropertyRowMapper<>(SaasTenantSchemaPo.class), id));
		return pos.get(0);
	}

	public List<SaasTenantPo> findAllPassed() {
		// Returns only tenants whose status is 'passed', sorted by id, and leaves schemas unset,
		// so getNewSchemaByProviderId throws on these objects.
		return jdbcTemplate.query("SELECT id, name, enabled FROM saas_tenant WHERE status = ? ORDER BY id", new BeanPropertyRowMapper<>(SaasTenantPo.class), "passed");
	}

	public boolean isEnabled(String tenantId) {
		// queryForObject throws EmptyResultDataAccessException for an unknown id, and a NULL
		// enabled value fails when it is unboxed to boolean.
		return jdbcTemplate.queryForObject("SELECT enabled FROM saas_tenant WHERE id = ?", Boolean.class, tenantId);
	}

	public boolean isCreated(String tenantId, String providerId) {
		// True only when the tenant exists and its newest schema for this provider has the CREATED
		// value; an unknown tenant gives false, not an exception.
		SaasTenantPo po = get(tenantId);
		SaasTenantSchemaPo schema = po == null ? null : po.getNewSchemaByProviderId(providerId);
		return schema != null && TenantSchemaStatus.CREATED.getValue().equals(schema.getSchemaStatus());
	}
}
