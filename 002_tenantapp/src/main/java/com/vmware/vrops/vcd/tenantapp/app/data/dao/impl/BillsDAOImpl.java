/*
 * Stores bills and bill schedules in Cassandra and ties each schedule to a task scheduler. Reads
 * and deletes build CQL with the driver QueryBuilder and run it on CassandraOperations, and
 * inserts go through MyCassandraTemplate. Before each bill insert, addBill opens its own driver
 * connection to inspect the live table schema and adds any missing column, so older tables gain
 * new fields as bills are written. Scheduling writes the BillSchedule row, turns its recurrence
 * and run day into a cron expression and registers a task under the schedule id. Deleting a
 * schedule removes both the row and the task.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao.impl;

import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.ColumnMetadata;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.vmware.vrops.vcd.tenantapp.app.admin.utils.Utils;
import com.vmware.vrops.vcd.tenantapp.app.billscheduler.ScheduleTaskService;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.BillsDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.model.Bill;
import com.vmware.vrops.vcd.tenantapp.app.data.model.BillSchedule;
import com.vmware.vrops.vcd.tenantapp.app.data.util.MyCassandraTemplate;
import com.vmware.vrops.vcd.tenantapp.report.utils.DateTimeUtils;
import com.vmware.vrops.vcd.tenantapp.report.utils.Range;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.data.cassandra.core.mapping.Table;
import org.springframework.stereotype.Service;

@Service
/**
 * This implementation uses underlying cassandra.
 * 
 */
