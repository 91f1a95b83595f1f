// Stand-in for the base framework's DynamicDataSource: one H2 database per alias.
package com.lc.ibps.base.datasource.dynamic;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.springframework.core.env.Environment;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.stereotype.Component;

@Component
public class DynamicDataSource extends DriverManagerDataSource {
	public DynamicDataSource(Environment environment) {
		super(environment.getProperty("jdbc.url", "jdbc:h2:mem:{alias};DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'"));
	}

	@Override
	protected Connection getConnectionFromDriverManager(String url, Properties props) throws SQLException {
		return super.getConnectionFromDriverManager(url.replace("{alias}", DbContextHolder.getDataSource()), props);
	}
}
