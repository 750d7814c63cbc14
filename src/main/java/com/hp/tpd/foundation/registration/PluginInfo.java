/*
 * Holds the string names that the plugin registration code shares: relation names, service names,
 * category keys and paths. When the class loads, static blocks build four lookup tables from these
 * names. Two Guava multimaps keyed by category hold lists in a fixed slot order. One holds the
 * plugin, view service, resource and public service names; the other holds those four plus a
 * relation name and an operation name. getResourceURI and getPublicResourceURI read slots from the
 * first list and pass them to buildResourceURI, which gets the plugin's registered API base URI
 * and appends the resource name to it. A third multimap lists child relations per category, and a
 * plain map gives each category a notification type.
 */
package com.hp.tpd.foundation.registration;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.URIUtil;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.notification.TPDNotificationType;
import com.tpd.inform.data.util.TPDCollectionUtil;

import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.UriInfo;

/**
 * String constants that name relations, services, categories and paths, along with
 * the static multimaps that group relations by category; static setup of category-to-plugin
 * mappings, child relation lists and notification types, and the helper methods that look up
 * resource URIs and related category data.
 */
public class PluginInfo {

    //
    // Relations (actions and views)
    //

    // service processor relations
    public static final String REL_SP_DELETE_OS_PKG_ON_STORESERV = "spdeleteospackageonstoreserv"; //$NON-NLS-1$
    /**
     * Only the string values matter at runtime, not the constant names. Renaming a constant is a
     * source-only change, but changing a value changes what every user of that constant sends or
     * matches.
     */
    public static final String REL_SP_UPLOAD_PACKAGE = "uploadsppackage"; //$NON-NLS-1$
    public static final String REL_SP_OS_UPLOAD_PACKAGE = "uploadospackage"; //$NON-NLS-1$
    public static final String REL_SP_SITE_INFO = "spsiteinfo"; //$NON-NLS-1$
    public static final String REL_SP_UPDATE_SITE_INFO = "spupdatesiteinfo"; //$NON-NLS-1$
    public static final String REL_SP_DELETE_SITE_INFO = "spdeletesiteinfo"; //$NON-NLS-1$
    public static final String REL_SP_ADD_SITE_INFO = "spaddsiteinfo"; //$NON-NLS-1$
    public static final String REL_SP_STORESERV_CA_CERT_CHAIN = "spstoreservaddcacertchain"; //$NON-NLS-1$
    public static final String REL_SP_AUTHSERVER_MODE = "spauthservermode"; //$NON-NLS-1$
    public static final String REL_SP_UPDATE_AUTHSERVER_MODE = "spupdateauthservermode"; //$NON-NLS-1$
    public static final String REL_SP_EXPORT_CIPHERBLOB = "spexportcipherblob"; //$NON-NLS-1$
    public static final String REL_SP_SET_SECURE_CREDENTIALS = "spsetsecurecredentials"; //$NON-NLS-1$
    public static final String REL_SP_FILEPERSONA_STATUS = "spfilepersonastatus"; //$NON-NLS-1$
    public static final String REL_SP_CONTACT = "spcontact"; //$NON-NLS-1$
    /**
     * This value is not the sfrmtokens resource or the sfrmtokenservice name. Those two are
     * registered under hw-systems, and only when the service processor class can be loaded.
     */
    public static final String REL_SFRM_TOKEN = "sfrmtoken"; //$NON-NLS-1$
    public static final String REL_SP_FILE = "spfile"; //$NON-NLS-1$
    public static final String REL_SP_SS_GUIDED_TOUR = "storeservguidedtour"; //$NON-NLS-1$
    /**
     * It pairs by value with REL_EDITLDAPAUTHORIZATION in the schedule group: the same words with
     * a dialogdata prefix.
     */
    public static final String REL_DIALOGDATA_EDITLDAPAUTHORIZATION = "dialogdataeditldapauthorization"; //$NON-NLS-1$
    public static final String REL_SP_EULA_AGREEMENT = "speulaagreement"; //$NON-NLS-1$
    public static final String REL_SP_SEED_GDDA = "spseedgdda"; //$NON-NLS-1$
    public static final String REL_SP_HANDLE_SEND_LOG = "sphandlesendlog"; //$NON-NLS-1$

    // schedule service relations (actions and views)
    public static final String REL_REMOVESCHEDULE = "removeschedule"; //$NON-NLS-1$
    /**
     * Singular and plural forms such as removeschedule and removeschedules are separate values and
     * never match each other.
     */
    public static final String REL_REMOVESCHEDULES = "removeschedules"; //$NON-NLS-1$
    public static final String REL_MODIFYSCHEDULE = "modifyschedule"; //$NON-NLS-1$
    public static final String REL_EDITSCHEDULE = "editschedule"; //$NON-NLS-1$
    public static final String REL_REMOVETASK = "removetask"; //$NON-NLS-1$
    public static final String REL_MODIFYTASK = "modifytask"; //$NON-NLS-1$
    public static final String REL_MODIFYTASKS = "modifytasks"; //$NON-NLS-1$
    public static final String REL_REMOVEAPPTASK = "removeapptask"; //$NON-NLS-1$
    public static final String REL_CHANGESCHEDULESTATUS = "changeschedulestatus"; //$NON-NLS-1$
    public static final String REL_DIALOGDATASUSPEND = "dialogdatasuspend"; //$NON-NLS-1$
    public static final String REL_DIALOGDATARESUME = "dialogdataresume"; //$NON-NLS-1$
    public static final String REL_DIALOGDATADELETESCHEDULE = "dialogdatadeleteschedule"; //$NON-NLS-1$
    /**
     * The constant name drops the last word of its value, dialogdataeditschedule, so search by
     * value when looking for its users.
     */
    public static final String REL_DIALOGDATAEDIT = "dialogdataeditschedule"; //$NON-NLS-1$
    public static final String REL_EDITLDAPAUTHORIZATION = "editldapauthorization"; //$NON-NLS-1$

    // cpg service relations
    public static final String REL_CREATECPGNOSYSTEM = "createcpgnosystem"; //$NON-NLS-1$
    /**
     * The cpgs category registers dialogdatacreatecpg as its create relation in the relation map,
     * not this createcpg value.
     */
    public static final String REL_CREATECPG = "createcpg"; //$NON-NLS-1$
    public static final String REL_MODIFYCPG = "modifycpg"; //$NON-NLS-1$
    public static final String REL_REMOVECPG = "removecpg"; //$NON-NLS-1$
    public static final String REL_REFRESHCPG = "refreshcpg"; //$NON-NLS-1$
    public static final String REL_EDIT_CPG_ACTION_MENU = "editcpgactionmenu"; //$NON-NLS-1$
    public static final String REL_DELETE_CPG_ACTION_MENU = "deletecpgactionmenu"; //$NON-NLS-1$
    public static final String REL_REFRESH_CPG_ACTION_MENU = "refreshcpgactionmenu"; //$NON-NLS-1$
    public static final String REL_COMPACT_CPG_ACTION_MENU = "compactcpgactionmenu"; //$NON-NLS-1$

    // scheduleservice
    public static final String REL_SCHEDULES = "schedules"; //$NON-NLS-1$
    /**
     * REL_SCHEDULES has the same value as CATEGORY_SCHEDULES and as the resource name registered
     * for the schedules category. One string therefore serves as relation, category key and
     * resource path segment.
     */
    public static final String REL_SCHEDULE = "schedule"; //$NON-NLS-1$

    // rollup federation reports

