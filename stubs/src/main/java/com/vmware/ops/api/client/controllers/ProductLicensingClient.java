// Replacement for the Suite API client library's ProductLicensingClient, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
// It answers from the in-process metrics server stand-in, internalclient.Store.
package com.vmware.ops.api.client.controllers;

import com.vmware.ops.api.internalclient.Store;
import com.vmware.ops.api.model.licensing.ProductLicensing;
import com.vmware.ops.api.model.licensing.ProductLicensingEdition;

public class ProductLicensingClient {
    private final Store store = Store.get();
    private final Store.Session session;

    public ProductLicensingClient(Store.Session session) {
        this.session = session;
    }

    /** The licence check stays in force: always the lowest edition, whatever the data file holds. */
    public ProductLicensing getProductEdition() {
        ProductLicensing licensing = new ProductLicensing();
        licensing.setProductLicensingEdition(ProductLicensingEdition.STANDARD);
        return licensing;
    }
}
