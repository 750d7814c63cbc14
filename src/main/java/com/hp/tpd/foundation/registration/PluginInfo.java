package com.hp.tpd.foundation.registration;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

/**
 * String constants that name relations, services, categories and paths, along with
 * the static multimaps that group relations by category.
 */
public class PluginInfo {

    //
    // Relations (actions and views)
    //

    // service processor relations
    public static final String REL_SP_DELETE_OS_PKG_ON_STORESERV = "spdeleteospackageonstoreserv"; //$NON-NLS-1$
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
    public static final String REL_SFRM_TOKEN = "sfrmtoken"; //$NON-NLS-1$
    public static final String REL_SP_FILE = "spfile"; //$NON-NLS-1$
    public static final String REL_SP_SS_GUIDED_TOUR = "storeservguidedtour"; //$NON-NLS-1$
    public static final String REL_DIALOGDATA_EDITLDAPAUTHORIZATION = "dialogdataeditldapauthorization"; //$NON-NLS-1$
    public static final String REL_SP_EULA_AGREEMENT = "speulaagreement"; //$NON-NLS-1$
    public static final String REL_SP_SEED_GDDA = "spseedgdda"; //$NON-NLS-1$
    public static final String REL_SP_HANDLE_SEND_LOG = "sphandlesendlog"; //$NON-NLS-1$

    // schedule service relations (actions and views)
    public static final String REL_REMOVESCHEDULE = "removeschedule"; //$NON-NLS-1$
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
    public static final String REL_DIALOGDATAEDIT = "dialogdataeditschedule"; //$NON-NLS-1$
    public static final String REL_EDITLDAPAUTHORIZATION = "editldapauthorization"; //$NON-NLS-1$

    // cpg service relations
    public static final String REL_CREATECPGNOSYSTEM = "createcpgnosystem"; //$NON-NLS-1$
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
    public static final String REL_SCHEDULE = "schedule"; //$NON-NLS-1$

    // rollup federation reports

    public static final String REL_ALLFEDERATIONCLUSTERS = "allfederations"; //$NON-NLS-1$
    public static final String REL_FEDERATIONCLUSTERS = "clusters"; //$NON-NLS-1$
    public static final String REL_FEDERATIONFILTER = "filterdata"; //$NON-NLS-1$
    public static final String REL_FEDERATIONCLUSTER = "cluster"; //$NON-NLS-1$
    public static final String REL_FEDERATIONCLUSTER_OVERVIEW = "cluster-overview"; //$NON-NLS-1$
    public static final String REL_FEDERATIONCLUSTER_PEERLINKS = "cluster-peerlinks"; //$NON-NLS-1$
    public static final String REL_FEDERATIONCLUSTER_CAPABILITIES = "cluster-capabilities"; //$NON-NLS-1$
    public static final String REL_FEDERATIONCLUSTER_POLICIES = "cluster-policies"; //$NON-NLS-1$
    public static final String REL_FEDERATIONCLUSTER_LEGACYSYSTEMS = "cluster-legacysystems"; //$NON-NLS-1$

    // federation systems
    public static final String REL_FEDSYSTEMS = "federation-systems"; //$NON-NLS-1$

    // federation
    public static final String REL_DIALOGDATA_AVAILFEDERATEDSYSTEMS = "dialogdataavailfederatedsystems"; //$NON-NLS-1$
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
    public static final String REL_MIGRATION_SOURCESYSTEM = "migrationsourcesystems"; //$NON-NLS-1$
    public static final String REL_RECOMMENDEDZONES = "recommendedzones"; //$NON-NLS-1$
    public static final String REL_RECOMMENDEDZONES_FOR_MIGRATION = "recommendedzonesformigration"; //$NON-NLS-1$
    public static final String REL_RECOMMENDEDZONES_FOR_FEDERATION = "recommendedzonesforfederation"; //$NON-NLS-1$
    public static final String REL_MIGRATION_SOURCE_ITEM = "migrationsourceitem"; //$NON-NLS-1$
    public static final String REL_MIGRATION_VVSET_WRAPPER = "migrationvvsetwrapper"; //$NON-NLS-1$