    public static final String REL_ALLFEDERATIONCLUSTERS = "allfederations"; //$NON-NLS-1$
    /**
     * "clusters" is also the resource name stored for both the federations and the rc-configs
     * categories.
     */
    public static final String REL_FEDERATIONCLUSTERS = "clusters"; //$NON-NLS-1$
    public static final String REL_FEDERATIONFILTER = "filterdata"; //$NON-NLS-1$
    /**
     * Same value as REL_CLUSTER further down. The two constants cannot be told apart by value.
     */
    public static final String REL_FEDERATIONCLUSTER = "cluster"; //$NON-NLS-1$
    /**
     * The cluster- prefix keeps these sub-views separate from the bare "cluster" relation.
     */
    public static final String REL_FEDERATIONCLUSTER_OVERVIEW = "cluster-overview"; //$NON-NLS-1$
    public static final String REL_FEDERATIONCLUSTER_PEERLINKS = "cluster-peerlinks"; //$NON-NLS-1$
    public static final String REL_FEDERATIONCLUSTER_CAPABILITIES = "cluster-capabilities"; //$NON-NLS-1$
    public static final String REL_FEDERATIONCLUSTER_POLICIES = "cluster-policies"; //$NON-NLS-1$
    public static final String REL_FEDERATIONCLUSTER_LEGACYSYSTEMS = "cluster-legacysystems"; //$NON-NLS-1$

    // federation systems
    public static final String REL_FEDSYSTEMS = "federation-systems"; //$NON-NLS-1$

    // federation
    public static final String REL_DIALOGDATA_AVAILFEDERATEDSYSTEMS = "dialogdataavailfederatedsystems"; //$NON-NLS-1$
    /**
     * This value is the relation that the relation map stores for the federations category.
     */
    public static final String REL_DIALOGDATA_CREATEFEDERATION = "dialogdatacreatefederation"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_EDITFEDERATION = "dialogdataeditfederation"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_DELETEFEDERATION = "dialogdatadeletefederation"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_UPGRADEFEDERATION = "dialogdataupgradefederation"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_IMPORTFEDERATIONSYSTEMS = "dialogdataimportfederationsystems"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_ADDMIGRATIONSOURCE = "dialogdataaddmigrationsource"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_EDITMIGRATIONSOURCE = "dialogdataeditmigrationsource"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_DELETEMIGRATIONSOURCE = "dialogdatadeletemigrationsource"; //$NON-NLS-1$
    public static final String REL_MIGRATIONSOURCE_DESTINATIONS = "migrationsourcedestinations"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_AVAILMIGRATIONDESTS = "dialogdataavailmigrationdests"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_AVAILMIGRATIONSOURCES = "dialogdataavailmigrationsources"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_PORTRECONFIGWARN = "dialogdataportreconfigwarning"; //$NON-NLS-1$
    public static final String REL_MIGRATION_SOURCES_IN_FEDERATION = "migrationsourcesinfederation"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_ONLINEIMPORT = "dialogdataonlineimport"; //$NON-NLS-1$
    public static final String REL_CREATEFEDERATION = "createfederation"; //$NON-NLS-1$
    public static final String REL_EDITFEDERATION = "editfederation"; //$NON-NLS-1$
    public static final String REL_DELETEFEDERATION = "deletefederation"; //$NON-NLS-1$
    public static final String REL_UPGRADEFEDERATION = "upgradefederation"; //$NON-NLS-1$
    public static final String REL_ADDEDITMIGRATIONSOURCE = "addeditmigrationsource"; //$NON-NLS-1$
    public static final String REL_DELETEMIGRATIONSOURCE = "deletemigrationsource"; //$NON-NLS-1$
    /**
     * REL_OIU_ITEMSINARRAY in the online import group has this same value.
     */
    public static final String REL_ITEMSINARRAY = "itemsinarray"; //$NON-NLS-1$
    public static final String REL_CHECKFEDERATIONCONSISTENCY = "checkfederationconsistency"; //$NON-NLS-1$
    public static final String REL_CHECKOIUFEDERATIONCONSISTENCY = "checkoiufederationconsistency"; //$NON-NLS-1$
    public static final String REL_SYNCFEDERATION = "syncfederation"; //$NON-NLS-1$
    public static final String REL_SYNCOIUFEDERATION = "syncoiufederation"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_SYNCFEDERATION = "dialogdatasyncfederation"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_COPYTOFEDERATION = "dialogdatacopytofederation"; //$NON-NLS-1$
    public static final String REL_COPYTOFEDERATION_SOURCESYSTEMS = "copytofederationsourcesystems"; //$NON-NLS-1$
    public static final String REL_CREATEMIGRATION = "createmigration"; //$NON-NLS-1$
    public static final String REL_UPDATEMIGRATION = "updatemigration"; //$NON-NLS-1$
    public static final String REL_PERFORMACTIONONMIGRATION = "performactiononmigration"; //$NON-NLS-1$
    public static final String REL_FEDERATIONSYSTEMINFOS = "federationsysteminfos"; //$NON-NLS-1$
    public static final String REL_MIGRATIONSOURCESYSTEMINFOS = "migrationsourcesysteminfos"; //$NON-NLS-1$
    public static final String REL_VALIDATEMIGRATIONPARAMS = "validatemigrationparams"; //$NON-NLS-1$
    /**
     * The constant name is singular but the value is the plural "migrationsourcesystems".
     */
    public static final String REL_MIGRATION_SOURCESYSTEM = "migrationsourcesystems"; //$NON-NLS-1$
    public static final String REL_RECOMMENDEDZONES = "recommendedzones"; //$NON-NLS-1$
    public static final String REL_RECOMMENDEDZONES_FOR_MIGRATION = "recommendedzonesformigration"; //$NON-NLS-1$
    public static final String REL_RECOMMENDEDZONES_FOR_FEDERATION = "recommendedzonesforfederation"; //$NON-NLS-1$
    public static final String REL_MIGRATION_SOURCE_ITEM = "migrationsourceitem"; //$NON-NLS-1$
    public static final String REL_MIGRATION_VVSET_WRAPPER = "migrationvvsetwrapper"; //$NON-NLS-1$

    public static final String REL_ADD_EXTERNALMIGRATIONSOURCE = "addexternalmigrationsource"; //$NON-NLS-1$
    public static final String REL_GET_EXTERNALMIGRATIONSOURCE = "getexternalmigrationsources"; //$NON-NLS-1$
    /**
     * From here on the NON-NLS markers are left off. The markers are only comments, so string
     * values behave the same either way.
     */
    public static final String REL_DISCONNECT_EXTERNALMIGRATIONSOURCE = "disconnectexternalmigrationsource";
    public static final String REL_ACCEPTCERTIFICATE_EXTERNALMIGRATIONSOURCE = "acceptcertificateexternalmigrationsource";
    public static final String REL_REJECTCERTIFICATE_EXTERNALMIGRATIONSOURCE = "rejectcertificateexternalmigrationsource";

    // Online import
    public static final String REL_OIU_ALL_HOSTS = "oiuallhosts";
    public static final String REL_OIU_PRESENTED_VOLUMES_FOR_HOSTS = "oiupresentedvolumesforhosts";
    public static final String REL_OIU_ALL_HOSTSETS = "oiuallhostsets";
    public static final String REL_OIU_PRESENTED_VOLUMES_FOR_HOSTSET = "oiupresentedvolumesforhostset";
    /**
     * The value "availalloiuvolumes" does not follow the constant name, so look it up by value.
     */
    public static final String REL_GET_SOURCEVOLUMES = "availalloiuvolumes";
    public static final String REL_OIU_ALL_VOLUMESETS = "oiuallvolumesets";
    /**
     * The value names volume sets ("oiuallmembervolumesets") although the constant name ends in
     * FOR_VVSET.
     */
    public static final String REL_OIU_MEMBER_VOLUMES_FOR_VVSET = "oiuallmembervolumesets";
    public static final String REL_OIU_ITEMSINARRAY = "itemsinarray"; //$NON-NLS-1$
    public static final String REL_OIU_HOST_PESRONA = "persona";
    public static final String REL_OIU_REFRESH_DATA = "refreshoiucachedata";
    /**
     * The value "oiuxp" has no dialogdata prefix, unlike REL_DIALOGDATA_ONLINEIMPORT
     * ("dialogdataonlineimport").
     */
    public static final String REL_DIALOGDATA_ONLINEIMPORTXP = "oiuxp";

