/*
 * Answers registry requests by delegating each one to the single RegistrationUtil reference. Reads
 * take three steps: fetch from the registry, deep-copy the result through Jackson, and then have
 * the registry complete the copy's URIs against a root derived from the request. The copy has to
 * come before completion. Single items answer 200, or 404 when absent, and collections are wrapped
 * in a WrappersList. Registrations answer 201 with whatever the registry returns, and
 * unregistrations answer 204.
 */
package com.hp.tpd.foundation.registration;

import com.hp.tpd.foundation.registration.interfaces.RegistrationRestV1;
import com.hp.tpd.foundation.registration.model.RegisteredGuiItemV1;
import com.hp.tpd.foundation.registration.model.RegisteredItemV1;
import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.URIUtil;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.hp.tpd.share.web.wrappers.list.WrappersList;
import com.hp.tpd.share.web.wrappers.util.WebUtil;

import java.util.ArrayList;
import java.util.Collection;

import javax.ws.rs.Path;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.jboss.resteasy.spi.ResteasyUriInfo;

/**
 * The REST face of the in-process plugin registry. Items are answered as copies whose URIs, which
 * are relative to the server's root, are completed from the request's scheme and authority; an
 * unknown name answers 404.
 */
@RegisterService("registrationservice")
@Path("/registrationservice")
public class RegistrationService implements RegistrationRestV1
{
	/**
	 * Built once from WebUtil's configuration and used by both copy overloads, so every copy
	 * follows the same property rules.
	 */
	private static final ObjectMapper mapper = WebUtil.initResolverObjectMapper();

	/**
	 * Every handler reads and writes through this one registry reference.
	 */
	private final RegistrationUtil registry = RegistrationUtil.getInstance();

	@Override
	public Response getPlugins(String version, String authorization, UriInfo uriInfo) throws BaseException
	{
		// The TypeReference makes Jackson rebuild a Collection of RegisteredItemV1 rather than a
		// collection of untyped maps.
		return list(registry.appendUriInfoToItems(root(uriInfo), copy(registry.getPlugins(),
				new TypeReference<Collection<RegisteredItemV1>>() {})));
	}

	@Override
	public Response registerServerPlugin(String version, String authorization, UriInfo uriInfo,
			RegisteredServerItemV1 registeredServerItem) throws BaseException
	{
		// Answers 201 with the registry's return value as the body. Unlike the read paths, this
		// value gets no URI completion.
		return Response.status(Status.CREATED).entity(registry.registerServerPlugin(registeredServerItem)).build();
	}

	@Override
	public Response registerServerPluginService(String version, String authorization, UriInfo uriInfo, String name,
			RegisteredItemV1 registeredItem) throws BaseException
	{
		return Response.status(Status.CREATED).entity(registry.registerServerPluginService(name, registeredItem)).build();
	}

	@Override
	public Response registerGuiPlugin(String version, String authorization, UriInfo uriInfo,
			RegisteredGuiItemV1 registeredGuiItem) throws BaseException
	{
		return Response.status(Status.CREATED).entity(registry.registerGuiPlugin(registeredGuiItem)).build();
	}

	@Override
	public Response getPlugin(String version, String authorization, UriInfo uriInfo, String name) throws BaseException
	{
		// For an unknown name, copy passes the null from getPlugin through to appendUriInfo, and
		// item answers 404 without the name when the result is null.
		return item(registry.appendUriInfo(root(uriInfo), copy(registry.getPlugin(name), RegisteredItemV1.class)));
	}

	@Override
	public Response getGuiPlugins(String version, String authorization, UriInfo uriInfo) throws BaseException
	{
		return list(registry.appendUriInfoToGuiItems(root(uriInfo), copy(registry.getGuiPlugins(),
				new TypeReference<Collection<RegisteredGuiItemV1>>() {})));
	}

	@Override
	public Response getGuiPlugin(String version, String authorization, UriInfo uriInfo, String name) throws BaseException
	{
		return item(registry.appendUriInfo(root(uriInfo), copy(registry.getGuiPlugin(name), RegisteredGuiItemV1.class)));
	}

