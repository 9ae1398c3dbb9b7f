/*
 * Exposes HTTP endpoints under /services that list, inspect, create, start, restart and remove
 * Docker containers through one shared DockerClient, and that create, read, update and delete VCD
 * endpoint records through VcdMetadataDao. Every endpoint checks the caller's headers first:
 * validate requires an SRE user in a SaaS environment and an admin user elsewhere,
 * validateAdminAccess requires an admin user, and the plugin endpoints accept either. The
 * fixed-name UI and database containers are created and then started, and are removed again if
 * starting fails. Publishing a plugin runs two Python scripts, reads a quoted status from the
 * first script's output, stores the VCD record with encrypted passwords on success, and removes
 * the plugin container and the record on failure.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.rest;

import com.github.dockerjava.api.DockerClient;
import com.github.dockerjava.api.command.InspectContainerResponse;
import com.github.dockerjava.api.command.InspectImageResponse;
import com.github.dockerjava.api.model.Bind;
import com.github.dockerjava.api.model.Container;
import com.github.dockerjava.api.model.ContainerConfig;
import com.github.dockerjava.api.model.HostConfig;
import com.github.dockerjava.api.model.Image;
import com.github.dockerjava.api.model.PortBinding;
import com.github.dockerjava.api.model.RestartPolicy;
import com.github.dockerjava.api.model.Volume;
import com.github.dozermapper.core.Mapper;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.admin.exceptions.TenantAppAdminException;
import com.vmware.vrops.vcd.tenantapp.app.admin.rest.model.ContainerDto;
import com.vmware.vrops.vcd.tenantapp.app.admin.rest.model.ImageDto;
import com.vmware.vrops.vcd.tenantapp.app.admin.rest.model.PluginContainerDto;
import com.vmware.vrops.vcd.tenantapp.app.admin.utils.Utils;
import com.vmware.vrops.vcd.tenantapp.app.csp.constants.CspConstants;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppCSPException;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.VcdMetadataDao;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.impl.Crypt;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.VcdMetadataDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.VcdMetadata;
import com.vmware.vrops.vcd.tenantapp.app.data.service.AuthService;
import com.vmware.vrops.vcd.tenantapp.app.utils.ApiUtils;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.compress.utils.Sets;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.xml.sax.SAXException;

/**
 * The controller class exposed as REST APIs for starting and stopping the
 * Services
 */

@RequestMapping("/services")
@RestController
public class ServicesResource {

    /**
     * Supplies the role checks behind validate and validateAdminAccess, so every endpoint depends
     * on it before touching Docker or the database.
     */
    @Autowired
    private AuthService authService;

    /**
     * Stores VCD endpoint records; used by publishing, by the endpoint read, update and delete
     * handlers, and by the cleanup in removeContainerAndDeleteDdRecord.
     */
    @Autowired
    private VcdMetadataDao vcdMetadataDao;

    /**
     * Copies a stored VcdMetadata onto a fresh VcdMetadataDto in getVcdEndpointDetailsByHostname.
     */
    @Autowired
    private Mapper mapper;

    /**
     * Stays null until a metadata insert or update assigns Crypt.getInstance() to it, which each
     * of them does right before its first encrypt call.
     */
    private Crypt crypt = null;
    final Logger logger = LogManager.getLogger(this.getClass());
    /**
     * One Docker client, obtained when the controller instance is built and shared by every
     * request this instance serves.
     */
    private DockerClient dockerClient = Utils.getDockerClient();
    /**
     * Image names used both to create containers and to recognise plugin containers; the plugin
     * image is compared ignoring case in containers and isPluginAccessAllowed.
     */
    private static final String TENANT_APP_IMAGE = "vmware/vrops-vcd-tenant-app-ui";
    private static final String TENANT_APP_DB_CASSANDRA_IMAGE = "vmware/vrops-vcd-tenant-app-db-cassandra";
    private static final String TENANT_APP_PLUGIN_IMAGE = "vmware/vrops-vcd-tenant-app-plugin";
    /**
     * Fixed container names for the UI and database services; plugin containers instead get the
     * plugin name plus "_" plus the VCD hostname, so there can be one per host.
     */
    private static final String TENANT_APP = "tenant-app-ui";
    private static final String TENANT_APP_DB_CASSANDRA = "tenant-app-db-cassandra";
    private static final String TENANT_APP_PLUGIN = "tenant-app-plugin";
    /**
     * Passed as the Docker network mode of every container this class creates, so they all join
     * the same network.
     */
    private static final String TENANT_APP_NETWORK = "tenant-app";
    /**
     * Captures a double-quoted text inside parentheses, quotes included, as group 1; the lazy .*?
     * stops at the first quote followed by ')', so output containing ("200 Published") yields "200
     * Published" with its quotes.
     */
    private static final String EXCEPTION_PATTERN = "\\((\".*?\")\\)";
    /**
     * Compared with the first word of the text captured by EXCEPTION_PATTERN, after its leading
     * quote is stripped.
     */
    private static final String RESPONSE_OK = "200";


    /**
     * A mutable raw-typed set of five names, one of them the network name "tenant-app" taken from
     * TENANT_APP_NETWORK.
     */
    public static final Set ENV_SRE_ACCESS_LIST = Sets.newHashSet(
            "HOSTNAME",
            TENANT_APP_NETWORK,
            "ADMIN_BASE",
            "CONF_BASE",
            "DOCKER_HOST");