    // peer motion
    public static final String REL_ALLPEERMOTIONS = "allpeermotions";
    public static final String REL_PEERMOTIONS = "peermotions";
    public static final String REL_PEERMOTION = "peermotion";
    public static final String REL_PEERMOTION_OVERVIEW = "peermotion-overview";
    /**
     * "peermotion-volumes" and "peermotion-volumesets" are also the resource names for the
     * peer-motion-volumes and peer-motion-volume-sets categories. REL_PEERMOTIONS matches the
     * resource for peer-motions.
     */
    public static final String REL_PEERMOTION_VOLUMES = "peermotion-volumes";
    public static final String REL_PEERMOTION_VOLUMESETS = "peermotion-volumesets";
    public static final String REL_PEERMOTION_RESUME_ACTION = "resumepeermotion";
    public static final String REL_PEERMOTION_RETRY_ACTION = "retrypeermotion";
    public static final String REL_PEERMOTION_ABORT_ACTION = "abortpeermotion";
    public static final String REL_PEERMOTION_DELETE_ACTION = "deletepeermotion";
    public static final String REL_PEERMOTION_TAKEOVER_ACTION = "takeoverpeermotion";
    public static final String REL_PEERMOTION_CHANGEPRIORITY_ACTION = "changeprioritypeermotion";
    /**
     * Each dialog-data value is "dialogdata" followed by the matching action value, for example
     * dialogdata + changeprioritypeermotion.
     */
    public static final String REL_PEERMOTION_CHANGEPRIORITY_DIALOGDATA = "dialogdatachangeprioritypeermotion";
    public static final String REL_PEERMOTION_RESUME_DIALOGDATA = "dialogdataresumepeermotion";
    public static final String REL_PEERMOTION_RETRY_DIALOGDATA = "dialogdataretrypeermotion";
    public static final String REL_PEERMOTION_ABORT_DIALOGDATA = "dialogdataabortpeermotion";
    public static final String REL_PEERMOTION_DELETE_DIALOGDATA = "dialogdatadeletepeermotion";
    public static final String REL_PEERMOTION_TAKEOVER_DIALOGDATA = "dialogdatatakeoverpeermotion";

    // activity view service relations
    public static final String ACTIVITY_VIEW_SERVICE_NAME = "activityviewservice"; //$NON-NLS-1$
    /**
     * ACTIVITY_VIEW_SERVICE_NAME and REL_ACTIVITIES equal the view service and resource registered
     * for both the alerts and tasks categories. Resolving either category therefore builds the
     * same activities URI.
     */
    public static final String REL_ACTIVITIES = "activities"; //$NON-NLS-1$
    public static final String REL_REMOVEALERT = "removealert"; //$NON-NLS-1$
    public static final String REL_REMOVEACTIVITIES = "removeactivities"; //$NON-NLS-1$
    public static final String REL_MODIFYALERT = "modifyalert"; //$NON-NLS-1$
    public static final String REL_MODIFYALERTS = "modifyalerts"; //$NON-NLS-1$
    /**
     * This authenticated relation is grouped with the activity view relations, apart from the
     * other auth relations just below.
     */
    public static final String REL_AUTH_FIXALERTS = "authfixalerts";

    // authenticated activity relations
    public static final String REL_AUTH_NEWALERTS = "authnewalerts";
    public static final String REL_AUTH_ACKALERTS = "authackalerts";

    /**
     * Pause, resume and stop each have their own value, with no shared or combined task-control
     * relation.
     */
    public static final String REL_AUTH_PAUSETASKS = "authpausetasks";
    public static final String REL_AUTH_RESUMETASKS = "authresumetasks";
    public static final String REL_AUTH_STOPTASKS = "authstoptasks";

    public static final String REL_AUTH_DELETEACTIVITY = "authdeleteactivity";

    public static final String REL_APPLICATION_TASKS = "applicationtasks";

    /**
     * The constant names are plural, but the create and update values are singular
     * ("createapplicationtask", "updateapplicationtask").
     */
    public static final String REL_CREATE_APPLICATION_TASKS = "createapplicationtask";

    public static final String REL_UPDATE_APPLICATION_TASKS = "updateapplicationtask";

    public static final String REL_APPLICATION_TASK_DETAILS = "applicationtaskdetails";

    // config service registration
    public static final String CONFIG_SERVICE_NAME = "configservice";

    // Two factor Authentication
    public static final String TWOFACTOR_SERVICE_NAME = "twofactor";

    // Certificate Validation
    public static final String CERTIFICATE_SERVICE_NAME = "certificateservice";

    // file operations
    public static final String REL_FILE_OPERATION = "fileoperation";
    /**
     * The view and download relations are separate values from the general fileoperation relation.
     */
    public static final String REL_FILE_VIEW = "fileview";
    public static final String REL_FILE_DOWNLOAD = "filedownload";

    /**
     * There is one chunklet relation per level, so a caller picks the value that matches the
     * object it queries.
     */
    public static final String REL_GETSYSCHUNKLETS = "getsyschunklets";
    public static final String REL_GETCPGCHUNKLETS = "getcpgchunklets";
    public static final String REL_GETVVCHUNKLETS = "getvvchunklets";

    /**
     * A service name and three relation values for that service, grouped together because they
     * share the storeserv prefix.
     */
    public static final String STOREFRONT_SERVICE_NAME = "storefrontservice";
    public static final String REL_STORESERV_OS_RECOMMENDED_VERSION = "storeservosrecommendedversion";
    public static final String REL_STORESERV_MC_RECOMMENDED_VERSION = "storeservmcrecommendedversion";
    public static final String REL_STORESERV_ALERTS_METADATA = "storeservalertsmetadata";

    //
    // Report categories
    //

    //disks for a slot
    public static final String DRIVES = "drives";

    /**
     * "system-hosts" is not "hosts" (CATEGORY_HOST) and is not a key in any map built here. It
     * cannot be resolved through getResourceURI.
     */
    public static final String HOSTS = "system-hosts";
    public static final String EXPORTED_VOLUMES = "exported-volumes";
    public static final String HOST_PORTS = "host-ports";
    //controller node cpu parts for a system
    public static final String CONTROLLER_NODE_CPU = "controller-node-cpu";
    //controller node cache for a system
    public static final String CONTROLLER_NODE_CACHE = "controller-node-cache";
    //capacity of a CPG
    public static final String CPG_CAPACITY = "cpg-capacity";
    //capacity of a System
    public static final String SYSTEM_CAPACITY = "system-capacity";

