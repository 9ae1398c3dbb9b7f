/*
 * Sits between callers and AccessManagementService for page access, stat-key access and price
 * settings, checking the request headers with AuthService before delegating. Reads call
 * isValidUser and writes call isAdminUser; any value those checks return is not read here, so only
 * an exception thrown from them keeps the service call from running. The overloads without headers
 * do no check at all and only log and delegate, and the header overloads reach the service through
 * them.
 */
package com.vmware.vrops.vcd.tenantapp.app.lib;

import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.PageAccessDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.PageAccessRequestDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.StatKeysAccessDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.PriceSetting;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AccessManagementService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class AccessManagementAggregator {

  private final Logger logger = LogManager.getLogger(getClass());

  @Autowired private AccessManagementService accessManagementService;

  @Autowired private AuthService authService;

  public List<PageAccessDto> getPageAccess(HttpHeaders headers) throws TenantAppException {
    authService.isValidUser(headers);
    return accessManagementService.getPageAccess();
  }

  public List<PageAccessDto> createPageAccess(
      HttpHeaders headers, List<PageAccessRequestDto> pageAccessRequest)
      throws TenantAppException {
    authService.isAdminUser(headers);
    return createPageAccess(pageAccessRequest);
  }

  /**
   * No authorization happens here; a caller using this overload directly skips the admin check
   * done by the header variant.
   */
  public List<PageAccessDto> createPageAccess(List<PageAccessRequestDto> pageAccessRequest) {
    logger.info("Generating page access : " + pageAccessRequest);
    return accessManagementService.createPageAccess(pageAccessRequest);
  }

  public List<StatKeysAccessDto> getStatKeysAccess(HttpHeaders headers, String resourceType)
      throws TenantAppException {
    authService.isValidUser(headers);
    return accessManagementService.getStatKeysAccess(resourceType);
  }

  public List<StatKeysAccessDto> createStatKeysAccess(
      HttpHeaders headers, String resourceType, List<StatKeysAccessDto> statKeysAccessRequest)
      throws TenantAppException {
    authService.isAdminUser(headers);
    return createStatKeysAccess(resourceType, statKeysAccessRequest);
  }

  /**
   * Same pattern as the page overload: no header check, only a log line with the request list and
   * a delegation keyed by resourceType.
   */
  public List<StatKeysAccessDto> createStatKeysAccess(
      String resourceType, List<StatKeysAccessDto> statKeysAccessRequest)
      throws TenantAppException {
    logger.info("Generating page access : " + statKeysAccessRequest);
    return accessManagementService.createStatKeysAccess(resourceType, statKeysAccessRequest);
  }

  public PriceSetting getPriceSetting(HttpHeaders headers, String priceSettingKey)
      throws TenantAppException {
    authService.isValidUser(headers);
    return accessManagementService.getPriceSetting(priceSettingKey);
  }

  /**
   * Writing a price setting takes the admin check, while getPriceSetting above needs only the
   * valid-user check.
   */
  public PriceSetting setPriceSetting(
      HttpHeaders headers, String priceSettingKey, Boolean priceSettingValue)
      throws TenantAppException {
    authService.isAdminUser(headers);
    return accessManagementService.setPriceSetting(priceSettingKey, priceSettingValue);
  }

  /**
   * Setter injection alongside the field injection, so either service can be replaced without the
   * Spring context.
   */
  public void setAccessManagementService(final AccessManagementService accessManagementService) {
    this.accessManagementService = accessManagementService;
  }

  public void setAuthService(final AuthService authService) {
    this.authService = authService;
  }
}
