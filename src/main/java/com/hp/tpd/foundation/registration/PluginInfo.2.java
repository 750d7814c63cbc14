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
 * Static setup of category-to-plugin mappings, child relation lists and notification types,
 * and the helper methods that look up resource URIs and related category data.
 */
public class PluginInfo {

    private static ListMultimap<String, String> CATEGORIES_REL_MAP = ArrayListMultimap.create();
    private static void addCategoryRel(String category, String pluginName, String viewServiceName,
            String resource, String publicServiceName, String relName, String op) {
        CATEGORIES_REL_MAP.put(category, pluginName);
        CATEGORIES_REL_MAP.put(category, viewServiceName);
        CATEGORIES_REL_MAP.put(category, resource);
        CATEGORIES_REL_MAP.put(category, publicServiceName);
        CATEGORIES_REL_MAP.put(category, relName);
        CATEGORIES_REL_MAP.put(category, op);
    }
    static {
        addCategoryRel("virtual-volumes", "provisioning", "volumeviewservice",
                "volumes", "volumeservice", "dialogdatacreatevolume", TPDOperation.FP_VOLUME_CREATE.name());
        addCategoryRel("hosts", "provisioning", "hostviewservice",
                "hosts", "hostservice", "dialogdatacreatehost", TPDOperation.HOST_CREATE.name());
        addCategoryRel("cpgs", "provisioning", "cpgviewservice",
                "cpgs", "cpgservice", "dialogdatacreatecpg", TPDOperation.CPG_CREATE.name());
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
        addCategoryRel("sr-reports", "performancereports", "performancereportsviewservice",
                "reports", "performancereportsservice", "validatecreatereport", TPDOperation.CREATE_SR_ALERT.name());
        addCategoryRel("sr-alerts", "performancereports", "thresholdalertsviewservice",
                "alerts", "thresholdalertsservice", "validatecreatealert", TPDOperation.CREATE_SR_ALERT.name());
        addCategoryRel("federations", "federation", "fmviewservice",
                "clusters", "fmservice", "dialogdatacreatefederation", TPDOperation.FED_CREATE.name());
        addCategoryRel("storage-containers", "provisioning", "storagecontainerviewservice",
                "storagecontainers", "storagecontainerservice", "dialogdatacreatestoragecontainer", TPDOperation.VOLUME_SET_CREATE.name());
    }


    private static ListMultimap<String, String> CATEGORIES_MAP = ArrayListMultimap.create();

    private static void addCategory(String category, String pluginName, String viewServiceName, String resource,
            String publicServiceName) {
        CATEGORIES_MAP.put(category, pluginName);
        CATEGORIES_MAP.put(category, viewServiceName);
        CATEGORIES_MAP.put(category, resource);
        CATEGORIES_MAP.put(category, publicServiceName);
    }

    static {
        addCategory("hw-systems", "system", "systemviewservice","systems","systemservice");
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
        addCategory("alerts", "activity", "activityviewservice", "activities", "activityviewservice");
        addCategory("tasks", "activity", "activityviewservice", "activities", "activityviewservice");
        addCategory("federations", "federation", "fmviewservice", "clusters", "fmservice");
        addCategory("peer-motions", "federation", "pmviewservice", "peermotions", "pmviewservice");
        addCategory("peer-motion-volumes", "federation", "pmviewservice", "peermotion-volumes", "pmviewservice");
        addCategory("peer-motion-volume-sets", "federation", "pmviewservice", "peermotion-volumesets", "pmviewservice");
        addCategory("storage-containers", "provisioning", "storagecontainerviewservice","storagecontainers","storagecontainerservice");
        addCategory("virtual-machines", "provisioning", "virtualmachineviewservice", "virtualmachines", "virtualmachineviewservice");
        addCategory("storage-container-virtual-machines", "provisioning", "virtualmachineviewservice", "allstoragecontainervirtualmachines", "virtualmachineviewservice");
        addCategory("storage-container-vvols", "provisioning", "vvolviewservice", "vvols", "vvolviewservice");
        addCategory("virtual-machine-vvols", "provisioning", "vvolviewservice", "allvirtualmachinevvols", "vvolviewservice");


        // add service support categories if the service processor class is available.
        try {
        	Class<?> cl = Class.forName("com.hp.tpd.sp.data.configuration.sp.ServiceProcessor");
        	if (cl != null) {
        		addCategory("files", "servicesupport", "spservice", "files", "spservice");
        		addCategory("support-contacts", "servicesupport", "contactservice", "contacts","contactservice");
        		addCategory("hw-systems", "servicesupport", "sfrmtokenservice", "sfrmtokens","sfrmtokenservice");
        		addCategory("serviceproc", "servicesupport", "spservice", "spproperties","spservice");
        	}
        } catch (ClassNotFoundException e) {}
    }

