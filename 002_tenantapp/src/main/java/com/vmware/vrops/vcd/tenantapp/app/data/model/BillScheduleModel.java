/*
 * Maps the fields inherited from BillSchedule onto the billschedule Cassandra table. Jackson reads
 * and writes them under snake_case property names.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.mapping.Table;

@EnableAutoConfiguration
@Table(value = "billschedule")
@JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
public class BillScheduleModel extends BillSchedule {

}
