/*
 * Declares registering, listing, updating and deleting VcdMetadata endpoint records, with lookup
 * by hostname and deletion by id.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao;

import com.vmware.vrops.vcd.tenantapp.app.data.model.VcdMetadata;

import java.util.List;

public interface VcdMetadataDao {

    void addVcdEndpoint(VcdMetadata vcdMetadata);

    List<VcdMetadata> fetchRegisteredVcdEndpoints();

    VcdMetadata getVcdEndpointDetailsByHostname(String hostname);

    void updateVcdEndpoint(VcdMetadata vcdMetadata);

    void deleteVcdEndpoint(String id);

}
