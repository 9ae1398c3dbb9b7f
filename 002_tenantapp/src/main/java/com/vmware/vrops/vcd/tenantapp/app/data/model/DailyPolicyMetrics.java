/*
 * Maps one row of the dailypolicymetrics Cassandra table: a billing total with vCPU, memory and
 * storage usage, prices and base rates. The primary key is policyId as the partition key, then
 * timeStampMillis and organizationId as clustering columns in that order, so those three together
 * identify a row. Plain getters and setters cover all thirteen fields with no checks.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.cql.PrimaryKeyType;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.core.mapping.Table;

@EnableAutoConfiguration
@Table(value = "dailypolicymetrics")
public class DailyPolicyMetrics {

    /**
     * Partition key: all rows of one policy are stored together, and efficient queries name a
     * single policyId.
     */
    @PrimaryKeyColumn(ordinal = 0, type = PrimaryKeyType.PARTITIONED)
    private String policyId;

    /**
     * Clustering ordinal 2 places this after timeStampMillis even though it is declared first, so
     * a CQL query may restrict it only once the timestamp is restricted.
     */
    @PrimaryKeyColumn(ordinal = 2, type = PrimaryKeyType.CLUSTERED)
    private String organizationId;

    @Column()
    private double totalBillingValue;

    @Column()
    private double vCpuUsage;

    @Column()
    private double memoryUsage;

    @Column()
    private double storageUsage;

    @Column()
    private double vCpuPrice;

    @Column()
    private double memoryPrice;

    /**
     * Starts with a capital letter, unlike its siblings; the accessors getStoragePrice and
     * setStoragePrice keep that spelling out of callers' view.
     */
    @Column()
    private double StoragePrice;

    @Column()
    private double vCpuBaseRate;

    @Column()
    private double storageBaseRate;

    @Column()
    private double memoryBaseRate;

    /**
     * Clustering ordinal 1 with the default ascending order, so rows within a policy sort by this
     * value first; saving a row whose policyId, timestamp and organizationId already exist
     * overwrites it.
     */
    @PrimaryKeyColumn(ordinal = 1, type = PrimaryKeyType.CLUSTERED)
    private long timeStampMillis;

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public double getTotalBillingValue() {
        return totalBillingValue;
    }

    public void setTotalBillingValue(double totalBillingValue) {
        this.totalBillingValue = totalBillingValue;
    }

    /**
     * The lowercase v after get makes the JavaBeans property name vCpuUsage, matching the field;
     * getVCpuUsage would yield VCpuUsage instead.
     */
    public double getvCpuUsage() {
        return vCpuUsage;
    }

    public void setvCpuUsage(double vCpuUsage) {
        this.vCpuUsage = vCpuUsage;
    }

    public double getMemoryUsage() {
        return memoryUsage;
    }

    public void setMemoryUsage(double memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public double getStorageUsage() {
        return storageUsage;
    }

    public void setStorageUsage(double storageUsage) {
        this.storageUsage = storageUsage;
    }

    public double getvCpuPrice() {
        return vCpuPrice;
    }

    public void setvCpuPrice(double vCpuPrice) {
        this.vCpuPrice = vCpuPrice;
    }

    public double getMemoryPrice() {
        return memoryPrice;
    }

    public void setMemoryPrice(double memoryPrice) {
        this.memoryPrice = memoryPrice;
    }

    public double getStoragePrice() {
        return StoragePrice;
    }

    public void setStoragePrice(double storagePrice) {
        StoragePrice = storagePrice;
    }

    public long getTimeStampMillis() {
        return timeStampMillis;
    }

    public void setTimeStampMillis(long timeStampMillis) {
        this.timeStampMillis = timeStampMillis;
    }

    public double getvCpuBaseRate() {
        return vCpuBaseRate;
    }

    public void setvCpuBaseRate(double vCpuBaseRate) {
        this.vCpuBaseRate = vCpuBaseRate;
    }

    public double getStorageBaseRate() {
        return storageBaseRate;
    }

    public void setStorageBaseRate(double storageBaseRate) {
        this.storageBaseRate = storageBaseRate;
    }

    public double getMemoryBaseRate() {
        return memoryBaseRate;
    }

    public void setMemoryBaseRate(double memoryBaseRate) {
        this.memoryBaseRate = memoryBaseRate;
    }

}
