/*
 * Data access contract for loading every stored bill schedule.
 */
package com.vmware.vrops.vcd.tenantapp.app.billscheduler;

import com.vmware.vrops.vcd.tenantapp.app.data.model.BillSchedule;

import java.util.List;

public interface BillSchedulerDAO {

    List<BillSchedule> getAllBillScheduler();
}
