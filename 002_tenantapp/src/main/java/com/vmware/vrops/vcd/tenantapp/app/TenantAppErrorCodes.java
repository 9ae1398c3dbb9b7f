/*
 * Maps a failure to a numeric error code by adding a per-class base, grouped by feature area in
 * thousands, to a per-category offset of 1 to 5 or 99. For example, BillingAggregator with a
 * database exception gives 13000 + 1 = 13001, and ReportServiceImpl with an unknown exception
 * gives 19000 + 99 = 19099. Because several classes share one base, a code identifies an area and
 * a category, not the exact class.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import com.vmware.vrops.vcd.tenantapp.app.admin.rest.HttpRestClient;
import com.vmware.vrops.vcd.tenantapp.app.admin.rest.ServicesResource;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.impl.ConfigurationDAOImpl;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.impl.StatKeysAccessDAOImpl;
import com.vmware.vrops.vcd.tenantapp.app.data.service.impl.AuthServiceImpl;
import com.vmware.vrops.vcd.tenantapp.app.data.service.impl.ConfigurationServiceImpl;
import com.vmware.vrops.vcd.tenantapp.app.data.service.impl.ExternalControllerServiceImpl;
import com.vmware.vrops.vcd.tenantapp.app.data.service.impl.InternalServiceImpl;
import com.vmware.vrops.vcd.tenantapp.app.data.service.impl.LicenseCheckerServiceImpl;
import com.vmware.vrops.vcd.tenantapp.app.data.service.impl.ReportServiceImpl;
import com.vmware.vrops.vcd.tenantapp.app.data.service.impl.ResourceMetricsServiceImpl;
import com.vmware.vrops.vcd.tenantapp.app.lib.AccessManagementAggregator;
import com.vmware.vrops.vcd.tenantapp.app.lib.AdminCredentialAggregator;
import com.vmware.vrops.vcd.tenantapp.app.lib.BillingAggregator;
import com.vmware.vrops.vcd.tenantapp.app.lib.CloudianBillingAggregator;
import com.vmware.vrops.vcd.tenantapp.app.lib.ConfigurationAggregator;
import com.vmware.vrops.vcd.tenantapp.app.lib.ReportAggregator;
import com.vmware.vrops.vcd.tenantapp.app.lib.ResourceMetricsAggregator;
import com.vmware.vrops.vcd.tenantapp.app.lib.SuiteApiAggregator;
import com.vmware.vrops.vcd.tenantapp.app.lib.UserAggregator;
import com.vmware.vrops.vcd.tenantapp.app.rest.AccessManagementController;
import com.vmware.vrops.vcd.tenantapp.app.rest.AdminCredentialController;
import com.vmware.vrops.vcd.tenantapp.app.rest.BillingController;
import com.vmware.vrops.vcd.tenantapp.app.rest.CloudianBillingController;
import com.vmware.vrops.vcd.tenantapp.app.rest.ConfiguraionController;
import com.vmware.vrops.vcd.tenantapp.app.rest.CspAuthController;
import com.vmware.vrops.vcd.tenantapp.app.rest.ExternalController;
import com.vmware.vrops.vcd.tenantapp.app.rest.InternalServiceController;
import com.vmware.vrops.vcd.tenantapp.app.rest.LicenseController;
import com.vmware.vrops.vcd.tenantapp.app.rest.PricingPolicyController;
import com.vmware.vrops.vcd.tenantapp.app.rest.ReportController;
import com.vmware.vrops.vcd.tenantapp.app.rest.ResourceMetricsController;
import com.vmware.vrops.vcd.tenantapp.app.rest.SuiteApiController;
import com.vmware.vrops.vcd.tenantapp.app.rest.UserController;

import java.util.HashMap;
import java.util.Map;

public class TenantAppErrorCodes {

	/**
	 * Double-brace initialization fills an anonymous HashMap subclass once at class load; keys are
	 * exact Class objects, so a subclass of a listed class has no entry of its own.
	 */
	private static final Map<Class<?>, Integer> CONTROLLER_TO_ERROR_CODE_MAP = new HashMap<Class<?>, Integer>() {{
		// AuthServiceImpl alone holds the 11000 base, while the access management, admin
		// credential and CSP auth classes share 12000.
		put(AuthServiceImpl.class, 11000);
		put(AccessManagementController.class, 12000);
		put(AccessManagementAggregator.class, 12000);
		put(StatKeysAccessDAOImpl.class, 12000);
		put(AdminCredentialController.class, 12000);
		put(AdminCredentialAggregator.class, 12000);
		put(CspAuthController.class, 12000);
		put(BillingController.class, 13000);
		put(BillingAggregator.class, 13000);
		put(ConfiguraionController.class, 14000);
		put(ConfigurationAggregator.class, 14000);
		put(ConfigurationDAOImpl.class, 14000);
		put(ExternalController.class, 15000);
		put(ExternalControllerServiceImpl.class, 15000);
		put(InternalServiceController.class, 16000);
		put(LicenseController.class, 17000);
		put(LicenseCheckerServiceImpl.class, 17000);
		put(PricingPolicyController.class, 18000);
		put(ReportController.class, 19000);
		put(ReportAggregator.class, 19000);
		put(ReportServiceImpl.class, 19000);
		put(UserController.class, 20000);
		put(UserAggregator.class, 20000);
		put(ServicesResource.class, 21000);
		put(HttpRestClient.class, 22000);
		put(CloudianBillingController.class, 25000);
		put(CloudianBillingAggregator.class, 25000);
		put(ResourceMetricsController.class, 28000);
		put(ResourceMetricsAggregator.class, 28000);
		put(ResourceMetricsServiceImpl.class, 28000);
		// These two entries reuse the configuration and internal-service bases, so their codes
		// coincide with those of the controllers in the same area.
		put(ConfigurationServiceImpl.class, 14000);
		put(InternalServiceImpl.class, 16000);
		put(SuiteApiController.class, 29000);
		put(SuiteApiAggregator.class, 29000);

	}};

	/**
	 * Offsets stay below 1000, so adding one never carries into the class's thousands digit; keys
	 * are the category strings from TenantAppExceptionConstants, matched by equals.
	 */
	private static final Map<String, Integer> EXCEPTION_TO_ERROR_CODE_MAP = new HashMap<String, Integer>() {{
		put(TenantAppExceptionConstants.DATABASE_EXCEPTION, 1);
		put(TenantAppExceptionConstants.REQUEST_PAYLOAD_EXCEPTION, 2);
		put(TenantAppExceptionConstants.AUTHORIZATION_EXCEPTION, 3);
		put(TenantAppExceptionConstants.REST_API_EXCEPTION, 4);
		put(TenantAppExceptionConstants.CSP_EXCEPTION, 5);
		put(TenantAppExceptionConstants.UNKNOWN_EXCEPTION, 99);
	}};
	/**
	 * Both lookups return Integer and the sum unboxes them, so an unregistered class or an
	 * unrecognized category string makes this throw NullPointerException instead of returning a
	 * code.
	 */
	public static int getTenantAppErrorCode(Class<?> controllerClass, String exception) {
		return CONTROLLER_TO_ERROR_CODE_MAP.get(controllerClass) + EXCEPTION_TO_ERROR_CODE_MAP.get(exception);
	}
}
