package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.share.ServerConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Set the default preferences.
 */
public class DefaultPreferences {

  /**
   * The map is shared and mutable: getDefaultPreferences returns this same instance, so a put by
   * any caller changes the default seen by every later lookup in the JVM.
   */
  static volatile ConcurrentMap<String, String> data = new ConcurrentHashMap<String, String>() {

    // Needed because the double-brace initializer makes an anonymous subclass of a serializable
    // map; the value only has to stay stable if serialized copies must stay readable.
    private static final long serialVersionUID = -2145779176771741727L;

    {
      // Capacity display default value
      put("dataformat-capacitydisplay-system", "GiB");
      put("dataformat-capacitydisplay-disks", "GiB");
      put("dataformat-capacitydisplay-cpgs", "GiB");
      put("dataformat-capacitydisplay-volumes", "GiB");
      put("dataformat-capacitydisplay-hosts", "GiB");
      put("dataformat-capacitydisplay-file", "GiB");
      // Quotas default to a smaller unit than the other file capacity keys, which all default to
      // GiB.
      put("dataformat-capacitydisplay-filequotas", "MiB");
      // Size display default value
      put("dataformat-sizedisplay-fpgs", "GiB");
      put("dataformat-sizedisplay-file", "GiB");
      put("dataformat-sizedisplay-sp-files", "KiB");
      // Number of decimal places
      put("dataformat-capacitydisplay-system-decimals", "0");
      put("dataformat-capacitydisplay-system-resources-decimals", "2");
      put("dataformat-capacitydisplay-system-disk-type-capacity-decimals", "0");
      put("dataformat-capacitydisplay-disks-decimals", "0");
      put("dataformat-capacitydisplay-cpgs-decimals", "0");
      put("dataformat-capacitydisplay-volumes-decimals", "2");
      put("dataformat-capacitydisplay-hosts-decimals", "0");
      put("dataformat-capacitydisplay-file-decimals", "2");
      put("dataformat-capacitydisplay-filequotas-decimals", "0");
      put("dataformat-capacitydisplay-qos-latencyGoal-decimals", "2");
      put("dataformat-overallcompaction-decimals", "1");

      put("dataformat-ports-maxspeed-decimals", "1");
      put("dataformat-ports-sfpmaxspeed-decimals", "1");

      put("dataformat-sr-default-decimals", "2");

      put("dataformat-dashboard-host-bandwidth-decimals", "1");

      // Size and percent values with restricted decimals
      put("dataformat-sizedisplay-sp-files-decimals", "0");
      put("dataformat-capacitypercent-file-decimals", "2");
      put("dataformat-otherpercent-file-decimals", "2");
      put("dataformat-capacitypercent-system-decimals", "0");
      put("dataformat-resourcepercent-disks-decimals", "2");

      // WWN format
      put("dataformat-wwnFormat", "0F0F0F0F0F0F0F0F");
      // Date Time display
      put("dataformat-datetimeDisplay", "Long");
      put("dataformat-tableUnitsDisplay", "tableHeader");

      // Show or not confirmation dialog
      put("confirmationDlg-exitConfirmation", "true");
      put("confirmationDlg-unsecureLoginConfirmation", "true");
      put("confirmationDlg-userRoleConflictConfirmation", "true");

      // Dashboard - show or not provisioning card
      put("dashboard-health-provisioning-expanded", "false");
      // Dashboard - show or not hardware card
      put("dashboard-health-hardware-expanded", "false");
      // Dashboard - show or not tasks card
      put("dashboard-health-tasks-expanded", "false");
      // Dashboard - show or not remotecopy card
      put("dashboard-health-remotecopy-expanded", "false");
      // Dashboard - show or not newalerts card
      put("dashboard-health-newalerts-expanded", "true");
      // Dashboard - show or not systemInfo card
      put("dashboard-health-systemInfo-expanded", "false");
      // Provisioning dashboard - show or not provisioning card
      put("provisioning-health-provisioning-expanded", "false");
      // Provisioning dashboard - show or not hosts card
      put("provisioning-health-hosts-expanded", "false");
      // Provisioning dashboard - show or not cpgs card
      put("provisioning-health-cpgs-expanded", "false");
      // Provisioning dashboard - show or not newalerts card
      put("provisioning-health-newalerts-expanded", "true");
      // Hardware dashboard - show or not controller nodes card
      put("hardware-health-controller-nodes-expanded", "false");
      // Hardware dashboard - show or not ports card
      put("hardware-health-ports-expanded", "false");
      // Hardware dashboard - show or not drive cages card
      put("hardware-health-cages-expanded", "false");
      // Hardware dashboard - show or not physical disks card
      put("hardware-health-disks-expanded", "false");
      // Hardware dashboard - show or not newalerts card
      put("hardware-health-newalerts-expanded", "false");

      // Activity - show or not system tasks
      put("activity-show-system-tasks", "false");
      // Show or not virtual domains
      put("display-virtual-domains", "true");
      // Play or not notification sound
      put("enableNotificationSound", "false");

      // System Reporter
      put("sr-scheduledreports-retentionperiod", "7");
      // Read from ServerConfig once, when the class is first loaded; a later change to that
      // setting is not picked up until restart.
      put("sr-scheduledreports-retentionperiod-unit", ServerConfig.getValue("sr.scheduledreports.retentionperiod.unit", "Days"));

      // Empty string means no value configured; callers get "" here, not null, since
      // ConcurrentHashMap cannot hold null values.
      put("sr-scheduledreports-smtpserver", "");
      put("sr-scheduledreports-smtpport", "25");
      put("sr-scheduledreports-smtpauthentication", "false");
      put("sr-scheduledreports-smtpusername", "");
      put("sr-scheduledreports-smtppassword", "");
      // Also resolved once at class load, falling back to the literal address when the server
      // setting is absent.
      put("sr-scheduledreports-fromaddress", ServerConfig.getValue("sr.fromAddress", "sr@example.com"));

      put("sr-scheduledreports-emails", "");
      // Comma-separated list of formats, so a reader must split on commas rather than expect one
      // value.
      put("sr-scheduledreports-format", "PDF,CSV");

      put("sr-scheduledreports-directoryPath", "");

      // System Reporter OTHER
      put("sr-percentiles", "");
      put("sr-percentilePlot", "");

      // Main menu items shown or not
      put("mainmenu-general", "true");
      put("mainmenu-general-dashboard", "true");
      put("mainmenu-general-activity", "true");
      put("mainmenu-general-schedules", "true");
      put("mainmenu-general-settings", "true");
      put("mainmenu-blockpersona", "true");
      put("mainmenu-blockpersona-hosts", "true");
      // A submenu can be off while its parent menu is on; parent and child flags are independent
      // entries.
      put("mainmenu-blockpersona-host-sets", "false");
      put("mainmenu-blockpersona-virtual-volumes", "true");
      put("mainmenu-blockpersona-vv-sets", "false");
      put("mainmenu-blockpersona-cpgs", "false");
      put("mainmenu-blockpersona-templates", "false");
      put("mainmenu-filepersona", "false");
      put("mainmenu-filepersona-file-shares", "false");
      put("mainmenu-filepersona-file-fstore", "false");
      put("mainmenu-filepersona-file-vfs", "false");
      put("mainmenu-filepersona-file-systems", "false");
      put("mainmenu-filepersona-file-services", "false");
      put("mainmenu-storageoptimization", "false");
      put("mainmenu-storageoptimization-flash-cache", "false");
      put("mainmenu-storageoptimization-ao-configs", "false");
      put("mainmenu-storageoptimization-qos-configs", "false");
      put("mainmenu-replication", "false");
      put("mainmenu-replication-rc-configs", "false");
      put("mainmenu-replication-rc-groups", "false");
      put("mainmenu-storagesystems", "true");
      put("mainmenu-storagesystems-hw-systems", "true");
      put("mainmenu-storagesystems-hw-controller-nodes", "true");
      put("mainmenu-storagesystems-hw-ports", "true");
      put("mainmenu-storagesystems-hw-drive-cages", "true");
      put("mainmenu-storagesystems-hw-disks", "true");
      put("mainmenu-federation", "false");
      put("mainmenu-federation-federations", "false");
      put("mainmenu-federation-peer-motions", "false");
      put("mainmenu-systemreports", "true");
      put("mainmenu-systemreports-sr-reports", "true");
      put("mainmenu-systemreports-sr-alerts", "true");
      put("mainmenu-vmware", "false");
      put("mainmenu-vmware-storage-containers", "false");
      put("mainmenu-vmware-virtual-machines", "false");
      put("mainmenu-security", "true");
      put("mainmenu-security-users", "true");
      put("mainmenu-security-ldaps", "false");
      put("mainmenu-security-roles", "false");
      put("mainmenu-security-user-connections", "false");
      put("mainmenu-security-domains", "false");

      put("defaultdisplaydialog-blockpersona-createvirtualvolume-volume", "false");
      put("defaultdisplaydialog-blockpersona-createvirtualvolume-export", "false");
      put("defaultdisplaydialog-blockpersona-createsnapshot", "false");
      put("defaultdisplaydialog-blockpersona-createhost", "false");
      put("defaultdisplaydialog-blockpersona-alldialogwindows-advancedoptions", "false");
      put("hardware-show-advanced-actions", "false");

      // Default value of items per page
      put("datatables-defaultrows", "100");

      // Default value of table density
      put("datatables-defaultdensity", "low");

      // Default value of table row detail option
      put("datatables-defaultexpand", "compact");

      // Empty by default, so no banner text until one is set.
      put("globalprefs-login-banner-msg", "");
    };
  };

  /**
   * Returns a map that contains the default preferences.
   *
   * @return a map that contains current default preferences
   */
  public static ConcurrentMap<String, String> getDefaultPreferences() {
    // Returns the live shared map, not a copy.
    return data;
  }

  /**
   * Returns the value of the default preference with the specified key.
   *
   * @param key
   *          key
   *
   * @return the value of the default preference with specified key
   */
  public static String getDefaultPreferenceValue(String key) {
    // Returns null for an unknown key or a null key's lookup; a null key makes ConcurrentHashMap
    // throw NullPointerException.
    return data.get(key);
  }
}
