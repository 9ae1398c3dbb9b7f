/*
 * Serves page-access, stat-key-access and price-setting operations by handing each call to one of
 * three injected DAOs. Page-access data is converted with the Dozer mapper: request DTOs become
 * entities on the way in, and entities become response DTOs on the way out. Stat-key and
 * price-setting calls pass their arguments and results through unchanged. The class keeps no state
 * between calls apart from its injected collaborators.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.github.dozermapper.core.Mapper;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.PageAccessDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.PriceSettingDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.StatKeysAccessDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.PageAccessDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.PageAccessRequestDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.StatKeysAccessDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.PageAccess;
import com.vmware.vrops.vcd.tenantapp.app.data.model.PriceSetting;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AccessManagementService;

import java.util.ArrayList;
import java.util.List;

import lombok.Setter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Setter
public class AccessManagementServiceImpl implements AccessManagementService {

    final Logger logger = LogManager.getLogger(this.getClass());
    
    @Autowired
    private Mapper mapper;

    @Autowired
    private StatKeysAccessDAO statKeysAccessDAO;

    @Autowired
    private PageAccessDAO pageAccessDAO;

    @Autowired
    private PriceSettingDAO priceSettingDAO;

    @Override
    public List<PageAccessDto> getPageAccess() {
        List<PageAccessDto> retPageAccess = new ArrayList<PageAccessDto>();
        List<PageAccess> pageAccess = pageAccessDAO.getPageAccess();
        for (int i = 0; i < pageAccess.size(); i++) {
            PageAccessDto obj = new PageAccessDto();
            PageAccess pageAccess1 = pageAccess.get(i);
            obj = mapper.map(pageAccess1, PageAccessDto.class);
            retPageAccess.add(obj);
        }
        return retPageAccess;
    }

    @Override
    public List<PageAccessDto> createPageAccess(List<PageAccessRequestDto> pageAccessDto) {
        List<PageAccess> reqPageAccess = new ArrayList<PageAccess>();
        List<PageAccess> resPageAccess = new ArrayList<PageAccess>();
        List<PageAccessDto> retPageAccess = new ArrayList<PageAccessDto>();

        for (int i = 0; i < pageAccessDto.size(); i++) {
            PageAccess obj = new PageAccess();
            PageAccessRequestDto reqPageAccess1 = pageAccessDto.get(i);
            // The two-argument map call fills the existing obj in place instead of creating and
            // returning a new instance.
            mapper.map(reqPageAccess1, obj);
            reqPageAccess.add(obj);
        }

        // The response is built from what the DAO returns, not from the request. Its size and
        // content therefore follow the DAO.
        resPageAccess = pageAccessDAO.createPageAccess(reqPageAccess);
        for (int i = 0; i < resPageAccess.size(); i++) {

            PageAccessDto obj = new PageAccessDto();
            PageAccess resPageAccess1 = resPageAccess.get(i);
            obj = mapper.map(resPageAccess1, PageAccessDto.class);
            retPageAccess.add(obj);
        }
        return retPageAccess;
    }

    @Override
    public List<StatKeysAccessDto> getStatKeysAccess(String resourceType) throws TenantAppException {
        return statKeysAccessDAO.getStatKeysAccess(resourceType);

    }

    @Override
    public List<StatKeysAccessDto> createStatKeysAccess(String resourceType,
            List<StatKeysAccessDto> statKeysAccessDtos) throws TenantAppException {

        return statKeysAccessDAO.createStatKeysAccess(resourceType, statKeysAccessDtos);
    }
    
    @Override
    public PriceSetting getPriceSetting(String priceSettingKey) {
        return priceSettingDAO.getPriceSetting(priceSettingKey);
    }
    
    @Override
    public PriceSetting setPriceSetting(String priceSettingKey, Boolean priceSettingValue) {
        return priceSettingDAO.setPriceSetting(priceSettingKey, priceSettingValue);
    }
}