    public static final String REL_ADD_EXTERNALMIGRATIONSOURCE = "addexternalmigrationsource"; //$NON-NLS-1$
    public static final String REL_GET_EXTERNALMIGRATIONSOURCE = "getexternalmigrationsources"; //$NON-NLS-1$
    public static final String REL_DISCONNECT_EXTERNALMIGRATIONSOURCE = "disconnectexternalmigrationsource";
    public static final String REL_ACCEPTCERTIFICATE_EXTERNALMIGRATIONSOURCE = "acceptcertificateexternalmigrationsource";
    public static final String REL_REJECTCERTIFICATE_EXTERNALMIGRATIONSOURCE = "rejectcertificateexternalmigrationsource";

    // Online import
    public static final String REL_OIU_ALL_HOSTS = "oiuallhosts";
    public static final String REL_OIU_PRESENTED_VOLUMES_FOR_HOSTS = "oiupresentedvolumesforhosts";
    public static final String REL_OIU_ALL_HOSTSETS = "oiuallhostsets";
    public static final String REL_OIU_PRESENTED_VOLUMES_FOR_HOSTSET = "oiupresentedvolumesforhostset";
    public static final String REL_GET_SOURCEVOLUMES = "availalloiuvolumes";
    public static final String REL_OIU_ALL_VOLUMESETS = "oiuallvolumesets";
    public static final String REL_OIU_MEMBER_VOLUMES_FOR_VVSET = "oiuallmembervolumesets";
    public static final String REL_OIU_ITEMSINARRAY = "itemsinarray"; //$NON-NLS-1$
    public static final String REL_OIU_HOST_PESRONA = "persona";
    public static final String REL_OIU_REFRESH_DATA = "refreshoiucachedata";
    public static final String REL_DIALOGDATA_ONLINEIMPORTXP = "oiuxp";

    // peer motion
    public static final String REL_ALLPEERMOTIONS = "allpeermotions";
    public static final String REL_PEERMOTIONS = "peermotions";
    public static final String REL_PEERMOTION = "peermotion";
    public static final String REL_PEERMOTION_OVERVIEW = "peermotion-overview";
    public static final String REL_PEERMOTION_VOLUMES = "peermotion-volumes";
    public static final String REL_PEERMOTION_VOLUMESETS = "peermotion-volumesets";
    public static final String REL_PEERMOTION_RESUME_ACTION = "resumepeermotion";
    public static final String REL_PEERMOTION_RETRY_ACTION = "retrypeermotion";
    public static final String REL_PEERMOTION_ABORT_ACTION = "abortpeermotion";
    public static final String REL_PEERMOTION_DELETE_ACTION = "deletepeermotion";
    public static final String REL_PEERMOTION_TAKEOVER_ACTION = "takeoverpeermotion";
    public static final String REL_PEERMOTION_CHANGEPRIORITY_ACTION = "changeprioritypeermotion";
    public static final String REL_PEERMOTION_CHANGEPRIORITY_DIALOGDATA = "dialogdatachangeprioritypeermotion";
    public static final String REL_PEERMOTION_RESUME_DIALOGDATA = "dialogdataresumepeermotion";
    public static final String REL_PEERMOTION_RETRY_DIALOGDATA = "dialogdataretrypeermotion";
    public static final String REL_PEERMOTION_ABORT_DIALOGDATA = "dialogdataabortpeermotion";
    public static final String REL_PEERMOTION_DELETE_DIALOGDATA = "dialogdatadeletepeermotion";
    public static final String REL_PEERMOTION_TAKEOVER_DIALOGDATA = "dialogdatatakeoverpeermotion";

    // activity view service relations
    public static final String ACTIVITY_VIEW_SERVICE_NAME = "activityviewservice"; //$NON-NLS-1$
    public static final String REL_ACTIVITIES = "activities"; //$NON-NLS-1$
    public static final String REL_REMOVEALERT = "removealert"; //$NON-NLS-1$
    public static final String REL_REMOVEACTIVITIES = "removeactivities"; //$NON-NLS-1$
    public static final String REL_MODIFYALERT = "modifyalert"; //$NON-NLS-1$
    public static final String REL_MODIFYALERTS = "modifyalerts"; //$NON-NLS-1$
    public static final String REL_AUTH_FIXALERTS = "authfixalerts";

