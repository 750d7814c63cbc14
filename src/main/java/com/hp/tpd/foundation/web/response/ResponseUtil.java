package com.hp.tpd.foundation.web.response;

import com.hp.tpd.foundation.web.util.InbandRestRequestUtil;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.chrp.collections.CollectionResponse;
import com.hp.tpd.share.chrp.errors.ExtendedErrorMessage;
import com.hp.tpd.share.collections.BaseCollection;
import com.hp.tpd.share.collections.FilterableCollection;
import com.hp.tpd.share.web.model.base.BaseGet;
import com.hp.tpd.share.web.wrappers.list.WrappersList;
import com.hp.tpd.share.web.wrappers.list.WrappersSet;
import com.hp.tpd.share.web.wrappers.util.WebUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.Response.StatusType;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class to handle REST responses.
 */
public abstract class ResponseUtil {

    /**
     * Check that the response's status is in the successful (2xx) family
     * @param response
     * @throws BaseException
     */
    public static void checkSuccessfulReponseStatus(final Response response) throws BaseException
    {
        // Any status outside 200-299 is treated as a failure, so 204 or 202 pass here while
        // stricter callers would reject them.
        if (!response.getStatusInfo().getFamily().equals(Response.Status.Family.SUCCESSFUL))
        {
            // When the body cannot be turned into JSON text this returns without throwing, so a
            // non-2xx response with no readable body is silently accepted.
            checkResponseForError(response, response.getStatus());
        }
    }

    /**
     * Check the response's status after a Get call (not equal to OK)
     * @param response
     * @throws BaseException
     */
    public static void checkGetResponseStatus(final Response response) throws BaseException
    {
        // Only exactly 200 is accepted; 201 or 204 are routed to the error check.
        checkResponseStatus(response, Response.Status.OK.getStatusCode());
    }

    /**
     * Check the response's status after a Post call (not equal to CREATED)
     * @param response
     * @throws BaseException
     */
    public static void checkPostResponseStatus(final Response response) throws BaseException
    {
        // Only exactly 201 is accepted; a 200 from a POST is routed to the error check.
        checkResponseStatus(response, Response.Status.CREATED.getStatusCode());
    }

    /**
     * Check the response's status after a Put call (not equal to OK)
     * @param response
     * @throws BaseException
     */
    public static void checkPutResponseStatus(final Response response) throws BaseException
    {
        checkResponseStatus(response, Response.Status.OK.getStatusCode());
    }

    /**
     * Check a Response status
     * @param response
     * @param acceptableStatus
     * @throws BaseException
     */
    public static void checkResponseStatus(final Response response, int acceptableStatus)
            throws BaseException
    {
        // Compares the raw code, so any other 2xx also goes through the error check and throws if
        // a body is present.
        int status = response.getStatus();
        if (status != acceptableStatus)
        {
            checkResponseForError(response, status);
        }
    }

    /**
     * checkResponseForError
     * Check the response for error messages.
     * @param response
     * @throws BaseException
     */
    private static void checkResponseForError(final Response response, int status)
            throws BaseException {
        // The entity may already be a String, a model object, or absent and still unread on the
        // wire; each case is turned into JSON text.
        String json = null;
        if ((response.getEntity() != null) && (String.class.isAssignableFrom(
            response.getEntity().getClass())))
        {
            json = (String) response.getEntity();
        }
        else if (response.getEntity() != null && !(response.getEntity() instanceof InputStream))
        {
            // get a custom object mapper
            ObjectMapper mapper = WebUtil.initResolverObjectMapper();
            try
            {
                json = mapper.writeValueAsString(response.getEntity());
            }
            catch (IOException e)
            {
                throw new BaseException(e);
            }
        }
        else
        {
            // Reached only when no entity is held in memory (a client response's unread body is an
            // input stream), so the stream is consumed here and cannot be read again.
            json = response.readEntity(String.class);
        }
        if (json != null)
        {
            try
            {
                // get a custom object mapper
                ObjectMapper mapper = WebUtil.initResolverObjectMapper();
                // A body that parses as an extended error message keeps its details on the thrown
                // exception along with the original status.
                ExtendedErrorMessage eem = mapper.readValue(json, ExtendedErrorMessage.class);
                // Throws on every path where a body exists; the catch below only handles a parse
                // failure.
                throw new BaseException(eem.getMessage(), status).setExtendedErrorMessage(eem);
            }
            catch (IOException ex)
            {
                // not an extended error message, fall back to the raw
                // server error message
                throw new BaseException(json, status);
            }
        }

    }

