/*
 * A mutable bean for one audit record whose twelve fields are all Strings with plain getters and
 * setters. Every constructor chains to the no-argument one, so a new entry always starts with its
 * creation time. The six-argument constructor fills the core fields, and the eleven-argument one
 * adds the client, session, action name and object fields on top.
 */
package com.hp.tpd.foundation.audit;

/**
 * One row of the audit log. The bean properties are exactly AuditLogConfig.auditColumns: the
 * serializer reads them through their getters and the reader sets them through their setters, so
 * every property is a String, the timestamp included.
 */
public class AuditEntry {

  private String timestamp;
  private String clientIP;
  private String systemName;
  private String user;
  private String userSession;
  private String action;
  private String actionName;
  private String result;
  private String severity;
  private String objectType;
  private String objectName;
  private String msg;

  /**
   * An entry stamped with the current time.
   */
  public AuditEntry() {
    // The epoch milliseconds are kept as their decimal text, so a clock reading of 42 is stored as
    // "42". Nothing here parses the value back, so setTimestamp can replace it with any text.
    this.timestamp = String.valueOf(System.currentTimeMillis());
  }

  /**
   * Fields not named here (clientIP, userSession, actionName, objectType and objectName) stay
   * null.
   */
  public AuditEntry(String systemName, String user, String action, String result, String severity, String msg) {
    this();
    this.systemName = systemName;
    this.user = user;
    this.action = action;
    this.result = result;
    this.severity = severity;
    this.msg = msg;
  }

  public AuditEntry(String systemName, String clientIP, String user, String userSession, String action,
      String actionName, String objectType, String objectName, String result, String severity, String msg) {
    // Delegating to the six-argument constructor keeps the timestamp stamping in one place. The
    // five remaining fields are then set on top.
    this(systemName, user, action, result, severity, msg);
    this.clientIP = clientIP;
    this.userSession = userSession;
    this.actionName = actionName;
    this.objectType = objectType;
    this.objectName = objectName;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public String getClientIP() {
    return clientIP;
  }

  public void setClientIP(String clientIP) {
    this.clientIP = clientIP;
  }

  public String getSystemName() {
    return systemName;
  }

  public void setSystemName(String systemName) {
    this.systemName = systemName;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getUserSession() {
    return userSession;
  }

  public void setUserSession(String userSession) {
    this.userSession = userSession;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public String getActionName() {
    return actionName;
  }

  public void setActionName(String actionName) {
    this.actionName = actionName;
  }

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getSeverity() {
    return severity;
  }

  public void setSeverity(String severity) {
    this.severity = severity;
  }

  public String getObjectType() {
    return objectType;
  }

  public void setObjectType(String objectType) {
    this.objectType = objectType;
  }

  public String getObjectName() {
    return objectName;
  }

  public void setObjectName(String objectName) {
    this.objectName = objectName;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }
}
