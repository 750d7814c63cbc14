/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.comm;

import com.tpd.inform.data.base.TPDBaseObject;

import java.util.Calendar;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The stored credentials for reaching an array at an address, and the state of that connection.
 * The setters named for JSON read it back from a credentials resource's properties.
 */
public class TPDTrustedCredentials extends TPDBaseObject {

  private String systemAddress;
  private String hostName;
  private int port = -1;
  private String userName;
  private String password;
  private Boolean secure = Boolean.TRUE;
  private Boolean connect;
  private Boolean save;
  private String certFingerprint;
  private Calendar lastConnect;
  private Calendar lastDisconnect;
  private Calendar lastUpdated = Calendar.getInstance();
  private TPDConnectionState connectionState = TPDConnectionState.DISCONNECTED;
  private TPDConnectionDetailState connectionDetailState = TPDConnectionDetailState.NONE;
  private TPDCredentialsState credentialsState = TPDCredentialsState.UNKNOWN;

  @Override
  public boolean isDomainAllowed() {
    return false;
  }

  public String getSystemAddress() {
    return systemAddress;
  }

  public void setSystemAddress(String systemAddress) {
    this.systemAddress = systemAddress;
  }

  /** The address of the array: the system address it was stored under. */
  public String getIpAddress() {
    return systemAddress;
  }

  public void setIpAddress(String ipAddress) {
    this.systemAddress = ipAddress;
  }

  public String getHostName() {
    return hostName;
  }

  @JsonProperty("hostname")
  public void setHostName(String hostName) {
    this.hostName = hostName;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public String getUserName() {
    return userName;
  }

  @JsonProperty("username")
  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public Boolean isSecure() {
    return secure;
  }

  public void setSecure(Boolean secure) {
    this.secure = secure;
  }

  public Boolean isConnect() {
    return connect;
  }

  public void setConnect(Boolean connect) {
    this.connect = connect;
  }

  public Boolean isSave() {
    return save;
  }

  public void setSave(Boolean save) {
    this.save = save;
  }

  public String getCertFingerprint() {
    return certFingerprint;
  }

  public void setCertFingerprint(String certFingerprint) {
    this.certFingerprint = certFingerprint;
  }

  public Calendar getLastConnect() {
    return lastConnect;
  }

  public Calendar getLastDisconnect() {
    return lastDisconnect;
  }

  public Calendar getLastUpdated() {
    return lastUpdated;
  }

  @JsonProperty("lastConnected")
  public void setLastConnect(Calendar lastConnect) {
    this.lastConnect = lastConnect;
  }

  @JsonProperty("lastDisconnected")
  public void setLastDisconnect(Calendar lastDisconnect) {
    this.lastDisconnect = lastDisconnect;
  }

  public void setLastUpdated(Calendar lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public void setConnectionState(TPDConnectionState connectionState) {
    this.connectionState = connectionState;
  }

  public void setConnectionDetailState(TPDConnectionDetailState connectionDetailState) {
    this.connectionDetailState = connectionDetailState;
  }

  public TPDConnectionState getConnectionState() {
    return connectionState;
  }

  public TPDConnectionDetailState getConnectionDetailState() {
    return connectionDetailState;
  }

  public TPDCredentialsState getCredentialsState() {
    return credentialsState;
  }

  public void setCredentialsState(TPDCredentialsState credentialsState) {
    this.credentialsState = credentialsState;
  }

  /** Marks the connection made now. */
  public void connected() {
    connectionState = TPDConnectionState.CONNECTED;
    connectionDetailState = TPDConnectionDetailState.CONNECTED;
    lastConnect = Calendar.getInstance();
    lastUpdated = lastConnect;
  }

  /** Marks the connection closed now, for the given reason. */
  public void disconnected(TPDConnectionDetailState detailState) {
    connectionState = TPDConnectionState.DISCONNECTED;
    connectionDetailState = detailState;
    lastDisconnect = Calendar.getInstance();
    lastUpdated = lastDisconnect;
  }
}
