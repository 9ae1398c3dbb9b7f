package com.vmware.vrops.vcd.tenantapp.app.csp.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.ops.api.internalclient.Client;
import com.vmware.vrops.vcd.tenantapp.app.csp.constants.CspConstants;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.CspRoles;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppRestAPIException;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.AllowedScopes;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspAssignRolesDto;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspAssignRolesResponseDto;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspClientCredentialDto;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspDeletedClientDto;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspGrantTokenDto;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspJwtTokenDto;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspOAuthAppDefinitionDto;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.CspRole;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.OrganizationRole;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.OrganizationScopes;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.ServiceRole;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.ServiceRoles;
import com.vmware.vrops.vcd.tenantapp.app.csp.model.ServicesScope;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.UserDto;
import com.vmware.vrops.vcd.tenantapp.app.data.service.UserService;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.ws.rs.core.MediaType;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicNameValuePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * The Class CspAuthenticationManager.
 */
@Service
public class CspAuthenticationManager {

    /**
     * The user service.
     */
    @Autowired
    UserService userService;
    
    /**
     * The logger.
     */
    private final Logger logger = LogManager.getLogger(getClass());
 
    /**
     * The strong secret pattern.
     */
    private final Pattern strongSecretPattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*[@~#$])(?=.*\\d).+$");

    /**
     * The random source for generated client secrets.
     */
    private final SecureRandom secureRandom = new SecureRandom();

    /**
     * Gets the csp access token for vrops org.
     *
     * @param refreshToken the refresh token
     * @return the csp access token for vrops org
     * @throws TenantAppRestAPIException the tenant app rest API exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public CspGrantTokenDto getCspAccessTokenForVropsOrg(String refreshToken)
            throws TenantAppRestAPIException, IOException {

        URI uri = RestClient.createURI("/csp/gateway/am/api/auth/api-tokens/authorize");

        List<Header> headers = RestClient.addHeaders(MediaType.APPLICATION_JSON_TYPE,
                MediaType.APPLICATION_FORM_URLENCODED_TYPE);
        List<NameValuePair> params = RestClient.addVropsOrgRefreshTokenAsParam(refreshToken);

        HttpPost postRequest = RestClient.createPostRequest(uri, headers, params);
        return RestClient.fetchAPIWithRetry(postRequest, CspGrantTokenDto.class);
    }

    /**
     * Decode CSP jwt token.
     *
     * @param jwt the jwt
     * @return the csp jwt token dto
     * @throws TenantAppCSPException the tenant app CSP exception
     */
    public CspJwtTokenDto decodeCspJwtToken(String jwt) throws TenantAppCSPException {
        if (jwt == null) {
            throw new TenantAppCSPException("jwt token not found", ErrorCodes.BAD_REQUEST);
        }
        int headerIndex = jwt.indexOf(".");
        if (headerIndex != -1 && headerIndex != 0) {
            int payloadIndex = jwt.indexOf(".", headerIndex + 1);
            if (payloadIndex != -1 && payloadIndex != headerIndex + 1) {
                try {
                    String encodedPayload = jwt.substring(headerIndex + 1, payloadIndex);
                    byte[] decodedPayloadBytes = Base64.getUrlDecoder().decode(encodedPayload);
                    String decodedPayload = new String(decodedPayloadBytes, "utf-8");
                    ObjectMapper objectMapper = new ObjectMapper();
                    return objectMapper.readValue(decodedPayload, CspJwtTokenDto.class);
                } catch (UnsupportedEncodingException e) {
                    logger.error("UnsupportedEncodingException occurred ", e);
                    throw new TenantAppCSPException(e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR);
                } catch (IOException e) {
                    logger.error("IOException occurred ", e);
                    throw new TenantAppCSPException(e.getMessage(), ErrorCodes.INTERNAL_SERVER_ERROR);
                }
            } else {
                throw new TenantAppCSPException("Separator for payload not found", ErrorCodes.BAD_REQUEST);
            }
        } else {
            throw new TenantAppCSPException("Separator for header not found", ErrorCodes.BAD_REQUEST);
        }
    }

    /**
     * Checks if is valid token.
     *
     * @param token the token
     * @return the boolean
     * @throws TenantAppCSPException the tenant app CSP exception
     */
    public Boolean isValidToken(String token) throws TenantAppCSPException {
        CspJwtTokenDto  cspJwtTokenDto= decodeCspJwtToken(token);
        long instant = Instant.now().getEpochSecond();
        return  cspJwtTokenDto.getExp() >  instant;
    }



    /**
     * Creates the client id and secret in service org.
     *
     * @param token the token
     * @param cspOAuthAppDefinitionDto the csp O auth app definition dto
     * @return the csp client credential dto
     * @throws TenantAppRestAPIException the tenant app rest API exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws TenantAppCSPException the tenant app CSP exception
     */
    public CspClientCredentialDto createClientIdAndSecretInServiceOrg(String token,
            CspOAuthAppDefinitionDto cspOAuthAppDefinitionDto)
            throws TenantAppRestAPIException, IOException, TenantAppCSPException {
        if (!isValidToken(token)) {
            logger.error("The provided token is invalid or has expired");
            throw new TenantAppCSPException("The provided token is invalid or has expired", ErrorCodes.UNAUTHORIZED);
        }

        URI uri = RestClient.createURI(
                CspConstants.getPathForManagingOAuthApps(CspConstants.CSP_VROPS_SERVICE_ORG_ID));

        List<Header> headers =
                RestClient.addHeaders(MediaType.WILDCARD_TYPE, MediaType.APPLICATION_JSON_TYPE);
        headers = RestClient.addCspAuthToken(headers, token);

        ObjectMapper objectMapper = new ObjectMapper();
        String jsonData = objectMapper.writeValueAsString(cspOAuthAppDefinitionDto);

        HttpPost postRequest = RestClient.createPostRequest(uri, headers, jsonData, ContentType.APPLICATION_JSON);
        return RestClient.fetchAPIWithRetry(postRequest, CspClientCredentialDto.class);
    }

    /**
     * Delete client id and secret.
     *
     * @param token the token
     * @param clientIds the client ids
     * @return the csp deleted client dto
     * @throws TenantAppCSPException the tenant app CSP exception
     * @throws TenantAppRestAPIException the tenant app rest API exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public CspDeletedClientDto deleteClientIdAndSecret(String token, List<String> clientIds)
            throws TenantAppCSPException, TenantAppRestAPIException, IOException {
        if (!isValidToken(token)) {
            logger.error("The provided token is invalid or has expired");
            throw new TenantAppCSPException("The provided token is invalid or has expired");
        }

        URI uri = RestClient.createURI(
                CspConstants.getPathForManagingClients(CspConstants.CSP_VROPS_SERVICE_ORG_ID));

        List<Header> headers =
                RestClient.addHeaders(MediaType.WILDCARD_TYPE, MediaType.APPLICATION_JSON_TYPE);
        headers = RestClient.addCspAuthToken(headers, token);

        ObjectMapper objectMapper = new ObjectMapper();
        String jsonData = objectMapper.writeValueAsString(Collections.singletonMap("ids", clientIds));
        HttpPost postRequest = RestClient.createPostRequest(uri, headers, jsonData, ContentType.APPLICATION_JSON, "DELETE");
        return RestClient.fetchAPIWithRetry(postRequest, CspDeletedClientDto.class);
    }

    /**
     * Delete O auth client id.
     *
     * @param token the token
     * @param clientIds the client ids
     * @return the csp deleted client dto
     * @throws TenantAppCSPException the tenant app CSP exception
     * @throws TenantAppRestAPIException the tenant app rest API exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public CspDeletedClientDto deleteOAuthClientId(String token, List<String> clientIds)
            throws TenantAppCSPException, TenantAppRestAPIException, IOException {
        if (!isValidToken(token)) {
            logger.error("The provided token is invalid or has expired");
            throw new TenantAppCSPException("The provided token is invalid or has expired", ErrorCodes.UNAUTHORIZED);
        }

        URI uri = RestClient.createURI(
                CspConstants.getPathForManagingOAuthApps(CspConstants.CSP_VROPS_SERVICE_ORG_ID));

        List<Header> headers =
                RestClient.addHeaders(MediaType.WILDCARD_TYPE, MediaType.APPLICATION_JSON_TYPE);
        headers = RestClient.addCspAuthToken(headers, token);

        ObjectMapper objectMapper = new ObjectMapper();
        String jsonData = objectMapper.writeValueAsString(Collections.singletonMap("ids", clientIds));
        HttpPost postRequest = RestClient.createPostRequest(uri, headers, jsonData, ContentType.APPLICATION_JSON, "DELETE");
        return RestClient.fetchAPIWithRetry(postRequest, CspDeletedClientDto.class);
    }


    /**
     * Update client secret.
     *
     * @param clientCredential the client credential
     * @param newSecret the new secret
     * @return the boolean
     * @throws TenantAppRestAPIException the tenant app rest API exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws AuthenticationException the authentication exception
     */
    public Boolean updateClientSecret(CspClientCredentialDto clientCredential, String newSecret)
            throws TenantAppRestAPIException, IOException, AuthenticationException {
        URI uri =
                RestClient.createURI(CspConstants.getPathForClientSecretRotation(clientCredential.getClientId()));

        List<Header> headers =
                RestClient.addHeaders(MediaType.WILDCARD_TYPE, MediaType.APPLICATION_JSON_TYPE);

        ObjectMapper objectMapper = new ObjectMapper();
        String jsonData = objectMapper.writeValueAsString(Collections.singletonMap("newClientSecret", newSecret));
        HttpPost postRequest = RestClient.createPostRequest(uri, headers, jsonData, ContentType.APPLICATION_JSON);
        HttpRequestBase httpRequestBase = RestClient.addBasicAuth(postRequest,
                new ImmutablePair<>(clientCredential.getClientId(), clientCredential.getClientSecret()));
        return RestClient.fetchAPIWithRetry(httpRequestBase, Boolean.class);
    }


    /**
     * Delete old client secret.
     *
     * @param clientCredential the client credential
     * @return the boolean
     * @throws TenantAppRestAPIException the tenant app rest API exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws AuthenticationException the authentication exception
     */
    public Boolean deleteOldClientSecret(CspClientCredentialDto clientCredential)
            throws TenantAppRestAPIException, IOException, AuthenticationException {
        URI uri =
                RestClient.createURI(CspConstants.getPathForClientSecretRotation(clientCredential.getClientId()));

        List<Header> headers =
                RestClient.addHeaders(MediaType.WILDCARD_TYPE, MediaType.APPLICATION_JSON_TYPE);
        HttpPost postRequest = RestClient.createPostRequest(uri, headers, "DELETE");
        HttpRequestBase httpRequestBase = RestClient.addBasicAuth(postRequest,
                new ImmutablePair<>(clientCredential.getClientId(), clientCredential.getClientSecret()));
        return RestClient.fetchAPIWithRetry(httpRequestBase, Boolean.class);
    }


    /**
     * Generate client secret.
     *
     * @param len the len
     * @return the string
     * @throws TenantAppCSPException the tenant app CSP exception
     */
    public String generateClientSecret(int len) throws TenantAppCSPException {
        if (len < 8) {
            logger.error("Secret key should be atleast 8 characters long");
            throw new TenantAppCSPException("Secret key should be atleast 8 characters long");
        }
        String newSecret = null;
        do {
            // Regenerate until the secret matches the strong secret pattern
            newSecret = RandomStringUtils.random(len, 32, 127, false, false, null, secureRandom);
        } while (!strongSecretPattern.matcher(newSecret).matches());
        return newSecret;
    }

    /**
     * Gets the access token.
     *
     * @param clientCredential the client credential
     * @return the access token
     * @throws TenantAppRestAPIException the tenant app rest API exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws AuthenticationException the authentication exception
     */
    public CspGrantTokenDto getAccessToken(CspClientCredentialDto clientCredential)
            throws TenantAppRestAPIException, IOException, AuthenticationException {
        URI uri = RestClient.createURI("/csp/gateway/am/api/auth/token");

        List<Header> headers =
                RestClient.addHeaders(MediaType.WILDCARD_TYPE, MediaType.APPLICATION_FORM_URLENCODED_TYPE);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("orgId", CspConstants.CSP_VROPS_SERVICE_ORG_ID));
        params = RestClient.addGrantTypeAsParams(params, "CLIENT_CREDENTIALS");

        HttpPost postRequest = RestClient.createPostRequest(uri, headers, params);
        HttpRequestBase httpRequestBase = RestClient.addBasicAuth(postRequest,
                new ImmutablePair<>(clientCredential.getClientId(), clientCredential.getClientSecret()));

        return RestClient.fetchAPIWithRetry(httpRequestBase, CspGrantTokenDto.class);
    }