    /**
     * These values are the keys of the maps built below. The static blocks spell the keys as
     * literals rather than using these constants, so changing a value here leaves the maps keyed
     * by the old string.
     */
    public static final String CATEGORY_SUPPORT_CONTACTS = "support-contacts";
    public static final String CATEGORY_HW_SYSTEMS = "hw-systems";
    public static final String CATEGORY_HW_NODES = "hw-controller-nodes";
    public static final String CATEGORY_HW_CAGES = "hw-drive-cages";
    public static final String CATEGORY_HW_DISKS = "hw-disks"; //contains physical disks in a system
    public static final String CATEGORY_HW_PORTS = "hw-ports";
    public static final String CATEGORY_VOLUMES = "virtual-volumes";
    /**
     * flash-cache has a URI mapping and a notification type, but no entry in the relation map or
     * the child-relation map.
     */
    public static final String CATEGORY_FLASHCACHE = "flash-cache";
    public static final String CATEGORY_HOST = "hosts";
    public static final String CATEGORY_CPGS = "cpgs";
    public static final String CATEGORY_VVSETS = "vv-sets";
    public static final String CATEGORY_HOSTSETS = "host-sets";
    public static final String CATEGORY_DOMAINSETS = "domain-sets";
    public static final String CATEGORY_TEMPLATES = "templates";
    public static final String CATEGORY_AOCONFIGS = "ao-configs";
    public static final String CATEGORY_QOSCONFIGS = "qos-configs";
    public static final String CATEGORY_FILE_NODES = "file-nodes";
    public static final String CATEGORY_FILE_PERSONA_SYSTEMS = "file-services";
    public static final String CATEGORY_FILE_SYSTEMS = "file-systems";
    /**
     * file-systems-h has child relations and a notification type but no CATEGORIES_MAP entry. Both
     * URI methods reject it with the 400 unknown-category error. The same holds for file-strees-h
     * below.
     */
    public static final String CATEGORY_FILE_SYSTEMS_HIDDEN = "file-systems-h";
    public static final String CATEGORY_FILE_VFS = "file-vfs";
    /**
     * DISPLAY_CATEGORY_FILE_VFS has the same value as CATEGORY_FILE_VFS, and
     * DISPLAY_CATEGORY_FILE_FSTORE matches CATEGORY_FILE_FSTORE. Either constant finds the same
     * map entries.
     */
    public static final String DISPLAY_CATEGORY_FILE_VFS = "file-vfs";
    public static final String CATEGORY_FILE_FSTORE = "file-fstore";
    public static final String DISPLAY_CATEGORY_FILE_FSTORE = "file-fstore";
    public static final String CATEGORY_FILE_FSTORE_HIDDEN = "file-strees-h";
    public static final String CATEGORY_FILE_SHARES = "file-shares";
    public static final String CATEGORY_RC_CONFIGS = "rc-configs";
    public static final String CATEGORY_RC_GROUPS = "rc-groups";
    public static final String CATEGORY_RC_VOLUMES = "rc-volumes";
    /**
     * ldap-configs has only a notification type. The ldaps category is the one with a URI mapping
     * and a create relation.
     */
    public static final String CATEGORY_LDAP_CONFIGS = "ldap-configs";
    public static final String CATEGORY_USERS = "users";
    public static final String CATEGORY_USER_CONNS = "user-connections";
    public static final String CATEGORY_SCHEDULES = "schedules";
    public static final String CATEGORY_CREDENTIALS = "credentials";
    public static final String CATEGORY_LDAPS = "ldaps";
    public static final String CATEGORY_SR_REPORTS = "sr-reports";
    public static final String CATEGORY_SR_ALERTS = "sr-alerts";
    public static final String CATEGORY_ALERTS = "alerts";
    public static final String CATEGORY_TASKS = "tasks";
    public static final String CATEGORY_ROLES = "roles";
    public static final String CATEGORY_DOMAINS = "domains";
    public static final String CATEGORY_FEDERATIONS = "federations";
    /**
     * federation-systems is used both as the child relation of federations and as a category key
     * with its own children. It has no URI mapping.
     */
    public static final String CATEGORY_FEDERATION_SYSTEMS = "federation-systems";
    public static final String CATEGORY_PEERMOTIONS = "peer-motions";
    public static final String CATEGORY_PEERMOTION_VOLUMESETS = "peer-motion-volume-sets";
    public static final String CATEGORY_PEERMOTION_VOLUMES = "peer-motion-volumes";
    /**
     * capabilities is not a key of any map built in this class.
     */
    public static final String CATEGORY_CAPABILITIES = "capabilities";
    public static final String CATEGORY_STORAGECONTAINERS = "storage-containers";
    public static final String CATEGORY_VIRTUALMACHINES = "virtual-machines";
    public static final String CATEGORY_STORAGECONTAINER_VIRTUALMACHINES = "storage-container-virtual-machines";
    public static final String CATEGORY_STORAGECONTAINER_VVOLS = "storage-container-vvols";
    public static final String CATEGORY_VIRTUALMACHINE_VVOLS = "virtual-machine-vvols";
    public static final String CATEGORY_VVOL_SNAPS = "vvol-snaps";
    /**
     * serviceproc gets its URI mapping only when the service processor class is found during
     * static setup. Otherwise getResourceURI rejects it.
     */
    public static final String CATEGORY_SP = "serviceproc";
    /**
     * CATEGORY_SP_FILES and CATEGORY_FILES are both "files", so both reach the single optional
     * files mapping.
     */
    public static final String CATEGORY_SP_FILES = "files";
    /**
     * vluns appears only in the notification-type map.
     */
    public static final String CATEGORY_VLUNS = "vluns";

    /**
     * The leading slash makes this an absolute path rather than one relative to a service base.
     */
    public static final String RESOURCE_ASSOCIATIONS_PATH = "/index/associations/resources";

    /**
     * The value is upper case, unlike the lower-case relation and category values around it.
     * String comparison is case-sensitive.
     */
    public static final String PORT_TO_DRIVECAGE = "PORT_TO_DRIVECAGE";

    /**
     * UPGRADE and UPGRADE_TITLE hold the same value.
     */
    public static final String UPGRADE = "upgrade";

    public static final String UPGRADE_TITLE = "upgrade";

    public static final String UPGRADE_INFORMOS_SERVICE_NAME = "upgradeservice_osupgrade";

    /**
     * These relations sit under the upgrade service name above. Each gets the upgrade prefix in
     * its value.
     */
    public static final String REL_UPGRADE_CHECKS_LOG = "upgradecheckslog";

    public static final String REL_UPGRADE_CHECKS_LIST = "upgradecheckslist";

    public static final String REL_UPGRADE_STAGE_LIST = "upgradestagelist";

    public static final String REL_UPGRADE_STAGE_PROPERTY = "upgradestageproperty";

    public static final String REL_UPGRADE_WORKAROUNDS_LIST = "upgradeworkaroundslist";

    public static final String REL_UPGRADE_STATUS = "upgradestatus";

    public static final String REL_UPGRADE_VIEW = "upgradeview";

    public static final String CATEGORY_FILES = "files";


    // relation names for system, hardware, activity and storage resources
    public static final String REL_SYSTEM = "system";
    public static final String REL_CONTROLLER_NODE = "controllernode";
    public static final String REL_PORT = "port";
    public static final String REL_CAGE = "cage";
    public static final String REL_PHYSICAL_DISK = "physicaldisk";
    /**
     * The activity relations are singular ("task", "alert"), while the matching categories are
     * plural ("tasks", "alerts").
     */
    public static final String REL_ACTIVITY_TASK = "task";
    public static final String REL_ACTIVITY_TASK_DETAILS = "taskdetails";
    public static final String REL_ACTIVITY_ALERT = "alert";
    public static final String REL_CPG = "cpg";
    public static final String REL_VOLUME = "volume";
    /**
     * Same value as REL_FEDERATIONCLUSTER.
     */
    public static final String REL_CLUSTER = "cluster";
    /**
     * systemnodesview and systemcagesview are reused as literals in the hw-systems child list, so
     * a value change here does not reach that list.
     */
    public static final String REL_SYSTEM_NODES_VIEW = "systemnodesview";
    public static final String REL_SYSTEM_CAGES_VIEW = "systemcagesview";
    public static final String REL_SYSTEM_DISKS_VIEW = "systemdisksview";
    public static final String REL_SYSTEM_CAGE_DISKS_VIEW = "systemcagedisksview";
    public static final String REL_SYSTEM_PORTS_VIEW = "systemportsview";
    public static final String REL_SYSTEM_NODE_PORTS_VIEW = "systemnodeportsview";
    /**
     * REL_SYSTEM_OVERVIEW, REL_CAGE_OVERVIEW and REL_NODE_OVERVIEW are all "overview". Only the
     * resource they hang from tells them apart.
     */
    public static final String REL_SYSTEM_OVERVIEW = "overview";
    public static final String REL_SYSTEM_SETTINGS = "settings";
    public static final String REL_SYSTEM_SERVICES = "services";
    public static final String REL_SYSTEM_SWITCHES = "switches";
    /**
     * The value is plural ("softwares") while the constant name is singular.
     */
    public static final String REL_SYSTEM_SOFTWARE = "softwares";
    public static final String REL_SYSTEM_CONFIGURATION = "configuration";
    public static final String REL_SYSTEM_CAPACITY = "capacity";
    public static final String REL_SYSTEM_COMPACTION = "compaction";
    /**
     * This value is the only child relation listed for hw-drive-cages, written there as a literal.
     */
    public static final String REL_CAGE_SYSTEM_DISKS_VIEW = "cagesystemdisksview";
    public static final String REL_CAGE_OVERVIEW = "overview";
    /**
     * REL_NODE_SCHEMATIC has the same value.
     */
    public static final String REL_CAGE_SCHEMATIC = "schematic";
    public static final String REL_CAGE_MAGAZINES = "magazines";
    public static final String REL_CAGE_IFCARDS = "interfacecards";
    public static final String REL_CAGE_IFCARD = "interfacecard";
    /**
     * The plural value names the collection and the singular one a single fan. Both carry the cage
     * prefix, unlike the node-level systemFans and systemFan.
     */
    public static final String REL_CAGE_COOLINGFANS = "cagecoolingfans";
    public static final String REL_CAGE_COOLINGFAN = "cagecoolingfan";