	@Override
	public Response getServerPlugin(String version, String authorization, UriInfo uriInfo, String name)
			throws BaseException
	{
		return item(registry.appendUriInfo(root(uriInfo), copy(registry.getServerPlugin(name), RegisteredServerItemV1.class)));
	}

	@Override
	public Response getServerPluginServices(String version, String authorization, UriInfo uriInfo, String name)
			throws BaseException
	{
		// Unlike the single-item reads, a null here means the plugin itself is unknown, and the
		// 404 text names it.
		Collection<RegisteredServerItemV1> services = registry.getServerPluginServices(name);
		if (services == null)
		{
			return notFound(name);
		}
		return list(registry.appendUriInfoToServerItems(root(uriInfo), copy(services,
				new TypeReference<Collection<RegisteredServerItemV1>>() {})));
	}

	@Override
	public Response getServerPluginService(String version, String authorization, UriInfo uriInfo, String name,
			String serviceName) throws BaseException
	{
		return item(registry.appendUriInfo(root(uriInfo),
				copy(registry.getServerPluginService(name, serviceName), RegisteredServerItemV1.class)));
	}

	@Override
	public Response unregisterPlugin(String version, String authorization, String name) throws BaseException
	{
		registry.unregisterPlugin(name);
		return Response.noContent().build();
	}

	@Override
	public Response unregisterGuiPlugin(String version, String authorization, String name) throws BaseException
	{
		registry.unregisterGuiPlugin(name);
		return Response.noContent().build();
	}

	@Override
	public Response unregisterServerPlugin(String version, String authorization, String name) throws BaseException
	{
		registry.unregisterServerPlugin(name);
		return Response.noContent().build();
	}

	@Override
	public Response unregisterServerPluginService(String version, String authorization, String name,
			String serviceName) throws BaseException
	{
		registry.unregisterServerPluginService(name, serviceName);
		return Response.noContent().build();
	}

	@Override
	public Response getMegaMenu(String version, UriInfo uriInfo, String authorization) throws BaseException
	{
		// The menu is built from the raw base URI and the caller's authorization header, not from
		// the root that the other reads use.
		return Response.ok(registry.getMegaMenu(uriInfo.getBaseUri(), authorization)).build();
	}

	/**
	 * The request's server root, the base that registered URIs are relative to.
	 */
	private static UriInfo root(UriInfo uriInfo) throws BaseException
	{
		// The result is wrapped in a ResteasyUriInfo because the registry's append methods take a
		// UriInfo, not a URI.
		return new ResteasyUriInfo(URIUtil.buildServiceURI(uriInfo.getBaseUri(), "/"));
	}

	private static Response item(Object item)
	{
		// Every single-item read ends here, so any missing item answers 404 with the generic text.
		return item != null ? Response.ok(item).build() : notFound(null);
	}

	private static <T> Response list(Collection<T> items)
	{
		// The collection is copied into an ArrayList before wrapping. An empty collection answers
		// 200 with no members, and a null one makes the ArrayList constructor throw
		// NullPointerException.
		return Response.ok(new WrappersList<T>(new ArrayList<T>(items))).build();
	}

	private static Response notFound(String name)
	{
		// For example, notFound("x") gives "No such plugin or service: x", and notFound(null)
		// gives just "No such plugin or service".
		return Response.status(Status.NOT_FOUND).entity("No such plugin or service" + (name != null ? ": " + name : ""))
				.build();
	}

	/**
	 * A deep copy through JSON, so that completing its URIs leaves the registry as it is.
	 */
	private static <T> T copy(Object item, Class<T> type)
	{
		// Null passes through so that callers can still answer 404. A non-null item is serialized
		// and rebuilt as the target type.
		return item != null ? mapper.convertValue(item, type) : null;
	}

	private static <T> T copy(Object items, TypeReference<T> type)
	{
		// The TypeReference keeps the element type, which a Class token would lose to erasure, so
		// the elements come back as typed items rather than maps.
		return mapper.convertValue(items, type);
	}
}
