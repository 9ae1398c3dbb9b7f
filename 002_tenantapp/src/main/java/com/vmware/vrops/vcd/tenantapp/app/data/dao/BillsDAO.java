/*
 * Declares storage for Bill records and their BillSchedule entries. Bills can be listed, fetched,
 * added or deleted by id, and filtered in three ways: by organization, type and provider lists, by
 * a type set within a Range, or in batches by an organization set between two UTC timestamps.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao;

import com.vmware.vrops.vcd.tenantapp.app.data.model.Bill;
import com.vmware.vrops.vcd.tenantapp.app.data.model.BillSchedule;
import com.vmware.vrops.vcd.tenantapp.report.utils.Range;

import java.text.ParseException;
import java.util.List;
import java.util.Set;

public interface BillsDAO {

    public List<Bill> getAllBills();

    public List<Bill> queryBills(List<String> organizations,
                                 List<String> types,
                                 List<String> providers) throws ParseException;

    public List<Bill> queryBillsByResourceIdAndRange(Set<String> types, Range range) throws ParseException;

    public List<Bill> queryBillsByOrgInBatches(Set<String> organizations,
                                               long startTimeInUTC,
                                               long endTimeInUTC) throws ParseException;

    Bill getBill(String billId);

    void deleteBill(String billId);

    /**
     * Takes the query string tagsQuery rather than a schedule id.
     */
    void deleteBillSchedule(String tagsQuery);

    Bill addBill(Bill bill);

    public void scheduleBill(BillSchedule billSchedule);

    List<BillSchedule> getBillSchedules();
}