    /**
     * Each category key holds six strings in a fixed order, and ArrayListMultimap keeps duplicates
     * and insertion order per key. The field must stay declared above the static block that fills
     * it. Otherwise that block would call addCategoryRel while the field is still null, and class
     * initialization would fail.
     */
    private static ListMultimap<String, String> CATEGORIES_REL_MAP = ArrayListMultimap.create();
    /**
     * Appends six values positionally: plugin, view service, resource, public service, relation,
     * operation name. A second call for the same category appends six more instead of replacing
     * the first six.
     */
    private static void addCategoryRel(String category, String pluginName, String viewServiceName,
            String resource, String publicServiceName, String relName, String op) {
        // The put order fixes each value's index in the category's list, so reordering these lines
        // changes what every reader of that index gets.
        CATEGORIES_REL_MAP.put(category, pluginName);
        CATEGORIES_REL_MAP.put(category, viewServiceName);
        CATEGORIES_REL_MAP.put(category, resource);
        CATEGORIES_REL_MAP.put(category, publicServiceName);
        CATEGORIES_REL_MAP.put(category, relName);
        CATEGORIES_REL_MAP.put(category, op);
    }
    static {
        // Example: virtual-volumes maps to [provisioning, volumeviewservice, volumes,
        // volumeservice, dialogdatacreatevolume, the FP_VOLUME_CREATE enum name]. The operation is
        // stored as its enum constant name, not as the enum value.
        addCategoryRel("virtual-volumes", "provisioning", "volumeviewservice",
                "volumes", "volumeservice", "dialogdatacreatevolume", TPDOperation.FP_VOLUME_CREATE.name());
        addCategoryRel("hosts", "provisioning", "hostviewservice",
                "hosts", "hostservice", "dialogdatacreatehost", TPDOperation.HOST_CREATE.name());
        addCategoryRel("cpgs", "provisioning", "cpgviewservice",
                "cpgs", "cpgservice", "dialogdatacreatecpg", TPDOperation.CPG_CREATE.name());
        // vv-sets and host-sets both use the resource name "sets". Only the plugin's service names
        // separate their URIs.
        addCategoryRel("vv-sets", "provisioning", "volumesetviewservice",
                "sets", "volumesetviewservice", "dialogdatacreatevolumeset", TPDOperation.VOLUME_SET_CREATE.name());
        addCategoryRel("host-sets", "provisioning", "hostsetviewservice",
                "sets", "hostsetviewservice", "dialogdatacreatehostset", TPDOperation.HOST_SET_CREATE.name());
        addCategoryRel("templates", "provisioning", "templateviewservice",
                "templates", "templateservice", "dialogdatacreatetemplatevolume", TPDOperation.TEMPLATE_SET.name());
        addCategoryRel("file-systems", "provisioning", "filestoragepoolviewservice",
                "fspools", "filestoragepoolviewservice", "dialogdatacreatefilestoragepool", TPDOperation.FILE_STORAGE_POOL_CREATE.name());
        addCategoryRel("ao-configs", "provisioning", "aoconfigviewservice",
                "aoconfigs", "aoconfigservice", "dialogdatacreateaoconfig", TPDOperation.AO_CREATE.name());
        addCategoryRel("qos-configs", "provisioning", "qosconfigviewservice",
                "qosconfigs", "qosconfigservice", "dialogdatacreateqosconfig", TPDOperation.QOS_CREATE.name());
        addCategoryRel("file-vfs", "provisioning", "virtualfileserverviewservice",
                "virtualfileservers", "virtualfileserverviewservice", "dialogdatacreatevirtualfileserver", TPDOperation.FILE_VIRTUAL_FILE_SERVER_CREATE.name());
        addCategoryRel("file-fstore","provisioning","filestoreviewservice",
                "filestores","filestoreviewservice","dialogdatacreatefilestore",TPDOperation.FILE_STORE_CREATE.name());
        addCategoryRel("file-shares","provisioning","fileshareviewservice",
                "fileshares","fileshareviewservice","dialogdatacreatefileshare",TPDOperation.FILE_SHARE_CREATE.name());
        // rc-configs stores authavailsystems (REL_AUTHAVAILSYSTEMS) as its relation rather than a
        // dialogdata value. Its view-service slot here is rcviewservice, while CATEGORIES_MAP
        // stores rcservice for the same category.
        addCategoryRel("rc-configs", "remotecopy", "rcviewservice",
                "clusters", "rcservice", "authavailsystems", TPDOperation.RC_TARGET_CREATE.name());
        addCategoryRel("rc-groups", "remotecopy", "rcviewservice",
                "groupcombos", "rcviewservice", "dialogdatacreategroup", TPDOperation.RC_GROUP_CREATE.name());
        addCategoryRel("users", "security", "userviewservice",
                "users", "userservice", "dialogdatacreateuser", TPDOperation.USER_CREATE.name());
        addCategoryRel("domains", "security", "domainviewservice",
                "domains", "domainservice", "dialogdatacreatedomain", TPDOperation.DOMAIN_CREATE.name());
        addCategoryRel("ldaps", "security", "ldapviewservice",
                "ldaps", "ldapviewservice", "dialogdatacreateldap", TPDOperation.SET_LDAP_CONFIG.name());
        // Both performance report categories register validate-style relations rather than
        // dialogdata relations.
        addCategoryRel("sr-reports", "performancereports", "performancereportsviewservice",
                "reports", "performancereportsservice", "validatecreatereport", TPDOperation.CREATE_SR_ALERT.name());
        addCategoryRel("sr-alerts", "performancereports", "thresholdalertsviewservice",
                "alerts", "thresholdalertsservice", "validatecreatealert", TPDOperation.CREATE_SR_ALERT.name());
        addCategoryRel("federations", "federation", "fmviewservice",
                "clusters", "fmservice", "dialogdatacreatefederation", TPDOperation.FED_CREATE.name());
        // storage-containers is the last category with a relation entry. Categories missing from
        // this block are absent from getCategoriesRelationMap.
        addCategoryRel("storage-containers", "provisioning", "storagecontainerviewservice",
                "storagecontainers", "storagecontainerservice", "dialogdatacreatestoragecontainer", TPDOperation.VOLUME_SET_CREATE.name());
    }


    /**
     * Each key holds four strings by index: 0 plugin, 1 view service, 2 resource, 3 public
     * service. getResourceURI and getPublicResourceURI read these indexes directly. Like the
     * relation map, it must be declared above the static block that fills it.
     */
    private static ListMultimap<String, String> CATEGORIES_MAP = ArrayListMultimap.create();

