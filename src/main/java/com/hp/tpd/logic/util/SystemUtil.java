package com.hp.tpd.logic.util;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ErrorsUtil;
import com.hp.tpd.share.logger.Logger;
import com.tpd.inform.api.internal.tracker.TPDArrayQuickIndexes;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.comm.TPDCommInfo;
import com.tpd.inform.data.node.TPDControllerNode;
import com.tpd.inform.data.port.TPDPort;
import com.tpd.inform.datastore.TPDDataStore;
import com.tpd.inform.datastore.immutable.IList;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Utility for getting information about storage systems.
 *
 */
public abstract class SystemUtil {

    /**
     * logger
     */
    @SuppressWarnings("unused")
	private final static Logger logger = Logger.getLogger(SystemUtil.class);
    /**
     * The pattern is anchored and used with matches(), so the whole WWN must fit. For example,
     * "SPabc-1-2-3-4" matches and "SPabc-1-2-3" does not. A hyphen cannot appear inside \w, so
     * each of the five segments must be hyphen-free.
     */
    private final static Pattern SP_SYSTEM_WWN_PATTERN = Pattern.compile("^SP\\w+-\\w+-\\w+-\\w+-\\w+");

    /**
     * Gets the node UID for the given system WWN and node id
     * @param systemWWN The system WWN
     * @param nodeID The node id
     * @return The UID
     */
    public static String getNodeUID(String systemWWN, int nodeID) {

        // A null result means the WWN is unknown to the data store. Callers get null rather than
        // an exception for both a missing array and a missing node.
        TPDStorageArray system = getStorageArray(systemWWN);
        if (system == null) {
            return null;
        }

        List<TPDControllerNode> nodes = system.getNodes();

        if (nodes == null) {
            return null;
        }

        // Node IDs are compared as ints, and the first node with a matching ID wins.
        for (TPDControllerNode node : nodes) {
            if (node.getID() == nodeID) {
                return node.getUID();
            }
        }

        // didn't find it
        return null;
    }


    /**
     * Get a storage array using a supplied system wwn
     * @param systemWWN System wwn
     * @return The system wwn's storage array
     */
    public static TPDStorageArray getStorageArray(String systemWWN) {
        return TPDDataStore.getInstance().get(systemWWN);
    }


    /**
     * Gets all of the storage arrays in the data store
     * @return List of all of the storage arrays in the data store
     */
    public static IList<TPDStorageArray> getStorageArrays() {
        return TPDDataStore.getInstance().get(TPDStorageArray.class);
    }


    /**
     * Gets the storage arrays specified with the system wwns
     * @param systemWWNs The storage arrays' wwns
     * @return Collection of the storage arrays specified with the wwn list
     */
    public static Collection<TPDStorageArray> getStorageArrays(Collection<String> systemWWNs) {
        // Unknown WWNs are skipped silently. The result can therefore be shorter than the input,
        // and it keeps the input order and any duplicates.
        List<TPDStorageArray> arrays = new ArrayList<>();
        if (systemWWNs == null) {
            return arrays;
        }

        for (String systemWWN : systemWWNs) {
            TPDStorageArray array = getStorageArray(systemWWN);
            if (array != null) {
                arrays.add(array);
            }
        }
        return arrays;
    }


    /**
     * Gets the accessible system if the current session has access to it
     * @param requestURI uri
     * @param sessionToken session token
     * @param systemWWN The system's wwn
     * @return The accessible system
     * @throws BaseException exception
     */
    public static TPDStorageArray getAccessibleSystem(URI requestURI, String sessionToken, String systemWWN) throws BaseException {
        // The access check runs before the lookup. If the system is accessible but absent from the
        // data store, the call still reports forbidden rather than not found, so its existence is
        // not disclosed.
        SessionCommunicator.validateSystemAccessible(requestURI, sessionToken, systemWWN);
        TPDStorageArray system = getStorageArray(systemWWN);
        if (system == null) {
            throw ErrorsUtil.reportSystemForbidden();
        } else {
            return system;
        }
    }

    /**
     * Parses a list of systems and validates they are accessible if they are selected.
     * If no selected systems are specified, then we get all accessiblle systems
     *
     * @param baseUri Request URI
     * @param sessionToken The session token
     * @param selectedSystems selected systems
     * @return Collection of validated system WWN to query
     * @throws BaseException BaseException
     */
    public static Collection<String> parseAndValidateSystems(URI baseUri, String sessionToken,
            String selectedSystems) throws BaseException {

        // A null or empty selection means all accessible systems. Zero accessible systems is
        // treated as a 403 rather than an empty result.
        if ((selectedSystems == null) || selectedSystems.isEmpty()) {
            Collection<String> systemWWNs = SessionCommunicator.getAccessibleSystems(baseUri, sessionToken);
            if ((systemWWNs == null) || systemWWNs.isEmpty()) {
                throw new BaseException("Session does not have access to any systems", 403)
                        .setExtendedErrorMessage("Foundation.0014");
            }
            return systemWWNs;
        } else {
            // Parse the list of systems
            Collection<String> systemWWNs = new ArrayList<>();
            // Each entry is trimmed and validated one at a time. The first inaccessible WWN
            // throws, and nothing is returned for the entries already checked. Duplicates in the
            // input are kept.
            for (String systemWWN : selectedSystems.trim().split(",")) {
                systemWWN = systemWWN.trim();
                // Throws exception if system is not accessible
                SessionCommunicator.validateSystemAccessible(baseUri, sessionToken, systemWWN);
                systemWWNs.add(systemWWN);
            }
            return systemWWNs;
        }
    }

