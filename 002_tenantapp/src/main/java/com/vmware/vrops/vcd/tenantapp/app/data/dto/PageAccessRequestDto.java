/*
 * Carries a page name and whether access to that page is enabled, with plain accessors and a
 * readable toString. The class is Serializable, so the fixed serialVersionUID keeps serialized
 * forms readable across builds.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import java.io.Serializable;

public class PageAccessRequestDto implements Serializable {

    private static final long serialVersionUID = 960577436995186449L;

    protected String pageName;

    /**
     * A Boolean rather than boolean, so it stays null when the flag is not supplied.
     */
    protected Boolean accessEnabled;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public Boolean getAccessEnabled() {
        return accessEnabled;
    }

    public void setAccessEnabled(Boolean accessEnabled) {
        this.accessEnabled = accessEnabled;
    }

    @Override
    public String toString() {
        return "PageAccessRequestDto{" +
                "pageName='" + pageName + '\'' +
                ", accessEnabled=" + accessEnabled +
                '}';
    }
}
