/*
 * Accepts an uploaded PEM file over POST /ssl/upload and installs it only after nginx accepts a
 * test configuration. upload checks admin rights, saveFile writes the upload to a staging path,
 * test runs nginx in config-test mode, and copy moves the staged file to the live PEM path. Both
 * paths come from Utils.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.rest;

import com.vmware.vrops.vcd.tenantapp.app.admin.exceptions.TenantAppAdminException;
import com.vmware.vrops.vcd.tenantapp.app.admin.utils.Utils;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;

import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/ssl")
public class CertificateResource {

	@Autowired
	private AuthService authService;
	final Logger logger = LogManager.getLogger(this.getClass());

	@RequestMapping(value = "/upload", method = RequestMethod.POST, consumes = { "multipart/form-data" })
	public boolean upload(@RequestPart MultipartFile file, @RequestHeader HttpHeaders headers)
			throws TenantAppAdminException, TenantAppException {
		// A caller who is not an admin gets false rather than an error, and nothing is written.
		if (!authService.isAdminUser(headers)) {
			logger.warn("Failed to authorize the user");
			return false;
		}
		return saveFile(file, Utils.getPEMFileUploadPath());
	}

	private boolean saveFile(MultipartFile file, String filePath) throws TenantAppAdminException {
		// Owner read/write plus group read, i.e. rw-r-----, for the staged file.
		Set<PosixFilePermission> permissions = new HashSet<>();
		permissions.add(PosixFilePermission.OWNER_READ);
		permissions.add(PosixFilePermission.OWNER_WRITE);
		permissions.add(PosixFilePermission.GROUP_READ);

		// The && short-circuits, so nginx runs only if the file was written, and copy runs only
		// after test succeeds.
		if (Utils.saveFile(file, filePath, permissions) && test()) {
			return copy();
		}
		return false;
	}

	/**
	 * Never returns false: exit code 0 returns true, a non-zero exit throws as an invalid
	 * certificate, and a failure to start or wait throws as a test failure.
	 */
	private boolean test() throws TenantAppAdminException {
		ProcessBuilder ps = new ProcessBuilder(Arrays.asList("/usr/sbin/nginx", "-t", "-c", "/opt/vmware/tests/nginx/ssl/nginx.conf"))
				.redirectErrorStream(true);
		try {
			Process pr = ps.start();
			if (0 == pr.waitFor())
				return true;
			
		} catch (Exception e) {
			logger.error("Failed to test ssl certificate", e);
			throw new TenantAppAdminException("Failed to test ssl certificate");
		}
		throw new TenantAppAdminException("Invalid SSL Certificate.");
	}

	private boolean copy() throws TenantAppAdminException {
		return Utils.copyFile(Utils.getPEMFileUploadPath(), Utils.getPEMFilePath());
	}
}
