package com.hp.tpd.foundation.web.v1.model.trusted;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Exposes credential set details.
 */
public interface TrustedCredentialsSetV1 {
	/**
	 * set system address
	 * @param systemAddress system address
	 */
	@JsonProperty("systemAddress")
	void setSystemAddress(String systemAddress);
	
	/**
	 * set user name
	 * @param userName user name
	 */
	@JsonProperty("username")
	void setUserName(String userName);
	
	/**
	 * set password
	 * @param password password
	 */
	@JsonProperty("password")
	void setPassword(String password);
	
	/**
	 * set if secure
	 * @param secure if secure
	 */
	@JsonProperty("secure")
	void setSecure(Boolean secure);
	
	/**
	 * set if connect
	 * @param connect if connect
	 */
	@JsonProperty("connect")
	void setConnect(Boolean connect);
	
	/**
	 * set if save
	 * @param save if save
	 */
	@JsonProperty("save")
	void setSave(Boolean save);
	
	/**
	 * set cert finger print
	 * @param certFingerprint cert finger print
	 */
	@JsonProperty("certFingerprint")
	void setCertFingerprint(String certFingerprint);
	/**
	 * set cert validated
	 * @param certValidated  cert validated
	 */
	@JsonProperty("certValidated")
	void setCertValidated(boolean certValidated);
	/**
	 * get cert finger print
	 * @return cert finger print
	 */
	@JsonProperty("certFingerprint")
	String getCertFingerprint();
	
	/**
	 * get system address
	 * @return   system address
	 */
	@JsonProperty("systemAddress")
	String getSystemAddress();
	/**
	 * get if cert validated
	 * @return get if cert validated
	 */
	@JsonProperty("certValidated")
	boolean getCertValidated();
	/**
	 * get user name
	 * @return user name
	 */
	@JsonProperty("username")
	String getUserName();
	/**
	 * get password
	 * @return password
	 */
	@JsonProperty("password")
	String getPassword();
	
	/**
	 * get if secure or not
	 * @return if secure or not
	 */
	@JsonProperty("secure")
	Boolean isSecure();
	/**
	 * get if connect or not
	 * @return   if connect or not
	 */
	@JsonProperty("connect")
	Boolean isConnect();
	/**
	 * get if save or not
	 * @return   if save or not
	 */
	@JsonProperty("save")
	Boolean isSave();
	
	/**
	 * set if update connect
	 * @param updateConnect  if update connect
	 */
	@JsonProperty("updateConnect")
	void setUpdateConnect(boolean updateConnect);
	
	/**
	 * get if update connect
	 * @return if update connect
	 */
	@JsonProperty("updateConnect")
	boolean isUpdateConnect();
	
	/**
	 * set uid list
	 * @param uidList uid list
	 */
	@JsonProperty("uidList")
	void setUidList(List<String> uidList);
	
	/**
	 * get final detail state
	 * @return final detail state
	 */
	@JsonProperty("finalDetailState")
	String getFinalDetailState();
	/**
	 * set final detail state
	 * @param state final detail state
	 */
	@JsonProperty("finalDetailState")
	void setFinalDetailState(String state);
}
