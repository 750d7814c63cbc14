/*
 * Sends trusted-credentials requests to a Foundation REST service at a given URI, mapping connect,
 * disconnect, certificate, create, list and delete actions onto the proxy interface. Each static
 * method builds a fresh proxy from the request URI plus BASE_FOUNDATION_REST_PATH. Where a body is
 * needed, it fills a TrustedCredentialsSetWrapperV1. Every method sends API version V1 and closes
 * the returned Response before returning. No state is kept between calls beyond the provider
 * registration done once at class load.
 */
package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.foundation.web.response.ResponseUtil;
import com.hp.tpd.foundation.web.v1.model.trusted.TrustedCredentialsGetV1;
import com.hp.tpd.foundation.web.v1.model.trusted.TrustedCredentialsSetV1;
import com.hp.tpd.foundation.web.v1.wrappers.trusted.TrustedCredentialsSetWrapperV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.collections.BaseCollection;
import com.hp.tpd.share.logic.module.ApiVersion;
import com.hp.tpd.share.web.ResteasyClientHelper;
import com.hp.tpd.share.web.wrappers.util.WrapperUtil;
import com.tpd.inform.data.comm.TPDConnectionDetailState;

import java.net.URI;
import java.util.List;

import javax.ws.rs.core.Response;

import org.jboss.resteasy.plugins.providers.RegisterBuiltin;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

public class TrustedCredentialsCommunicator {

	public static final String BASE_FOUNDATION_REST_PATH = "/foundation/REST";
	static {
		// Runs once when the class loads, so RESTEasy's built-in providers are registered on the
		// shared factory before any method builds a proxy.
		RegisterBuiltin.register(ResteasyProviderFactory.getInstance());
	}

	/**
	 * Sends an update with connect set to false. finalDetailState is converted to its web model
	 * form. waitForDisconnect, removeFromCache and reason are passed straight through as query
	 * parameters.
	 */
	public static void disconnect(URI requestURI, String sessionToken, String localChallenge, String trustedCredUID, boolean waitForDisconnect,
			boolean updateConnectFlag, TPDConnectionDetailState finalDetailState, boolean removeFromCache, String reason) throws BaseException {
		TrustedCredentialsClient client = ResteasyClientHelper.getProxyClient(TrustedCredentialsClient.class, requestURI, BASE_FOUNDATION_REST_PATH);
		TrustedCredentialsSetV1 params = new TrustedCredentialsSetWrapperV1();
		params.setConnect(false);
		params.setUpdateConnect(updateConnectFlag);
		params.setFinalDetailState(WrapperUtil.getConnectionDetailState(finalDetailState));
		// The body is never read, so closing the Response here releases the connection.
		client.update(ApiVersion.V1.toString(), sessionToken, localChallenge, trustedCredUID, params, waitForDisconnect, removeFromCache, reason).close();
	}

	public static void connect(URI requestURI, String sessionToken, String localChallenge, String trustedCredUID, boolean updateConnectFlag, String reason)
			throws BaseException {
		TrustedCredentialsClient client = ResteasyClientHelper.getProxyClient(TrustedCredentialsClient.class, requestURI, BASE_FOUNDATION_REST_PATH);
		TrustedCredentialsSetV1 params = new TrustedCredentialsSetWrapperV1();
		params.setConnect(true);
		params.setUpdateConnect(updateConnectFlag);
		// Uses fixed query values: waitForDisconnect false and removeFromCache true, the same as
		// the interface defaults.
		client.update(ApiVersion.V1.toString(), sessionToken, localChallenge, trustedCredUID, params, false, true, reason).close();
	}

	public static void applyCertificate(URI requestURI, String sessionToken, String localChallenge, String trustedCredUID, String certFingerprint)
			throws BaseException {
		TrustedCredentialsClient client = ResteasyClientHelper.getProxyClient(TrustedCredentialsClient.class, requestURI, BASE_FOUNDATION_REST_PATH);
		TrustedCredentialsSetV1 params = new TrustedCredentialsSetWrapperV1();
		params.setConnect(true);
		params.setCertFingerprint(certFingerprint);
		// The fingerprint is sent with connect true and certValidated true, and the reason is
		// fixed to "Certificate changed". The other query values are the same as in connect.
		params.setCertValidated(true);
		client.update(ApiVersion.V1.toString(), sessionToken, localChallenge, trustedCredUID, params, false, true, "Certificate changed").close();
	}

	public static void create(URI requestURI, String sessionToken, TrustedCredentialsSetV1 parameters) throws BaseException {
		TrustedCredentialsClient client = ResteasyClientHelper.getProxyClient(TrustedCredentialsClient.class, requestURI, BASE_FOUNDATION_REST_PATH);
		client.create(ApiVersion.V1.toString(), sessionToken, parameters).close();
	}

	public static List<TrustedCredentialsGetV1> getAll(URI requestURI, String sessionToken) throws BaseException {
		TrustedCredentialsClient client = ResteasyClientHelper.getProxyClient(TrustedCredentialsClient.class, requestURI, BASE_FOUNDATION_REST_PATH);
		Response resp = client.getAll(ApiVersion.V1.toString(), sessionToken);
		try {
			BaseCollection<TrustedCredentialsGetV1> wrappers = ResponseUtil.getCollection(resp);
			return wrappers.getMembers(TrustedCredentialsGetV1.class);
		} finally {
			resp.close();
		}
	}

	public static void remove(URI requestURI, String sessionToken, String trustedCredUID) throws BaseException {
		TrustedCredentialsClient client = ResteasyClientHelper.getProxyClient(TrustedCredentialsClient.class, requestURI, BASE_FOUNDATION_REST_PATH);
		client.remove(ApiVersion.V1.toString(), sessionToken, trustedCredUID).close();
	}

}