    /**
     * Gets the access token as string.
     *
     * @param clientCredential the client credential
     * @return the access token as string
     * @throws TenantAppRestAPIException the tenant app rest API exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws AuthenticationException the authentication exception
     */
    public String getAccessTokenAsString(CspClientCredentialDto clientCredential)
            throws TenantAppRestAPIException, IOException, AuthenticationException {
        return getAccessToken(clientCredential).getAccessToken();
    }

    /**
     * Assign csp user roles.
     *
     * @param token the token
     * @param clientId the client id
     * @param role the role
     * @throws TenantAppRestAPIException the tenant app rest API exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void assignCspUserRoles(String token, String clientId, CspRoles role)
            throws TenantAppRestAPIException, IOException {

        URI uri = RestClient.createURI(CspConstants.CSP_ASSIGN_ROLES_IN_VROPS_SERVICE_ORG_PATH);

        List<Header> headers =
                RestClient.addHeaders(MediaType.WILDCARD_TYPE, MediaType.APPLICATION_JSON_TYPE);
        headers = RestClient.addCspAuthToken(headers, token);

        CspAssignRolesDto cspAssignRolesDto = new CspAssignRolesDto();
        cspAssignRolesDto.setIds(Collections.singletonList(clientId));
        cspAssignRolesDto
                .setOrganizationRoles(Collections.singletonList(new OrganizationRole("org_member")));
        cspAssignRolesDto.setServiceRoles(Collections
                .singletonList(new ServiceRole(CspConstants.CSP_VROPS_SERVICE_ORG_DEFINITION_ID,
                        Collections.singletonList(new ServiceRoles(role.toString())))));

        ObjectMapper objectMapper = new ObjectMapper();
        String jsonData = objectMapper.writeValueAsString(cspAssignRolesDto);

        HttpPost postRequest = RestClient.createPostRequest(uri, headers, jsonData,
                ContentType.APPLICATION_JSON);
        CspAssignRolesResponseDto cspAssignRolesResponseDto =
                RestClient.fetchAPIWithRetry(postRequest, CspAssignRolesResponseDto.class);

        if (!cspAssignRolesResponseDto.getFailures().isEmpty()) {
            throw new TenantAppRestAPIException("Unable to register CSP client Credentials to vROps Org",
                    ErrorCodes.INTERNAL_SERVER_ERROR);
        }


    }

    /**
     * Creates the user schema.
     *
     * @param displayName the display name
     * @param description the description
     * @param roles the roles
     * @return the csp O auth app definition dto
     */
    public CspOAuthAppDefinitionDto createUserSchema(String displayName, String description,
            List<CspRoles> roles) {

        CspOAuthAppDefinitionDto cspOAuthAppDefinitionDto = new CspOAuthAppDefinitionDto();

        cspOAuthAppDefinitionDto.setAccessTokenTTL(18000); // set default
        cspOAuthAppDefinitionDto.setRefreshTokenTTL(86400); // set default

        cspOAuthAppDefinitionDto.setRedirectUris(Collections.singletonList("https://www.oauth-redirect.example/"));
        cspOAuthAppDefinitionDto.setGrantTypes(Collections.singletonList("CLIENT_CREDENTIALS".toLowerCase()));

        description = description == null ? "Description cannot be empty" : description;
        cspOAuthAppDefinitionDto.setDescription(description);

        cspOAuthAppDefinitionDto.setDisplayName(displayName);

        // Set scopes of the user
        AllowedScopes allowedScopes = new AllowedScopes();
        allowedScopes.setGeneralScopes(Collections.singletonList("openid"));

        OrganizationScopes organizationScopes = new OrganizationScopes();
        CspRole role = new CspRole("org_member");
        organizationScopes.setRoleNames(Collections.singletonList(role));
        allowedScopes.setOrganizationScopes(organizationScopes);

        ServicesScope servicesScope = new ServicesScope();
        servicesScope.setServiceDefinitionId(CspConstants.CSP_VROPS_SERVICE_ORG_DEFINITION_ID);

        List<CspRole> roleNames =
                roles.stream().map(i -> new CspRole(i.toString())).collect(Collectors.toList());
        servicesScope.setRoleNames(roleNames);
        allowedScopes.setServicesScopes(Collections.singletonList(servicesScope));

        cspOAuthAppDefinitionDto.setAllowedScopes(allowedScopes);
        return cspOAuthAppDefinitionDto;
    }

