/*
 * Declares bill storage and lookup: listing all bills, querying them by id lists, by resource and
 * range or by org and dates, fetching, adding and deleting single bills, and managing bill
 * schedules.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service;

import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillingResponseDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.BillSchedule;
import com.vmware.vrops.vcd.tenantapp.report.utils.Range;

import java.text.ParseException;
import java.util.List;
import java.util.Set;

public interface BillingService {

    List<BillingResponseDto> getAllBills();

    /**
     * The three lists filter by org, vCD and bill ids; like the other query methods, this one may
     * throw ParseException.
     */
    List<BillingResponseDto> queryBills(List<String> orgIds, List<String> vcd_ids, List<String> billuuids) throws ParseException;

    List<BillingResponseDto> queryBillsByResourceIdAndRange(final Set<String> resourceIds, final Range range) throws ParseException;

    /**
     * The range is given as two long values and the orgs as a set; per the name, results are
     * gathered in batches.
     */
    List<BillingResponseDto> queryBillsByOrgInBatches(final Set<String> orgIds, final long startDate, final long endDate)
            throws ParseException;

    BillingResponseDto getBill(final String bill_id);

    void deleteBill(final String bill_id);

    /**
     * addBill is overloaded: this form takes and returns a BillingResponseDto and the other a
     * BillDto, so the argument's static type picks the method.
     */
    BillingResponseDto addBill(BillingResponseDto BillDto);

    void scheduleBill(final BillSchedule billDto);

    void deleteBillSchedule(final String bill_schedule_uuid);

    List<BillSchedule> getBillSchedules();

    BillDto addBill(final BillDto billDto);
}
