package com.hp.tpd.logic.util;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.logic.util.FilterUtil;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.user.TPDDomain;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 *  Utility class to handle filtering by domain
 *
 */
public abstract class DeviceFilterUtil {

    /**
     * Keeps only the devices that are in the given domain(s). Objects that are not
     * domain based are always kept, except domain objects themselves, which are kept
     * only if they are one of the given domains.
     *
     * @param <T>
     * @param unfiltered
     *            list of devices
     * @param domains
     *            accessible domain names
     * @return filtered list of devices
     */
    public static <T extends TPDBaseObject> Collection<T> filterByDomain(Iterable<T> unfiltered, Set<String> domains) {

        Collection<T> filtered = new ArrayList<>();

        // The result keeps the input's iteration order. An empty unfiltered iterable or an empty
        // domain set never throws. With no domains, only objects that are not domain based and are
        // not TPDDomain survive.
        for (T object : unfiltered) {
            // TODO: should we have some sort of interface for domain based objects, so
            // we can do this not by class?
            if (!object.isDomainAllowed()) {
                // This is an exact class match, so a subclass of TPDDomain falls through to the
                // keep-always branch rather than being checked by name.
                if (object.getClass().equals(TPDDomain.class)) {
                    // special case for 'domains' resource, we need to make sure
                    // that the current user is assigned to the desired domain.
                    if (FilterUtil.isPartOf(object.getName(), domains)) {
                        // A domain object is matched by its own name, because it has no owning
                        // domain to compare against.
                        filtered.add(object);
                    }
                } else {
                    // all not-domain objects considered for inclusion
                    filtered.add(object);
                }
            } else if (FilterUtil.isPartOf(object.getDomain(), domains)) {
                // all domain objects that are in an accessible domain
                filtered.add(object);
            }
        }
        return filtered;
    }

    /**
     * Filters a list of objects to a limited list based on domain(s) restrictions
     *
     * @param <T>
     *            Base Object type extended from TPDBaseObject
     * @param requestURI
     *            Full request URI that is supplied by JAX-RS container
     * @param sessionToken
     *            Session token for authentication
     * @param systemWWN
     *            System ID
     * @param unfiltered
     *            Unfiltered list of objects
     * @return Filtered list of objects
     * @throws BaseException
     */
    public static <T extends TPDBaseObject> Collection<T> filterByAccessibleDomains(URI requestURI, String sessionToken, String systemWWN, Iterable<T> unfiltered) throws BaseException {

        // get the domains this session can access on systemWWN
        Set<String> domains = SessionCommunicator.getAccessibleDomains(requestURI, sessionToken, systemWWN);

        // The accessible domain set is fetched once per call and reused for every object, so the
        // filter sees one consistent view of the session's access.
        return filterByDomain(unfiltered, domains);
    }
}