    /**
     * Parses the selected systems and returns those that the session has access to
     *
     * @param baseUri Base uri
     * @param sessionToken The session token
     * @param selectedSystems The list of selected systems
     * @return The list of accessible systems in the selected systems
     * @throws BaseException If there's no access to any of the selected systems
     */
    public static Collection<String> getSystemsToProcess(URI baseUri, String sessionToken,
            String selectedSystems) throws BaseException {
        // A HashSet is used, so duplicate selections collapse and the order is not kept.
        Collection<String> systemsToProcess = new HashSet<>();
        try {
            // A forbidden selected system throws out of this call before any intersection happens.
            // The result is then empty, provided ignoreForbiddenException swallows the error.
            Collection<String> selectedSystemWWNs = parseAndValidateSystems(baseUri, sessionToken,
                    selectedSystems);
            // Passing null forces the all-accessible branch. Only WWNs that are both selected and
            // in this list are kept.
            Collection<String> availableSystemWWNs = parseAndValidateSystems(baseUri, sessionToken, null);
            for (String wwn : selectedSystemWWNs) {
                if (availableSystemWWNs.contains(wwn)) {
                    systemsToProcess.add(wwn);
                }
            }
        } catch (BaseException ex) {
            // ignore if forbidden
            SessionCommunicator.ignoreForbiddenException(ex);
        }
        return systemsToProcess;
    }

    /**
     * Gets the current session's accessible arrays
     * @param baseUri The session's base uri
     * @param sessionToken The session's tokens
     * @return The session's accessible arrays
     * @throws BaseException The logging in fails or can't get the session info
     */
    public static List<TPDStorageArray> getAccessibleArrays(URI baseUri, String sessionToken) throws BaseException {
        // This defaults to filterBySelected = true, which narrows the result to the session's
        // selected systems.
        return getAccessibleArrays(baseUri, sessionToken, true);
    }

    /**
     * Gets the current session's accessible arrays
     * @param baseUri The session's base uri
     * @param sessionToken The session's tokens
     * @param filterBySelected True if only the arrays that are selected will be returned. False if all accessible arrays should be returned
     * @return List of valid arrays that are accessible
     * @throws BaseException If logging in fails or can't get the session info
     */
    public static List<TPDStorageArray> getAccessibleArrays(URI baseUri, String sessionToken, final Boolean filterBySelected) throws BaseException {
        List<TPDStorageArray> accessibleArrays = new ArrayList<>();
        //Filter out all non-arrays (SPs)
        Collection<String> systemWWNs = SessionCommunicator.getAccessibleSystems(baseUri, sessionToken, filterBySelected);
        // WWNs that match the SP pattern are removed before the data store is queried, so only
        // array WWNs are looked up.
        systemWWNs = filterArraysOnly(systemWWNs);
        for (String systemWWN : systemWWNs) {
            TPDStorageArray array = SystemUtil.getStorageArray(systemWWN);
            if (array != null) {
                accessibleArrays.add(array);
            }
        }
        return accessibleArrays;
    }


    /**
     * Gets the connection ip for the supplied system wwn
     * @param systemWWN The system wwn
     * @return The connection ip
     */
    public static String getConnectionIP(String systemWWN) {
        TPDArrayQuickIndexes indexes = TPDArrayQuickIndexes.getInstance();
        TPDCommInfo info = indexes.getComm(systemWWN);
        if (info != null) {
            return info.getConnectionIP();
        }
        return null;
    }


    /**
     * Gets the port specified from the system wwn and port uid
     * @param systemWWN The system wwn
     * @param portUID The port's uid
     * @return The port object
     */
    public static TPDPort getPort(String systemWWN, String portUID) {
        // This goes to the data store directly rather than through getStorageArray, with the same
        // effect. An unknown system gives null.
        TPDStorageArray system = TPDDataStore.getInstance().get(systemWWN);
        if (system == null) {
            return null;
        }

        return system.findPortByUID(portUID);
    }
    /**
     * Gets the list of arrays from the supplied list of system WWNs
     * @param accessibleSystems List of system WWNs
     * @return List of array WWNs
     */
    public static Collection<String> filterArraysOnly(Collection<String> accessibleSystems) {
        // This throws on a null collection. The result is a new list, and the argument is left
        // unchanged.
        return accessibleSystems.stream().filter(s -> !SP_SYSTEM_WWN_PATTERN.matcher(s).matches()).collect(Collectors.toList());
    }
    
}
