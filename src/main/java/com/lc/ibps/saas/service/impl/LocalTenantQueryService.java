/*
 * Looks up tenant records and tenant schema counts on the default data source, with tenant
 * filtering suspended through TenantContext.ignore(). Every method follows the same pattern: set
 * the ignore flag, switch to the default data source and run one repository call. In finally it
 * points the data source back at the current tenant's alias and clears the flag, so the caller's
 * tenant routing is back in place even when the query throws. Any exception is wrapped in
 * TenantException.
 */
package com.lc.ibps.saas.service.impl;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.service.ITenantQueryService;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 为了区分Tenant模块自己调用自己body本地化.
 *
 */
@Repository("localTenantQueryService")
public class LocalTenantQueryService implements ITenantQueryService {
	@Autowired
	private SaasTenantRepository saasTenantRepository;
	@Autowired
	private SaasTenantSchemaRepository saasTenantSchemaRepository;

	@Override
	public Map<String, Object> get(String id) {
		try {
			// The ignore flag is set before the query and cleared in finally, so it does not stay
			// set for later calls on the same context.
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantPo po = saasTenantRepository.get(id);
			// An empty entity gives null rather than an empty map. Otherwise the entity is written
			// to JSON and read back, so the map keys are its JSON property names.
			return BeanUtils.isEmpty(po)?null:JacksonUtil.toMap(JacksonUtil.toJsonString(po));
		} catch (Exception e) {
			throw new TenantException(e);
		} finally {
			// This restores the current tenant's alias with the current DB type rather than
			// clearing the data source, and it runs on both success and failure.
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore(); //将ignore清理掉
		}
	}

	@Override
	public List<Map> findAllPassed() {
		try {
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			List<SaasTenantPo> pos = saasTenantRepository.findAllPassed();
			// An empty or missing result gives null, not an empty list, so callers must check for
			// null.
			return BeanUtils.isEmpty(pos)?null:JacksonUtil.getDTOList(JacksonUtil.toJsonString(pos), Map.class);
		} catch (Exception e){
			throw new TenantException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore(); //将ignore清理掉
		}
	}

	@Override
	public int countByProvidrAndDsAlias(String providerId, String alias) {
		try {
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			// The count comes from the schema repository, not the tenant repository, using the
			// provider id and data source alias as given.
			return saasTenantSchemaRepository.countByProviderAndDsAlias(providerId, alias);
		} catch (Exception e) {
			throw new TenantException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore(); //将ignore清理掉
		}
	}

	@Override
	public boolean isEnabled(String tenantId) {
		try {
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			return saasTenantRepository.isEnabled(tenantId);
		} catch (Exception e) {
			throw new TenantException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore(); //将ignore清理掉
		}
	}

	@Override
	public boolean isCreated(String tenantId, String providerId) {
		try {
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			return saasTenantRepository.isCreated(tenantId, providerId);
		} catch (Exception e) {
			throw new TenantException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore(); //将ignore清理掉
		}
	}
}
