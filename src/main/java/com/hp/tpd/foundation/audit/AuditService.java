package com.hp.tpd.foundation.audit;

import com.hp.tpd.foundation.audit.server.AuditLogReader;
import com.hp.tpd.foundation.audit.server.AuditLogWriter;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.hp.tpd.share.web.wrappers.list.WrappersList;
import com.hp.tpd.share.web.wrappers.util.WebUtil;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The audit log over REST, at the paths of AuditLogClient: entries are put on the writer's queue
 * and read back from the log files. The entry is taken as action parameters, so that it can also
 * be put in-band.
 */
@RegisterService("auditservice")
@Path("/auditservice")
public class AuditService {

  /**
   * Answers 204 with no body. Properties absent from the parameters stay null, and the timestamp
   * is the time of conversion unless the parameters carry one.
   */
  @PUT
  @Path("/entries")
  @Consumes(MediaType.APPLICATION_JSON)
  public Response addEntry(JsonActionParameters entry) throws BaseException {
    AuditLogWriter.log(WebUtil.initResolverObjectMapper().convertValue(entry.getParameters(), AuditEntry.class));
    return Response.noContent().build();
  }

  @GET
  @Path("/entries")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getAll() {
    // Reads every entry from the log files on each call, with no paging.
    return Response.ok(new WrappersList<AuditEntry>(new AuditLogReader().listAllEntries())).build();
  }
}
