/*
 * Runs one resource copy from the command line. It starts a Spring context over com.lc.ibps, loads
 * example-data.sql and prints the approved tenants. It then validates, transfers and saves the
 * relation for the ids given in three arguments. Afterwards it binds the thread to each target
 * tenant's data source alias in turn and prints which of the requested resources and app resources
 * can be read there.
 */
package com.lc.ibps.saas.example;

import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.tenant.service.ITenantQueryService;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.party.persistence.vo.TenantResourceRelationVo;
import com.lc.ibps.saas.service.impl.TenantResourceService;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

public class TenantResourceExample {
	public static void main(String[] args) {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.lc.ibps");
		new ResourceDatabasePopulator(new ClassPathResource("example-data.sql")).execute(context.getBean(DataSource.class));
		System.out.println("Approved tenants: " + context.getBean(ITenantQueryService.class).findAllPassed());
		TenantResourceRelationVo vo = new TenantResourceRelationVo();
		// Each of args[0], args[1] and args[2] is a comma-separated list, so "r1,r2" gives [r1,
		// r2]; fewer than three arguments throws ArrayIndexOutOfBoundsException.
		vo.setResourceIds(Arrays.asList(args[0].split(",")));
		vo.setAppResourceIds(Arrays.asList(args[1].split(",")));
		vo.setTargetTenantIds(Arrays.asList(args[2].split(",")));
		TenantResourceService service = context.getBean(TenantResourceService.class);
		ResourcesRepository resources = context.getBean(ResourcesRepository.class);
		AppresRepository appres = context.getBean(AppresRepository.class);
		List<String> aliases;
		try {
			// Validation comes first, so a rejected request throws before the transfer or save
			// runs, and the finally block still closes the context.
			service.validateResourceRelation(vo);
			service.saveResourceRelation(service.transfeResourceRelation(vo));
			// The aliases are looked up inside the try, while the context is open, because the
			// printing loop below runs only after it has been closed.
			aliases = vo.getTargetTenantIds().stream().map(id -> TenantUtil.TenantSchemaUtil.getRealDsAlias(id, TenantUtil.getProviderId())).collect(Collectors.toList());
		} finally {
			context.close();
		}
		// Each pass sets the thread's data source alias, so the repositories' get calls that
		// follow run against that alias rather than the default.
		for (String alias : aliases) {
			DbContextHolder.setDataSource(alias, DbUtil.getCurDBtype());
			// Ids with no row under this alias come back null and are filtered out, so for ids
			// r1,0 only r1's name is printed when 0 is absent.
			System.out.println(alias + " holds resources " + vo.getResourceIds().stream().map(resources::get).filter(Objects::nonNull).map(ResourcesPo::getName).collect(Collectors.toList())
					+ " and app resources " + vo.getAppResourceIds().stream().map(appres::get).filter(Objects::nonNull).map(AppresPo::getName).collect(Collectors.toList()));
		}
	}
}
