/*
 * Serializable Lombok bean holding host, credential, AMQP connection and proxy settings, plus an
 * isLatestvcd flag.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class VcdMetadataDto implements Serializable {

	private static final long serialVersionUID = 903716032411072785L;
	
	private String hostname;
	private String username;
	private String password;
	private String amqphostname;
	private String amqpport;
	private boolean amqpusessl;
	private String amqpusername;
	private String amqppassword;
    private String tenantappproxy;
    /**
     * Lombok names this field's accessors isLatestvcd() and setLatestvcd().
     */
    private boolean isLatestvcd;
}