    /**
     * Handle the Get response.
     * 
     * @param response Response
     * @return WrappersList
     * @throws BaseException exception
     */
    public static <T> WrappersList<T> getWrapperList(final Response response)
            throws BaseException
    {
        // A non-200 status throws before any attempt to read the body as a list.
        checkGetResponseStatus(response);

        try
        {
            WrappersList<T> list = null;
            // An entity held in memory is reused; otherwise the stream is deserialized.
            if ((response.getEntity() != null) && (WrappersList.class.isAssignableFrom(response
                    .getEntity().getClass())))
            {
                list = (WrappersList<T>) response.getEntity();
            }
            else
            {
                list = response.readEntity(WrappersList.class);
            }

            return list;
        }
        catch (Exception e)
        {
            // This retry rereads the same response; if the stream was already consumed, it fails
            // and the original error is reported instead.
            try
            {
                // check if server returned an error
                ExtendedErrorMessage message = getObjectFromGet(response, ExtendedErrorMessage.class);

                // The message comes from an error payload in a response whose status was already
                // accepted as 200.
                throw new BaseException(message.getMessage(), response.getStatus());

            }
            catch (BaseException serverError)
            {
                throw serverError;
            }
            catch (Exception doh)
            {
                // fall back to the original error message
                throw new BaseException(e.getMessage(), Status.INTERNAL_SERVER_ERROR
                        .getStatusCode(), e);
            }

        }

    }

    /**
     * Handle the Get response.
     * 
     * @param response Response
     * @return WrappersSet
     * @throws BaseException exception
     */
    public static <T> WrappersSet<T> getWrapperSet(final Response response) throws BaseException
    {
        checkGetResponseStatus(response);

        try
        {
            WrappersSet<T> set = null;
            // Same reuse-or-deserialize rule as the list version.
            if ((response.getEntity() != null) && (WrappersSet.class.isAssignableFrom(response
                    .getEntity().getClass())))
            {
                set = (WrappersSet<T>) response.getEntity();
            }
            else
            {
                set = response.readEntity(WrappersSet.class);
            }

            return set;
        }
        catch (Exception e)
        {
            try
            {
                // check if server returned an error
                ExtendedErrorMessage message = getObjectFromGet(response, ExtendedErrorMessage.class);

                throw new BaseException(message.getMessage(), response.getStatus());

            }
            catch (BaseException serverError)
            {
                throw serverError;
            }
            catch (Exception doh)
            {
                // fall back to the original error message
                throw new BaseException(e.getMessage(), Status.INTERNAL_SERVER_ERROR
                        .getStatusCode(), e);
            }

        }

    }

    /**
     * Handle the Get response.
     * 
     * @param response Response
     * @return CollectionResponse
     * @throws BaseException exception
     */
    public static <T> CollectionResponse<T> getCollectionResponse(final Response response)
            throws BaseException
    {
        // Unlike the wrapper methods, deserialization errors here are not caught and propagate
        // unwrapped.
        checkGetResponseStatus(response);

        CollectionResponse<T> list = null;
        if ((response.getEntity() != null) && (CollectionResponse.class.isAssignableFrom(response
                .getEntity().getClass())))
        {
            list = (CollectionResponse<T>) response.getEntity();
        }
        else
        {
            list = response.readEntity(CollectionResponse.class);
        }

        return list;
    }

    /**
     * Handle the Get response.
     * 
     * @param response Response
     * @return BaseCollection
     * @throws BaseException exception
     */
    public static <T> BaseCollection<T> getCollection(final Response response) throws BaseException
    {
        checkGetResponseStatus(response);

        BaseCollection<T> list = null;
        if ((response.getEntity() != null) && (BaseCollection.class.isAssignableFrom(response
                .getEntity().getClass())))
        {
            list = (BaseCollection<T>) response.getEntity();
        }
        else
        {
            list = response.readEntity(BaseCollection.class);
        }

        return list;
    }

    /**
     * get a given Object from a response.
     * 
     * @param response
     *            Response
     * @param objectClass
     *            Return object class
     * @return the given object class
     * @throws BaseException
     *             exception
     */
    public static <T> T getObjectFromGet(final Response response, final Class<T> objectClass)
            throws BaseException
    {
        // Any 2xx passes, so the entity may be empty, for example after 204.
        checkSuccessfulReponseStatus(response);
        if ((response.getEntity() != null) && (objectClass.isAssignableFrom(response.getEntity()
                .getClass())))
        {
            return (T) response.getEntity();
        }
        else
        {
            // A String was asked for but a model object is held, so the object is serialized to
            // JSON instead of being cast.
            if ((response.getEntity() != null) && (objectClass.equals(String.class)))
            {
                ObjectMapper mapper = WebUtil.initResolverObjectMapper();
                try
                {
                    return (T) mapper.writeValueAsString(response.getEntity());
                }
                catch (IOException e)
                {
                    throw new BaseException(e);
                }
            }
        }
        // The in-memory entity did not match the requested type, so this falls through to reading
        // the stream, buffered first so that it can be read again below.
        response.bufferEntity();
        T t = response.readEntity(objectClass);
        if (t != null)
        {
            return t;
        }
        else
        {
            try
            {
                ObjectMapper mapper = WebUtil.initResolverObjectMapper();
                // When direct deserialization gives null, the body is read again as text and
                // parsed with the custom mapper; an empty body gives null.
                String text = response.readEntity(String.class);
                return text == null ? null : mapper.readValue(text, objectClass);
            }
            catch (IOException e)
            {
                // Reads the entity a third time; whether this succeeds depends on the response
                // still being readable.
                return response.readEntity(objectClass);
            }
        }
    }

