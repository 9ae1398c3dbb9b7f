/*
 * Spring service that reads bill schedules from Cassandra. getAllBillScheduler returns every
 * BillSchedule row through the custom template. ScheduleTaskService calls it when the application
 * context refreshes, to register one cron job per schedule.
 */
package com.vmware.vrops.vcd.tenantapp.app.billscheduler;

import com.vmware.vrops.vcd.tenantapp.app.data.model.BillSchedule;
import com.vmware.vrops.vcd.tenantapp.app.data.util.MyCassandraTemplate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Service;

@Service
public class BillSchedulerDAOImpl implements BillSchedulerDAO {

    @Autowired
    private MyCassandraTemplate myCassandraTemplate;

    @Autowired
    private CassandraOperations cassandraOperations;

    @Override
    public List<BillSchedule> getAllBillScheduler() {

        return myCassandraTemplate.findAll(BillSchedule.class);
    }
}
