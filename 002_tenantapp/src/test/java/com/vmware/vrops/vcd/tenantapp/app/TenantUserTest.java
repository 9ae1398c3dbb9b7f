/*
 * Checks tenant user management on-prem. The admin creates a user with a role, finds it by name,
 * in the admin list and in the public tenants list, then deletes it and checks that both lists
 * drop it. A tenant's create request is refused with 400.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

/**
 * Tenant users (on-prem): made in the metrics server and kept in the user table, by an administrator only.
 */
class TenantUserTest extends AppTest {

    @Test
    void administratorCreatesListsAndDeletesATenantUser() {
        String name = "tenant-" + UUID.randomUUID();
        // The body carries one role name and an empty permission list; the response must include
        // the new user's id.
        Map<?, ?> created = admin().postForObject("/users", Map.of("username", name, "password", "Pass!234",
                "roleNames", List.of("VCD Tenant Admin"), "rolePermissions", List.of()), Map.class);
        assertNotNull(created.get("id"));
        assertEquals(name, admin().getForObject("/users/" + name, Map.class).get("username"));
        assertTrue(admin().getForObject("/users", String.class).contains(name));
        // The tenants list is read through the plain rest template, not as the admin.
        assertTrue(rest.getForObject("/users/tenants", String.class).contains(name));

        // Deleting by username must remove the user from the tenants list and from the admin list.
        admin().delete("/users/" + name);
        assertFalse(rest.getForObject("/users/tenants", String.class).contains(name));
        assertFalse(admin().getForObject("/users", String.class).contains(name));
    }

    @Test
    void aTenantMayNotCreateUsers() {
        assertEquals(HttpStatus.BAD_REQUEST, tenant().postForEntity("/users",
                Map.of("username", "tenant-" + UUID.randomUUID(), "password", "Pass!234"), String.class).getStatusCode());
    }
}
