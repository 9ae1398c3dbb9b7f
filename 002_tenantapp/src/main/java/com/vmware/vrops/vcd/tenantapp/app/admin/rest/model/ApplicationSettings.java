/*
 * Holds application settings as a plain mutable bean: the vrops value, a plugin switch, the AMQP
 * connection details and an optional proxy. Setters store values as given with no checks. Fields
 * that are not set keep the defaults declared here.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.rest.model;

public class ApplicationSettings {

	private String vrops;
	
	/**
	 * The plugin stays off until set to true.
	 */
	private boolean enablePlugin = false;

	private String amqpHost;

	/**
	 * 5672 is the standard AMQP port without TLS. Turning on amqpUseSSL does not change this
	 * value, so the port must be set separately.
	 */
	private int amqpPort = 5672;

	private boolean amqpUseSSL = false;

	/**
	 * "/" is the AMQP default virtual host, and the username and password default to guest.
	 */
	private String amqpVHost = "/";

	private String amqpUsername = "guest";

	private String amqpPassword = "guest";
	
	/**
	 * The proxy value is kept even when this flag is false.
	 */
	private boolean enableProxy = false;
	
	private String proxy;


	public String getVrops() {
		return vrops;
	}

	public void setVrops(String vrops) {
		this.vrops = vrops;
	}

	public boolean isEnablePlugin() {
		return enablePlugin;
	}

	public void setEnablePlugin(boolean enablePlugin) {
		this.enablePlugin = enablePlugin;
	}

	public String getAmqpHost() {
		return amqpHost;
	}

	public void setAmqpHost(String amqpHost) {
		this.amqpHost = amqpHost;
	}

	public int getAmqpPort() {
		return amqpPort;
	}

	public void setAmqpPort(int amqpPort) {
		this.amqpPort = amqpPort;
	}

	public String getAmqpVHost() {
		return amqpVHost;
	}

	public void setAmqpVHost(String amqpVHost) {
		this.amqpVHost = amqpVHost;
	}

	public boolean isAmqpUseSSL() {
		return amqpUseSSL;
	}

	public void setAmqpUseSSL(boolean amqpUseSSL) {
		this.amqpUseSSL = amqpUseSSL;
	}

	public String getAmqpUsername() {
		return amqpUsername;
	}

	public void setAmqpUsername(String amqpUsername) {
		this.amqpUsername = amqpUsername;
	}

	public String getAmqpPassword() {
		return amqpPassword;
	}

	public void setAmqpPassword(String amqpPassword) {
		this.amqpPassword = amqpPassword;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public boolean isEnableProxy() {
		return enableProxy;
	}

	public void setEnableProxy(boolean enableProxy) {
		this.enableProxy = enableProxy;
	}

}
