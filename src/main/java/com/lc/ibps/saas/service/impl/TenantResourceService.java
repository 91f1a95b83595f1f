/*
 * Copies space resources and app resources from a source space into one or more target tenants.
 * validateResourceRelation rejects target tenants that have no CREATED schema for the OAuth
 * provider. transfeResourceRelation loads the records named by id, from the platform tables or
 * from the current tenant admin's own space, into a TenantResourceRelationParamVo.
 * saveResourceRelation then writes them into each target tenant, either directly or through a
 * disruptor event. Tenant routing is shared state: TenantContext's forced tenant and
 * DbContextHolder's data source are switched per tenant and cleared in finally blocks.
 */
package com.lc.ibps.saas.service.impl;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.app.domain.Appres;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.party.persistence.vo.TenantResourceRelationParamVo;
import com.lc.ibps.org.party.persistence.vo.TenantResourceRelationVo;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 租户资源管理service
 * */
@Service
public class TenantResourceService {
	@Resource
	private ResourcesRepository resourcesRepository;

	@Resource
	private AppresRepository appresRepository;
	
	@Resource
	private DisruptorEngine disruptorEngine;
	
	// 校验目标租户的空间是否已生成
	public void validateResourceRelation(TenantResourceRelationVo tenantResourceRelationVo) {
		// Tenants whose schema is missing collect here so all of them are reported in one
		// exception, while an unknown tenant id throws at once.
		StringBuilder error = new StringBuilder();
		for (String tenantId : tenantResourceRelationVo.getTargetTenantIds()) {
			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			SaasTenantPo tenantPo = saasTenantRepository.get(tenantId);
			if (BeanUtils.isEmpty(tenantPo)) {
				throw new BaseException("未找到对应租户");
			}
			// The provider id comes from app.oauth2server.id, falling back to the given default,
			// and selects which of the tenant's schemas is checked.
			String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
			SaasTenantSchemaPo schemaPo = tenantPo.getNewSchemaByProviderId(oauthProviderId);
			// 判断是否生成schema
			if (BeanUtils.isEmpty(schemaPo) || !TenantSchemaStatus.CREATED.getValue().equals(schemaPo.getSchemaStatus())) {
				// A tenant is added when it has no schema for that provider or its schema status
				// is anything other than CREATED.
				error.append(tenantPo.getName() + ",");
			}
		}
		if (BeanUtils.isNotEmpty(error.toString())) {
			// deleteCharAt drops the trailing comma, so tenants A and B produce "A,B".
			throw new BaseException(String.format("租户【%s】的空间未生成或已删除！",error.deleteCharAt(error.length()-1).toString()));
		}
	}
	
	
	// 数据转换
	public TenantResourceRelationParamVo transfeResourceRelation(TenantResourceRelationVo tenantResourceRelationVo) {
		TenantResourceRelationParamVo tenantResourceRelationParamVo = new TenantResourceRelationParamVo();
		List<String> resourceIds = tenantResourceRelationVo.getResourceIds();
		List<String> appResourceIds = tenantResourceRelationVo.getAppResourceIds();
		List<String> targetTenantIds = tenantResourceRelationVo.getTargetTenantIds();
		// 查询当前租户管理员下的空间资源
		List<ResourcesPo> resourcesPos = new ArrayList<>();
		// Both lists are filled inside lambdas, so they are created up front and never reassigned.
		List<AppresPo> appresPos = new ArrayList<>();

		// 平台授权，从平台的表读取资源
		if (TenantContext.isPortalUser()) {
			// A null id list is skipped. Inside forEach, return skips only the current element, so
			// every "0" id is left out.
			if (resourceIds != null) {
				resourceIds.forEach(resourceId -> {
					if ("0".equals(resourceId)) {
						return; // Stream不支持break和continue，可用return跳过当前元素
					}
					// An id that is not found adds null here, and those nulls are removed after
					// both branches.
					resourcesPos.add(resourcesRepository.get(resourceId));
				});
			}
			if (appResourceIds != null) {
				appResourceIds.forEach(appResourceId -> {
					if ("0".equals(appResourceId)) {
						return;
					}
					appresPos.add(appresRepository.get(appResourceId));
				});
			}
		}
		// 租户管理员授权，从当前租户自己的空间读取资源
		else if (TenantContext.isTenantAdmin()) {
			// The context's tenants are turned into maps via JSON, and the current tenant id is
			// read from the entry at index 1.
			List<Map> tenants = JacksonUtil.getDTOList(JacksonUtil.toJsonString(TenantContext.getTenants()),Map.class);
			Map tenant = tenants.get(1);
			String tenantId = tenant.get("id").toString();
			//校验targetTenantIds中是否包含当前租户ID
			for (String id:targetTenantIds) {
				// Assigning to oneself is rejected before any tenant or data source switch, so
				// nothing needs undoing.
				if (tenantId.equals(id)){
					throw new BaseException("目标租户ID集合中包含当前登录的租户ID,不能给自己分配资源!");
				}
			}
			try{
				// Forcing the tenant and switching to its real data source alias makes the
				// repository reads below hit that tenant's space. A blank alias leaves the data
				// source unchanged.
				TenantContext.forceTenantObject(TenantQueryUtil.get(tenantId));
				String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(tenantId,TenantUtil.getProviderId());
				if(StringUtil.isNotBlank(dsAlias)){
					DbContextHolder.setDataSource(dsAlias,DbUtil.getCurDBtype());
				}
				if (resourceIds != null) {
					resourceIds.forEach(resourceId -> {
						if ("0".equals(resourceId)) {
							return;
						}
						resourcesPos.add(resourcesRepository.get(resourceId));
					});
				}
				if (appResourceIds != null) {
					appResourceIds.forEach(appResourceId -> {
						if ("0".equals(appResourceId)) {
							return;
						}
						appresPos.add(appresRepository.get(appResourceId));
					});
				}
			} catch (Exception e){
				throw new BaseException(e);
			} finally {
				// Clears the data source rather than restoring a previous one, and runs even when
				// a read fails.
				DbContextHolder.clearDataSource();
				TenantContext.clearForceTenantObject();
			}
		}
		// A user who is neither a portal user nor a tenant admin reaches this point with both
		// lists empty.
		resourcesPos.removeIf(Objects::isNull);
		appresPos.removeIf(Objects::isNull);
		tenantResourceRelationParamVo.setResources(resourcesPos);
		tenantResourceRelationParamVo.setAppResources(appresPos);
		tenantResourceRelationParamVo.setTargetTenantIds(tenantResourceRelationVo.getTargetTenantIds());
		return tenantResourceRelationParamVo;
	}

