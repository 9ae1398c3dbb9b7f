/*
 * Stores users through the DAO with their secret encrypted and hands them back as UserDto. Writes
 * map the DTO to a User, encrypt its password, persist it and map the DAO's result back. Reads map
 * the stored User back. Every answer built by map has its password cleared. Only
 * getUserWithDecryptedSecret and getUserWithDecyptedSecretByOrgId return the secret, decrypted.
 * One Crypt instance, obtained in the constructor, does both the encrypting and the decrypting.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.github.dozermapper.core.Mapper;
import com.vmware.vrops.vcd.tenantapp.app.admin.exceptions.TenantAppAdminException;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.UserDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.impl.Crypt;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.User;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;

import java.util.List;
import java.util.stream.Collectors;

import lombok.Setter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Users are stored with encrypted secrets. Answers leave the secret out unless the method says it
 * decrypts it.
 */
@Service
@Setter
public class UserServiceImpl implements UserService {

	private final Logger logger = LogManager.getLogger(this.getClass());

	@Autowired
	private Mapper mapper;

	private Crypt crypt = null;

	@Autowired
	private UserDAO userDAO;

	/**
	 * Field injection runs after construction, so only Crypt is obtained here. A failure is logged
	 * and rethrown, which stops the bean from being created.
	 */
	public UserServiceImpl() {
		try {
			crypt = Crypt.getInstance();
		} catch (Exception e) {
			logger.error("Failed to create Crypto Instance", e);
			throw new TenantAppAdminException("Failed to create Crypto Instance", e);
		}
	}

	@Override
	public UserDto createUser(UserDto userDto) {
		// Encryption works on the mapped User, so the caller's UserDto keeps its plain password.
		// The DAO's result is mapped back with the password cleared.
		return map(userDAO.createUser(encryptPassword(mapper.map(userDto, User.class))));
	}

	@Override
	public UserDto getUser(String userId) {
		return map(userDAO.getUser(userId));
	}

	@Override
	public UserDto getUserWithDecryptedSecret(String userId) {
		return mapWithDecryptedPassword(userDAO.getUser(userId));
	}

	@Override
	public UserDto getUserWithDecyptedSecretByOrgId(String orgId) {
		return mapWithDecryptedPassword(userDAO.getUserByOrgId(orgId));
	}

	@Override
	public UserDto updateUser(UserDto userDto) {
		return map(userDAO.updateUser(encryptPassword(mapper.map(userDto, User.class))));
	}

	@Override
	public void deleteUser(String userId) {
		userDAO.deleteUser(userId);
	}

	@Override
	public List<UserDto> getAllUsers() {
		return userDAO.getAllUsers().stream().map(u -> map(u)).collect(Collectors.toList());
	}

	/**
	 * A user without a secret (such as the SRE user) is stored without one.
	 */
	private User encryptPassword(User u) {
		if (u.getPassword() == null) {
			return u;
		}
		try {
			u.setPassword(crypt.encrypt(u.getPassword()));
		} catch (Exception e) {
			logger.error("Failed to encrypt", e);
			throw new TenantAppAdminException("Failed to encrypt", e);
		}
		return u;
	}

	private UserDto map(User user) {
		// A user the DAO did not find comes back as null rather than as an exception.
		if (user == null) {
			return null;
		}
		UserDto obj = mapper.map(user, UserDto.class);
		obj.setPassword(null);
		return obj;
	}

	private UserDto mapWithDecryptedPassword(User user) {
		if (user == null) {
			return null;
		}
		UserDto obj = mapper.map(user, UserDto.class);
		// With no stored secret, the DTO keeps the null password the mapper gave it.
		if (user.getPassword() != null) {
			try {
				obj.setPassword(crypt.decrypt(user.getPassword()));
			} catch (Exception e) {
				logger.error("Failed to decrypt", e);
				throw new TenantAppAdminException("Failed to decrypt", e);
			}
		}
		return obj;
	}
}