public class BillsDAOImpl implements
                          BillsDAO {
   final Logger logger = LogManager.getLogger(getClass());
   /**
    * Environment property keys for the separate schema-inspection connection opened in addBill.
    */
   private static final String KEYSPACE = "cassandra.keyspace";
   private static final String CONTACTPOINTS = "cassandra.contactpoints";
   private static final String CASSANDRA_USERNAME = "cassandra.username";
   private static final String CASSANDRA_PASSWORD = "cassandra.password";
   @Autowired
   private MyCassandraTemplate myCassandraTemplate;

   @Autowired
   private CassandraOperations cassandraOperations;

   @Autowired
   private ScheduleTaskService scheduleTaskService;

   @Autowired
   private Environment environment;

   @Override
   public List<Bill> getAllBills() {
      final String tableName = getTableName();
      final Select select = QueryBuilder.select().from(tableName);
      return cassandraOperations.select(select, Bill.class);
   }

   @Override
   public Bill getBill(final String id) {
      final String tableName = getTableName();
      final Select select = QueryBuilder.select().from(tableName);
      select.where(QueryBuilder.eq("id", id));
      return cassandraOperations.selectOne(select, Bill.class);
   }

   /**
    * Runs the delete directly with no prior read, so a missing id raises no error here.
    */
   @Override
   public void deleteBill(final String id) {
      final String tableName = getTableName();
      cassandraOperations.getCqlOperations().execute(
         QueryBuilder.delete().from(tableName).where(QueryBuilder.eq("id", id)));

   }

   /**
    * Opens a short-lived driver Cluster from the configured contact point, username and password.
    * Try-with-resources closes it when the method returns or throws. This connection only reads
    * schema metadata; the ALTER statements and the insert run through MyCassandraTemplate.
    */
   @Override
   public Bill addBill(final Bill bill) {
      try (Cluster cluster = Cluster
        .builder().addContactPoint(getContactpoints()).withMaxSchemaAgreementWaitSeconds(20)
           .withCredentials(getCassandraUserName(), getCassandraPassword()).build()) {
      // Each block reloads the table metadata and adds its column only when absent, so once every
      // column exists, further calls make no schema change. Cassandra folds the unquoted names in
      // these ALTER statements to lower case.
      ColumnMetadata column = cluster.getMetadata().getKeyspace(getKeyspaceName()).getTable(getTableName())
         .getColumn("calculateStorageOnVM");
      if (column == null) {
         myCassandraTemplate.execute("ALTER TABLE tenantapp.bills ADD calculateStorageOnVM boolean;");
      }
      ColumnMetadata meteringDetailsColumn = cluster.getMetadata().getKeyspace(getKeyspaceName())
         .getTable(getTableName()).getColumn("meteringdetails");
      if (meteringDetailsColumn == null) {
         myCassandraTemplate
            .execute("ALTER TABLE tenantapp.bills ADD meteringdetails text;");
      }
      ColumnMetadata totalPriceColumn = cluster.getMetadata().getKeyspace(getKeyspaceName())
          .getTable(getTableName()).getColumn("totalPrice");
      if (totalPriceColumn == null) {
          myCassandraTemplate
             .execute("ALTER TABLE tenantapp.bills ADD totalPrice double;");
       }
      ColumnMetadata policyNameColumn = cluster.getMetadata().getKeyspace(getKeyspaceName())
          .getTable(getTableName()).getColumn("policyName");
      if (policyNameColumn == null) {
          myCassandraTemplate
             .execute("ALTER TABLE tenantapp.bills ADD policyName text;");
       }
      ColumnMetadata pricingModelColumn = cluster.getMetadata().getKeyspace(getKeyspaceName())
          .getTable(getTableName()).getColumn("pricingModel");
      if (pricingModelColumn == null) {
          myCassandraTemplate
             .execute("ALTER TABLE tenantapp.bills ADD pricingModel text;");
       }
      ColumnMetadata resourceTypeColumn = cluster.getMetadata().getKeyspace(getKeyspaceName())
          .getTable(getTableName()).getColumn("resourceType");
      if (resourceTypeColumn == null) {
          myCassandraTemplate
             .execute("ALTER TABLE tenantapp.bills ADD resourceType text;");
       }
      ColumnMetadata descriptionColumn = cluster.getMetadata().getKeyspace(getKeyspaceName())
          .getTable(getTableName()).getColumn("description");
      if (descriptionColumn == null) {
          myCassandraTemplate
             .execute("ALTER TABLE tenantapp.bills ADD description text;");
       }
      ColumnMetadata parentIdColumn = cluster.getMetadata().getKeyspace(getKeyspaceName())
          .getTable(getTableName()).getColumn("parentId");
      if (parentIdColumn == null) {
          myCassandraTemplate
             .execute("ALTER TABLE tenantapp.bills ADD parentId text;");
       }
      ColumnMetadata oVdcBillsColumn = cluster.getMetadata().getKeyspace(getKeyspaceName())
          .getTable(getTableName()).getColumn("oVdcBills");
      if (oVdcBillsColumn == null) {
          myCassandraTemplate
             .execute("ALTER TABLE tenantapp.bills ADD oVdcBills text;");
       }
      ColumnMetadata resourceNameColumn = cluster.getMetadata().getKeyspace(getKeyspaceName())
          .getTable(getTableName()).getColumn("resourceName");
      if (resourceNameColumn == null) {
          myCassandraTemplate
             .execute("ALTER TABLE tenantapp.bills ADD resourceName text;");
       }
      ColumnMetadata hierarchyColumn = cluster.getMetadata().getKeyspace(getKeyspaceName())
          .getTable(getTableName()).getColumn("hierarchy");
      if (hierarchyColumn == null) {
          myCassandraTemplate
             .execute("ALTER TABLE tenantapp.bills ADD hierarchy text;");
       }
      ColumnMetadata subResourcesMeteringColumn = cluster.getMetadata().getKeyspace(getKeyspaceName())
          .getTable(getTableName()).getColumn("subResourcesMetering");
      if (subResourcesMeteringColumn == null) {
          myCassandraTemplate
             .execute("ALTER TABLE tenantapp.bills ADD subResourcesMetering text;");
       }
      // The insert comes after all column checks, so every column added above exists before the
      // row is written.
      return myCassandraTemplate.create(bill, Bill.class);
      }
   }

   /**
    * Builds one filtering query. Each non-null, non-empty list adds an IN restriction on its
    * column, and the restrictions combine with AND. A null or empty list leaves that column
    * unrestricted, so with all three empty every bill is returned. ALLOW FILTERING lets Cassandra
    * accept restrictions on non-key columns at the cost of scanning.
    */
   @Override
   public List<Bill> queryBills(final List<String> resourcesId, final List<String> policyId, final List<String> id) throws ParseException {
      final String tableName = getTableName();
      final Select select = QueryBuilder.select().all().from(tableName).allowFiltering();
      if (resourcesId != null && resourcesId.size() > 0) {
         select.where(QueryBuilder.in("resourceid", resourcesId));
      }
      if (policyId != null && policyId.size() > 0) {
         select.where(QueryBuilder.in("policyId", policyId));
      }
      if (id != null && id.size() > 0) {
         select.where(QueryBuilder.in("id", id));
      }
      final Date currDate = new Date();
      logger.info("Bill query triggered");
      logger.info(currDate.getTime());
      List<Bill> result = cassandraOperations.select(select, Bill.class);
      logger.info("Bill query finished");
      logger.info(currDate.getTime());
      return result;
   }

   /**
    * Selects bills whose timestamp runs from the range start up to, but excluding, the current
    * time. The upper bound comes from the clock, not the range. A null or empty set drops the
    * resource filter.
    */
   @Override
   public List<Bill> queryBillsByResourceIdAndRange(final Set<String> resourcesId,
      final Range range) throws ParseException {
      final String tableName = getTableName();
      final Select select = QueryBuilder.select().all().from(tableName).allowFiltering();
      if (resourcesId != null && resourcesId.size() > 0) {
         select.where(QueryBuilder.in("resourceid", resourcesId));
      }

      select.where(QueryBuilder.gte("timestamp", DateTimeUtils.startDateInMillis(range)));
      select.where(QueryBuilder.lt("timestamp", DateTimeUtils.currentDateInMillis()));


      List<Bill> result = cassandraOperations.select(select, Bill.class);
      logger.debug("QueryBillsByResourceIdAndRange Result size::" + result.size());
      return result;
   }

   /**
    * Uses the same half-open window with caller-supplied bounds: startTimeMillis is inclusive and
    * endTimeMillis exclusive. Passing one batch's end as the next batch's start therefore reads no
    * row twice.
    */
   @Override
   public List<Bill> queryBillsByOrgInBatches(final Set<String> resourceIds,
      long startTimeMillis, long endTimeMillis) throws ParseException {
      final String tableName = getTableName();
      final Select select = QueryBuilder.select().all().from(tableName).allowFiltering();

      if (resourceIds != null && resourceIds.size() > 0) {
         select.where(QueryBuilder.in("resourceid", resourceIds));
      }
      select.where(QueryBuilder.gte("timestamp", startTimeMillis));
      select.where(QueryBuilder.lt("timestamp", endTimeMillis));

      List<Bill> result = cassandraOperations.select(select, Bill.class);
      logger.debug("QueryBillsByOrgInBatches Result size::" + result.size());
      return result;
   }

   @Override
   public void scheduleBill(BillSchedule billSchedule) {
      myCassandraTemplate.create(billSchedule, BillSchedule.class);
      // Persists the schedule first, then builds a six-field cron string (seconds, minutes, hours,
      // day of month, month, day of week) that fires at 01:00:00. MONTHLY puts the run day in the
      // day-of-month field; any other recurrence puts it in the day-of-week field.
      String frequency = billSchedule.getRecurrence().equals("MONTHLY") ? "0 0 1 R * ?" : "0 0 1 * * R"; // Converting monthly in to a cron so that every month start that value will be considered as runday
      Integer runDay = billSchedule.getRunDay();
      LocalDateTime runDate = LocalDate.now().atTime(0, 0);      
      // A missing run day defaults to 1.
      if (runDay == null)
          runDay = 1;
      // Days above 28 are checked against the current month. withDayOfMonth throws when the month
      // is too short, and the fallback picks that month's last day. Example: scheduled in a
      // non-leap February with run day 31, the call fails, 28 is chosen and the cron becomes "0 0
      // 1 28 * ?". Days up to 28 are used unchanged.
      if (runDay > 28) {
          try {                  
              runDate = runDate.withDayOfMonth(runDay);
          } catch (Exception e) {         
              runDate = runDate.withDayOfMonth(runDate.getMonth().length(runDate.toLocalDate().isLeapYear()));
          }
          runDay = runDate.getDayOfMonth();
      }                  
      // Every R placeholder is replaced; for example, MONTHLY with run day 5 gives "0 0 1 5 * ?".
      frequency = frequency.replace("R", runDay.toString());
      scheduleTaskService.addTaskToScheduler(
         billSchedule.getId(), scheduleTaskService.prepareBillScheduleTask(billSchedule), frequency);
   }

   @Override
   public List<BillSchedule> getBillSchedules() {
      final String tableName = getBillScheduleTableName();
      final Select select = QueryBuilder.select().all().from(tableName);
      List<BillSchedule> result = cassandraOperations.select(select, BillSchedule.class);
      return result;
   }

   /**
    * Looks up one schedule by id and returns null when it is absent.
    */
   public BillSchedule getBillSchedule(final String id) {
      final String tableName = getBillScheduleTableName();
      final Select select = QueryBuilder.select().from(tableName);
      select.where(QueryBuilder.eq("id", id));
      return cassandraOperations.selectOne(select, BillSchedule.class);
   }

   /**
    * Removes the stored row and then the scheduler task registered under the same id.
    */
   @Override
   public void deleteBillSchedule(final String id) {
      final String tableName = getBillScheduleTableName();
      cassandraOperations.getCqlOperations().execute(
         QueryBuilder.delete().from(tableName).where(QueryBuilder.eq("id", id)));
      scheduleTaskService.removeTaskFromScheduler(id);
   }
   
   private static String getBillScheduleTableName() {
      return BillSchedule.class.getAnnotation(Table.class).value();
   }

   /**
    * Both table names are read from the models' Table annotations on each call.
    */
   private static String getTableName() {
      return Bill.class.getAnnotation(Table.class).value();
   }

   private String getKeyspaceName() {
      return environment.getProperty(KEYSPACE);
   }

   private String getContactpoints() {
      return environment.getProperty(CONTACTPOINTS);
   }

   private String getCassandraUserName() {
      return environment.getProperty(CASSANDRA_USERNAME);
   }

   /**
    * Unlike the other connection settings, the password comes from Utils rather than the
    * environment.
    */
   private String getCassandraPassword() {
      return Utils.fetchCassandraPassword();
   }
}