    /**
     * Appends four values. Registering a category twice appends four more, and readers use only
     * indexes 0 to 3, so the first registration decides the built URI.
     */
    private static void addCategory(String category, String pluginName, String viewServiceName, String resource,
            String publicServiceName) {
        CATEGORIES_MAP.put(category, pluginName);
        CATEGORIES_MAP.put(category, viewServiceName);
        CATEGORIES_MAP.put(category, resource);
        CATEGORIES_MAP.put(category, publicServiceName);
    }

    static {
        // Example: hw-systems maps to [system, systemviewservice, systems, systemservice].
        // getResourceURI builds from systemviewservice; getPublicResourceURI builds from
        // systemservice.
        addCategory("hw-systems", "system", "systemviewservice","systems","systemservice");
        // Here the view service and public service are the same name. Both URI methods therefore
        // return the same URI for this category and for the other categories registered this way.
        addCategory("hw-controller-nodes", "system", "controllernodeviewservice","controllernodes","controllernodeviewservice");
        addCategory("hw-drive-cages", "system", "cageviewservice","cages","cageviewservice");
        addCategory("hw-disks", "system", "physicaldiskviewservice","physicaldisks","physicaldiskviewservice");
        addCategory("hw-ports", "system", "portsviewservice","ports","portsviewservice");
        addCategory("virtual-volumes", "provisioning", "volumeviewservice","volumes","volumeservice");
        addCategory("hosts", "provisioning", "hostviewservice","hosts","hostservice");
        addCategory("cpgs", "provisioning", "cpgviewservice","cpgs","cpgservice");
        addCategory("vv-sets", "provisioning", "volumesetviewservice","sets","volumesetviewservice");
        addCategory("host-sets", "provisioning", "hostsetviewservice","sets","hostsetviewservice");
        addCategory("templates", "provisioning", "templateviewservice","templates","templateservice");
        addCategory("file-nodes", "provisioning", "fileservicesviewservice","fsnodes","fileservicesviewservice");
        addCategory("file-services", "provisioning", "fileservicessystemsviewservice","fssystems","fileservicessystemsviewservice");  // Foundation file services system view
        addCategory("file-systems", "provisioning", "filestoragepoolviewservice","fspools","filestoragepoolviewservice");
        addCategory("ao-configs", "provisioning", "aoconfigviewservice","aoconfigs","aoconfigservice");
        addCategory("flash-cache", "provisioning", "flashcacheviewservice","flashcachestates","flashcacheservice");
        addCategory("qos-configs", "provisioning", "qosconfigviewservice","qosconfigs","qosconfigservice");
        addCategory("file-vfs", "provisioning", "virtualfileserverviewservice","virtualfileservers","virtualfileserverviewservice");
        addCategory("file-fstore","provisioning", "filestoreviewservice","filestores","filestoreviewservice");
        addCategory("file-shares","provisioning", "fileshareviewservice", "fileshares", "fileshareviewservice");
        // Both service slots hold rcservice, so the view and public URIs for rc-configs are
        // identical.
        addCategory("rc-configs", "remotecopy", "rcservice", "clusters", "rcservice");
        addCategory("rc-groups", "remotecopy", "rcviewservice", "groupcombos", "rcviewservice");
        addCategory("users", "security", "userviewservice","users","userservice");
        addCategory("user-connections", "security", "connectionviewservice", "connections", "connectionservice");
        addCategory("roles", "security", "roleviewservice","roles","roleservice");
        addCategory("domains", "security", "domainviewservice","domains","domainservice");
        addCategory("schedules", "automation", "scheduleservice", "schedules", "scheduleservice");
        addCategory("credentials", "foundation", "trustedservice", "credentials", "trustedservice");
        addCategory("ldaps", "security", "ldapviewservice","ldaps","ldapviewservice");
        addCategory("sr-reports", "performancereports", "performancereportsviewservice","reports","performancereportsservice");
        addCategory("sr-alerts", "performancereports", "thresholdalertsviewservice","alerts","thresholdalertsservice");
        // alerts and tasks have identical entries, so both resolve to the same activities
        // resource. getResourceURI(List) relies on this when it accepts both together.
        addCategory("alerts", "activity", "activityviewservice", "activities", "activityviewservice");
        addCategory("tasks", "activity", "activityviewservice", "activities", "activityviewservice");
        addCategory("federations", "federation", "fmviewservice", "clusters", "fmservice");
        addCategory("peer-motions", "federation", "pmviewservice", "peermotions", "pmviewservice");
        // The resource names keep the hyphen, so they land in the URI path exactly as written.
        addCategory("peer-motion-volumes", "federation", "pmviewservice", "peermotion-volumes", "pmviewservice");
        addCategory("peer-motion-volume-sets", "federation", "pmviewservice", "peermotion-volumesets", "pmviewservice");
        addCategory("storage-containers", "provisioning", "storagecontainerviewservice","storagecontainers","storagecontainerservice");
        addCategory("virtual-machines", "provisioning", "virtualmachineviewservice", "virtualmachines", "virtualmachineviewservice");
        // The resource name carries an "all" prefix, unlike the category key it is registered
        // under.
        addCategory("storage-container-virtual-machines", "provisioning", "virtualmachineviewservice", "allstoragecontainervirtualmachines", "virtualmachineviewservice");
        addCategory("storage-container-vvols", "provisioning", "vvolviewservice", "vvols", "vvolviewservice");
        addCategory("virtual-machine-vvols", "provisioning", "vvolviewservice", "allvirtualmachinevvols", "vvolviewservice");


        // add service support categories if the service processor class is available.
        try {
        	// The single-argument Class.forName loads and initializes the named class. If it is
        	// absent, ClassNotFoundException skips the four registrations below and the catch
        	// leaves the rest of the map unchanged, with no log.
        	Class<?> cl = Class.forName("com.hp.tpd.sp.data.configuration.sp.ServiceProcessor");
        	if (cl != null) {
        		// This single mapping serves both the CATEGORY_FILES and the CATEGORY_SP_FILES
        		// constants, since both are "files".
        		addCategory("files", "servicesupport", "spservice", "files", "spservice");
        		addCategory("support-contacts", "servicesupport", "contactservice", "contacts","contactservice");
        		// hw-systems is already registered above, so its list grows to eight entries. The
        		// URI methods still read the first four (the system plugin); entries 4 to 7 are
        		// reachable only through getCategoryMapping.
        		addCategory("hw-systems", "servicesupport", "sfrmtokenservice", "sfrmtokens","sfrmtokenservice");
        		// serviceproc exists in this map only on this path, so its URI lookups depend on
        		// the class found above.
        		addCategory("serviceproc", "servicesupport", "spservice", "spproperties","spservice");
        	}
        } catch (ClassNotFoundException e) {}
    }

    /**
     * Resolves a list of categories to one URI built from its first element. More than one
     * category is accepted only when the list contains alerts or tasks, since those two share one
     * mapping.
     */
    public static URI getResourceURI(List<String> categories, UriInfo uriInfo) throws BaseException {
        // Example: [alerts, tasks] passes and resolves alerts. [hosts, cpgs] throws with status
        // 501. [hosts, alerts] also passes, because only one of the two must be present, and it
        // resolves hosts.
        if(categories.size() > 1 && !categories.contains("alerts") && !categories.contains("tasks")) {
            throw new BaseException("Multiple categories not allowed", 501);
        }
        // The list must be non-empty: for an empty list, get(0) throws IndexOutOfBoundsException
        // instead of a BaseException.
        return getResourceURI(categories.get(0), uriInfo);
    }

