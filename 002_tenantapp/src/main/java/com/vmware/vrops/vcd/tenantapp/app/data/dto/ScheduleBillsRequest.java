package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
* Schedule bills request.
* 
* Note : @JsonNaming to map to the Json request
*/
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class ScheduleBillsRequest extends ScheduleBillsRequestDto {
   /**
    * Snake-case naming means an inherited property such as startTime maps to JSON key start_time.
    */
   private static final long   serialVersionUID        = -3082226084398632679L;
}
