/*
 * Serves pricing policies under /pricingpolicy by forwarding list, get, create, update, delete,
 * export and import requests to the metering API of a basic-auth Client obtained from VROpsUtil.
 * Every handler runs the same steps in order: an AuthService check on the headers, credential
 * resolution, null checks that raise BAD_REQUEST, and then the metering call. The auth check is a
 * valid user for list and get, and an admin for the others. Credentials come from
 * AdminCredentialService, replaced in SaaS mode by a UserService lookup. TenantAppExceptions pass
 * through unchanged, while any other exception is logged and wrapped as INTERNAL_SERVER_ERROR with
 * its message appended. Import reuses the create and update handlers, so each imported policy
 * repeats the admin check and credential lookup.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.ops.api.client.exceptions.ClientSideException;
import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.model.metering.Metering;
import com.vmware.ops.api.model.metering.MeteringPolicy;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(value = "/pricingpolicy")
public class PricingPolicyController {

    final Logger logger = LogManager.getLogger(getClass());

    /**
     * Supplies the stored admin credentials from which each handler builds its client.
     */
    @Autowired
    private AdminCredentialService adminCredentialService;
    /**
     * The valid-user check guards the list and get handlers, and the admin check guards the rest.
     */
    @Autowired
    private AuthService authService;
    /**
     * for SaaS env
     */
    @Autowired
    private UserService userService;

    /**
     * List pricing policies created by TA or of unknown origin
     * 
     * @return
     * @throws TenantAppException
     */
    @RequestMapping(path = "", method = RequestMethod.GET, produces = "application/json")
    public MeteringPolicy.MeteringPolicies getPricingPolicies(@RequestHeader HttpHeaders headers)
            throws TenantAppException {

        // This check runs before the try, so anything it throws reaches the caller as is instead
        // of being wrapped as a 500.
        authService.isValidUser(headers);
        try {
            // First get the credentials
            UserDto credentials = adminCredentialService.getDecryptedCredentials();
            // In SaaS mode the admin record's username is used as an org id to fetch that org's
            // user with its decrypted secret. A null from either lookup lands in the BAD_REQUEST
            // branch below.
            if (credentials != null && VROpsUtil.getInstance().isSaasEnv()) {
                credentials = userService.getUserWithDecyptedSecretByOrgId(credentials.getUsername());
            }
            if (credentials == null) {
                logger.warn("Credentials not found");
                throw new TenantAppException("Credentials not found", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes
                        .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
            } else {
                String username = credentials.getUsername();
                String password = credentials.getPassword();
                // Only a null username or password is refused; empty strings pass this check.
                if (username == null || password == null) {
                    logger.warn("Username or Password is empty");
                    throw new TenantAppException("Username or Password is empty", ErrorCodes.BAD_REQUEST,
                            TenantAppErrorCodes
                                    .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
                }
                // The client is requested from VROpsUtil on every call, using the credentials just
                // resolved.
                Client client = VROpsUtil.getInstance().getBasicAuthClient(username, password);
                // Only policies created by TA or of UNKNOWN origin are requested, so policies with
                // any other creator are left out of the list.
                Metering.PolicyCreatedBy[] meteringPoliciesFilterForTA = { Metering.PolicyCreatedBy.TA,
                        Metering.PolicyCreatedBy.UNKNOWN };
                MeteringPolicy.MeteringPolicies pricingPolicies =  client.meteringClient()
                        .getMeteringPolicies(meteringPoliciesFilterForTA);
                return pricingPolicies;
            }

        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            logger.error("Failed to get pricing policy ", e);
            throw new TenantAppException("Failed to get pricing policy " + e.getMessage(),
                    ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }

    }

    /**
     * Get pricing policy for id
     * 
     * @return
     * @throws TenantAppException
     */
    @RequestMapping(path = "/{id}", method = RequestMethod.GET, produces = "application/json")
    public MeteringPolicy getPricingPolicy(@RequestHeader HttpHeaders headers, @PathVariable("id")
    final UUID id) throws TenantAppException {

        authService.isValidUser(headers);
        try {

            UserDto credentials = adminCredentialService.getDecryptedCredentials();
            if (credentials != null && VROpsUtil.getInstance().isSaasEnv()) {
                credentials = userService.getUserWithDecyptedSecretByOrgId(credentials.getUsername());
            }
            if (credentials == null) {
                logger.warn("Credentials not found");
                throw new TenantAppException("Credentials not found", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes
                        .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
            } else {
                String username = credentials.getUsername();
                String password = credentials.getPassword();
                if (username == null || password == null) {
                    logger.warn("Username or Password is empty");
                    throw new TenantAppException("Username or Password is empty", ErrorCodes.BAD_REQUEST,
                            TenantAppErrorCodes
                                    .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
                }
                Client client = VROpsUtil.getInstance().getBasicAuthClient(username, password);
                // Spring binds the path segment to a UUID, so a malformed id is refused before
                // this body runs. Any error from the client call is wrapped as a 500.
                MeteringPolicy pricingPolicy =  client.meteringClient().getMeteringPolicy(id);
                return pricingPolicy;
            }

        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            logger.error("Failed to get pricing policy ", e);
            throw new TenantAppException("Failed to get pricing policy " + e.getMessage(),
                    ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }

    }

    /**
     * Builds a JSON download of pricing policies and returns the serialized array as the body.
     * With no ids, every policy from getMeteringPolicies() is included, without the TA/UNKNOWN
     * filter the list handler uses. Otherwise each given id is fetched in turn, in list order.
     */
    public ResponseEntity<InputStreamResource> exportPricingPolicy(@RequestHeader HttpHeaders headers,
            @RequestParam(required = false) List<String> ids, HttpServletResponse response) throws TenantAppException {

        // Export needs admin rights, unlike the list and get handlers, which accept any valid
        // user.
        authService.isAdminUser(headers);
        try {
            UserDto credentials = adminCredentialService.getDecryptedCredentials();
            if (credentials != null && VROpsUtil.getInstance().isSaasEnv()) {
                credentials = userService.getUserWithDecyptedSecretByOrgId(credentials.getUsername());
            }
            if (credentials == null) {
                logger.warn("Credentials not found");
                throw new TenantAppException("Credentials not found", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes
                        .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
            } else {
                // A new ObjectMapper with default settings is built for each request.
                ObjectMapper mapper = new ObjectMapper();
                String username = credentials.getUsername();
                String password = credentials.getPassword();
                if (username == null || password == null) {
                    logger.warn("Username or Password is empty");
                    throw new TenantAppException("Username or Password is empty", ErrorCodes.BAD_REQUEST,
                            TenantAppErrorCodes
                                    .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
                }
                List<MeteringPolicy> meteringPolicies = new ArrayList<MeteringPolicy>();

                Client client = VROpsUtil.getInstance().getBasicAuthClient(username, password);
                // A null or empty ids list means export everything.
                if (ids == null || ids.size() == 0) {
                    MeteringPolicy.MeteringPolicies pricingPolicies = client.meteringClient().getMeteringPolicies();
                    meteringPolicies = pricingPolicies.getPolicies();
                } else {
                    // Each id is parsed with UUID.fromString, so a malformed entry throws
                    // IllegalArgumentException and the whole export fails as a 500. A repeated id
                    // is fetched and written twice. For ids [a, b] this makes two calls and writes
                    // a two-element array.
                    for (int i = 0; i < ids.size(); i++) {
                        MeteringPolicy pricingPolicy = client.meteringClient()
                                .getMeteringPolicy(UUID.fromString(ids.get(i)));
                        meteringPolicies.add(pricingPolicy);
                    }
                }

                // Serializing to a byte array first gives the exact size for contentLength. For
                // example, 2048 bytes send a Content-Length of 2048.
                byte[] buf = mapper.writeValueAsBytes(meteringPolicies);
                InputStreamResource resource;

                resource = new InputStreamResource(new ByteArrayInputStream(buf));

                // This header is set on the raw HttpServletResponse, not on the returned
                // ResponseEntity. It uses the fixed name any_name.json whatever was exported.
                response.setHeader("Content-Disposition", "attachment; filename=\"" + "any_name.json" + "\"");
                return ResponseEntity.ok().contentLength(buf.length)
                        .contentType(MediaType.parseMediaType("application/octet-stream")).body(resource);
            }
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            logger.error("Failed to export pricing policy ", e);
            throw new TenantAppException("Failed to export pricing policy " + e.getMessage(),
                    ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }

    }

    /**
     * Reads a JSON array of pricing policies from the uploaded file and creates or updates each
     * one. Policies are handled one by one, and the results come back in file order. If one fails,
     * the exception ends the import, and the policies already created or updated stay in place.
     */
    public List<MeteringPolicy> importPricingPolicy(@RequestHeader HttpHeaders headers, @RequestPart
    final MultipartFile file) throws TenantAppException {

        authService.isAdminUser(headers);
        try {
            // The list gets one entry per input policy, in the order the file lists them.
            List<MeteringPolicy> policyList = new ArrayList<MeteringPolicy>();
            UserDto credentials = adminCredentialService.getDecryptedCredentials();
            if (credentials != null && VROpsUtil.getInstance().isSaasEnv()) {
                credentials = userService.getUserWithDecyptedSecretByOrgId(credentials.getUsername());
            }
            if (credentials == null) {
                logger.warn("Credentials not found");
                throw new TenantAppException("Credentials not found", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes
                        .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
            } else {
                String username = credentials.getUsername();
                String password = credentials.getPassword();
                if (username == null || password == null) {
                    logger.warn("Username or Password is empty");
                    throw new TenantAppException("Username or Password is empty", ErrorCodes.BAD_REQUEST,
                            TenantAppErrorCodes
                                    .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
                }
                ObjectMapper mapper = new ObjectMapper();

                Client client = VROpsUtil.getInstance().getBasicAuthClient(username, password);
                // The whole file must parse as a JSON array of MeteringPolicy. A parse failure is
                // wrapped as a 500 before any policy is written.
                List<MeteringPolicy> policies = mapper.readValue(file.getInputStream(),
                        new TypeReference<List<MeteringPolicy>>() {
                        });
                for (int i = 0; i < policies.size(); i++) {
                    MeteringPolicy policy = policies.get(i);
                    UUID id = policy.getId();
                    MeteringPolicy pricingPolicy = new MeteringPolicy();
                    // A policy without an id is always created as new.
                    if (id == null) {
                        // Calling the create handler directly repeats its admin check and
                        // credential lookup. Its TenantAppException passes through the rethrow
                        // below.
                        pricingPolicy = createPricingPolicy(headers, policy);
                    } else {
                        // Existence is probed with a GET. If the GET throws for any reason, the id
                        // is cleared and the policy is created instead, which also makes the next
                        // check false, so no update follows. Example: an id the server rejects
                        // leads to one failed GET and one create; an id it returns leads to a GET
                        // and then an update with that id.
                        try {
                            // try to get the existing policy, it exists
                            // update it, if it doesn't exist
                            // create new
                            client.meteringClient().getMeteringPolicy(id);
                        } catch (Exception e) {
                            policy.setId(null);
                            pricingPolicy = createPricingPolicy(headers, policy);
                        }
                        if (policy.getId() != null) {
                            // The id read before the probe is passed in, and the update handler
                            // copies it back onto the policy.
                            pricingPolicy = updatePricingPolicy(headers, policy, id);
                        }
                    }
                    policyList.add(pricingPolicy);
                }

                return policyList;
            }
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            logger.error("Failed to import pricing policy ", e);
            throw new TenantAppException("Failed to import pricing policy " + e.getMessage(),
                    ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }

    }

    /**
     * Create pricing policy
     * 
     * @return
     * @throws TenantAppException
     */
    @RequestMapping(path = "", method = RequestMethod.POST, produces = "application/json")
    public MeteringPolicy createPricingPolicy(@RequestHeader HttpHeaders headers, @RequestBody(
            required = true) final MeteringPolicy policy) throws TenantAppException {

        // Creation needs admin rights. The policy is passed to the metering API as received, and
        // the API's returned policy becomes the response body.
        authService.isAdminUser(headers);
        try {
            UserDto credentials = adminCredentialService.getDecryptedCredentials();
            if (credentials != null && VROpsUtil.getInstance().isSaasEnv()) {
                credentials = userService.getUserWithDecyptedSecretByOrgId(credentials.getUsername());
            }
            if (credentials == null) {
                logger.warn("Credentials not found");
                throw new TenantAppException("Credentials not found", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes
                        .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
            } else {
                String username = credentials.getUsername();
                String password = credentials.getPassword();
                if (username == null || password == null) {
                    logger.warn("Username or Password is empty");
                    throw new TenantAppException("Username or Password is empty", ErrorCodes.BAD_REQUEST,
                            TenantAppErrorCodes
                                    .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
                }
                Client client = VROpsUtil.getInstance().getBasicAuthClient(username, password);
                MeteringPolicy pricingPolicy = client.meteringClient().createMeteringPolicy(policy);
                return pricingPolicy;
            }
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            logger.error("Failed to create pricing policy ", e);
            throw new TenantAppException("Failed to create pricing policy " + e.getMessage(),
                    ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }

    }

    /**
     * Update an existing pricing policy for id
     * 
     * @return
     * @throws TenantAppException
     */
    @RequestMapping(path = "/{id}", method = RequestMethod.PUT, produces = "application/json")
    public MeteringPolicy updatePricingPolicy(@RequestHeader HttpHeaders headers, @RequestBody(
            required = true) final MeteringPolicy policy, @PathVariable("id")
    final UUID id) throws TenantAppException {

        authService.isAdminUser(headers);
        try {

            UserDto credentials = adminCredentialService.getDecryptedCredentials();
            if (credentials != null && VROpsUtil.getInstance().isSaasEnv()) {
                credentials = userService.getUserWithDecyptedSecretByOrgId(credentials.getUsername());
            }
            if (credentials == null) {
                logger.warn("Credentials not found");
                throw new TenantAppException("Credentials not found", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes
                        .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
            } else {
                String username = credentials.getUsername();
                String password = credentials.getPassword();
                if (username == null || password == null) {
                    logger.warn("Username or Password is empty");
                    throw new TenantAppException("Username or Password is empty", ErrorCodes.BAD_REQUEST,
                            TenantAppErrorCodes
                                    .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
                }
                Client client = VROpsUtil.getInstance().getBasicAuthClient(username, password);
                // The path id overwrites any id in the body, so the path decides which policy is
                // updated.
                policy.setId(id);

                List<Metering.MeteringItem> meteringItems = policy.getMeterings();
                // Each metering item's base rate is checked before anything is sent. A negative
                // rate throws ClientSideException, which the generic catch wraps as a 500 with
                // that message appended. For an item with base rate -1.0 the update is refused,
                // while a rate of 0 passes.
                for (int i = 0; i < meteringItems.size(); i++) {
                    Metering.MeteringItem meteringItem = meteringItems.get(i);
                    double baseRate = meteringItem.getMetering().getBaseRate();
                    if (baseRate < 0) {
                        throw new ClientSideException(
                                meteringItem.getItemName() + " - Base rate cannot be negative");
                    }
                }

                MeteringPolicy pricingPolicy = client.meteringClient().updateMeteringPolicy(policy);
                return pricingPolicy;
            }
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            logger.error("Failed to update pricing policy ", e);
            throw new TenantAppException("Failed to update pricing policy " + e.getMessage(),
                    ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }

    }

    /**
     * Delete pricing policies for ids
     * 
     * @param ids
     * @throws TenantAppException
     */
    @RequestMapping(path = "", method = RequestMethod.DELETE, produces = "application/json")
    public void deletePricingPolicy(@RequestHeader HttpHeaders headers, @RequestParam(required
            = true) final List<String> ids) throws TenantAppException {

        authService.isAdminUser(headers);
        try {

            UserDto credentials = adminCredentialService.getDecryptedCredentials();
            if (credentials != null && VROpsUtil.getInstance().isSaasEnv()) {
                credentials = userService.getUserWithDecyptedSecretByOrgId(credentials.getUsername());
            }
            if (credentials == null) {
                logger.warn("Credentials not found");
                throw new TenantAppException("Credentials not found", ErrorCodes.BAD_REQUEST, TenantAppErrorCodes
                        .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
            } else {
                String username = credentials.getUsername();
                String password = credentials.getPassword();
                if (username == null || password == null) {
                    logger.warn("Username or Password is empty");
                    throw new TenantAppException("Username or Password is empty", ErrorCodes.BAD_REQUEST,
                            TenantAppErrorCodes
                                    .getTenantAppErrorCode(getClass(), "Request Payload Exception"));
                }
                Client client = VROpsUtil.getInstance().getBasicAuthClient(username, password);
                // Ids are parsed and deleted one at a time in list order. A malformed id or a
                // failed delete stops the loop, and policies deleted before it stay deleted.
                for (int i = 0; i < ids.size(); i++) {
                    UUID id = UUID.fromString(ids.get(i));
                    client.meteringClient().deleteMeteringPolicy(id);
                }
            }
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            logger.error("Failed to delete pricing policy ", e);
            throw new TenantAppException("Failed to delete pricing policy " + e.getMessage(),
                    ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }

    }

    /**
     * The setters replace the autowired services. Each handler reads the fields per request, so a
     * replacement applies to later calls.
     */
    public void setAdminCredentialService(final AdminCredentialService adminCredentialService) {
        this.adminCredentialService = adminCredentialService;
    }

    public void setAuthService(final AuthService authService) {
        this.authService = authService;
    }

    public void setUserService(final UserService userService) {
        this.userService = userService;
    }

}