    /**
     * Creates the client id and secret.
     *
     * @param token the token
     * @param displayName the display name
     * @param description the description
     * @param role the role
     * @return the csp client credential dto
     * @throws TenantAppRestAPIException the tenant app rest API exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws TenantAppCSPException the tenant app CSP exception
     */
    public CspClientCredentialDto createClientIdAndSecret(String token, String displayName, String description,
            CspRoles role)
            throws TenantAppRestAPIException, IOException, TenantAppCSPException {

        CspOAuthAppDefinitionDto cspOAuthAppDefinitionDto = createUserSchema(displayName, description,Collections.singletonList(role));

        CspClientCredentialDto clientIdAndSecret = createClientIdAndSecretInServiceOrg(token, cspOAuthAppDefinitionDto);

        return clientIdAndSecret;
    }
    
    /**
     * Gets the vrops suite client.
     *
     * @param headers the headers
     * @return the vrops suite client
     */
    public Client getVropsSuiteClient(HttpHeaders headers) {
        return VROpsUtil.getInstance().getClient(headers);

    }
    
    /**
     * Validate admin roles and authorize.
     *
     * @param headers the headers
     * @param token the token
     * @return the client
     * @throws TenantAppCSPException the tenant app CSP exception
     */
    public Client validateAdminRolesAndAuthorize(HttpHeaders headers,String token) throws TenantAppCSPException {
        if (StringUtils.isEmpty(token)) {
            throw new TenantAppCSPException("No Valid token found",ErrorCodes.BAD_REQUEST);
        }
        if (checkAdminPermissions(token)) {
             return getVropsSuiteClient(headers); 
        }
        throw new TenantAppCSPException("Not Tenant-App admin,access denied",ErrorCodes.BAD_REQUEST);
    }
    
