package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import lombok.Data;

/**
 * A user (or the service-admin credential) with its org; env names the service region on
 * onboarding.
 */
@Data
public class UserDto {
  private String username;
  private String password;
  private String orgId;
  private String env;
}
