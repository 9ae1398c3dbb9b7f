/*
 * Declares create, read, update, delete and list operations on users as UserDto. Two of the reads
 * return the secret decrypted, one by user id and one by org id.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service;

import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;

import java.util.List;

public interface UserService {

    UserDto createUser(final UserDto userDto);

    UserDto getUser(final String userId);

    UserDto getUserWithDecryptedSecret(final String userId);

    UserDto getUserWithDecyptedSecretByOrgId(final String orgId);

    UserDto updateUser(final UserDto userDto);

    void deleteUser(final String userId);

    List<UserDto> getAllUsers();
}
