/*
 * Reads eight virtual machine stat keys from statkey.properties through the Spring Environment and
 * collects them into one list. They cover CPU, vCPU, memory, disk reads and writes, network
 * traffic and storage.
 */
package com.vmware.vrops.vcd.tenantapp.app.metering.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;

@Configuration
@PropertySource(value = { "classpath:statkey.properties" })
public class VirtualMachineMeteringConfig implements IMeteringConfig {
    @Autowired
    private Environment environment;

    public String getCPUStatKey() {
        return environment.getProperty("VirtualMachine.cpu");
    }

    public String getDiskReadStatKey() {
        return environment.getProperty("VirtualMachine.diskread");
    }

    public String getDiskWriteStatKey() {
        return environment.getProperty("VirtualMachine.diskwrite");
    }

    public String getMemoryStatKey() {
        return environment.getProperty("VirtualMachine.memory");
    }

    public String getNetworkReceivedStatKey() {
        return environment.getProperty("VirtualMachine.networkreceived");
    }

    public String getNetworkTransmittedStatKey() {
        return environment.getProperty("VirtualMachine.networktransmitted");
    }

    // Unlike the other getters, this one uses the pipe-separated string itself as the property
    // name rather than a dotted VirtualMachine name. statkey.properties must define that exact key
    // for the result to be non-null.
    public String getStorageStatKey() {
        return environment.getProperty("config|hardware|disk_Space");
    }

    public String getVCPUStatKey() {
        return environment.getProperty("VirtualMachine.vcpu");
    }

    @Override
    public List<String> getStatKeys() {
        // Built as an ArrayList, so callers can extend it, unlike the Arrays.asList results
        // elsewhere. The order is CPU, disk read, disk write, memory, network received, network
        // transmitted, storage, then vCPU. Absent properties are added as null.
        List<String> statKeys = new ArrayList<>();

        statKeys.add(getCPUStatKey());
        statKeys.add(getDiskReadStatKey());
        statKeys.add(getDiskWriteStatKey());
        statKeys.add(getMemoryStatKey());
        statKeys.add(getNetworkReceivedStatKey());
        statKeys.add(getNetworkTransmittedStatKey());
        statKeys.add(getStorageStatKey());
        statKeys.add(getVCPUStatKey());

        return statKeys;
    }

}