	/**
	 * 资源授权:非租户单机模式下使用disruptor异步执行资源授权操作
	 *
	 * @param vo
	 */

	public void saveResourceRelation(TenantResourceRelationParamVo vo) {
		List<ResourcesPo> resourcesPos = vo.getResources();
		List<AppresPo> appresPos = vo.getAppResources();
		List<String> targetTenantIds = vo.getTargetTenantIds();
	
		//如果是租户单机模式则同步保存
		if(TenantUtil.isTenantDatasourceSingle()){
			saveTenantResource(targetTenantIds,resourcesPos,appresPos);
		}else{//否则异步保存
			saveTenantResourceFunction(resourcesPos,appresPos,targetTenantIds);
		}
	}

	/**
	 * @description 异步执行.
	 */
	private void saveTenantResourceFunction(List<ResourcesPo> resourcesPos, List<AppresPo> appresPos,List<String> targetTenantIds) {
		DisruptorModel<ResourceRelationVo> model = new DisruptorModel<>();
		Function<ResourceRelationVo, Void> execution = createFunction();
		// The MDC log context and the caller's access token are captured now because the execution
		// runs outside the current request.
		model.setContext(LogUtil.getMDC());
		model.setExecution(execution);
		model.setExecutionInput(new ResourceRelationVo(ContextUtil.getCurrentAccessToken(),targetTenantIds, resourcesPos, appresPos));
		disruptorEngine.publishEvent(model);
	}

