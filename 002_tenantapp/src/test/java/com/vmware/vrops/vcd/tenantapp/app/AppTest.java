package com.vmware.vrops.vcd.tenantapp.app;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * The whole app on a random port against the database and the Suite API stand-in's sample data;
 * every test class extending it shares one application context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class AppTest {

    /** The sample data's administrator and the tenant user of OrgA. */
    protected static final String ADMIN = "admin";
    protected static final String ADMIN_PASSWORD = "Admin!23";
    protected static final String TENANT = "a0000000-0000-0000-0000-00000000000a";
    protected static final String TENANT_PASSWORD = "Tenant!23";

    @Autowired
    protected TestRestTemplate rest;

    protected TestRestTemplate admin() {
        return rest.withBasicAuth(ADMIN, ADMIN_PASSWORD);
    }

    protected TestRestTemplate tenant() {
        return rest.withBasicAuth(TENANT, TENANT_PASSWORD);
    }
}
