/*
 * Declares saving the admin credentials, reading them back in three forms (plain, with the
 * password, decrypted) and decrypting a single password string.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service;

import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;

public interface AdminCredentialService {

    public UserDto saveCredentials(final UserDto userDto);

    public UserDto getCredentials();

    public UserDto getCredentialsWithPassword();

    public String decryptPassword(final String password);

    public UserDto getDecryptedCredentials();
}
