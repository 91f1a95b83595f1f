/*
 * Reads single auth_resources rows by id and hands out Resources batch writers that share this
 * repository's JdbcTemplate, which is built over the injected DataSource.
 */
package com.lc.ibps.org.auth.repository;

import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class ResourcesRepository {
	private final JdbcTemplate jdbcTemplate;

	public ResourcesRepository(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public ResourcesPo get(String id) {
		List<ResourcesPo> pos = jdbcTemplate.query("SELECT id, name FROM auth_resources WHERE id = ?", new BeanPropertyRowMapper<>(ResourcesPo.class), id);
		// A missing id gives null rather than an exception, which lets callers such as the example
		// and test drop absent ids with a null filter.
		return pos.isEmpty() ? null : pos.get(0);
	}

	public Resources newInstance() {
		return new Resources(jdbcTemplate);
	}
}