    public static URI getResourceURI(List<String> categories, UriInfo uriInfo) throws BaseException {
        if(categories.size() > 1 && !categories.contains("alerts") && !categories.contains("alerts")) {
            throw new BaseException("Multiple categories not allowed", 501);
        }
        return getResourceURI(categories.get(0), uriInfo);
    }

    public static URI getResourceURI(String category, UriInfo uriInfo) throws BaseException {
        List<String> properties = CATEGORIES_MAP.get(category);
        if(TPDCollectionUtil.nullOrEmpty(properties)) {
            throw new BaseException("Unknown category " + category, 400).setExtendedErrorMessage("Foundation.0045", new String[]{category});
        }
        return buildResourceURI(uriInfo, properties.get(0),properties.get(2),properties.get(1));
    }

    public static URI getPublicResourceURI(String category, UriInfo uriInfo) throws BaseException {
        List<String> properties = CATEGORIES_MAP.get(category);
        return buildResourceURI(uriInfo, properties.get(0),properties.get(2),properties.get(3));
    }

    private static URI buildResourceURI(UriInfo uriInfo, String pluginName, String resourceName, String serviceName) throws BaseException {
        final RegisteredServerItemV1 registration = RegistrationUtil.getInstance().getServerPluginService(pluginName, serviceName);

        // build <apiBaseURI>/<resourceName>
        StringBuilder resourceBuffer = new StringBuilder();
        resourceBuffer.append(registration.getApiBaseURI()).append("/").append(resourceName);
        String  resourceBaseURI = resourceBuffer.toString();

        return URIUtil.buildServiceURI(uriInfo.getBaseUri(), resourceBaseURI.toString());

    }

    public static Set<String> getCategories() {
        return new HashSet<String>(CATEGORIES_MAP.keys());
    }

    public static Map<String, Collection<String>> getCategoriesRelationMap() {
        return CATEGORIES_REL_MAP.asMap();
    }
    public static List<String> getCategoryMapping(String category) {
        return CATEGORIES_MAP.get(category);
    }

    public static final String REL_CAGE_POWER_SUPPLIES = "powersupplies";
    public static final String REL_CAGE_DISKS = "physicaldisks";
    public static final String REL_CAGE_SFPS = "sfps";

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
    public static final String REL_NODE_RESOURCES = "resources";
    public static final String REL_NODE_PORTS = "nodeports";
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
    public static final String REL_FPGSBYNODE = "fpgsbynode";
    public static final String REL_HOSTSBYVV = "hostsbyvv";
    public static final String REL_CPGSBYAOCONFIG = "cpgsbyaoconfig";
    public static final String REL_AVAILSYSTEMS = "availsystems";
    public static final String REL_AUTHAVAILSYSTEMS = "authavailsystems";
    public static final String REL_DIALOGDATATUNEVV = "dialogdatatunevv";
    public static final String REL_DIALOGDATACONVERTVV = "dialogdataconvertvv";
    public static final String REL_VOLUMESSYSTEMSBYSPACE = "volumessystemsbyspace";
    public static final String REL_VOLUMESSYSTEMSBYCONVERTTYPE = "volumessystemsbyconverttype";
    public static final String REL_TUNE_VIRTUAL_VOLUME = "tunevirtualvolume";
    public static final String REL_TUNE_VIRTUAL_VOLUME_ACTION_MENU = "tunevirtualvolumeactionmenu";
    public static final String REL_CONVERT_VIRTUAL_VOLUME = "convertvirtualvolume";
    public static final String REL_CONVERT_VIRTUAL_VOLUME_ACTION_MENU = "convertvirtualvolumeactionmenu";
    public static final String REL_GET_LOCAL_NOTIFICATION_RULES = "getlocalnotificationrules";
    public static final String REL_GET_USERENABLED_SELECTED_RULES= "getuserenabledselectedrules";
    public static final String REL_GET_USERENABLED_UNSELECTED_RULES= "getuserenabledunselectedrules";

