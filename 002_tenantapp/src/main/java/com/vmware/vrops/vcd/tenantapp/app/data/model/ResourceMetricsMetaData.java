/*
 * One Cassandra row per resource type: a metadata string with its timestamp.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

import lombok.Data;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.mapping.PrimaryKey;
import org.springframework.data.cassandra.core.mapping.Table;

/***
 * Holds data for corresponding object.
 */
@EnableAutoConfiguration
@Table(value = "resourcemetricsmetadata")
@Data
public class ResourceMetricsMetaData {
	private Long timestamp;
	private String metadata;
	/**
	 * As primary key, saving the same type again replaces its row.
	 */
	@PrimaryKey
	private String resourcetype;
}
