/*
 * Answers each request with a fixed status or with text that echoes its path, query and header
 * values, and keeps no state between calls; only the preference handler reads anything beyond the
 * request, namely ClientSessionDataStore's current session data.
 */
package com.hp.tpd.testplugin;

import com.hp.tpd.foundation.resteasy.filters.Audited;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.hp.tpd.share.web.annotations.RegisterService;

import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * A REST service of the test plugin; its requests are audited. The widget "locked" is forbidden.
 */
@Audited
@RegisterService("widgetservice")
@Path("/widgetservice")
public class WidgetResource {

  @GET
  @RegisterLinkRelation("widgets")
  @Produces(MediaType.TEXT_PLAIN)
  public Response list(@QueryParam("color") String color) {
    // A missing color parameter is concatenated as the text null, so the body becomes "widgets
    // null".
    return Response.ok("widgets " + color).build();
  }

  @GET
  @Path("/widgets/{widgetUID}")
  @RegisterLinkRelation("widget")
  @Produces(MediaType.TEXT_PLAIN)
  public Response get(@PathParam("widgetUID") String uid) {
    // Putting the constant first keeps a null uid from throwing; "locked" gets 403 with no body,
    // and any other uid gets the text "widget " followed by the uid.
    if ("locked".equals(uid)) {
      return Response.status(Response.Status.FORBIDDEN).build();
    }
    return Response.ok("widget " + uid).build();
  }

  @POST
  @Path("/widgets/{widgetUID}")
  public Response create(@PathParam("widgetUID") String uid) {
    return Response.status(Response.Status.CREATED).build();
  }

  @DELETE
  @Path("/widgets/{widgetUID}")
  @RegisterLinkRelation("deletewidget")
  public Response delete(@PathParam("widgetUID") String uid) {
    return Response.noContent().build();
  }

  @GET
  @Path("/preferences/{name}")
  @Produces(MediaType.TEXT_PLAIN)
  public Response preference(@PathParam("name") String name) {
    // String.valueOf turns a name that is absent from the preferences map into the text "null"
    // instead of failing.
    return Response.ok(String.valueOf(ClientSessionDataStore.INSTANCE.getSessionData().getUserPreferences().get(name)))
        .build();
  }

  @Path("/widgets/{widgetUID}/parts")
  @RegisterLinkRelation("parts")
  public Response parts() {
    return Response.ok().build();
  }

  @GET
  @Path("labels/{widgetUID}")
  @Produces(MediaType.TEXT_PLAIN)
  public Response label(@PathParam("widgetUID") String uid, @HeaderParam("X-Widget-Label") String label,
      @DefaultValue("plain") @QueryParam("style") String style, @Context HttpHeaders headers) {
    // An absent X-Widget-Label header arrives as null and an absent style as "plain", and
    // getHeaderString gives null for an absent X-Widget-Missing header; GET labels/w1 with the
    // label red thus returns "w1 red plain null".
    return Response.ok(uid + " " + label + " " + style + " " + headers.getHeaderString("X-Widget-Missing")).build();
  }

  /** The result of a finished task: the session context of the token that names the task. */
  @GET
  @Path("/tasks/{taskUID}/result")
  @Produces(MediaType.APPLICATION_JSON)
  public Response taskResult(@PathParam("taskUID") String uid, @Context UriInfo uriInfo) {
    // The path begins with a slash, so resolve keeps only the request's scheme, host and port:
    // task t1 yields that origin plus /foundation/REST/sessionservice/sessions/t1/context.
    return Response.ok("{\"taskState\":\"TASK_COMPLETED\",\"result\":\""
        + uriInfo.getRequestUri().resolve("/foundation/REST/sessionservice/sessions/" + uid + "/context") + "\"}").build();
  }
}