    private static ListMultimap<String, String> CHILDREN_RELS_MAP = ArrayListMultimap.create();
    static {
        addChildrenRELs("hw-systems", "systemnodesview", "systemcagesview", "createlicense");
        addChildrenRELs("hw-controller-nodes", REL_NODE_PORTS);
        addChildrenRELs("hw-drive-cages", "cagesystemdisksview");
        addChildrenRELs("hw-ports", REL_PORT_HOSTS, REL_PORT_CAGES);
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
        addChildrenRELs("file-systems", "virtualfileservers");
        addChildrenRELs("file-systems-h", "virtualfileservers");
        addChildrenRELs("file-vfs","filestores");
        addChildrenRELs("file-fstore", "fileshares");
        addChildrenRELs("file-strees-h", "fileshares");
        addChildrenRELs("rc-groups", "volumes");
        addChildrenRELs("federations", "federation-systems");
        addChildrenRELs("federation-systems", "hostsets", "hosts");
        addChildrenRELs("domains", "cpgs", "hostsets", "hosts");
        addChildrenRELs("qos-configs", "sets", "volumes");
        // Storage Containers
        addChildrenRELs("storage-containers", "storagecontainervirtualmachines");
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
        for (final String rel : rels) {
            CHILDREN_RELS_MAP.put(category, rel);
        }
    }

    /**
     * @return a list of RELs corresponding to the child REST resources for a given category
     */
    public static List<String> getChildrenRELs(final String category) {
        return CHILDREN_RELS_MAP.get(category);
    }

    /**
     * Maps each category to its notification type.
     */
    public static Map<String, TPDNotificationType> CATEGORY_2_NOTIFTYPE_MAP = new HashMap<>(30);

    static {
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

        CATEGORY_2_NOTIFTYPE_MAP.put("vv-sets", TPDNotificationType.OBJECT_SET);
        CATEGORY_2_NOTIFTYPE_MAP.put("host-sets", TPDNotificationType.OBJECT_SET);
        CATEGORY_2_NOTIFTYPE_MAP.put("templates", TPDNotificationType.TEMPLATE);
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
        CATEGORY_2_NOTIFTYPE_MAP.put("users", TPDNotificationType.USER);
        CATEGORY_2_NOTIFTYPE_MAP.put("user-connections", TPDNotificationType.USER);
        CATEGORY_2_NOTIFTYPE_MAP.put("schedules", TPDNotificationType.TASK);

        CATEGORY_2_NOTIFTYPE_MAP.put("ldaps", TPDNotificationType.AUTHORIZATION);

        CATEGORY_2_NOTIFTYPE_MAP.put("alerts", TPDNotificationType.ALERT);
        CATEGORY_2_NOTIFTYPE_MAP.put("tasks", TPDNotificationType.TASK);
        CATEGORY_2_NOTIFTYPE_MAP.put("roles", TPDNotificationType.USER);
        CATEGORY_2_NOTIFTYPE_MAP.put("vluns", TPDNotificationType.VLUN);
    }
}
