package com.hp.tpd.foundation.web.v1.model.trusted;

import com.hp.tpd.share.dates.LocalizedCalendar;
import com.hp.tpd.share.web.model.base.DeviceGet;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Exposes credential result details.
 */
public interface TrustedCredentialsGetV1 extends DeviceGet {
	/**
	 * get the host name
	 * @return the host name
	 */
	@JsonProperty("hostname")
	String getHostName();
	/**
	 * get the IP address
	 * @return the IP address
	 */
	@JsonProperty("ipAddress")
	String getIpAddress();
	/**
	 * get the port number
	 * @return the port number
	 */
	@JsonProperty("port")
	Integer getPort();
	/**
	 * get the user name
	 * @return the user name
	 */
	@JsonProperty("username")
	String getUserName();

	/**
	 * get if it is secure or not
	 * @return if it is secure or not
	 */
	@JsonProperty("secure")
	Boolean isSecure();
	/**
	 * get if it is connect or not
	 * @return   if it is connect or not
	 */
	@JsonProperty("connect")
	Boolean isConnect();
	/**
	 * get if it is save or not
	 * @return  if it is save or not
	 */
	@JsonProperty("save")
	Boolean isSave();
	/**
	 * get the last connected time
	 * @return the last connected time
	 */
	@JsonProperty("lastConnected")
	LocalizedCalendar getLastConnected();
	/**
	 * get the last disconnected time
	 * @return the last disconnected time
	 */
	@JsonProperty("lastDisconnected")
	LocalizedCalendar getLastDisconnected();
	/**
	 * get connection state
	 * @return connection state
	 */
	@JsonProperty("connectionState")
	String getConnectionState();
	/**
	 * get connection detail state
	 * @return connection detail state
	 */
	@JsonProperty("connectionDetailState")
	String  getConnectionDetailState();
	/**
	 * get credentials state
	 * @return credentials state
	 */
	@JsonProperty("credentialsState")
	String getCredentialsState();
	/**
	 * get if it is initial poll complete
	 * @return if it is initial poll complete
	 */
	@JsonProperty("isInitalPollComplete")
	boolean isInitialPollComplete();
	/**
	 * get last updated
	 * @return last updated
	 */
	@JsonProperty("lastUpdated")
	LocalizedCalendar getLastUpdated();
	/**
	 * get cert finger print
	 * @return cert finger print
	 */
	@JsonProperty("certFingerprint")
	String getCertFingerprint();
	/**
	 * get error message
	 * @return error message
	 */
	@JsonProperty("errorMessage")
	String getErrorMessage();
}