    // authenticated activity relations
    public static final String REL_AUTH_NEWALERTS = "authnewalerts";
    public static final String REL_AUTH_ACKALERTS = "authackalerts";

    public static final String REL_AUTH_PAUSETASKS = "authpausetasks";
    public static final String REL_AUTH_RESUMETASKS = "authresumetasks";
    public static final String REL_AUTH_STOPTASKS = "authstoptasks";

    public static final String REL_AUTH_DELETEACTIVITY = "authdeleteactivity";

    public static final String REL_APPLICATION_TASKS = "applicationtasks";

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
    public static final String REL_FILE_VIEW = "fileview";
    public static final String REL_FILE_DOWNLOAD = "filedownload";

    public static final String REL_GETSYSCHUNKLETS = "getsyschunklets";
    public static final String REL_GETCPGCHUNKLETS = "getcpgchunklets";
    public static final String REL_GETVVCHUNKLETS = "getvvchunklets";

    public static final String STOREFRONT_SERVICE_NAME = "storefrontservice";
    public static final String REL_STORESERV_OS_RECOMMENDED_VERSION = "storeservosrecommendedversion";
    public static final String REL_STORESERV_MC_RECOMMENDED_VERSION = "storeservmcrecommendedversion";
    public static final String REL_STORESERV_ALERTS_METADATA = "storeservalertsmetadata";

    //
    // Report categories
    //

    //disks for a slot
    public static final String DRIVES = "drives";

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

    public static final String CATEGORY_SUPPORT_CONTACTS = "support-contacts";
    public static final String CATEGORY_HW_SYSTEMS = "hw-systems";
    public static final String CATEGORY_HW_NODES = "hw-controller-nodes";
    public static final String CATEGORY_HW_CAGES = "hw-drive-cages";
    public static final String CATEGORY_HW_DISKS = "hw-disks"; //contains physical disks in a system
    public static final String CATEGORY_HW_PORTS = "hw-ports";
    public static final String CATEGORY_VOLUMES = "virtual-volumes";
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
    public static final String CATEGORY_FILE_SYSTEMS_HIDDEN = "file-systems-h";
    public static final String CATEGORY_FILE_VFS = "file-vfs";
    public static final String DISPLAY_CATEGORY_FILE_VFS = "file-vfs";
    public static final String CATEGORY_FILE_FSTORE = "file-fstore";
    public static final String DISPLAY_CATEGORY_FILE_FSTORE = "file-fstore";
    public static final String CATEGORY_FILE_FSTORE_HIDDEN = "file-strees-h";
    public static final String CATEGORY_FILE_SHARES = "file-shares";
    public static final String CATEGORY_RC_CONFIGS = "rc-configs";
    public static final String CATEGORY_RC_GROUPS = "rc-groups";
    public static final String CATEGORY_RC_VOLUMES = "rc-volumes";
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
    public static final String CATEGORY_FEDERATION_SYSTEMS = "federation-systems";
    public static final String CATEGORY_PEERMOTIONS = "peer-motions";
    public static final String CATEGORY_PEERMOTION_VOLUMESETS = "peer-motion-volume-sets";
    public static final String CATEGORY_PEERMOTION_VOLUMES = "peer-motion-volumes";
    public static final String CATEGORY_CAPABILITIES = "capabilities";
    public static final String CATEGORY_STORAGECONTAINERS = "storage-containers";
    public static final String CATEGORY_VIRTUALMACHINES = "virtual-machines";
    public static final String CATEGORY_STORAGECONTAINER_VIRTUALMACHINES = "storage-container-virtual-machines";
    public static final String CATEGORY_STORAGECONTAINER_VVOLS = "storage-container-vvols";
    public static final String CATEGORY_VIRTUALMACHINE_VVOLS = "virtual-machine-vvols";
    public static final String CATEGORY_VVOL_SNAPS = "vvol-snaps";
    public static final String CATEGORY_SP = "serviceproc";
    public static final String CATEGORY_SP_FILES = "files";
    public static final String CATEGORY_VLUNS = "vluns";

