package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Bill query: the lists select bills (an empty or absent list selects all), then filterBy and
 * sortBy apply.
 */
@Data
public class BillQueryDto {
   private List<String> resourceId;
   private List<String> resourceKind;
   private List<String> adapterKind;
   private List<String> policyId;
   private List<String> id;
   private List<BillQueryFilterByDto> filterBy = new ArrayList<>();
   private BillQuerySortByDto sortBy;
}
