package com.hp.tpd.share.web;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.BaseRuntimeException;
import com.hp.tpd.share.chrp.errors.ExtendedErrorMessage;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Answers a BaseException with its HTTP status and its extended error message as the body.
 */
@Provider
public class BaseExceptionMapper implements ExceptionMapper<BaseException> {

  @Override
  public Response toResponse(BaseException exception) {
    ExtendedErrorMessage message = exception.getExtendedErrorMessage();
    // Without an extended message, the body falls back to the exception's plain message.
    if (message == null) {
      message = new ExtendedErrorMessage(null, exception.getMessage());
    }
    // The body is always JSON, whatever the client asked for.
    return Response.status(exception.getHttpStatusCode()).entity(message).type(MediaType.APPLICATION_JSON).build();
  }

  /**
   * Answers a BaseRuntimeException as the BaseException it carries.
   */
  @Provider
  public static class RuntimeMapper implements ExceptionMapper<BaseRuntimeException> {

    @Override
    public Response toResponse(BaseRuntimeException exception) {
      // Casts the cause, so each BaseRuntimeException reaching here is expected to wrap a
      // BaseException.
      return new BaseExceptionMapper().toResponse((BaseException) exception.getCause());
    }
  }
}
