/*
 * Serves /users endpoints that list, fetch, create and delete vROps users by delegating to
 * UserAggregator. Failures are turned into TenantAppException, carrying an internal error code
 * tagged by failure category. enableAccess and disableAccess carry no request mapping. They look
 * up a resource through ResourceAggregator, take its UUID identifier as the username, and create
 * or delete that user through this controller's own createUser and deleteUser, so the same logging
 * and error translation apply. Setters let callers replace the logger and both aggregators.
 */
package com.vmware.vrops.vcd.tenantapp.app.rest;

import com.vmware.ops.api.model.auth.RolePermission;
import com.vmware.ops.api.model.auth.User;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceIdentifier;
import com.vmware.ops.api.model.resource.ResourceKey;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppRestAPIException;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.lib.ResourceAggregator;
import com.vmware.vrops.vcd.tenantapp.app.lib.UserAggregator;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/users")
public class UserController {

   private Logger logger = LogManager.getLogger(getClass());
    
    @Autowired
    UserAggregator userAggregator;

    @Autowired
    ResourceAggregator resourceAggregator;
    
    @RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public List<User> getAllUsers(@RequestHeader HttpHeaders headers) throws TenantAppException {
        // A TenantAppException from the aggregator is rethrown as is. Any other exception is
        // logged and wrapped with INTERNAL_SERVER_ERROR and the Unknown Exception code.
        try {
            return userAggregator.getUsers(headers);
        }catch(TenantAppException e) {
            throw e;
        }catch(Exception e) {
            logger.error("Failed to get users ", e);
            throw new TenantAppException(
                    "Failed to get users " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }
    
    @RequestMapping(path = "/tenants", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public List<UserDto> getAllTenantUsers(@RequestHeader HttpHeaders headers) throws TenantAppException {
        // This method has no separate TenantAppException branch, so a TenantAppException from the
        // aggregator is also wrapped under INTERNAL_SERVER_ERROR.
        try {
            return userAggregator.getTenantUsers(headers);
        }catch(Exception e) {
            logger.error("Failed to get tenant users ", e);
            throw new TenantAppException(
                    "Failed to get tenant users " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }
    
    @RequestMapping(value="/{username}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public User getUser(@PathVariable(value="username", required=true) String username,
                                         @RequestHeader HttpHeaders headers) throws TenantAppException{
        // The username comes from the path, and the error log names it so a failed lookup can be
        // traced to the requested user.
        try {
            return userAggregator.getUser(headers, username);
        }catch(TenantAppException e) {
            throw e;
        }catch(Exception e) {
            logger.error(String.format("Failed to get user with name %s", username), e);
            throw new TenantAppException(
                    "Failed to get user " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }
    
    @RequestMapping(value="/{username}", method = RequestMethod.DELETE)
    public void deleteUser(@PathVariable(value="username", required=true) String username,
                           @RequestHeader HttpHeaders headers) throws TenantAppException {
        // The catch order decides the outcome. TenantAppException passes through untouched. REST
        // and CSP failures keep the error carried by the original exception through getError() and
        // are tagged Rest Api Exception or Csp Exception. Only the remaining exceptions become
        // INTERNAL_SERVER_ERROR.
        try {
            logger.debug("******UserController deleteUser method********");
            logger.debug("Username: " + username);
            userAggregator.deleteUser(headers, username);
        }catch(TenantAppException e) {
            throw e;
        }catch(TenantAppRestAPIException e) {
            logger.error(String.format("Failed to delete user with name %s", username), e);
            throw new TenantAppException(e.getMessage(),e.getError(),TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Rest Api Exception"));
        }catch(TenantAppCSPException e) {
            logger.error(String.format("Failed to delete user with name %s", username), e);
            throw new TenantAppException(e.getMessage(),e.getError(),TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Csp Exception"));
        }catch(Exception e) {
            logger.error(String.format("Failed to delete user with name %s", username), e);
            throw new TenantAppException(
                    "Failed to delete user " + e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }

    @RequestMapping(method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    public User createUser(@RequestBody User user,@RequestHeader HttpHeaders headers) throws TenantAppRestAPIException, IOException, TenantAppCSPException, TenantAppException{
        // The debug logging runs only for a non-null user, yet a null body is still handed to the
        // aggregator. Exceptions are translated as in deleteUser.
        try {
            logger.debug("******UserController createUser method********");
            if(user!=null){
                logger.debug("Create user details::"+user.toString());
                if(user.getRoleNames()!=null){
                    logger.debug("RoleNames size::"+user.getRoleNames().size());
                    for(String role:user.getRoleNames()){
                        logger.debug("Role: "+role);
                    }
                }
                if(user.getRolePermissions()!=null){
                    logger.debug("RolePermissions size::"+user.getRolePermissions().size());
                    for(RolePermission rolePermission:user.getRolePermissions()){
                        logger.debug("Role permission: "+rolePermission.getRoleName() + " AllowAllObjects: "+rolePermission.isAllowAllObjects());
                    }
                }
                
            } 
            return userAggregator.createUser(headers, user);
        }catch(TenantAppException e) {
            throw e;
        }catch(TenantAppRestAPIException e) {
            logger.error("Failed to create user ", e);
            throw new TenantAppException(e.getMessage(),e.getError(),TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Rest Api Exception"));
        }catch(TenantAppCSPException e) {
            logger.error("Failed to create user ", e);
            throw new TenantAppException(e.getMessage(),e.getError(),TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Csp Exception"));
        }catch(Exception e) {
            logger.error("Failed to create user ", e);
            throw new TenantAppException("Failed to create user " + e.getMessage(),
                    ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(getClass(), "Unknown Exception"));
        }
    }
   
    /**
     * Returns null when the resource is not found, when it has no UUID identifier, or when any
     * step throws, including createUser. Only the log distinguishes these cases.
     */
    public User enableAccess(@PathVariable(value = "id", required = true) String resourceId,
            @RequestHeader HttpHeaders headers) {
        try {
            ResourceDto resource = resourceAggregator.getResource(headers, resourceId);
            if(resource == null){
                return null;
            }
            String uuid = getIdentifier(resource.getResourceKey(),"UUID");
            if(uuid == null){
                logger.warn(resourceId + " is not a valid object");
                return null;
            }
            User user = new User();
            user.setUsername(uuid);
            // The password is 12 random letters drawn with SecureRandom. Because letters is true
            // and numbers is false, no digits appear.
            user.setPassword(RandomStringUtils.random(12, 0, 0, true, false, null, new SecureRandom()));
            user.setEmailAddress(uuid +"@"+ resource.getResourceKey().getName()+".org");
            user.setFirstName(uuid);
            user.setLastName(resource.getResourceKey().getName());
            user.setEnabled(true);
            // The new user gets the single role VCD Tenant Admin and an empty role permission
            // list.
            user.setRoleNames(Collections.singleton("VCD Tenant Admin"));
            List<RolePermission> rolePermissions = new ArrayList<RolePermission>();
            user.setRolePermissions(rolePermissions);
            // Going through createUser applies its debug logging and exception translation. The
            // TenantAppException it throws then lands in the catch below and becomes a null
            // result.
            return createUser(user, headers);
        } catch (Exception e) {
            logger.error("Failed to get resource " +e);
            return null;
        }
    }

    /**
     * Returns the value of the first identifier named UUID on the resource key, or null when none
     * has that name.
     */
    private String getIdentifier(ResourceKey rk, String key) {
        List<ResourceIdentifier> identifiers = rk.getResourceIdentifiers();
        for (ResourceIdentifier resourceIdentifier : identifiers) {
           if(resourceIdentifier.getName().equals("UUID")) {
               return resourceIdentifier.getValue();
           }
        }
        return null;
    }
    
    /**
     * A missing resource returns silently. Any failure, including one from deleteUser, is rethrown
     * as IllegalStateException with the resource id in its message, whereas enableAccess returns
     * null instead.
     */
    public void disableAccess(@PathVariable(value = "id", required = true) String resourceId,
            @RequestHeader HttpHeaders headers) {
        try {
            ResourceDto resource = resourceAggregator.getResource(headers, resourceId);
            if(resource != null){
                String uuid = getIdentifier(resource.getResourceKey(),"UUID");
                if(uuid == null){
                    logger.warn(resourceId + " is not a valid object");
                    return;
                }
                deleteUser(uuid, headers);
            }
        } catch (Exception e) {
            logger.error("Failed to get resource " +e);
            throw new IllegalStateException("Failed to disable access for " + resourceId, e);
        }

    }

    /**
     * Setter alternatives to field injection, for example for supplying a different logger or mock
     * aggregators.
     */
    public void setLogger(final Logger logger) {
        this.logger = logger;
    }
    
    public void setUserAggregator(final UserAggregator userAggregator) {
        this.userAggregator = userAggregator;
    }
    
    public void setResourceAggregator(final ResourceAggregator resourceAggregator) {
        this.resourceAggregator = resourceAggregator;
    }

   

}
