/*
 * Converts billing-policy DTOs to and from model entities with the Dozer mapper and delegates
 * storage to BillingPolicyConfigQueryService. It handles two kinds of data: a list of billing
 * policy mappings and a single default policy. No state is kept between calls apart from the
 * injected collaborators.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.github.dozermapper.core.Mapper;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.BillingPolicyConfigQueryService;
import com.vmware.vrops.vcd.tenantapp.app.data.model.BillingPolicyConfiguration;
import com.vmware.vrops.vcd.tenantapp.app.data.model.DefaultPolicyConfiguration;
import com.vmware.vrops.vcd.tenantapp.app.data.service.BillingPolicyConfigService;
import com.vmware.vrops.vcd.tenantapp.app.model.BillingPolicyConfigDto;
import com.vmware.vrops.vcd.tenantapp.app.model.BillingPolicyDetailsDto;
import com.vmware.vrops.vcd.tenantapp.app.model.DefaultPolicyConfigurationDto;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BillingPolicyConfigServiceImpl implements BillingPolicyConfigService {

    final Logger logger = LogManager.getLogger(this.getClass());
    
    @Autowired
    private Mapper mapper;

    @Autowired
    private BillingPolicyConfigQueryService billingPolicyConfigService;

    @Override
    public BillingPolicyConfigDto createBillingPolicyConfiguration(
            final BillingPolicyConfigDto billingPolicyConfigDto) {
        final List<BillingPolicyConfiguration> billingPolicyConfigurations = billingPolicyConfigDto.getBillingPolicyMappingDto()
                .stream().map(configDto -> this.mapper.map(configDto, BillingPolicyConfiguration.class))
                .collect(Collectors.toList());
        this.billingPolicyConfigService.createBillingPolicyConfig(billingPolicyConfigurations);
        return billingPolicyConfigDto;
    }

    @Override
    public List<BillingPolicyDetailsDto> getAllBillingPolicyConfiguration() {
        final List<BillingPolicyConfiguration> billingPolicyConfigurations = this.billingPolicyConfigService
                .getAllBillingPolicyConfigurations();
        return billingPolicyConfigurations.stream()
                .map(configDto -> this.mapper.map(configDto, BillingPolicyDetailsDto.class))
                .collect(Collectors.toList());
    }

    @Override
    public DefaultPolicyConfigurationDto getDefaultPolicy() {
        final DefaultPolicyConfiguration defaultPolicy = this.billingPolicyConfigService.getDefaultPolicy();
        return this.mapper.map(defaultPolicy, DefaultPolicyConfigurationDto.class);
    }

    @Override
    public DefaultPolicyConfigurationDto addDefaultpolicy(
            final DefaultPolicyConfigurationDto defaultPolicyConfigurationDto) {
        final DefaultPolicyConfiguration mappedObj = this.mapper.map(defaultPolicyConfigurationDto,
                DefaultPolicyConfiguration.class);
        final DefaultPolicyConfiguration defaultPolicyConfiguration = this.billingPolicyConfigService
                .addDefaultpolicy(mappedObj);
        return this.mapper.map(defaultPolicyConfiguration, DefaultPolicyConfigurationDto.class);
    }
}
