package com.hp.tpd.foundation.registration.interfaces;

import com.hp.tpd.foundation.registration.model.RegisteredGuiItemV1;
import com.hp.tpd.foundation.registration.model.RegisteredItemV1;
import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * Service registration REST API
 */
@Path("/registrationservice")
public interface RegistrationRestV1 {

    /**
     * Get plugins registration information
     *
     * @param version        Optional version header
     * @param authorization  Authorization header, based on bearer key. E.g.
     *                       "Authorization: bearer ${BEARER_TOKEN}"
     * @param uriInfo        UriInfo populated JAXRS
     * @return registration information for all plugins registered by name
     * @throws BaseException
     */
    @GET
    @Path("/plugins")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    @RegisterLinkRelation("plugins")
    Response getPlugins(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @Context UriInfo uriInfo)
        throws BaseException;

    /**
     * Post server registration information for a plugin
     *
     * @param version                Optional version header
     * @param authorization          Authorization header for AuthZ. Must include
     *                               Authorization service specific bearer token
     * @param uriInfo                UriInfo populated JAXRS
     * @param registeredServerItem   RegisteredServerItemV1 plugin server registration JSON
     * @return RegisteredServerItemV1
     */
    @POST
    @Path("/server/plugins")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    @Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    Response registerServerPlugin(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @Context UriInfo uriInfo,
            RegisteredServerItemV1 registeredServerItem) throws BaseException;

    /**
     * Post server plugin service registration item for a plugin
     *
     * @param version           Optional version header
     * @param authorization     Authorization header for AuthZ. Must include
     *                          Authorization service specific bearer token
     * @param uriInfo           UriInfo populated JAXRS
     * @param name              Server plugin item name
     * @param registeredItem    RegisteredItemV1 plugin registration JSON
     * @return RegisteredItemV1
     */
    @POST
    @Path("/server/plugins/{name}/services")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    @Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    Response registerServerPluginService(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @Context UriInfo uriInfo,
            @PathParam("name") String name, RegisteredItemV1 registeredItem) throws BaseException;

    /**
     * Post gui plugin registration information for a plugin
     *
     * @param version               Optional version header
     * @param authorization         Authorization header for AuthZ. Must include
     *                              Authorization service specific bearer token
     * @param uriInfo               UriInfo populated JAXRS
     * @param registeredGuiItem     RegisteredGuiItemV1 plugin registration JSON
     * @return RegisteredGuiItemV1
     */
    @POST
    @Path("/gui/plugins")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    @Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    Response registerGuiPlugin(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @Context UriInfo uriInfo,
            RegisteredGuiItemV1 registeredGuiItem) throws BaseException;

    /**
     * Get plugin registration information
     *
     * @param version        Optional version header
     * @param authorization  Authorization header, based on bearer key. E.g.
     *                       "Authorization: bearer ${BEARER_TOKEN}"
     * @param uriInfo        UriInfo populated JAXRS
     * @param name           Plugin name
     * @return registration information
     * @throws BaseException
     */
    @GET
    @Path("/plugins/{name}")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    Response getPlugin(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @Context UriInfo uriInfo,
            @PathParam("name") String name) throws BaseException;

    /**
     * Get gui plugins registration information
     *
     * @param version        Optional version header
     * @param authorization  Authorization header, based on bearer key. E.g.
     *                       "Authorization: bearer ${BEARER_TOKEN}"
     * @param uriInfo        UriInfo populated JAXRS
     * @return All registered gui plugins
     * @throws BaseException
     */
    @GET
    @Path("/gui/plugins")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    @RegisterLinkRelation("guiplugins")
    Response getGuiPlugins(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @Context UriInfo uriInfo)
        throws BaseException;

    /**
     * Get gui plugin registration information for the specified gui plugin.
     *
     * @param version        Optional version header
     * @param authorization  Authorization header, based on bearer key. E.g.
     *                       "Authorization: bearer ${BEARER_TOKEN}"
     * @param uriInfo        UriInfo populated JAXRS
     * @param name           The  name of the plugin to retrieve.
     * @return registration information for the named gui plugin
     * @throws BaseException
     */
    @GET
    @Path("/gui/plugins/{name}")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    Response getGuiPlugin(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @Context UriInfo uriInfo,
            @PathParam("name") String name) throws BaseException;

