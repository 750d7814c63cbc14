/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.api;

/**
 * Operations whose authorization the session service checks; the names travel as strings.
 */
public enum TPDOperation {
  HOST_CREATE, HOST_SET_CREATE, BASE_VOLUME_CREATE, TP_VOLUME_CREATE, FP_VOLUME_CREATE, VOLUME_SET_CREATE,
  CPG_CREATE, VCOPY_CREATE, PCOPY_CREATE, PCOPY_GROUP_CREATE, USER_CREATE, TEMPLATE_SET, FILE_STORAGE_POOL_CREATE,
  AO_CREATE, QOS_CREATE, FILE_VIRTUAL_FILE_SERVER_CREATE, FILE_STORE_CREATE, FILE_SHARE_CREATE, RC_TARGET_CREATE,
  RC_GROUP_CREATE, DOMAIN_CREATE, SET_LDAP_CONFIG, CREATE_SR_ALERT, FED_CREATE
}