    /**
     * Validate user roles and authorize.
     *
     * @param headers the headers
     * @param token the token
     * @return the client
     * @throws TenantAppCSPException the tenant app CSP exception
     */
    public Client validateUserRolesAndAuthorize(HttpHeaders headers,String token) throws TenantAppCSPException {
        if (StringUtils.isEmpty(token)) {
            throw new TenantAppCSPException("No Valid token found",ErrorCodes.BAD_REQUEST);
        }
        CspJwtTokenDto cspJwtTokenDto = decodeCspJwtToken(token);
        if (checkAdminPermissions(token)) {
            return getVropsSuiteClient(headers); 
        } else if  (checkValidUserPermissions(token)) {
           String clientId = cspJwtTokenDto.getAzp();
           UserDto user = userService.getUserWithDecryptedSecret(clientId);
           
           String clientSecret = user.getPassword();

           return VROpsUtil.getInstance().getClientCredentialBasedSaasAuthClient(CspConstants.CSP_URL,
                   CspConstants.VROPS_URL, clientId, clientSecret, CspConstants.CSP_VROPS_SERVICE_ORG_ID);
        }
        throw new TenantAppCSPException("Not valid tenant-app user,access denied",ErrorCodes.BAD_REQUEST);
    }

    /**
     * Check admin permissions.
     *
     * @param token the token
     * @return true, if successful
     * @throws TenantAppCSPException the tenant app CSP exception
     */
    private boolean checkAdminPermissions(String token) throws TenantAppCSPException {
        if (StringUtils.isEmpty(token)) {
            logger.warn("Provided token donot have necessary permissions");
            return false;
        }
        CspJwtTokenDto cspJwtTokenDto = decodeCspJwtToken(token);
        Optional<String> adminToken = cspJwtTokenDto.perms.stream().filter(perm -> perm.contains("vrops:admin"))
                .findFirst();
        return adminToken.isPresent();
    }
    
    /**
     * Check valid user permissions.
     *
     * @param token the token
     * @return true, if successful
     * @throws TenantAppCSPException the tenant app CSP exception
     */
    private boolean checkValidUserPermissions(String token) throws TenantAppCSPException {
        if (StringUtils.isEmpty(token)) {
            logger.warn("Provided token donot have necessary permissions");
            return false;
        }
        CspJwtTokenDto cspJwtTokenDto = decodeCspJwtToken(token);

        Optional<String> validUser = cspJwtTokenDto.perms.stream()
                .filter(perm -> perm.contains("vrops:user") || perm.contains("vrops:admin"))
                .findFirst();

        return validUser.isPresent();
    }
}
