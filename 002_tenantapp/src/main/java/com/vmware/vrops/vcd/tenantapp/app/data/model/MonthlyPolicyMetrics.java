package com.vmware.vrops.vcd.tenantapp.app.data.model;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.cql.PrimaryKeyType;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.core.mapping.Table;

/**
 * Same key layout as DailyPolicyMetrics, but a separate table. Each row is keyed by policy, then
 * timestamp, then organization, following the ordinals rather than field order.
 */
@EnableAutoConfiguration
@Table(value = "monthlypolicymetrics")
public class MonthlyPolicyMetrics {

    /**
     * Partition key: a read without policyId cannot target a partition. All months of one policy
     * share it.
     */
    @PrimaryKeyColumn(ordinal = 0, type = PrimaryKeyType.PARTITIONED)
    private String policyId;

    /**
     * Clustering column at ordinal 2, sorted after timeStampMillis. Selecting one organization
     * needs the timestamp bound first.
     */
    @PrimaryKeyColumn(ordinal = 2, type = PrimaryKeyType.CLUSTERED)
    private String organizationId;

    /**
     * Primitive doubles default to 0.0, so a metric that was never set cannot be told apart from a
     * real zero.
     */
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

    @Column()
    private double StoragePrice;

    @Column()
    private double vCpuBaseRate;

    @Column()
    private double storageBaseRate;

    @Column()
    private double memoryBaseRate;

    /**
     * Clustering column at ordinal 1. A second save with the same policy, timestamp and
     * organization replaces the earlier values.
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