    /**
     * Get server registration information for the specified plugin.
     *
     * @param version        Optional version header
     * @param authorization  Authorization header, based on bearer key. E.g.
     *                       "Authorization: bearer ${BEARER_TOKEN}"
     * @param uriInfo        UriInfo populated JAXRS
     * @param name           The  name of the plugin to retrieve.
     * @return registration information for the named server plugin
     * @throws BaseException
     */
    @GET
    @Path("/server/plugins/{name}")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    Response getServerPlugin(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @Context UriInfo uriInfo,
            @PathParam("name") String name) throws BaseException;

    /**
     * Get server registration services information for the specified plugin.
     *
     * @param version        Optional version header
     * @param authorization  Authorization header, based on bearer key. E.g.
     *                       "Authorization: bearer ${BEARER_TOKEN}"
     * @param uriInfo        UriInfo populated JAXRS
     * @param name           The  name of the plugin to retrieve.
     * @return registration services information for the named server plugin
     * @throws BaseException
     */
    @GET
    @Path("/server/plugins/{name}/services")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    @RegisterLinkRelation("services")
    Response getServerPluginServices(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @Context UriInfo uriInfo,
            @PathParam("name") String name) throws BaseException;

    /**
     * Get server registration information for the specified plugins service
     *
     * @param version        Optional version header
     * @param authorization  Authorization header, based on bearer key. E.g.
     *                       "Authorization: bearer ${BEARER_TOKEN}"
     * @param uriInfo        UriInfo populated JAXRS
     * @param name           The  name of the plugin to retrieve.
     * @param serviceName    The  name of the plugins service to retrieve.
     * @return registration information for the specified server plugins service
     * @throws BaseException
     */
    @GET
    @Path("/server/plugins/{name}/services/{serviceName}")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    Response getServerPluginService(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @Context UriInfo uriInfo,
            @PathParam("name") String name, @PathParam("serviceName") String serviceName)
        throws BaseException;


    /**
     * Delete all plugin (gui and server) registration information for specified plugin
     *
     * @param version        Optional version header
     * @param authorization  Authorization header, based on bearer key. E.g.
     *                       "Authorization: bearer ${BEARER_TOKEN}"
     * @param name           Plugin name
     * @return No content
     * @throws BaseException
     */
    @DELETE
    @Path("/plugins/{name}")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    Response unregisterPlugin(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @PathParam("name") String name)
        throws BaseException;

    /**
     * Delete gui plugin registration information for specified plugin
     *
     * @param version        Optional version header
     * @param authorization  Authorization header, based on bearer key. E.g.
     *                       "Authorization: bearer ${BEARER_TOKEN}"
     * @param name           Plugin name
     * @return No content
     * @throws BaseException
     */
    @DELETE
    @Path("/gui/plugins/{name}")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    Response unregisterGuiPlugin(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @PathParam("name") String name)
        throws BaseException;

    /**
     * Delete server plugin registration information for specified plugin
     *
     * @param version        Optional version header
     * @param authorization  Authorization header, based on bearer key. E.g.
     *                       "Authorization: bearer ${BEARER_TOKEN}"
     * @param name           Plugin name
     * @return No content
     * @throws BaseException
     */
    @DELETE
    @Path("/server/plugins/{name}")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    Response unregisterServerPlugin(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @PathParam("name") String name)
        throws BaseException;

    /**
     * Delete server registration information for the specified plugins service
     *
     * @param version        Optional version header
     * @param authorization  Authorization header, based on bearer key. E.g.
     *                       "Authorization: bearer ${BEARER_TOKEN}"
     * @param name           The  name of the plugin to retrieve.
     * @param serviceName    The  name of the plugins service to retrieve.
     * @return no content
     * @throws BaseException
     */
    @DELETE
    @Path("/server/plugins/{name}/services/{serviceName}")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    Response unregisterServerPluginService(@HeaderParam("X-API-Version") String version,
            @HeaderParam("Authorization") String authorization, @PathParam("name") String name,
            @PathParam("serviceName") String serviceName) throws BaseException;

    /**
     * Get aggregated mega menu items from plugins registered in the system
     *
     * @param version       Optional version header
     * @param uriInfo       UriInfo populated JAXRS
     * @param authorization Authorization header, based on bearer key. E.g.
     *                      "Authorization: bearer ${BEARER_TOKEN}"
     * @return all items and submenu items for all registered plugins
     */
    @GET
    @Path("/megamenu")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    Response getMegaMenu(@HeaderParam("X-API-Version") String version, @Context UriInfo uriInfo,
            @HeaderParam("Authorization") String authorization) throws BaseException;

}