	/**
	 * Event payload carrying the token, target tenant ids and both record lists. It holds the
	 * caller's list references, not copies made here.
	 */
	public static class ResourceRelationVo {
		
		String token;
		List<String> targetTenantIds;
		List<ResourcesPo> resourcesPos;
		List<AppresPo> appresPos;

		public ResourceRelationVo() {
		}

		public ResourceRelationVo(String token,List<String> targetTenantIds, List<ResourcesPo> resourcesPos, List<AppresPo> appresPos) {
			this.token = token;
			this.targetTenantIds = targetTenantIds;
			this.resourcesPos = resourcesPos;
			this.appresPos = appresPos;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
		
		public List<String> getTargetTenantIds() {
			return targetTenantIds;
		}

		public void setTargetTenantIds(List<String> targetTenantIds) {
			this.targetTenantIds = targetTenantIds;
		}

		public List<ResourcesPo> getResourcesPos() {
			return resourcesPos;
		}

		public void setResourcesPos(List<ResourcesPo> resourcesPos) {
			this.resourcesPos = resourcesPos;
		}

		public List<AppresPo> getAppresPos() {
			return appresPos;
		}

		public void setAppresPos(List<AppresPo> appresPos) {
			this.appresPos = appresPos;
		}
	}

	private Function<ResourceRelationVo, Void> createFunction() {
		return resourceRelationVo -> {
			//异步执行时沿用发起请求的访问令牌
			ContextUtil.setCurrentAccessToken(resourceRelationVo.getToken());
			saveTenantResource(resourceRelationVo.getTargetTenantIds(),resourceRelationVo.getResourcesPos(),resourceRelationVo.getAppresPos());
			// Function<..., Void> must return a value, and null is the only Void value.
			return null;
		};
	}

	/**
	 * For each target tenant, routes to its data source, keeps only records whose id is not yet
	 * present there, and batch-creates them. An exception for one tenant is wrapped and stops the
	 * loop, so the remaining tenants are not processed.
	 */
	private String saveTenantResource(List<String> targetTenantIds,List<ResourcesPo> resourcesPos,List<AppresPo> appresPos) {
		StringBuilder errorMessage = new StringBuilder();
		for (String targetTenantId : targetTenantIds) {
			try {
				TenantContext.forceTenantObject(TenantQueryUtil.get(targetTenantId));
				String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(targetTenantId, TenantUtil.getProviderId());
				if (StringUtil.isNotBlank(dsAlias)) {
					DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
				}
				Resources resources = resourcesRepository.newInstance();
				// 跳过目标租户中已存在的空间资源，只创建缺少的
				List<ResourcesPo> newResourcesPos = resourcesPos.stream().filter(resourcesPo -> resourcesRepository.get(resourcesPo.getId()) == null).collect(Collectors.toList());
				resources.setDatas(newResourcesPos);
				resources.createBatch();
				// 2.空间资源关系授权(复制)
				Appres appResources = appresRepository.newInstance();
				List<AppresPo> newAppresPos = appresPos.stream().filter(appresPo -> appresRepository.get(appresPo.getId()) == null).collect(Collectors.toList());
				appResources.setDatas(newAppresPos);
				appResources.createBatch();
			} catch (Exception e) {
				throw new BaseException(e);
			} finally {
				// Clearing per iteration means the next tenant's routing starts from a cleared
				// state rather than the previous tenant's data source.
				DbContextHolder.clearDataSource();
				TenantContext.clearForceTenantObject();
			}

		}
		return errorMessage.toString();
	}
}
