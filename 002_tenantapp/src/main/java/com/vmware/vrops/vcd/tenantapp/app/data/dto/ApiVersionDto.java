/*
 * Holds a current API version and the list of supported versions, exposed through getters only.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.Getter;

import java.util.List;

/**
 * Snake case maps JSON keys such as current_api_version onto these camel-case fields.
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@Getter
public class ApiVersionDto {

  private String currentApiVersion;
  private List<String> supportedApiVersions;

}
