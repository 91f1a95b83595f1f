/*
 * Holds a list of app resource rows and writes them into the app_res table as one JDBC batch,
 * using the JdbcTemplate that AppresRepository.newInstance passes in.
 */
package com.lc.ibps.org.app.domain;

import com.lc.ibps.org.app.persistence.entity.AppresPo;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;

public class Appres {
	private final JdbcTemplate jdbcTemplate;
	private List<AppresPo> datas;

	public Appres(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public void setDatas(List<AppresPo> datas) {
		this.datas = datas;
	}

	/**
	 * setDatas must be called first, since a null list throws here; each element becomes one (id,
	 * name) parameter row.
	 */
	public void createBatch() {
		jdbcTemplate.batchUpdate("INSERT INTO app_res (id, name) VALUES (?, ?)",
				datas.stream().map(po -> new Object[] {po.getId(), po.getName()}).collect(Collectors.toList()));
	}
}
