/*
 * Reads single app_res rows by id and hands out Appres batch writers that share this repository's
 * JdbcTemplate, which is built over the injected DataSource.
 */
package com.lc.ibps.org.app.repository;

import com.lc.ibps.org.app.domain.Appres;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class AppresRepository {
	private final JdbcTemplate jdbcTemplate;

	public AppresRepository(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public AppresPo get(String id) {
		List<AppresPo> pos = jdbcTemplate.query("SELECT id, name FROM app_res WHERE id = ?", new BeanPropertyRowMapper<>(AppresPo.class), id);
		// A missing id gives null rather than an exception, and callers filter on that; if several
		// rows share the id, the first one returned wins.
		return pos.isEmpty() ? null : pos.get(0);
	}

	public Appres newInstance() {
		return new Appres(jdbcTemplate);
	}
}
