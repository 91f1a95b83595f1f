/*
 * Holds a list of resource rows and writes them into the auth_resources table as one JDBC batch,
 * using the JdbcTemplate that ResourcesRepository.newInstance passes in.
 */
package com.lc.ibps.org.auth.domain;

import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;

public class Resources {
	private final JdbcTemplate jdbcTemplate;
	private List<ResourcesPo> datas;

	public Resources(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public void setDatas(List<ResourcesPo> datas) {
		this.datas = datas;
	}

	/**
	 * setDatas must be called first, since a null list throws here; each element becomes one (id,
	 * name) row, so a list of three items sends three inserts.
	 */
	public void createBatch() {
		jdbcTemplate.batchUpdate("INSERT INTO auth_resources (id, name) VALUES (?, ?)",
				datas.stream().map(po -> new Object[] {po.getId(), po.getName()}).collect(Collectors.toList()));
	}
}
