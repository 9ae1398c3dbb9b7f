/*
 * Converts billing responses, whether a single BillingResponseDto, a plain list of them or the
 * list inside a BillsResponseDto, into BillDto objects of one shape. All three overloads go
 * through populateBillDto, and the two list forms drop null elements first so the mapper never
 * sees a null entry.
 */
package com.vmware.vrops.vcd.tenantapp.app.lib;

import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillingPolicyDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillingResponseDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.cloudian.BillsResponseDto;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class BackwardCompatabilityAggregator {

    final Logger logger = LogManager.getLogger(getClass());

    public List<BillDto> transformGetBillResponse(BillsResponseDto billsResponseDto){
        // Element order is kept; an input of three bills with one null yields a list of two
        // BillDtos.
        List<BillDto> billDtos = billsResponseDto.getBills().stream()
                .filter(billingResponseDto -> billingResponseDto != null)
                .map(billingResponseDto -> populateBillDto(billingResponseDto))
                .collect(Collectors.toList());
        return billDtos;
    }

    public BillDto transformGetBillResponse(BillingResponseDto billResponseDto){
       BillDto billDto = new BillDto();
       billDto = populateBillDto(billResponseDto);
       return billDto;
    }

    public List<BillDto> transformGetBillResponse(List<BillingResponseDto> billingResponseDtos){
        List<BillDto> billDtos = billingResponseDtos.stream()
                .filter(billingResponseDto -> billingResponseDto != null)
                .map(billingResponseDto -> populateBillDto(billingResponseDto))
                .collect(Collectors.toList());
        return billDtos;
    }

    /**
     * Copies fields one to one, renaming the billing times to start, end and timestamp and billId
     * to id, then fills the derived fields only when their sources exist.
     */
    private BillDto populateBillDto(BillingResponseDto billingResponseDto) {
        BillDto billDto = new BillDto();
        billDto.setTitle(billingResponseDto.getTitle());
        billDto.setStartTime(billingResponseDto.getBillingStartTimeMillis());
        billDto.setEndTime(billingResponseDto.getBillingEndTimeMillis());
        billDto.setResources(billingResponseDto.getResources());
        billDto.setPolicyId(billingResponseDto.getPolicyId());
        billDto.setPolicy(billingResponseDto.getPolicy());
        billDto.setMetering(billingResponseDto.getMetering());
        billDto.setId(billingResponseDto.getBillId());
        billDto.setCalculateStorageOnVM(billingResponseDto.getCalculateStorageOnVM());
        billDto.setTimestamp(billingResponseDto.getBillingTimeMillis());
        // Without metering the total price stays unset rather than failing.
        if(billingResponseDto.getMetering() != null){
            billDto.setTotalPrice(billingResponseDto.getMetering().getTotalPrice());
        }
        // The resource name comes from the resources map entry whose key is the bill's own
        // resourceId; if the map lacks that key the name stays unset.
        if(billingResponseDto.getResources() != null && billingResponseDto.getResources().containsKey(billingResponseDto.getResourceId())){
            billDto.setResourceName(billingResponseDto.getResources().get(billingResponseDto.getResourceId()).getName());
        }
        // Billing policy and pricing model both require a charge model; the pricing model is the
        // enum constant's name, so a constant FOO gives the string FOO.
        if(billingResponseDto.getPolicy() != null && billingResponseDto.getPolicy().getChargeModel() != null ){
            billDto.setBillingPolicy(new BillingPolicyDto(billingResponseDto.getPolicy().getName(), billingResponseDto.getPolicy().getId().toString()));
            billDto.setPricingModel(billingResponseDto.getPolicy().getChargeModel().name());
        }
        return billDto;
    }


}
