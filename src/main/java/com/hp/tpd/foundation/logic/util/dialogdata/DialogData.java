/*
 * Builds the sorted list of storage systems, each with its accessible domains, that a session may
 * use for a given operation. For every system id returned by SessionCommunicator it reads the
 * array from TPDApi and creates a wrapper of the caller-supplied class by reflection. It fills in
 * the name, WWN, compression support and a sorted list of domain wrappers, then sorts the systems
 * by name.
 */
package com.hp.tpd.foundation.logic.util.dialogdata;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.logic.util.dialogdata.v1.model.DomainViewV1;
import com.hp.tpd.foundation.logic.util.dialogdata.v1.model.StorageSystemViewV1;
import com.hp.tpd.foundation.logic.util.dialogdata.v1.wrappers.DomainViewWrapperV1;
import com.hp.tpd.foundation.logic.util.dialogdata.v1.wrappers.StorageSystemViewWrapperV1;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.exception.TPDException;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DialogData {

    public static <SV extends StorageSystemViewV1,
        SW extends StorageSystemViewWrapperV1,
        DV extends DomainViewV1,
        DW extends DomainViewWrapperV1>
    List<SV> getSystemsWithDomains(final URI reqBaseURI, String sessionToken, TPDOperation opCode,
        Class<SV> systemViewClass, Class<SW> systemViewWrapperClass,
        Class<DV> domainViewClass, Class<DW> domainViewWrapperClass) throws BaseException {

        final List<SV> storageSystems = new ArrayList<SV>();

        Collection<String> authorizedSystems = SessionCommunicator.getAuthorizedSystems(reqBaseURI, sessionToken,
            opCode);
        for (String systemWWN: authorizedSystems) {
            try {
                TPDStorageArray storageArray = TPDApi.getStorageArrayByUID(systemWWN);
                // newInstance needs a public no-argument constructor on the wrapper class; the
                // instance is later cast to SV unchecked, so the wrapper class passed in must also
                // implement the SV type.
                SW storageSystem = systemViewWrapperClass.newInstance();
                storageSystem.setName(storageArray.getName());
                storageSystem.setSystemWWN(systemWWN);

                List<DV> domains = new ArrayList<DV>();
                Collection<String> accessibleDomains = SessionCommunicator.getAllAccessibleDomainsList(reqBaseURI,
                    sessionToken, systemWWN, opCode);
                for (String domainName: accessibleDomains) {
                    DW domain = domainViewWrapperClass.newInstance();
                    domain.setDomain(domainName);
                    // Unchecked cast: the domain wrapper class passed in must also implement DV.
                    domains.add((DV) domain);
                }
                //Sort the domains data based on the domain name
                Collections.sort(domains, new Comparator<DV>() {
                    @Override
                    public int compare(DV o1, DV o2) {
                        // Keeps the DOMAIN_###_NONE entry ahead of all others, and the rest follow
                        // case-insensitively, e.g. beta, DOMAIN_###_NONE, Alpha sorts to
                        // DOMAIN_###_NONE, Alpha, beta.
                        if(o1.getDomain().equals("DOMAIN_###_NONE")) {
                            return -1;
                        }
                        if(o2.getDomain().equals("DOMAIN_###_NONE")) {
                            return 1;
                        }
                        return o1.getDomain().compareToIgnoreCase(o2.getDomain());
                    }
                });
                storageSystem.setDomains((List) domains);
                storageSystem.setIsCompressionSupported(storageArray.getSupportsCompression());
                storageSystems.add((SV) storageSystem);
            } catch (TPDException e) {
                // Any failure on one system aborts the whole call with no partial list; the
                // TPDException is kept as the cause, while the reflection errors pass on only
                // their message.
                throw new BaseException(e);
            } catch (IllegalAccessException e) {
                throw new BaseException(e.getMessage());
            } catch (InstantiationException e) {
                throw new BaseException(e.getMessage());
            }
        }
        //Sort the storage systems data based on the system name
        Collections.sort(storageSystems, new Comparator<SV>() {
            @Override
            public int compare(SV o1, SV o2) {
                // Case-insensitive name order; a system whose array name is null makes this throw
                // NullPointerException.
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        return storageSystems;
    }
}
