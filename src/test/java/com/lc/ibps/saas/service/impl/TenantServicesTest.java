/*
 * Tests the tenant query and resource relation services against example-data.sql, loaded once into
 * one Spring context shared by the whole class. The tests that set thread state (forced tenant,
 * tenant list, data source alias, system property) clear it at their end, so later tests start on
 * the default data source as a portal user. The fixture has t1 enabled with a created schema, t3
 * disabled without one, and three passed tenants.
 */
package com.lc.ibps.saas.service.impl;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.party.persistence.vo.TenantResourceRelationVo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import static org.junit.Assert.*;

public class TenantServicesTest {
	private static LocalTenantQueryService query;
	private static TenantResourceService service;
	private static ResourcesRepository resources;

	@BeforeClass
	public static void start() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.lc.ibps");
		new ResourceDatabasePopulator(new ClassPathResource("example-data.sql")).execute(context.getBean(DataSource.class));
		query = context.getBean(LocalTenantQueryService.class);
		service = context.getBean(TenantResourceService.class);
		resources = context.getBean(ResourcesRepository.class);
	}

	/**
	 * Builds a request for one resource plus id "0" and app resource a1; for example, vo("r1",
	 * "t1") asks to copy [r1, 0] and [a1] to [t1].
	 */
	private static TenantResourceRelationVo vo(String resourceId, String... targets) {
		TenantResourceRelationVo vo = new TenantResourceRelationVo();
		vo.setResourceIds(Arrays.asList(resourceId, "0"));
		vo.setAppResourceIds(Collections.singletonList("a1"));
		vo.setTargetTenantIds(Arrays.asList(targets));
		return vo;
	}

	/**
	 * Binds the thread to the alias only for this one read, then clears it so later calls use the
	 * default again; null means that alias holds no such row.
	 */
	private static ResourcesPo heldBy(String alias, String resourceId) {
		DbContextHolder.setDataSource(alias, "h2");
		ResourcesPo po = resources.get(resourceId);
		DbContextHolder.clearDataSource();
		return po;
	}

	@Test
	public void tenantQueriesReadThePlatformAndRebindTheForcedTenant() {
		assertEquals("Tenant A", query.get("t1").get("name"));
		assertNull(query.get("none"));
		assertEquals(3, query.findAllPassed().size());
		assertEquals(2, query.countByProvidrAndDsAlias("ibps-oauthserver-provider", "tenant_c"));
		assertTrue(query.isEnabled("t1"));
		assertFalse(query.isEnabled("t3"));
		assertTrue(query.isCreated("t1", "ibps-oauthserver-provider"));
		assertFalse(query.isCreated("t3", "ibps-oauthserver-provider"));
		// An unknown id is not answered with false: isEnabled fails with a TenantException.
		assertThrows(TenantException.class, () -> query.isEnabled("none"));
		// With t2 forced on the thread, a query call leaves the thread bound to t2's alias
		// tenant_b; both settings are cleared afterwards so other tests see the default.
		TenantContext.forceTenantObject(query.get("t2"));
		query.isEnabled("t1");
		assertEquals("tenant_b", DbContextHolder.getDataSource());
		TenantContext.clearForceTenantObject();
		DbContextHolder.clearDataSource();
	}

	@Test
	public void validateNamesEveryTenantWithoutACreatedSchema() {
		service.validateResourceRelation(vo("r1", "t1", "t2"));
		// One message names every target that lacks a created schema, here Tenant C and Tenant D,
		// while t1 passes.
		assertEquals("租户【Tenant C,Tenant D】的空间未生成或已删除！", assertThrows(BaseException.class, () -> service.validateResourceRelation(vo("r1", "t1", "t3", "t4"))).getMessage());
		// An id with no tenant at all fails with a different message than a tenant that has no
		// created schema.
		assertEquals("未找到对应租户", assertThrows(BaseException.class, () -> service.validateResourceRelation(vo("r1", "none"))).getMessage());
	}

	@Test
	public void transferReadsThePlatformForAPortalUserAndTheOwnTenantForATenantAdmin() {
		// With no tenant list on the thread the caller is a portal user, so r3 is found and "0" is
		// dropped, which leaves one row.
		assertEquals(1, service.transfeResourceRelation(vo("r3", "t2")).getResources().size());
		assertEquals(Collections.emptyList(), service.transfeResourceRelation(vo("none", "t2")).getResources());
		// A tenant-admin context whose second entry is t1: r3 is then not found, so the transfer
		// reads the caller's own tenant, and naming t1 as a target is refused.
		TenantContext.setTenants(Arrays.<Map<String, Object>>asList(new HashMap<>(), query.get("t1")), true);
		assertEquals(Collections.emptyList(), service.transfeResourceRelation(vo("r3", "t2")).getResources());
		assertEquals("目标租户ID集合中包含当前登录的租户ID,不能给自己分配资源!", assertThrows(BaseException.class, () -> service.transfeResourceRelation(vo("r3", "t1"))).getMessage());
		// Resets the thread to a portal user so that later tests on this thread are not affected.
		TenantContext.setTenants(null, false);
	}

	@Test
	public void saveInTheSameThreadSkipsWhatTheTargetHolds() {
		// With this property set, the save finishes before it returns, which lets the next line
		// check tenant_a without waiting.
		System.setProperty("tenant.datasource.single", "true");
		service.saveResourceRelation(service.transfeResourceRelation(vo("r1", "t1")));
		assertNotNull(heldBy("tenant_a", "r1"));
		// Repeating the save with rows tenant_a already holds must return without throwing.
		service.saveResourceRelation(service.transfeResourceRelation(vo("r1", "t1")));
		System.clearProperty("tenant.datasource.single");
	}

	@Test
	public void saveRunsOnTheDisruptorWorker() throws InterruptedException {
		// Without the property the save completes later on a worker thread, so the loop polls
		// every 100 ms for up to 50 tries, about five seconds, before the final assertion.
		service.saveResourceRelation(service.transfeResourceRelation(vo("r2", "t2")));
		for (int i = 0; i < 50 && heldBy("tenant_b", "r2") == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(heldBy("tenant_b", "r2"));
	}
}
