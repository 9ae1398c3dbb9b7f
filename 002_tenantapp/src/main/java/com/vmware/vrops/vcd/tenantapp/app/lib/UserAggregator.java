/*
 * Manages tenant users across the application's own user store, a vROps instance and, in the SaaS
 * setup, CSP OAuth clients. Public operations first require a tenant-app admin via AuthService,
 * then branch on VROpsUtil.isSaasEnv(): on-prem they create, look up, modify or delete users
 * directly in vROps with a client built from the request headers, while SaaS creation goes through
 * CSP client credentials instead. Local records act as the list of users the app tracks and filter
 * which vROps users are returned. In SaaS, role permissions are applied later by a scheduled
 * background task that polls vROps with stored admin credentials until the new user shows up.
 */
package com.vmware.vrops.vcd.tenantapp.app.lib;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.ops.api.client.Client;
import com.vmware.ops.api.client.controllers.UserAndAuthManagementClient;
import com.vmware.ops.api.model.auth.RolePermission;
import com.vmware.ops.api.model.auth.User;
import com.vmware.vrops.vcd.tenantapp.app.csp.constants.CspConstants;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.CspRoles;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppRestAPIException;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspClientCredentialDto;
import com.vmware.vrops.vcd.tenantapp.app.csp.util.CspAuthenticationManager;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AdminCredentialService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class UserAggregator {

    @Autowired
    UserService userService;

    @Autowired
    CspAuthenticationManager cspAuthenticationManager;
    @Autowired
    private AuthService authService;

    @Autowired
    private AdminCredentialService adminCredentialService;

    /**
     * Per-instance logger named after the runtime class.
     */
    private final Logger logger = LogManager.getLogger(getClass());

    /**
     * Builds a vROps client from the incoming request headers, so every call made through it
     * carries the caller's credentials rather than stored ones.
     */
    private Client getClient(final HttpHeaders httpHeaders) {
        return VROpsUtil.getInstance().getClient(httpHeaders);
    }

    /**
     * Finds all tenant users.
     */
    public List<UserDto> getTenantUsers(HttpHeaders headers) {
        List<UserDto> users = userService.getAllUsers();
        return users;
    }

    /**
     * Method to get users from TENANT_APP DB, having access the TenantApp ONLY.
     * Returns user from VROPs that map to the Tenant App users
     *
     * @param headers
     */
    public List<User> getUsers(HttpHeaders headers) throws TenantAppException {

        // Only tenant-app admins may list users; anyone else gets an UNAUTHORIZED
        // TenantAppException before any store is read.
        if (!authService.isAdminUser(headers)) {
            logger.error("Not Tenant-App admin,access denied");
            throw new TenantAppException("Not Tenant-App admin,access denied", ErrorCodes.UNAUTHORIZED);
        }

        List<UserDto> users = userService.getAllUsers();
        for (UserDto userDto : users) {
            logger.debug("getUsers userDto: " + userDto.toString());
        }

        // The local usernames become the vROps username filter, so only vROps users that the app
        // also tracks are returned, e.g. local records for alice and bob yield a filter of [alice,
        // bob].
        String[] usernames = users.stream().map(u->u.getUsername()).collect(Collectors.toList()).toArray(new String[0]);

        for (String user : usernames) {
            logger.debug("User Names array element: " + user);
        }

        return getUsers(headers, null, null, usernames);
    }

    /**
     * Shared lookup behind getUsers and getVRopsUserByUsername; null uuids or roles leave those
     * filters off, and both branches run the same header-based vROps query.
     */
    private List<User> getUsers(HttpHeaders headers, UUID[] uuids, String[] roles, String[] usernames) throws TenantAppException {
        // The validity check runs before either flow, so whatever it raises stops the call before
        // vROps is contacted.
        authService.isValidUser(headers);
            if (!VROpsUtil.getInstance().isSaasEnv()) {
                logger.info("get users on prem flow");

                return getClient(headers).userAndAuthManagementClient().getUsers(uuids, roles, usernames).getUsers();
            } else {
                logger.info("get users saas flow");

                // SaaS only: loads the decrypted admin credentials, then the stored record whose
                // org id matches the admin username, and logs that username.
                UserDto adminCredentials = adminCredentialService.getDecryptedCredentials();

                UserDto credentials = userService.getUserWithDecyptedSecretByOrgId(adminCredentials.getUsername());
                credentials.getUsername();
                credentials.getPassword();

                logger.info(String.format("Successfully fetched credentials for %s", credentials.getUsername()));

                List<User> userList = new ArrayList<>();
                // Copies the returned users into a new ArrayList, so the debug loop below and
                // callers get an ArrayList.
                userList.addAll(getClient(headers).userAndAuthManagementClient().getUsers(uuids, roles, usernames).getUsers());

            if(userList!=null && userList.size() >0) {
                logger.debug("Users size:" + userList.size());
                List<User> users = userList;
                for (User user : users) {
                    logger.debug("getUsers details::" + user.toString());
                    if (user.getRoleNames() != null) {
                        logger.debug("getUsers RoleNames size::" + user.getRoleNames().size());
                        for (String role : user.getRoleNames()) {
                            logger.debug("getUsers Role: " + role);
                        }
                    }
                    if (user.getRolePermissions() != null) {
                        logger.debug("getUsers RolePermissions size::" + user.getRolePermissions().size());
                        for (RolePermission rolePermission : user.getRolePermissions()) {
                            logger.debug("getUsers Role permission: " + rolePermission.getRoleName() + " AllowAllObjects: " + rolePermission.isAllowAllObjects());
                        }
                    }
                }
            }

            return userList;
        }
    }

    /**
     * Basic-auth variant used by the background role task, which runs outside any request and so
     * has only the stored admin username and password.
     */
    private List<User> getUsers(String userName, String password, UUID[] uuids, String[] roles, String[] usernames) {
        return VROpsUtil.getInstance().getBasicAuthClient(userName, password).userAndAuthManagementClient().getUsers(uuids, roles, usernames).getUsers();
    }

    public User getUser(final HttpHeaders headers, final String username) throws TenantAppException {
        // The local store gates the lookup: a user unknown locally is reported as null even if
        // vROps has an account with that name.
        final UserDto user = userService.getUser(username);
        // If the user is not in the Tenant App DB, the userDto will be null.
        if (user == null) {
            return null;
        }
        return getVRopsUserByUsername(headers, username);
    }

    private User getVRopsUserByUsername(HttpHeaders headers, String username) throws TenantAppException {
        // Queries vROps with a single-name filter and returns the first match, or null when the
        // result is null or empty; the loop below only logs each user's roles and permissions.
        List<User> users = getUsers(headers, null, null, new String[]{username});

        if(users!=null && users.size() >0) {
            logger.debug("Users size:" + users.size());
            for (User user : users) {
                logger.debug("VROPS user details::" + user.toString());
                if (user.getRoleNames() != null) {
                    logger.debug("VROPS RoleNames size::" + user.getRoleNames().size());
                    for (String role : user.getRoleNames()) {
                        logger.debug("VROPS Role: " + role);
                    }
                }
                if (user.getRolePermissions() != null) {
                    logger.debug("VROPS RolePermissions size::" + user.getRolePermissions().size());
                    for (RolePermission rolePermission : user.getRolePermissions()) {
                        logger.debug("VROPS Role permission: " + rolePermission.getRoleName() + " AllowAllObjects: " + rolePermission.isAllowAllObjects());
                    }
                }
            }
            return users.get(0);
        }
        return null;
    }

    /**
     * Method to delete user from Tenant-Application DB and from vROps.
     *
     * @param headers
     * @param username
     * @throws IOException
     * @throws TenantAppCSPException
     * @throws TenantAppException 
     */
    public void deleteUser(HttpHeaders headers, final String username)
            throws IOException, TenantAppCSPException, TenantAppException, TenantAppRestAPIException {

        logger.debug("******UserAggregator deleteUser method*********");
        logger.debug("Deleting client with Id : " + username);

        // Deletion is admin-only, checked before anything is removed.
        if (!authService.isAdminUser(headers)) {
            logger.error("Not Tenant-App admin,access denied");
            throw new TenantAppException("Not Tenant-App admin,access denied", ErrorCodes.UNAUTHORIZED);
        }

        //First delete from TenantApp DB.
        userService.deleteUser(username);
        if (!VROpsUtil.getInstance().isSaasEnv()) {
            // On-prem, vROps deletion is by numeric id, so the user is looked up by name first; if
            // no vROps user matches, only the local record is deleted.
            User user = getVRopsUserByUsername(headers, username);

            if (user != null){
                logger.debug("deleteUser details::" + user.toString());
                if (user.getRoleNames() != null){
                    logger.debug("deleteUser size::" + user.getRoleNames().size());
                    for (String role : user.getRoleNames()){
                        logger.debug("deleteUser Role: " + role);
                    }
                }
                if (user.getRolePermissions() != null){
                    logger.debug("deleteUser RolePermissions size::" + user.getRolePermissions().size());
                    for (RolePermission rolePermission : user.getRolePermissions()){
                        logger.debug("deleteUser Role permission: " + rolePermission.getRoleName() + " AllowAllObjects: " + rolePermission.isAllowAllObjects());
                    }
                }

                //Then delete user from vROPS.
                getClient(headers).userAndAuthManagementClient().deleteUser(user.getId());
                logger.debug("Deleted client with Id : " + username + " in On-Prem successfully");
            }
        } else {
            // In SaaS the stored username is the CSP client id written by createUser, so it is
            // passed on as the OAuth client to delete.
            final List<String> clientIds = Collections.singletonList(username);
            deletedCspOAuthUser(headers, clientIds);
        }
    }

    /**
     * Method to delete given cspClient from CSP.
     *
     * @param headers
     * @param clientIds
     * @throws TenantAppCSPException
     * @throws IOException
     * @throws TenantAppRestAPIException
     * @throws TenantAppException 
     */
    private void deletedCspOAuthUser(final HttpHeaders headers, final List<String> clientIds)
            throws TenantAppCSPException, IOException, TenantAppRestAPIException, TenantAppException {

        // Does nothing, without error, when the list is null or empty or the caller is not an
        // admin.
        if (clientIds != null && !clientIds.isEmpty() && authService.isAdminUser(headers)) {
            // Prefers the CSP token from the request cookie and falls back to VROpsUtil.getToken
            // on the headers only when the cookie gives none.
            String cspAuthToken = VROpsUtil.getInstance().fetchCspAuthTokenFromCookie(headers);
            if (cspAuthToken == null) {
                cspAuthToken = VROpsUtil.getInstance().getToken(headers);
            }
            cspAuthenticationManager.deleteOAuthClientId(cspAuthToken, clientIds);

            logger.debug("Deleted " + clientIds.size() + "clients in successfully");
        }
    }

    /**
     * Enable Client Access.
     *
     * @param headers
     * @param username
     * @throws TenantAppException 
     */
    public User enableAccess(final HttpHeaders headers, final String username) throws TenantAppException {
    	logger.debug("******UserAggregator EnableAccess**********");
        // Admin-only, the same guard as the other mutating operations.
        if (!authService.isAdminUser(headers)) {
            logger.error("Not Tenant-App admin,access denied");
            throw new TenantAppException("Not Tenant-App admin,access denied", ErrorCodes.UNAUTHORIZED);
        }

        // The current vROps user is fetched so that modifyUser sends the full object with only the
        // enabled flag changed; null is returned when no vROps user has this name.
        final User user = getVRopsUserByUsername(headers, username);

        if(user != null) {
        	logger.debug("Enabling plugin access for user: " + user.getUsername());

            user.setEnabled(true);
            return getClient(headers).userAndAuthManagementClient().modifyUser(user);
        }

        return null;
    }

    /**
     * Disable Client Access.
     *
     * @param headers
     * @param username
     * @throws TenantAppException 
     */
    public User disableAccess(final HttpHeaders headers, final String username) throws TenantAppException {
    	logger.debug("******UserAggregator DisableAccess**********");
        // Mirror of enableAccess, setting enabled to false.
        if (!authService.isAdminUser(headers)) {
            logger.error("Not Tenant-App admin,access denied");
            throw new TenantAppException("Not Tenant-App admin,access denied", ErrorCodes.UNAUTHORIZED);
        }
        final User user = getVRopsUserByUsername(headers, username);

        if(user != null) {
        	logger.debug("Disabling plugin access for user: " + user.getUsername());

            user.setEnabled(false);
            return getClient(headers).userAndAuthManagementClient().modifyUser(user);
        }

        return null;
    }

    /**
     * Method to create a new user in Tenant Application DB as well as in vROPS .
     *
     * @param headers
     * @param user
     * @throws TenantAppRestAPIException
     * @throws IOException
     * @throws TenantAppCSPException
     * @throws TenantAppException 
     */
    public User createUser(final HttpHeaders headers, final User user)
            throws TenantAppRestAPIException, IOException, TenantAppCSPException, TenantAppException {

        logger.debug("******UserAggregator createUser method*********");

        if (!authService.isAdminUser(headers)) {
            logger.error("Not Tenant-App admin,access denied");
            throw new TenantAppException("Not Tenant-App admin,access denied", ErrorCodes.UNAUTHORIZED);
        }
        // In the SaaS branch this empty User is what gets returned, since only the on-prem branch
        // reassigns it.
        User createdUser = new User();
        if (!VROpsUtil.getInstance().isSaasEnv()) {
            logger.info("on-prem flow");
            //First create user on vROPS.
            createdUser = getClient(headers).userAndAuthManagementClient().createUser(user);

            if (createdUser != null){
                logger.debug("createdUser details::" + createdUser.toString());
                // These debug logs read roles and permissions from the requested user, not from
                // the created one.
                if (user.getRoleNames() != null){
                    logger.debug("createdUser RoleNames size::" + user.getRoleNames().size());
                    for (String role : user.getRoleNames()){
                        logger.debug("createdUser Role: " + role);
                    }
                }
                if (user.getRolePermissions() != null){
                    logger.debug("createdUser RolePermissions size::" + user.getRolePermissions().size());
                    for (RolePermission rolePermission : user.getRolePermissions()){
                        logger.debug("createdUser Role permission: " + rolePermission.getRoleName() + " AllowAllObjects: " + rolePermission.isAllowAllObjects());
                    }
                }

            }
            //Then, create Tenant User in TenantApp DB for tracking purpose.
            final UserDto newUser = new UserDto();
            // On-prem the local record uses the vROps username as both org id and username and
            // keeps the submitted password.
            newUser.setOrgId(user.getUsername());
            newUser.setUsername(user.getUsername());
            newUser.setPassword(user.getPassword());

            logger.debug("NewUser details:: " + newUser.toString());
            userService.createUser(newUser);
            logger.debug("NewUser " + newUser.getUsername() + " created successfully");
        } else{
            logger.info("saas flow");

            // Admin status is checked a second time here; if it were false the SaaS branch would
            // create nothing and still return the empty User.
            if(authService.isAdminUser(headers)) {
                // Same cookie-first, header-fallback CSP token lookup as deletedCspOAuthUser.
                String cspAuthToken = VROpsUtil.getInstance().fetchCspAuthTokenFromCookie(headers);
                if (cspAuthToken == null) {
                    cspAuthToken = VROpsUtil.getInstance().getToken(headers);
                }

                // The CSP client credential is labelled with the requested username and described
                // with the user's distinguished name, and carries the TENANT_APP_VROPS_TENANT
                // role.
                String displayName = "Client Credentials for " + user.getUsername();
                String description = user.getDistinguishedName();
                final CspClientCredentialDto cspClientCredentialDto = cspAuthenticationManager.createClientIdAndSecret(cspAuthToken, displayName, description, CspRoles.TENANT_APP_VROPS_TENANT);

                final UserDto newUser = new UserDto();
                // In SaaS the local record maps org id to the requested username, while username
                // and password hold the generated CSP client id and secret, which deleteUser later
                // uses as the client id to remove.
                newUser.setOrgId(user.getUsername());
                newUser.setUsername(cspClientCredentialDto.getClientId());
                newUser.setPassword(cspClientCredentialDto.getClientSecret());
                // The record stored under org id "admin" supplies the credentials used both for
                // the CSP sync and for the background role task.
                UserDto admin = userService.getUserWithDecyptedSecretByOrgId("admin");

                UserDto newlyCreatedUser = userService.createUser(newUser);

                // Roles are assigned to the new client id in CSP, then users are synced from CSP
                // into vROps so the client can appear there as a vROps user.
                cspAuthenticationManager.assignCspUserRoles(cspAuthToken, newlyCreatedUser.getUsername(), CspRoles.TENANT_APP_VROPS_TENANT);

                VROpsUtil.getInstance().syncUsersFromCsp(admin.getUsername(), admin.getPassword(), CspConstants.CSP_URL, CspConstants.VROPS_URL, CspConstants.CSP_VROPS_SERVICE_ORG_ID);

                logger.info("Newly created vRops user : " + newlyCreatedUser.getUsername());

                if (newlyCreatedUser != null) {
                    // Role permissions cannot be applied yet because the synced vROps user may not
                    // exist, so they are handed to the polling task.
                    assignRolesAsync(newlyCreatedUser, admin, user.getRolePermissions());
                }
            }
        }
        return createdUser;
    }

    /**
     * Polls vROps in the background until the newly created user has been synced,
     * then assigns the given role permissions to it.
     */
    private void assignRolesAsync(final UserDto newlyCreatedUser, final UserDto admin, final List<RolePermission> rolePermissions) {

        // Each call creates its own single-thread scheduler, which the task itself shuts down once
        // it finishes.
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
        AtomicInteger count = new AtomicInteger(0);

        // Holds the task's own future so the task can cancel itself; it is filled only after
        // scheduling, hence the null check before cancelling.
        AtomicReference<ScheduledFuture<?>> scheduledFuture = new AtomicReference<>();
        Runnable task = () -> {
            logger.info("Running task with count : " + count);
            boolean done = false;
            try {
                // Fetches every vROps user with no filters, using the admin's basic-auth
                // credentials, and keeps only those whose username equals the new CSP client id.
                List<User> vRopsUsers = getUsers(admin.getUsername(), admin.getPassword(), null, null, null);

                List<User> newVropsUsers = vRopsUsers.stream().filter(vRopsUser -> {
                    logger.info("Available vRops users : " + vRopsUser.getUsername() + "after retry count : " + count);
                    return vRopsUser.getUsername().equals(newlyCreatedUser.getUsername());
                }).collect(Collectors.toList());

                assignOrgVdcPermissionsToUser(admin.getUsername(), admin.getPassword(), rolePermissions, newVropsUsers);
                // Done only when a match was found and the assignment returned normally; an
                // exception from the lookup or from assignRolePermissionToUser leaves done false,
                // so the next run retries.
                done = !newVropsUsers.isEmpty();
            } catch (Exception e) {
                logger.error("Background vRops user sync attempt failed with count " + count, e);
            }

            // The counter rises after every run, successful or not, which caps the task at five
            // runs.
            count.addAndGet(1);

            // With a 5-minute initial delay and period, runs fall at roughly 5, 10, 15, 20 and 25
            // minutes; the fifth run stops the task even if the user never appeared.
            if (count.get() == 5 || done) {
                ScheduledFuture<?> future = scheduledFuture.get();
                if (future != null) {
                    future.cancel(true);
                }
                // Shutting down the executor releases its thread; the task is also cancelled
                // through its future when that is available.
                executorService.shutdown();
                logger.info("Shutting down background task and executor service with count " + count);
            }

        };

        // Runs every 5 minutes, starting 5 minutes from now, to give the CSP sync time to create
        // the vROps user.
        scheduledFuture.set(executorService.scheduleAtFixedRate(task, 5, 5, TimeUnit.MINUTES));
        logger.info("Triggered background task for vRops user sync");
    }

    /**
     * Applies each role permission to every non-null, enabled user, using a basic-auth client for
     * the given credentials.
     */
    private void assignOrgVdcPermissionsToUser(String userName, String password, List<RolePermission> rolePermissions, List<User> users) {
        // A null or empty list means the user has not been synced yet: only a warning is logged
        // and nothing is assigned.
        if(users != null && !users.isEmpty()) {
            logger.info("Assigning resources access to users "+users.size());

            UserAndAuthManagementClient userAndAuthManagementClient = VROpsUtil.getInstance().getBasicAuthClient(userName, password).userAndAuthManagementClient();


            users.stream().filter(Objects::nonNull).filter(user -> user.isEnabled()).forEach(user -> {
                // Users without an id, or an empty permission list, are skipped with an error log.
                if (rolePermissions != null && !rolePermissions.isEmpty() && user.getId() != null) {
                    logger.info("Getting user client");
                    rolePermissions.stream().forEach(rolePermission -> {
                        logger.info("Assigning roles to user : " + user.getId() + rolePermission.toString());

                        // The JSON form serves only the debug log; if serialization fails, null is
                        // logged and assignment still goes ahead.
                        ObjectMapper objectMapper = new ObjectMapper();

                        // Serialize the role permission as JSON for debug logging
                        String jsonData = null;
                        try {
                            jsonData = objectMapper.writeValueAsString(rolePermission);
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                            logger.error("error", e);
                        }
                        logger.debug(jsonData);

                        // An exception from assignment is not caught here, so it leaves the stream
                        // and is handled by the polling task as a failed run.
                        userAndAuthManagementClient.assignRolePermissionToUser(user.getId(), rolePermission);
                        try {

                            // After each assignment the GeneralUser role permission is removed;
                            // failures are logged and ignored, so it is attempted again for every
                            // later permission.
                            userAndAuthManagementClient.unassignRolePermissionFromUser(user.getId(), "GeneralUser");
                        } catch (Exception e) {
                            e.printStackTrace();
                            logger.error("Error occurred ", e);

                        }
                        logger.info("Assigned roles to user : " + user.getId());
                    });
                } else{
                    logger.error("Empty role permissions cannot applied for user " +user.getId());
                }
            });

        } else{
            logger.warn("User is not synced to vRops so not providing any resources permissions "+users);
        }
    }

    /**
     * Setters let the collaborators be set directly instead of through field injection.
     */
    public void setUserService(final UserService userService) {
        this.userService = userService;
    }

    public void setCspAuthenticationManager(final CspAuthenticationManager cspAuthenticationManager) {
        this.cspAuthenticationManager = cspAuthenticationManager;
    }

    public void setAuthService(final AuthService authService) {
        this.authService = authService;
    }

    public void setAdminCredentialService(final AdminCredentialService adminCredentialService) {
        this.adminCredentialService = adminCredentialService;
    }
}
