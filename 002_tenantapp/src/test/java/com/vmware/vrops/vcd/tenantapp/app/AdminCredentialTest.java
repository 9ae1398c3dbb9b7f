/*
 * Exercises the admin credential endpoints as the sample administrator. Each test starts by
 * posting the credential, and the row that existed before the test is restored afterwards.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vmware.vrops.vcd.tenantapp.app.data.dao.AdminCredentialDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.model.AdminCredential;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The stored service-admin credential and the licence status checked with it (on-prem); the
 * credential row found before each test is put back after it.
 */
class AdminCredentialTest extends AppTest {

    @Autowired
    private AdminCredentialDAO adminCredentialDAO;

    private AdminCredential saved;

    @BeforeEach
    void storeTheAdministrator() {
        // The current row is read before the POST overwrites it.
        saved = adminCredentialDAO.getUser();
        admin().postForObject("/admincredential", Map.of("username", ADMIN, "password", ADMIN_PASSWORD), Map.class);
    }

    @AfterEach
    void putBackTheFormerCredential() {
        // Deletes first so the test's credential is gone. When no row existed before the test,
        // none is left.
        adminCredentialDAO.deleteUser();
        if (saved != null) {
            adminCredentialDAO.addUser(saved);
        }
    }

    @Test
    void credentialIsStoredEncryptedAndReadBackWithoutPassword() {
        Map<?, ?> credential = admin().getForObject("/admincredential", Map.class);
        assertEquals(ADMIN, credential.get("username"));
        assertNull(credential.get("password"));
        // The stored password differs from the plain one, which shows it is kept encrypted, while
        // the response omits it.
        assertNotEquals(ADMIN_PASSWORD, adminCredentialDAO.getUser().getPassword());
    }

    @Test
    void licenceStatusIsTheRefusedOne() {
        // Jackson reads the small JSON number as Integer, so it equals the boxed 0.
        assertEquals(0, admin().getForObject("/licensecheck", Map.class).get("status"));
    }
}
