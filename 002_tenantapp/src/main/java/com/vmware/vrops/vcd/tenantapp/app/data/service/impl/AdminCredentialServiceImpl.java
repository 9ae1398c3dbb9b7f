/*
 * Keeps one admin credential record. The password is encrypted with Crypt when saved and decrypted
 * only on request. Crypt is obtained in the constructor, so if it fails, the service is never
 * created. Reads come in three forms: password set to null, stored password as held, or password
 * decrypted.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.github.dozermapper.core.Mapper;
import com.vmware.vrops.vcd.tenantapp.app.admin.exceptions.TenantAppAdminException;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.AdminCredentialDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.impl.Crypt;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.AdminCredential;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;

import lombok.Setter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Setter
public class AdminCredentialServiceImpl implements AdminCredentialService {

	private final Logger logger = LogManager.getLogger(this.getClass());
	
	@Autowired
	private Mapper mapper;

	private Crypt crypt = null;

	@Autowired
	private AdminCredentialDAO adminCredentialsDAO;

	/**
	 * Crypt comes from its static factory rather than injection. Any failure is logged and
	 * rethrown as TenantAppAdminException, which aborts construction.
	 */
	public AdminCredentialServiceImpl() {
		try {
			crypt = Crypt.getInstance();
		} catch (Exception e) {
			logger.error("Failed to create Crypto Instance", e);
			throw new TenantAppAdminException("Failed to create Crypto Instance",e);
		}
	}

	@Override
	public UserDto saveCredentials(UserDto user) {
		adminCredentialsDAO.deleteUser();// Keeps only a single record.
		// mapper.map builds a new entity, so encrypting its password leaves the caller's UserDto
		// untouched. The result passes through map, which returns the saved record with its
		// password set to null.
		AdminCredential u = map(user);
		u = encryptPassword(u);
		return map(adminCredentialsDAO.addUser(u));
	}

	private AdminCredential encryptPassword(AdminCredential u) {
		try {
			u.setPassword(crypt.encrypt(u.getPassword()));
		} catch (Exception e) {
			logger.error("Failed to encrypt",e);
			throw new TenantAppAdminException("Failed to encrypt",e);
		}
		return u;
	}

	@Override
	public String decryptPassword(String encrypted) {
		try {
			return crypt.decrypt(encrypted);
		} catch (Exception e) {
			logger.error("Failed to encrypt",e);
			throw new TenantAppAdminException("Failed to encrypt",e);
		}
	}

	@Override
	public UserDto getCredentials() {
		return map(adminCredentialsDAO.getUser());
	}
	
	@Override
	public UserDto getCredentialsWithPassword() {
		return mapWithPassword(adminCredentialsDAO.getUser());
	}

	@Override
	public UserDto getDecryptedCredentials() {

		AdminCredential encrypted = adminCredentialsDAO.getUser();
		if (encrypted == null) {
			return null;
		}
		UserDto toDecrypt = map(encrypted);
		
		toDecrypt.setPassword(decryptPassword(encrypted.getPassword()));
		return toDecrypt;
	}

	/**
	 * Setting the password to null here is what keeps getCredentials and saveCredentials from ever
	 * returning a password.
	 */
	private UserDto map(AdminCredential user) {
		if (user == null) {
			return null;
		}
		
		UserDto obj = mapper.map(user, UserDto.class);
		obj.setPassword(null);
		return obj;
	}

	private UserDto mapWithPassword(AdminCredential user) {
		if (user == null) {
		    return null;
		}
        UserDto obj = new UserDto();
        obj = mapper.map(user, UserDto.class);
        return obj;
    }
	private AdminCredential map(UserDto user) {
		return mapper.map(user, AdminCredential.class);
	}
}