    /**
     * Builds the resource URI from the plugin name, resource name and view service stored for the
     * category.
     */
    public static URI getResourceURI(String category, UriInfo uriInfo) throws BaseException {
        // Guava's get returns an empty list, not null, for a key never put, so an unknown category
        // arrives here as an empty list.
        List<String> properties = CATEGORIES_MAP.get(category);
        if(TPDCollectionUtil.nullOrEmpty(properties)) {
            // Status 400 with extended message code Foundation.0045, which takes the category as
            // its only argument.
            throw new BaseException("Unknown category " + category, 400).setExtendedErrorMessage("Foundation.0045", new String[]{category});
        }
        // The argument order differs from the index order: index 1 (the view service) goes in as
        // serviceName. Example: cpgs gives plugin provisioning, resource cpgs, service
        // cpgviewservice.
        return buildResourceURI(uriInfo, properties.get(0),properties.get(2),properties.get(1));
    }

    /**
     * Same as getResourceURI except that it registers against index 3, the public service.
     * Example: cpgs uses cpgservice instead of cpgviewservice.
     */
    public static URI getPublicResourceURI(String category, UriInfo uriInfo) throws BaseException {
        List<String> properties = CATEGORIES_MAP.get(category);
        if(TPDCollectionUtil.nullOrEmpty(properties)) {
            throw new BaseException("Unknown category " + category, 400).setExtendedErrorMessage("Foundation.0045", new String[]{category});
        }
        return buildResourceURI(uriInfo, properties.get(0),properties.get(2),properties.get(3));
    }

    /**
     * Both URI methods end here. Only the service name they pass differs, so any change to the URI
     * shape affects view and public URIs alike.
     */
    private static URI buildResourceURI(UriInfo uriInfo, String pluginName, String resourceName, String serviceName) throws BaseException {
        // The registration is looked up by plugin and service name together, so a category whose
        // service is not registered under that plugin does not resolve.
        final RegisteredServerItemV1 registration = RegistrationUtil.getInstance().getServerPluginService(pluginName, serviceName);

        // build <apiBaseURI>/<resourceName>
        StringBuilder resourceBuffer = new StringBuilder();
        // Joins the registration's API base URI and the resource name with one slash. For resource
        // cpgs the result is "<apiBaseURI>/cpgs", with no encoding applied here.
        resourceBuffer.append(registration.getApiBaseURI()).append("/").append(resourceName);
        String  resourceBaseURI = resourceBuffer.toString();

        // The request's base URI from the JAX-RS UriInfo is combined with that path by
        // URIUtil.buildServiceURI to form the returned URI.
        return URIUtil.buildServiceURI(uriInfo.getBaseUri(), resourceBaseURI);

    }

    /**
     * keys() is a multiset with one entry per stored value, hw-systems appearing four or eight
     * times. The HashSet collapses repeats into a new unordered set on each call. Categories found
     * only in the child or notification maps are not included.
     */
    public static Set<String> getCategories() {
        return new HashSet<String>(CATEGORIES_MAP.keys());
    }

    /**
     * Returns Guava's live map view of the relation multimap rather than a copy. Each value is the
     * category's six-string list in the order addCategoryRel put them.
     */
    public static Map<String, Collection<String>> getCategoriesRelationMap() {
        return CATEGORIES_REL_MAP.asMap();
    }
    /**
     * Returns the multimap's list for the category: four entries, or eight for hw-systems when the
     * service processor class loads. An unknown category gives an empty list, not null.
     */
    public static List<String> getCategoryMapping(String category) {
        return CATEGORIES_MAP.get(category);
    }

    /**
     * Differs from REL_NODE_POWER_SUPPLIES ("powerSupplies") only in case, and Java string
     * equality is case-sensitive.
     */
    public static final String REL_CAGE_POWER_SUPPLIES = "powersupplies";
    /**
     * "physicaldisks" is also the resource name stored for the hw-disks category.
     */
    public static final String REL_CAGE_DISKS = "physicaldisks";
    public static final String REL_CAGE_SFPS = "sfps";

    /**
     * Most node relations use camel-case values, unlike the all-lower-case values elsewhere in
     * this class.
     */
    public static final String REL_NODE_ADAPTER_CARDS = "adapterCards";
    public static final String REL_NODE_OVERVIEW = "overview";
    public static final String REL_NODE_MICROCONTROLLERS = "microcontrollers";
    public static final String REL_NODE_POWER_SUPPLIES = "powerSupplies";
    public static final String REL_NODE_SYSTEM_FANS = "systemFans";
    public static final String REL_NODE_SYSTEM_FAN = "systemFan";
    public static final String REL_NODE_BATTERIES = "batteries";
    public static final String REL_NODE_BATTERY = "battery";
    public static final String REL_NODE_SCHEMATIC = "schematic";
    public static final String REL_NODE_INTERNAL_DRIVES = "internalDrives";
    /**
     * REL_NODE_RESOURCES and REL_PORT_RESOURCES are both "resources".
     */
    public static final String REL_NODE_RESOURCES = "resources";
    public static final String REL_NODE_PORTS = "nodeports";
    /**
     * "hosts" is also the hosts category key and its resource name. It is listed as a child
     * relation of hw-ports.
     */
    public static final String REL_PORT_HOSTS = "hosts";
    public static final String REL_ALL_HOSTS = "allhosts";
    public static final String REL_PORT_PROVISIONING_HOSTS = "portprovisioninghosts";
    public static final String REL_PORT_CAGES = "portcages";
    public static final String REL_PORT_RESOURCES = "resources";
    public static final String REL_HOSTSBYSET = "hostsbyset";
    public static final String REL_VOLUMESBYSET = "volumesbyset";
    public static final String REL_VOLUMESBYHOST = "volumesbyhost";
    public static final String REL_VOLUMESBYCPG = "volumesbycpg";
    public static final String REL_VOLUMESBYHOSTPORT = "volumesbyhostport";
    /**
     * This value is the only child relation of file-nodes.
     */
    public static final String REL_FPGSBYNODE = "fpgsbynode";
    public static final String REL_HOSTSBYVV = "hostsbyvv";
    public static final String REL_CPGSBYAOCONFIG = "cpgsbyaoconfig";
    public static final String REL_AVAILSYSTEMS = "availsystems";
    /**
     * This is the relation value stored for rc-configs in the relation map, written there as a
     * literal.
     */
    public static final String REL_AUTHAVAILSYSTEMS = "authavailsystems";
    public static final String REL_DIALOGDATATUNEVV = "dialogdatatunevv";
    public static final String REL_DIALOGDATACONVERTVV = "dialogdataconvertvv";
    public static final String REL_VOLUMESSYSTEMSBYSPACE = "volumessystemsbyspace";
    public static final String REL_VOLUMESSYSTEMSBYCONVERTTYPE = "volumessystemsbyconverttype";
    public static final String REL_TUNE_VIRTUAL_VOLUME = "tunevirtualvolume";
    public static final String REL_TUNE_VIRTUAL_VOLUME_ACTION_MENU = "tunevirtualvolumeactionmenu";
    public static final String REL_CONVERT_VIRTUAL_VOLUME = "convertvirtualvolume";
    public static final String REL_CONVERT_VIRTUAL_VOLUME_ACTION_MENU = "convertvirtualvolumeactionmenu";
    /**
     * The two user-enabled relations differ only in selected versus unselected, splitting rules
     * into those two lists.
     */
    public static final String REL_GET_LOCAL_NOTIFICATION_RULES = "getlocalnotificationrules";
    public static final String REL_GET_USERENABLED_SELECTED_RULES= "getuserenabledselectedrules";
    public static final String REL_GET_USERENABLED_UNSELECTED_RULES= "getuserenabledunselectedrules";

