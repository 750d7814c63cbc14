/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.notification;

public enum TPDNotificationType {
  SYSTEM, VOLUME, HOST, CPG, AO, FLASH_CACHE, QOS, OBJECT_SET, TEMPLATE, FILE_SERVICES, REMOTE_COPY, AUTHORIZATION,
  USER, TASK, ALERT, VLUN
}
