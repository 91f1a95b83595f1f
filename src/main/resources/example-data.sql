INSERT INTO saas_tenant VALUES ('t1', 'Tenant A', 'passed', TRUE), ('t2', 'Tenant B', 'passed', TRUE), ('t3', 'Tenant C', 'passed', FALSE), ('t4', 'Tenant D', 'pending', FALSE);
INSERT INTO saas_tenant_schema VALUES ('s1', 't1', 'ibps-oauthserver-provider', 'tenant_a', 'created', '2026-01-01 00:00:00'),
	('s2', 't2', 'ibps-oauthserver-provider', 'tenant_b', 'created', '2026-01-02 00:00:00'),
	('s3', 't3', 'ibps-oauthserver-provider', 'tenant_c', 'created', '2026-01-03 00:00:00'),
	('s4', 't3', 'ibps-oauthserver-provider', 'tenant_c', 'deleted', '2026-02-01 00:00:00');
INSERT INTO auth_resources VALUES ('r1', 'Users'), ('r2', 'Roles'), ('r3', 'Reports');
INSERT INTO app_res VALUES ('a1', 'Mobile home'), ('a2', 'Approvals');