    /**
     * Child relation values per category, kept in the order they are added, with duplicates
     * allowed. As with the other maps, the declaration must stay above its static block.
     */
    private static ListMultimap<String, String> CHILDREN_RELS_MAP = ArrayListMultimap.create();
    static {
        // hw-systems gets three children in this order. createlicense exists only as this literal,
        // with no constant above.
        addChildrenRELs("hw-systems", "systemnodesview", "systemcagesview", "createlicense");
        addChildrenRELs("hw-controller-nodes", REL_NODE_PORTS);
        addChildrenRELs("hw-drive-cages", "cagesystemdisksview");
        addChildrenRELs("hw-ports", REL_PORT_HOSTS, REL_PORT_CAGES);
        // "volumes" is the child of cpgs, rc-groups and qos-configs alike, so these categories
        // share one child relation value.
        addChildrenRELs("cpgs", "volumes");
        addChildrenRELs("virtual-volumes", REL_HOSTSBYVV);
        addChildrenRELs("host-sets", REL_HOSTSBYSET);
        addChildrenRELs("vv-sets", REL_VOLUMESBYSET);
        addChildrenRELs("hosts", REL_VOLUMESBYHOST);
        addChildrenRELs("ao-configs", REL_CPGSBYAOCONFIG);
        // Foundation file services system - array of file services labels on the system
        addChildrenRELs("file-services", "fsnodesforsystem");
        // Foundation file services node - array of file services file server nodes specific to a system
        addChildrenRELs("file-nodes", REL_FPGSBYNODE);
        // The visible and hidden file-systems categories get the same child, as do file-fstore and
        // file-strees-h below.
        addChildrenRELs("file-systems", "virtualfileservers");
        addChildrenRELs("file-systems-h", "virtualfileservers");
        addChildrenRELs("file-vfs","filestores");
        addChildrenRELs("file-fstore", "fileshares");
        addChildrenRELs("file-strees-h", "fileshares");
        addChildrenRELs("rc-groups", "volumes");
        // This forms a chain: federations has federation-systems as its child, and
        // federation-systems is itself a key whose children are hostsets and hosts.
        addChildrenRELs("federations", "federation-systems");
        addChildrenRELs("federation-systems", "hostsets", "hosts");
        addChildrenRELs("domains", "cpgs", "hostsets", "hosts");
        addChildrenRELs("qos-configs", "sets", "volumes");
        // Storage Containers
        addChildrenRELs("storage-containers", "storagecontainervirtualmachines");
        // Another chain: virtual-machines leads to virtualmachinevvols, and virtual-machine-vvols
        // leads to vvolsnaps.
        addChildrenRELs("virtual-machines","virtualmachinevvols");
        addChildrenRELs("virtual-machine-vvols","vvolsnaps");
    }

    /**
     * Adds the supplied children for the given category
     *
     * @param category the category for which children rels will be added
     * @param rels the children rels
     */
    private static void addChildrenRELs(final String category, final String... rels) {
        // Varargs order is kept. An empty rels array adds nothing, and repeating a rel or a
        // category appends rather than replaces.
        for (final String rel : rels) {
            CHILDREN_RELS_MAP.put(category, rel);
        }
    }

    /**
     * @return a list of RELs corresponding to the child REST resources for a given category
     */
    public static List<String> getChildrenRELs(final String category) {
        // Returns Guava's list for the category. It is empty, not null, for a category with no
        // children, such as hw-disks.
        return CHILDREN_RELS_MAP.get(category);
    }

    /**
     * Maps each category to its notification type.
     */
    public static Map<String, TPDNotificationType> CATEGORY_2_NOTIFTYPE_MAP = new HashMap<>(30);

    static {
        // All five hardware categories share SYSTEM. A category never put here, such as
        // federations or storage-containers, gets null from get, so callers must handle null.
        CATEGORY_2_NOTIFTYPE_MAP.put("hw-systems", TPDNotificationType.SYSTEM);
        CATEGORY_2_NOTIFTYPE_MAP.put("hw-controller-nodes", TPDNotificationType.SYSTEM);
        CATEGORY_2_NOTIFTYPE_MAP.put("hw-drive-cages", TPDNotificationType.SYSTEM);
        CATEGORY_2_NOTIFTYPE_MAP.put("hw-disks", TPDNotificationType.SYSTEM);
        CATEGORY_2_NOTIFTYPE_MAP.put("hw-ports", TPDNotificationType.SYSTEM);

        CATEGORY_2_NOTIFTYPE_MAP.put("virtual-volumes", TPDNotificationType.VOLUME);

        CATEGORY_2_NOTIFTYPE_MAP.put("hosts", TPDNotificationType.HOST);
        CATEGORY_2_NOTIFTYPE_MAP.put("cpgs", TPDNotificationType.CPG);
        CATEGORY_2_NOTIFTYPE_MAP.put("ao-configs", TPDNotificationType.AO);
        CATEGORY_2_NOTIFTYPE_MAP.put("flash-cache", TPDNotificationType.FLASH_CACHE);
        CATEGORY_2_NOTIFTYPE_MAP.put("qos-configs", TPDNotificationType.QOS);

        // Both set categories map to OBJECT_SET, so the notification type alone does not tell
        // volume sets from host sets.
        CATEGORY_2_NOTIFTYPE_MAP.put("vv-sets", TPDNotificationType.OBJECT_SET);
        CATEGORY_2_NOTIFTYPE_MAP.put("host-sets", TPDNotificationType.OBJECT_SET);
        CATEGORY_2_NOTIFTYPE_MAP.put("templates", TPDNotificationType.TEMPLATE);
        // Every file category, including the hidden file-systems-h and file-strees-h keys, maps to
        // FILE_SERVICES.
        CATEGORY_2_NOTIFTYPE_MAP.put("file-nodes", TPDNotificationType.FILE_SERVICES);
        CATEGORY_2_NOTIFTYPE_MAP.put("file-services", TPDNotificationType.FILE_SERVICES);
        CATEGORY_2_NOTIFTYPE_MAP.put("file-systems", TPDNotificationType.FILE_SERVICES);
        CATEGORY_2_NOTIFTYPE_MAP.put("file-systems-h", TPDNotificationType.FILE_SERVICES);
        CATEGORY_2_NOTIFTYPE_MAP.put("file-vfs", TPDNotificationType.FILE_SERVICES);
        CATEGORY_2_NOTIFTYPE_MAP.put("file-fstore", TPDNotificationType.FILE_SERVICES);
        CATEGORY_2_NOTIFTYPE_MAP.put("file-strees-h",  TPDNotificationType.FILE_SERVICES);
        CATEGORY_2_NOTIFTYPE_MAP.put("file-shares",TPDNotificationType.FILE_SERVICES);
        CATEGORY_2_NOTIFTYPE_MAP.put("rc-configs", TPDNotificationType.REMOTE_COPY);
        CATEGORY_2_NOTIFTYPE_MAP.put("rc-groups", TPDNotificationType.REMOTE_COPY);
        CATEGORY_2_NOTIFTYPE_MAP.put("ldap-configs", TPDNotificationType.AUTHORIZATION);
        // users, user-connections and roles all map to USER.
        CATEGORY_2_NOTIFTYPE_MAP.put("users", TPDNotificationType.USER);
        CATEGORY_2_NOTIFTYPE_MAP.put("user-connections", TPDNotificationType.USER);
        // schedules and tasks both map to TASK, and alerts gets the separate ALERT type.
        CATEGORY_2_NOTIFTYPE_MAP.put("schedules", TPDNotificationType.TASK);

        // ldap-configs and ldaps both map to AUTHORIZATION.
        CATEGORY_2_NOTIFTYPE_MAP.put("ldaps", TPDNotificationType.AUTHORIZATION);

        CATEGORY_2_NOTIFTYPE_MAP.put("alerts", TPDNotificationType.ALERT);
        CATEGORY_2_NOTIFTYPE_MAP.put("tasks", TPDNotificationType.TASK);
        CATEGORY_2_NOTIFTYPE_MAP.put("roles", TPDNotificationType.USER);
        // vluns appears only in this map, so it has a notification type but no URI mapping or
        // child relations.
        CATEGORY_2_NOTIFTYPE_MAP.put("vluns", TPDNotificationType.VLUN);
    }
}