    /**
     * Get an Object from a Response.
     * 
     * @param response
     *            Response
     * @param objectClass
     *            Object class
     * @param sessionToken
     *            SessionToken
     * @return The given Object
     * @throws BaseException
     *             Exception
     */
    public static <T> T getObject(final Response response, final Class<T> objectClass,
            final String sessionToken) throws BaseException
    {
        checkSuccessfulReponseStatus(response);

        // 201 and 200 carry the object directly; 202 means an asynchronous task whose result must
        // be fetched.
        if (response.getStatusInfo().equals(Status.CREATED)
                || response.getStatusInfo().equals(Status.OK))
        {
            return getObjectFromGet(response, objectClass);
        }
        else if (response.getStatusInfo().equals(Status.ACCEPTED))
        {
            // handle Task case
            String resultUri = response.getHeaderString("Location") + "/result";
            // The Location header is assumed to hold the task URI; if it is missing, "null/result"
            // is requested.
            Response taskResponse = InbandRestRequestUtil.get(resultUri, sessionToken, null, null);

            String json = null;
            if ((taskResponse.getEntity() != null) && (String.class.isAssignableFrom(taskResponse
                    .getEntity().getClass())))
            {
                json = (String) taskResponse.getEntity();
            }
            else if (taskResponse.getEntity() != null)
            {
                // get a custom object mapper
                ObjectMapper mapper = WebUtil.initResolverObjectMapper();
                try
                {
                    json = mapper.writeValueAsString(taskResponse.getEntity());
                }
                catch (IOException e)
                {
                    throw new BaseException(e);
                }
            }
            else
            {
                json = taskResponse.readEntity(String.class);
            }

            try
            {
                // The task result must be JSON with a string "taskState" and a "result" URI; a
                // missing key raises JSONException.
                JSONObject resultJson = new JSONObject(json);
                String taskState = resultJson.getString("taskState");
                // Only TASK_COMPLETED is accepted; any other state, including one still in
                // progress, fails immediately with no polling.
                if (!taskState.equals("TASK_COMPLETED"))
                {
                    throw new BaseException("Task completed with unexpected state: " + taskState,
                            Status.INTERNAL_SERVER_ERROR.getStatusCode())
                            .setExtendedErrorMessage("SharedUtil.0021", new String[] {taskState});
                }
                String result = resultJson.getString("result");
                // A second request fetches the resource that the completed task points to.
                Response getResponse = InbandRestRequestUtil.get(result, sessionToken, null, null);
                checkSuccessfulReponseStatus(getResponse);
                try
                {
                    if ((getResponse.getEntity() != null) && (objectClass
                            .isAssignableFrom(getResponse.getEntity().getClass())))
                    {
                        return (T) getResponse.getEntity();
                    }
                    else
                    {
                        ObjectMapper mapper = WebUtil.initResolverObjectMapper();
                        // The body is always read as text and mapped, even when the entity is
                        // null.
                        return mapper.readValue(getResponse.readEntity(String.class), objectClass);
                    }
                }
                catch (IOException e)
                {
                    throw new BaseException(e);
                }
            }
            catch (JSONException ex)
            {
                throw new BaseException(ex);
            }
        }
        else
        {
            // A 2xx status other than 200, 201 or 202 (for example 204) reaches this branch and is
            // reported as a server error.
            throw new BaseException("Unexpected status code in response: "
                    + response.getStatusInfo(),
                    Status.INTERNAL_SERVER_ERROR.getStatusCode())
                    .setExtendedErrorMessage("SharedUtil.0022", new String[] {response.getStatusInfo()
                            .toString()});
        }
    }

    /**
     * Build a StatusType for a given Status enum.
     *
     * @param rStatus Status
     * @return StatusType
     */
    public static StatusType getStatusTypeForStatus(final Status rStatus)
    {
        // Builds a throwaway Response only to get the StatusType of the given status.
        return Response.status(rStatus).build().getStatusInfo();
    }

    /**
     * Gets the list of members found in the returned FilterableCollection,
     * if the response has no entity, an empty list is returned.
     * @param resp The response to unwrap
     * @return A List of BaseGet objects, or and empty list
     */
    public static <T extends BaseGet> List<T> getFilterableCollectionMembers(Response resp)
    {
        // A null entity gives an immutable empty list, so callers must not add to it.
        if (resp.getEntity() == null)
        {
            return Collections.emptyList();
        }

        // Any non-null entity is cast directly; a different entity type throws ClassCastException.
        FilterableCollection<T> collection = (FilterableCollection<T>)resp.getEntity();
        return collection.getMembers();
    }

}