    /**
     * In a SaaS environment only an SRE user passes, so an admin who is not SRE fails here;
     * elsewhere the result is just the admin check.
     */
    private boolean validate(HttpHeaders token) throws TenantAppException {
        // VROpsUtil decides which role applies, so the same caller can pass or fail depending on
        // the deployment.
        if (VROpsUtil.getInstance().isSaasEnv()) {
            boolean isSreUser = authService.isSreUser(token);
            logger.info("Authorizing the request for SRE user "+isSreUser);
            return isSreUser;
        }
        return authService.isAdminUser(token);
    }

    /**
     * Checks the admin role regardless of environment; plugin endpoints combine it with validate
     * so that a non-SRE admin in SaaS mode still passes them.
     */
    private boolean validateAdminAccess(HttpHeaders headers) throws TenantAppException {
        return authService.isAdminUser(headers);
    }

    /**
     * GET / -> get all services.
     */

    @RequestMapping(value = "", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public Collection<InspectContainerResponse> services(@RequestHeader HttpHeaders headers) throws TenantAppException {
        // A HashSet, so inspections that compare equal appear once and no order is kept.
        Collection<InspectContainerResponse> services = new HashSet<>();
        // Goes through containers(headers) so the caller's role picks the ids: all containers for
        // validate, plugin-image containers for an admin who fails validate, and none otherwise,
        // which gives an empty result instead of an error.
        Set<String> containers = containers(headers).stream().map(c -> c.getId()).collect(Collectors.toSet());
        for (String service : containers) {
            // Each container is inspected separately so that one failure, for example a container
            // removed between listing and inspection, is logged and skipped without failing the
            // whole call.
            try {
                InspectContainerResponse container = dockerClient.inspectContainerCmd(service).exec();
                if (container != null) {
                    services.add(container);
                }
            } catch (Exception e) {
                logger.error("Failed to get container.", e);
            }
        }
        return services;
    }

    /**
     * GET /images -> get all images.
     */

    @RequestMapping(value = "/images", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public Collection<ImageDto> images(@RequestHeader HttpHeaders headers) throws TenantAppException {
        // An unauthorized caller receives an empty list, not an error status.
        if (validate(headers)) {
            return getAllImages();
        } else {
            logger.warn("Failed to authorize the user");
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * GET /containers -> get all containers.
     */

    @RequestMapping(value = "/containers", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public Collection<ContainerDto> containers(@RequestHeader HttpHeaders headers) throws TenantAppException {
        // Lists before the role check so every branch filters the same snapshot; the listing
        // includes stopped containers.
        Collection<ContainerDto> allContainers = getAllContainers();
        // Outside SaaS an admin always passes validate, so the plugin-only branch is reached only
        // by a non-SRE admin in SaaS mode.
        if (validate(headers)) {
            return allContainers;
        } else if (validateAdminAccess(headers)) {
            // return only plugin containers
            return allContainers.stream().filter(container -> TENANT_APP_PLUGIN_IMAGE.equalsIgnoreCase(container.getImage())).collect(Collectors.toSet());
        } else {
            // An unauthorized caller gets an empty immutable list rather than an exception.
            logger.warn("Failed to authorize the user");
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * GET /container/:containerId -> get container by id.
     */

    @RequestMapping(value = "/container/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public InspectContainerResponse getContainer(@PathVariable("id") String id, @RequestHeader HttpHeaders headers) throws TenantAppException {
        // isPluginAccessAllowed inspects the container before any role check, so an unknown id
        // fails in the Docker call itself; a caller without access gets a null body.
        if (isPluginAccessAllowed(id, headers)) {
            return dockerClient.inspectContainerCmd(id).exec();
        } else {
            logger.warn("Failed to authorize the user");
            return null;
        }
    }

    /**
     * DELETE /container/:containerId -> delete container by id.
     */

    @RequestMapping(value = "/container/{id}", method = RequestMethod.DELETE)
    public Collection<ContainerDto> deleteContainer(@PathVariable("id") String id, @RequestHeader HttpHeaders headers) throws TenantAppException {
        // Only containers built from the plugin image pass isPluginAccessAllowed, so this cannot
        // remove the UI or database containers.
        if (isPluginAccessAllowed(id, headers)) {
            // Force removal also removes a running container, stopping it first.
            dockerClient.removeContainerCmd(id).withForce(true).exec();
            // Returns the container list as this caller is allowed to see it after the removal.
            return containers(headers);
        } else {
            logger.warn("Failed to authorize the user");
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * GET /container/:containerId/restart -> restart container by id.
     */

    @RequestMapping(value = "/container/{id}/restart", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public Collection<ContainerDto> restartContainer(@PathVariable("id") String id, @RequestHeader HttpHeaders headers) throws TenantAppException {
        // Same check as deletion; restarting keeps the container's configuration and name.
        if (isPluginAccessAllowed(id, headers)) {
            dockerClient.restartContainerCmd(id).exec();
            return containers(headers);
        } else {
            logger.warn("Failed to authorize the user");
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * GET /image/:imageId -> get image by id.
     */

    @RequestMapping(value = "/image/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public InspectImageResponse getImage(@PathVariable("id") String id, @RequestHeader HttpHeaders headers) throws TenantAppException {
        // Needs the validate role; an admin who fails it in SaaS mode gets a null body.
        if (validate(headers)) {
            return dockerClient.inspectImageCmd(id).exec();
        } else {
            logger.warn("Failed to authorize the user");
            return null;
        }
    }

    /**
     * force remove the container
     *
     * @param id of the container
     * @return void
     */

    private Void removeContainer(String id) {
        // Force removal works on running containers too; the argument may be a container name or
        // id, and callers pass fixed names or the plugin name built from a hostname.
        return dockerClient.removeContainerCmd(id).withForce(true).exec();
    }

    /**
     * delete the vcd record and force remove the tenant-app-plugin container
     *
     * @param id of the container
     * @return void
     */

    private Void removeContainerAndDeleteDdRecord(final String id, final String vcdHost) {
        // The record is deleted first; if that delete throws, the container is not removed and the
        // exception propagates to the caller.
        vcdMetadataDao.deleteVcdEndpoint(vcdHost);
        return removeContainer(id);
    }

    /**
     * stop and start the containers
     *
     * @param id of the container
     * @return void
     */

    private Void stopContainer(String id) {
        // Stops without removing, so the container and its settings remain and startContainer can
        // start it again.
        return dockerClient.stopContainerCmd(id).exec();
    }

    /**
     * The container must already exist; the create calls in this class run before it and use the
     * same name.
     */
    private Void startContainer(String id) {
        return dockerClient.startContainerCmd(id).exec();
    }

    /**
     * GET /service/tenant-app-ui/start -> start the tenant app server .
     * The container has a fixed name, so there is a single instance.
     */

    @RequestMapping(value = "/service/tenant-app-ui/start", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public InspectContainerResponse startTenantAppService(@RequestHeader HttpHeaders headers) throws TenantAppAdminException, TenantAppException {
        // The role check comes before any Docker call, so an unauthorized request creates nothing.
        if (!validate(headers)) {
            logger.error("Failed to authorize token");
            throw new TenantAppException("Failed to authorize token",
                    ErrorCodes.UNAUTHORIZED,
                    TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
        }
        try {
            // The fixed name TENANT_APP makes creation fail if a container of that name already
            // exists, which keeps a single UI instance; unset environment variables become the
            // text "null" through String.format, e.g. VROPS_HOST=null.
            dockerClient.createContainerCmd(TENANT_APP_IMAGE)
                    .withEnv(String.format("VROPS_HOST=%s", System.getenv("VROPS_HOST")),
                            String.format("HOSTNAME=%s", System.getenv("HOSTNAME")),
                            String.format("IS_SAAS=%s", System.getenv("IS_SAAS")),
                            String.format("DOCKER_HOST=%s", "unix:///var/run/docker.sock"),
                            String.format("CONF_BASE=%s", "/opt/vmware/conf"),
                            String.format("ADMIN_BASE=%s", "/opt/vmware/admin"))
                    .withHostConfig(HostConfig.newHostConfig()
                            .withPortBindings()
                            .withPortBindings(PortBinding.parse("80:80"),
                                    PortBinding.parse("443:443"))
                            .withBinds(new Bind("/data", new Volume("/data")),
                                    new Bind("/etc/ssl", new Volume("/etc/ssl")),
                                    new Bind("/opt/vmware", new Volume("/opt/vmware")),
                                    new Bind("/var/run/docker.sock", new Volume("/var/run/docker.sock")),
                                    new Bind("/usr/bin/docker", new Volume("/usr/bin/docker")),
                                    new Bind("/usr/sbin/reboot", new Volume("/usr/sbin/reboot")),
                                    new Bind("/usr/lib/liblzma.so.5", new Volume("/usr/lib/liblzma.so.5")),
                                    new Bind("/run/systemd", new Volume("/run/systemd")),
                                    new Bind("/usr/share/nginx/html/config", new Volume("/usr/share/nginx/html/config")),
                                    new Bind("/usr/share/nginx/html/uninitialized", new Volume("/usr/share/nginx/html/uninitialized")),
                                    new Bind("/usr/share/nginx/html/vcd", new Volume("/usr/share/nginx/html/vcd")),
                                    new Bind("/usr/share/nginx/html/vc", new Volume("/usr/share/nginx/html/vc")),
                                    new Bind("/usr/java/jre-vmware", new Volume("/usr/java/jre-vmware")))
                            .withRestartPolicy(RestartPolicy.alwaysRestart())
                            .withPrivileged(true).withNetworkMode(TENANT_APP_NETWORK))
                    .withName(TENANT_APP)
                    .exec();
        } catch (Exception e) {
            // Any creation failure, including an existing container of the same name, is wrapped
            // with Docker's message and nothing is left to clean up.
            throw new TenantAppAdminException("Failed to Create Container. " + e.getMessage(), e);
        }

        try {
            // If this repeated check fails, its exception is caught just below, so the freshly
            // created container is removed and the error reaches the caller as
            // TenantAppAdminException.
            if (!validate(headers)) {
                logger.error("Failed to authorize token");
                throw new TenantAppException("Failed to authorize token",
                        ErrorCodes.UNAUTHORIZED,
                        TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
            }
            // Starts by name because the create call above returned no id to this method.
            startContainer(TENANT_APP);
        } catch (Exception e) {
            // Removing after any start failure leaves no stopped container behind, so a later call
            // can create the fixed name again; if removal itself throws, that exception propagates
            // instead of the wrapped one.
            removeContainer(TENANT_APP);
            throw new TenantAppAdminException("Failed to Start Container. " + e.getMessage(), e);
        }
        // Inspecting by name returns the state of the container just started.
        return dockerClient.inspectContainerCmd(TENANT_APP).exec();
    }

    /**
     * GET /service/tenant-app-ui/stop -> Stop the tenant app server
     */

    @RequestMapping(value = "/service/tenant-app-ui/stop", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public void stopTenantAppService(@RequestHeader HttpHeaders headers) throws TenantAppException {
        // The role check sits inside the try, so the first catch must rethrow TenantAppException
        // to keep it from being swallowed by the general catch.
        try {
            if (!validate(headers)) {
                logger.error("Failed to authorize token");
                throw new TenantAppException("Failed to authorize token",
                        ErrorCodes.UNAUTHORIZED,
                        TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
            }
            // Removes the UI container by its fixed name, force-stopping it if it runs.
            removeContainer(TENANT_APP);
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            // Docker failures such as a missing container are only logged, so the request still
            // completes normally.
            logger.error("failed to remove " + TENANT_APP + "Container." + e);
        }
    }

    /**
     * POST /service/tenant-app-plugin/start -> start the plugin container for a VCD host.
     */

    @RequestMapping(value = "/service/tenant-app-plugin/start", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    public InspectContainerResponse startTenantAppPluginService(@RequestBody PluginContainerDto pluginDto, @RequestHeader HttpHeaders headers) throws TenantAppAdminException, TenantAppException {
        // Either the admin role or the validate role is enough to start a plugin container.
        if (!validateAdminAccess(headers) && !validate(headers)) {
            logger.error("Failed to authorize token");
            throw new TenantAppException("Failed to authorize token",
                    ErrorCodes.UNAUTHORIZED,
                    TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
        }
        // One container per VCD host: a hostname of vcd1 gives the name tenant-app-plugin_vcd1,
        // the same name the publish, stop and cleanup paths build or receive.
        final String containerName = String.format("%s_%s", TENANT_APP_PLUGIN, pluginDto.getVcdInfo().getHostname());
        try {
            // Credentials and AMQP settings travel as environment variables; the SSL flag becomes
            // the text True or False, the container runs as user "default", is not privileged,
            // publishes no ports and mounts only /data and /opt/vmware.
            dockerClient.createContainerCmd(TENANT_APP_PLUGIN_IMAGE)
                    .withEnv(String.format("AMQP_HOST=%s", pluginDto.getAmqpHost()),
                            String.format("AMQP_PORT=%s", pluginDto.getAmqpPort()),
                            String.format("AMQP_VIRTUALHOST=%s", pluginDto.getAmqpVHost()),
                            String.format("AMQP_USERNAME=%s", pluginDto.getAmqpUsername()),
                            String.format("AMQP_PASSWORD=%s", pluginDto.getAmqpPassword()),
                            String.format("AMQP_USE_SSL=%s", pluginDto.isAmqpUseSSL() ? "True" : "False"),
                            String.format("TENANT_APP=%s", pluginDto.getProxy()),
                            String.format("VROPS_HOST=%s", System.getenv("VROPS_HOST")),
                            String.format("IS_SAAS=%s", System.getenv("IS_SAAS")),
                            String.format("VCLOUD_HOST=%s", pluginDto.getVcdInfo().getHostname()),
                            String.format("VCLOUD_USERNAME=%s", pluginDto.getVcdInfo().getUsername()),
                            String.format("VCLOUD_PASSWORD=%s", pluginDto.getVcdInfo().getPassword()),
                            String.format("VCD_IP_RESOLVABLE=%s", CspConstants.VCD_IP_RESOLVABLE))
                    .withHostConfig(HostConfig.newHostConfig()
                            .withBinds(new Bind("/data", new Volume("/data")),
                                    new Bind("/opt/vmware", new Volume("/opt/vmware")))
                            .withRestartPolicy(RestartPolicy.alwaysRestart())
                            .withNetworkMode(TENANT_APP_NETWORK))
                    .withUser("default")
                    .withName(containerName)
                    .exec();
            // The nested try lets a start failure remove the container it just created, while
            // creation failures fall through to the outer catch.
            try {
                startContainer(containerName);
            } catch (Exception e) {
                // Removal frees the per-host name so the same hostname can be started again later.
                removeContainer(containerName);
                throw new TenantAppAdminException("Failed to Start Container. " + e.getMessage(), e);
            }
            // getContainer repeats the role and plugin-image checks and returns null if they fail.
            return getContainer(containerName, headers);
        } catch (TenantAppAdminException e) {
            // Rethrown unchanged so the start failure message is not wrapped a second time as a
            // creation failure.
            throw e;
        } catch (Exception e) {
            // Covers creation errors, for example a container with the same per-host name already
            // existing.
            throw new TenantAppAdminException("Failed to Create Container. " + e.getMessage(), e);
        }

    }

    /**
     * GET /service/tenant-app-db-cassandra/start -> Start the Tenant App DB .
     * The container has a fixed name, so there is a single instance.
     */

    @RequestMapping(value = "/service/tenant-app-db-cassandra/start", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public InspectContainerResponse startTenantAppDBCassandraService(@RequestHeader HttpHeaders headers) throws TenantAppAdminException, TenantAppException {
        // Same pattern as the UI service: check, create under a fixed name, check again, start,
        // and remove the container if starting fails.
        if (!validate(headers)) {
            logger.error("Failed to authorize token");
            throw new TenantAppException("Failed to authorize token",
                    ErrorCodes.UNAUTHORIZED,
                    TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
        }
        try {
            // Mounts host directory /data/db/cassandra at /var/lib/cassandra, so the stored data
            // outlives removal of this container.
            dockerClient.createContainerCmd(TENANT_APP_DB_CASSANDRA_IMAGE)
                    .withHostConfig(
                            HostConfig.newHostConfig()
                                    .withBinds(Bind.parse("/data/db/cassandra:/var/lib/cassandra"))
                                    .withRestartPolicy(RestartPolicy.alwaysRestart())
                                    .withNetworkMode(TENANT_APP_NETWORK))
                    .withName(TENANT_APP_DB_CASSANDRA)
                    .exec();
        } catch (Exception e) {
            // Creation failures, including an existing container of the fixed name, are wrapped
            // with Docker's message.
            throw new TenantAppAdminException("Failed to Create Container. " + e.getMessage(), e);
        }
        try {
            // A failed check here is caught below, which removes the new container and wraps the
            // error as TenantAppAdminException.
            if (!validate(headers)) {
                logger.error("Failed to authorize token");
                throw new TenantAppException("Failed to authorize token",
                        ErrorCodes.UNAUTHORIZED,
                        TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
            }
            startContainer(TENANT_APP_DB_CASSANDRA);
        } catch (Exception e) {
            // Leaves no stopped container of the fixed name, so the start endpoint can be called
            // again.
            removeContainer(TENANT_APP_DB_CASSANDRA);
            throw new TenantAppAdminException("Failed to Start Container. " + e.getMessage(), e);
        }
        // Returns the inspection of the database container by its fixed name.
        return dockerClient.inspectContainerCmd(TENANT_APP_DB_CASSANDRA).exec();
    }

    /**
     *  GET /service/tenant-app-db-cassandra/stop -> stop the tenant-app-db-cassandra container.
     */

    @RequestMapping(value = "/service/tenant-app-db-cassandra/stop", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public void stopTenantAppDBCassandraService(@RequestParam(value = "name", required = true) String name, @RequestHeader HttpHeaders headers) throws TenantAppException {
        // The role check is outside the try, so an authorization failure propagates while Docker
        // failures below are only logged.
        if (!validate(headers)) {
            logger.error("Failed to authorize token");
            throw new TenantAppException("Failed to authorize token",
                    ErrorCodes.UNAUTHORIZED,
                    TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
        }
        try {
            // Removes whichever container the name parameter names; the log message below always
            // mentions the database container.
            removeContainer(name);
        } catch (Exception e) {
            logger.error("Failed to remove " + TENANT_APP_DB_CASSANDRA + "container", e);
        }
    }

    /**
     *  GET /service/tenant-app-plugin/stop -> stop the container.
     */

    @RequestMapping(value = "/service/tenant-app-plugin/stop", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public void stopTenantAppPluginService(@RequestParam(value = "name", required = true) String name, @RequestHeader HttpHeaders headers) throws TenantAppException {
        // Either role is enough; the TenantAppException thrown here is rethrown by the first catch
        // so it still reaches the caller.
        try {
            if (!validateAdminAccess(headers) && !validate(headers)) {
                logger.error("Failed to authorize token");
                throw new TenantAppException("Failed to authorize token",
                        ErrorCodes.UNAUTHORIZED,
                        TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
            }
            // The name must be the full container name, e.g. tenant-app-plugin_vcd1, as started by
            // startTenantAppPluginService.
            removeContainer(name);
        } catch (TenantAppException e) {
            throw e;
        } catch (Exception e) {
            // Docker errors such as a missing container are logged and the request completes
            // normally.
            logger.error("Failed to remove " + TENANT_APP_PLUGIN + "container", e);
        }
    }

    /**
     *  POST /service/tenant-app-plugin/publish  -> publish the plugin to a VCD host and register it.
     */

    @RequestMapping(value = "/service/tenant-app-plugin/publish", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    public String publishTenantAppPluginService(@RequestBody VcdMetadataDto vcdInfo, @RequestHeader HttpHeaders headers) throws TenantAppException, IOException, ParserConfigurationException, SAXException {
        // Built before the role check and the try so both catch blocks can remove the plugin
        // container for this host.
        final String containerName = String.format("%s_%s", TENANT_APP_PLUGIN, vcdInfo.getHostname());
        // Unlike the other handlers, an authorization failure here carries FORBIDDEN.
        if (!validateAdminAccess(headers) && !validate(headers)) {
            logger.error("Failed to authorize token");
            throw new TenantAppException("Failed to authorize token",
                    ErrorCodes.FORBIDDEN,
                    TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
        }
        try {
            // The highest API version the VCD host supports is passed to the publish script with
            // -v.
            String highestVcdSupportedApiVersion = Utils.getHighestVcdSupportedApiVersion(vcdInfo.getHostname());
            // Runs publish.py from the plugin directory with the host, credentials, API version
            // and the IP-resolvable setting as command-line arguments.
            Utils.CommandOutput res = Utils.executeCommand(Arrays.asList("/usr/bin/python",
                    "publish.py", "-H", vcdInfo.getHostname(), "-u", vcdInfo.getUsername(), "-p", vcdInfo.getPassword(), "-v",
                    highestVcdSupportedApiVersion, "-i", CspConstants.VCD_IP_RESOLVABLE), Utils.getPluginDirPath());

            // A null command result is reported as a plain string, not an exception, so neither
            // cleanup nor record insertion runs.
            if (res == null) {
                return "Failed to Publish!";
            }
            // update nginx conf
            Utils.CommandOutput updateNginxConf = Utils.executeCommand(Arrays.asList("/usr/bin/python",
                    "update-nginx-conf.py", "-H", vcdInfo.getHostname()), Utils.getScriptsDirPath());
            // The second script runs before the publish output is examined, so the host is added
            // to the configuration even when that output later reports a failure status.
            if (updateNginxConf == null) {
                return String.format("Failed to add VCD host %s in nginx conf", vcdInfo.getHostname());
            } else {
                logger.debug(String.format("Successfully added VCD host %s in nginx conf", vcdInfo.getHostname()));
            }

            // Searches the publish script's output for the quoted status text in parentheses.
            Matcher matcher = Pattern.compile(EXCEPTION_PATTERN).matcher(res.getOutput());
            // No match yields an empty string, not null.
            final String response = matcher.find() ? matcher.group(1) : "";
            // Output without a quoted status counts as success: the record is stored and an empty
            // string is returned.
            if (response.isEmpty()) {
                insertVcdMetadataInDb(vcdInfo, headers);
                return response;
            }

            // Splits at the first whitespace only: "200 Plugin published" becomes "200 and Plugin
            // published" with the trailing quote kept; text with no whitespace leaves one element,
            // so reading message[1] throws and the general catch cleans up.
            String[] message = response.split("\\s", 2);
            // Removes the quotes from the code part, so "200 becomes 200.
            String statusCode = message[0].replace("\"", "");

            // Only the exact code 200 counts as success; the record is stored before the message
            // is returned.
            if (statusCode.equals(RESPONSE_OK)) {
                insertVcdMetadataInDb(vcdInfo, headers);
                return message[1];
            } else {
                // Any other code becomes a TenantAppException carrying the message text, which the
                // catch below turns into cleanup and a rethrow.
                logger.error("Failed to publish plugin " + message[1]);
                throw new TenantAppException(message[1],
                        ErrorCodes.INTERNAL_SERVER_ERROR,
                        TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Unknown Exception"));
            }
        } catch (TenantAppException e) {
            // Failures of the status check or of insertVcdMetadataInDb both remove the plugin
            // container and the host's record; if the cleanup throws, that exception replaces the
            // original one.
            removeContainerAndDeleteDdRecord(containerName, vcdInfo.getHostname());
            throw e;
        } catch (Exception e) {
            logger.error("Failed to publish " + TENANT_APP_PLUGIN, e);
            // Unexpected errors are logged, cleaned up the same way and rewrapped as
            // INTERNAL_SERVER_ERROR with the original message appended.
            removeContainerAndDeleteDdRecord(containerName, vcdInfo.getHostname());
            throw new TenantAppException("Failed to publish " + TENANT_APP_PLUGIN + ". " + e.getMessage(),
                    ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Unknown Exception"));
        }
    }

    /**
     * GET /names -> get All the services .
     */

    @RequestMapping(value = "/names", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public List<String> getServiceNames(@RequestHeader HttpHeaders headers) throws TenantAppException {
        // The list fills in Docker's listing order, stopped containers included.
        List<String> containerNames = new ArrayList<>();
        if (!validate(headers)) {
            logger.error("Failed to authorize token");
            throw new TenantAppException("Failed to authorize token",
                    ErrorCodes.UNAUTHORIZED,
                    TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
        }
        try {
            Collection<ContainerDto> containers = getAllContainers();
            for (ContainerDto container : containers) {
                // getAllContainers already dropped the leading slash, so this removes any further
                // slashes in the name.
                String containerName = container.getName().replace("/", "");
                containerNames.add(containerName);
            }
            return containerNames;
        } catch (Exception e) {
            // Failures reach the caller as an unchecked exception carrying Docker's message.
            throw new RuntimeException("Failed to get services. " + e.getMessage(), e);
        }
    }

    /**
     * GET /status/{name}
     *
     * retrieve containerState from container name
     */
    @RequestMapping(value = "/status/{name}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public String getServiceStatus(@RequestHeader HttpHeaders headers, @PathVariable("name") String name) throws TenantAppException {
        // Tracks whether any container matched, so the two failure messages can be told apart.
        boolean containerFound = false;
        if (!validate(headers)) {
            logger.error("Failed to authorize token");
            throw new TenantAppException("Failed to authorize token",
                    ErrorCodes.UNAUTHORIZED,
                    TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
        }
        try {
            Collection<ContainerDto> containers = getAllContainers();
            for (ContainerDto container : containers) {
                String containerName = container.getName().replace("/", "");
                // Compares the name without slashes exactly, case included, with the path
                // variable.
                if (containerName.equals(name)) {
                    containerFound = true;
                    logger.info("container status : " + container.getStatus());
                    // Returns Docker's status text, for example one starting with Up, from the
                    // first matching container that is running.
                    if (container.getStatus().contains("Up")) {
                        return container.getStatus();
                    }
                }
            }
            // These exceptions are caught by the block below and rewrapped, so the caller sees
            // e.g. "Failed to get services. Service Not Found".
            if (!containerFound) {
                throw new RuntimeException("Service Not Found");
            } else {
                throw new RuntimeException("Service is not Running");
            }
        } catch (Exception e) {
            // Both lookup errors and the not-found or not-running cases leave here as an unchecked
            // exception.
            throw new RuntimeException("Failed to get services. " + e.getMessage(), e);
        }
    }

    /**
     * get all the images managed by the docker client
     */

    private Collection<ImageDto> getAllImages() {
        // Returns one entry per tagged image, in Docker's listing order.
        Collection<ImageDto> images = new ArrayList<>();
        // withShowAll(false) lists top-level images only, leaving out intermediate layers.
        List<Image> imageList = dockerClient.listImagesCmd().withShowAll(false).exec();
        for (Image obj : imageList) {
            // Images without repository tags are skipped, and only the first tag of each image is
            // kept.
            String[] tags = obj.getRepoTags();
            if (tags != null && tags.length > 0) {
                final String tag = tags[0];
                ImageDto image = new ImageDto();
                image.setTag(tag);
                image.setId(obj.getId());
                images.add(image);
            }
        }
        return images;
    }


    /**
     * list all the containers managed by docker client
     */


    private Collection<ContainerDto> getAllContainers() {
        Collection<ContainerDto> containers = new ArrayList<>();
        // withShowAll(true) includes stopped containers, so status and stop lookups can find them.
        List<Container> containerList = dockerClient.listContainersCmd().withShowAll(true).exec();
        for (Container obj : containerList) {
            String[] names = obj.getNames();
            // Containers without names are skipped, and only the first name is used.
            if (names != null && names.length > 0) {
                String name = names[0];
                // Docker reports names with a leading slash, so "/tenant-app-ui" becomes
                // "tenant-app-ui".
                name = name.substring(1);
                ContainerDto container = new ContainerDto();
                container.setName(name);
                container.setImage(obj.getImage());
                container.setImageId(obj.getImageId());
                container.setStatus(obj.getStatus());
                container.setId(obj.getId());
                containers.add(container);
            }
        }
        return containers;
    }

    private boolean isPluginAccessAllowed(String id, HttpHeaders headers) throws TenantAppException {
        // Inspection runs before the role check, so an unknown id throws from the Docker call
        // rather than returning false.
        InspectContainerResponse inspectContainerResponse = dockerClient.inspectContainerCmd(id).exec();
        ContainerConfig config = inspectContainerResponse.getConfig();
        // A container with no configuration is always refused.
        if (config == null) {
            return false;
        } else {
            // Access needs both a passing role and a container whose configured image equals the
            // plugin image ignoring case, which keeps these endpoints off the UI and database
            // containers.
            return (validateAdminAccess(headers) || validate(headers)) && TENANT_APP_PLUGIN_IMAGE.equalsIgnoreCase(config.getImage());
        }
    }

    /**
     * Called only after a successful publish; any failure becomes a TenantAppException, which the
     * publish handler turns into cleanup.
     */
    private void insertVcdMetadataInDb(VcdMetadataDto vcdInfo, HttpHeaders headers) throws TenantAppException {

        try {
            // Converting through JSON copies every field whose JSON name matches between the two
            // classes, giving a new VcdMetadata object.
            String VcdMetadataJson = ApiUtils.getObjectMapper().writeValueAsString(vcdInfo);
            VcdMetadata vcdMetadata = ApiUtils.getObjectMapper().readValue(VcdMetadataJson, VcdMetadata.class);
            // Assigns the shared field before the encrypt calls below use it.
            this.crypt = Crypt.getInstance();
            logger.info("Adding metadata of vcd " + vcdMetadata.getHostname() + " to table");
            vcdMetadata.setHostname(vcdMetadata.getHostname());
            vcdMetadata.setUsername(vcdMetadata.getUsername());
            // The VCD password is stored encrypted, never as received.
            vcdMetadata.setPassword(crypt.encrypt(vcdMetadata.getPassword()));
            vcdMetadata.setAmqphostname(vcdMetadata.getAmqphostname());
            vcdMetadata.setAmqpport(vcdMetadata.getAmqpport());
            vcdMetadata.setAmqpusername(vcdMetadata.getAmqpusername());
            // The AMQP password is encrypted the same way before storage.
            vcdMetadata.setAmqppassword(crypt.encrypt(vcdMetadata.getAmqppassword()));
            vcdMetadata.setAmqpusessl(vcdMetadata.getAmqpusessl());
            vcdMetadata.setTenantappproxy(vcdMetadata.getTenantappproxy());
            // The record is keyed by hostname for later lookup, update and delete.
            vcdMetadataDao.addVcdEndpoint(vcdMetadata);
            logger.info("Vcd metadata added successfully");
        } catch (Exception e) {
            // The original exception goes only to the log; the thrown exception carries a fixed
            // message.
            logger.error("Failed to insert data " + e);
            throw new TenantAppException("Failed to insert vcd metadata " + TENANT_APP_PLUGIN,
                    ErrorCodes.INTERNAL_SERVER_ERROR,
                    TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Unknown Exception"));
        }
    }

    /**
     * GET /endpoints/vcd -> get All the endpoints VCD info.
     */

    @RequestMapping(value = "/endpoints/vcd", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public List<VcdMetadata> fetchRegisteredVcdEndpoints(@RequestHeader HttpHeaders headers) throws TenantAppException, TenantAppCSPException {
        // Requires the validate role, so in SaaS mode an admin who is not SRE is refused.
        if (!validate(headers)) {
            logger.error("Failed to authorize token");
            throw new TenantAppException("Failed to authorize token",
                    ErrorCodes.UNAUTHORIZED,
                    TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
        }
        try {
            // Returns the DAO's list as stored.
            List<VcdMetadata> vcdExtensionList = vcdMetadataDao.fetchRegisteredVcdEndpoints();
            return vcdExtensionList;
        } catch (Exception e) {
            logger.error("Failed to get vcd endpoints");
            throw new TenantAppCSPException("Failed to get vcd endpoints. " + e.getMessage(), e);
        }
    }

    /**
     * GET /endpoints/vcd/{hostname} -> fetch the vcd endpoint details.
     */

    @RequestMapping(value = "/endpoints/vcd/{hostname}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public VcdMetadataDto getVcdEndpointDetailsByHostname(@RequestHeader HttpHeaders headers, @PathVariable("hostname") String hostname) throws TenantAppException, TenantAppCSPException {
        // Requires the validate role before any database access.
        if (!validate(headers)) {
            logger.error("Failed to authorize token");
            throw new TenantAppException("Failed to authorize token",
                    ErrorCodes.UNAUTHORIZED,
                    TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
        }
        try {
            // Any lookup or mapping failure is wrapped below as TenantAppCSPException with its
            // message.
            VcdMetadata vcdEndpoint = vcdMetadataDao.getVcdEndpointDetailsByHostname(hostname);
            VcdMetadataDto vcdMetadataDto = new VcdMetadataDto();
            // Copies the stored fields onto a new DTO before the flag below is derived from them.
            mapper.map(vcdEndpoint, vcdMetadataDto);
            //vcd does not have rmq details , thus latest vcd.
            vcdMetadataDto.setLatestvcd(StringUtils.isEmpty(vcdMetadataDto.getAmqphostname()));
            return vcdMetadataDto;
        } catch (Exception e) {
            logger.error("Failed to get vcd endpoint details.");
            throw new TenantAppCSPException("Failed to get vcd endpoint details. " + e.getMessage(), e);
        }
    }

    /**
     * PUT /endpoints/vcd/update -> update the vcd endpoint.
     */

    @RequestMapping(value = "/endpoints/vcd/update", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE,
            consumes = MediaType.APPLICATION_JSON_VALUE)
    public void updateVcdEndpoint(@RequestBody VcdMetadata vcdInfo, @RequestHeader HttpHeaders headers) throws Exception {
        // Requires the validate role; the body is a VcdMetadata, not the DTO used by publishing.
        if (!validate(headers)) {
            logger.error("Failed to authorize token");
            throw new TenantAppException("Failed to authorize token",
                    ErrorCodes.UNAUTHORIZED,
                    TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
        }
        try {
            // The JSON round trip builds a new VcdMetadata, so the encryption below does not alter
            // the request body object.
            String VcdMetadataJson = ApiUtils.getObjectMapper().writeValueAsString(vcdInfo);
            VcdMetadata vcdMetadata = ApiUtils.getObjectMapper().readValue(VcdMetadataJson, VcdMetadata.class);
            // Assigns the shared Crypt instance before the encrypt calls that need it.
            this.crypt = Crypt.getInstance();
            logger.info("Updating metadata of vcd endpoint" + vcdMetadata.getHostname());
            vcdMetadata.setHostname(vcdMetadata.getHostname());
            vcdMetadata.setUsername(vcdMetadata.getUsername());
            vcdMetadata.setPassword(crypt.encrypt(vcdMetadata.getPassword()));
            vcdMetadata.setAmqphostname(vcdMetadata.getAmqphostname());
            vcdMetadata.setAmqpport(vcdMetadata.getAmqpport());
            vcdMetadata.setAmqpusername(vcdMetadata.getAmqpusername());
            vcdMetadata.setAmqppassword(crypt.encrypt(vcdMetadata.getAmqppassword()));
            vcdMetadata.setAmqpusessl(vcdMetadata.getAmqpusessl());
            vcdMetadata.setTenantappproxy(vcdMetadata.getTenantappproxy());
            // Passwords are encrypted before the update, matching how publishing stores them.
            vcdMetadataDao.updateVcdEndpoint(vcdMetadata);
            logger.info("Vcd metadata updated successfully");
        } catch (TenantAppCSPException e) {
            logger.error("Failed to update vcd endpoint");
            throw new TenantAppCSPException("Failed to update vcd endpoint. " + e.getMessage(), e);
        }
    }

    /**
     * DELETE /endpoints/vcd/delete -> delete a vcd endpoint by hostname.
     */

    @RequestMapping(value = "/endpoints/vcd/delete", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE)
    public void deleteVcdEndpoint(@RequestHeader HttpHeaders headers, @RequestParam(required = true) String vcd_host) throws TenantAppException, TenantAppCSPException {
        // The role check comes first, so an unauthorized caller gets UNAUTHORIZED even when
        // vcd_host is empty.
        if (!validate(headers)) {
            logger.error("Failed to authorize token");
            throw new TenantAppException("Failed to authorize token",
                    ErrorCodes.UNAUTHORIZED,
                    TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Authorization Exception"));
        } else if (vcd_host == null || vcd_host.isEmpty()) {
            // An empty vcd_host is rejected with BAD_REQUEST before the database is touched.
            logger.warn("vcd_host is empty");
            throw new TenantAppException("Vcd host cannot be null or empty",
                    ErrorCodes.BAD_REQUEST, TenantAppErrorCodes.getTenantAppErrorCode(this.getClass(), "Request Payload Exception"));
        } else {
            try {
                // Deletes only the stored record; any plugin container for this host is left in
                // place.
                vcdMetadataDao.deleteVcdEndpoint(vcd_host);
            } catch (Exception e) {
                logger.error("Failed to delete vcd endpoint");
                throw new TenantAppCSPException("Failed to delete vcd endpoint. " + e.getMessage(), e);
            }
        }
    }
}