    public static final String RESOURCE_ASSOCIATIONS_PATH = "/index/associations/resources";

    public static final String PORT_TO_DRIVECAGE = "PORT_TO_DRIVECAGE";

    public static final String UPGRADE = "upgrade";

    public static final String UPGRADE_TITLE = "upgrade";

    public static final String UPGRADE_INFORMOS_SERVICE_NAME = "upgradeservice_osupgrade";

    public static final String REL_UPGRADE_CHECKS_LOG = "upgradecheckslog";

    public static final String REL_UPGRADE_CHECKS_LIST = "upgradecheckslist";

    public static final String REL_UPGRADE_STAGE_LIST = "upgradestagelist";

    public static final String REL_UPGRADE_STAGE_PROPERTY = "upgradestageproperty";

    public static final String REL_UPGRADE_WORKAROUNDS_LIST = "upgradeworkaroundslist";

    public static final String REL_UPGRADE_STATUS = "upgradestatus";

    public static final String REL_UPGRADE_VIEW = "upgradeview";

    public static final String CATEGORY_FILES = "files";

    // maps category name string to the relation names grouped under the category

    private static ListMultimap<String, String> CATEGORIES_REL_MAP = ArrayListMultimap.create();

    private static ListMultimap<String, String> CATEGORIES_MAP;

    // relation names for system, hardware, activity and storage resources
    public static final String REL_SYSTEM = "system";
    public static final String REL_CONTROLLER_NODE = "controllernode";
    public static final String REL_PORT = "port";
    public static final String REL_CAGE = "cage";
    public static final String REL_PHYSICAL_DISK = "physicaldisk";
    public static final String REL_ACTIVITY_TASK = "task";
    public static final String REL_ACTIVITY_TASK_DETAILS = "taskdetails";
    public static final String REL_ACTIVITY_ALERT = "alert";
    public static final String REL_CPG = "cpg";
    public static final String REL_VOLUME = "volume";
    public static final String REL_CLUSTER = "cluster";
    public static final String REL_SYSTEM_NODES_VIEW = "systemnodesview";
    public static final String REL_SYSTEM_CAGES_VIEW = "systemcagesview";
    public static final String REL_SYSTEM_DISKS_VIEW = "systemdisksview";
    public static final String REL_SYSTEM_CAGE_DISKS_VIEW = "systemcagedisksview";
    public static final String REL_SYSTEM_PORTS_VIEW = "systemportsview";
    public static final String REL_SYSTEM_NODE_PORTS_VIEW = "systemnodeportsview";
    public static final String REL_SYSTEM_OVERVIEW = "overview";
    public static final String REL_SYSTEM_SETTINGS = "settings";
    public static final String REL_SYSTEM_SERVICES = "services";
    public static final String REL_SYSTEM_SWITCHES = "switches";
    public static final String REL_SYSTEM_SOFTWARE = "softwares";
    public static final String REL_SYSTEM_CONFIGURATION = "configuration";
    public static final String REL_SYSTEM_CAPACITY = "capacity";
    public static final String REL_SYSTEM_COMPACTION = "compaction";
    public static final String REL_CAGE_SYSTEM_DISKS_VIEW = "cagesystemdisksview";
    public static final String REL_CAGE_OVERVIEW = "overview";
    public static final String REL_CAGE_SCHEMATIC = "schematic";
    public static final String REL_CAGE_MAGAZINES = "magazines";
    public static final String REL_CAGE_IFCARDS = "interfacecards";
    public static final String REL_CAGE_IFCARD = "interfacecard";
    public static final String REL_CAGE_COOLINGFANS = "cagecoolingfans";
    public static final String REL_CAGE_COOLINGFAN = "cagecoolingfan";
}
