package com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian;

public class CloudianConstants {
  public static final int BATCH_SIZE = 30;
  /**
   *  spotless:off
   * Regex to accept only YearMonth in yyyyMM format
   * example
   *  'valid' '201801'
   *  'valid' '202312'
   *  'invalid' '201813'
   *  'invalid' '20185'
   *  'invalid' '199820'
   *  spotless:on
   */
  public static final String yearMonthRegex = "^[0-9]{4}(0[1-9]|1[0-2])$";
  public static final String IS_CLOUDIAN_ORG = "others|is_cloudian_org";
  public static final String CLOUDIAN = "cloudian|";
}
