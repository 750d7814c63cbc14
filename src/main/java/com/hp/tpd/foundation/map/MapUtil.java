/*
 * Builds entries for a device map index from device resources, linking each new entry under the
 * URIs of its parent entries. Each resource becomes an individual entry whose link comes from the
 * builder registered for its category. When more children match than a given limit, they are
 * folded into one aggregate entry whose URI is an MD5 hash of the member UIDs, optionally tied to
 * the nearest non-aggregate ancestor through an association name. An optional validator decides
 * which parent UIDs a resource belongs to, and a small table maps some categories to display names
 * used when an aggregate or child has no single direct association.
 */
package com.hp.tpd.foundation.map;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.Table;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.AssociationNames;
import com.hp.tpd.share.web.model.base.BaseHypermedia;
import com.hp.tpd.share.web.model.base.DeviceGet;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang3.StringUtils;

public class MapUtil
{
    /**
     * Kept as a string; callers must parse it before passing it as the int childLimit of
     * addMapEntries.
     */
    public static final String DEFAULT_CHILD_LIMIT = "20";

    /**
     * Link builders keyed by resource category; makeMapEntry and makeAggregateEntry look up the
     * builder with a category string, so every category that reaches those methods must be a key
     * here.
     */
    private static Map<String, LinkBuilder> INDIVIDUAL_LINKS = ImmutableMap.<String, LinkBuilder>builder()
            .put("hw-systems", new LinkBuilder("system", "systemviewservice", "system", false, true))
            .put("hw-drive-cages", new LinkBuilder("system", "cageviewservice", "cage", true, true))
            .put("hw-disks", new LinkBuilder("system", "physicaldiskviewservice", "physicaldisk", true, true))
            .put("hw-controller-nodes", new LinkBuilder("system", "controllernodeviewservice", "controllernode",
                    true, true))
            .put("hw-ports", new LinkBuilder("system", "portsviewservice", "port", true, true))
            .put("ao-configs", new LinkBuilder("provisioning", "aoconfigviewservice", "aoconfig", true, true))
            .put("qos-configs", new LinkBuilder("provisioning", "qosconfigviewservice", "qosconfig", true,
                    true))
            .put("cpgs", new LinkBuilder("provisioning", "cpgviewservice", "cpg", true, true))
            .put("vv-sets", new LinkBuilder("provisioning", "volumesetviewservice", "set", true, true))
            .put("virtual-volumes",
                    new LinkBuilder("provisioning", "volumeviewservice", "volume", true, true))
            .put("hosts", new LinkBuilder("provisioning", "hostviewservice", "host", true, true))
            .put("host-sets", new LinkBuilder("provisioning", "hostsetviewservice", "set", true, true))
            .put("federations", new LinkBuilder("federation", "fmviewservice", "cluster", false, true))
            .put("domains", new LinkBuilder("security", "domainviewservice", "domain", true, true))

            // File provisioning
            .put("file-services",
                    new LinkBuilder("provisioning", "fileservicessystemsviewservice", "fssystem", true, false))
            .put("file-nodes", new LinkBuilder("provisioning", "fileservicesviewservice", "fsnode", true, true))
            .put("file-systems",
                    new LinkBuilder("provisioning", "filestoragepoolviewservice", "sysfspools", true, true))
            .put("file-vfs",
                    new LinkBuilder("provisioning", "virtualfileserverviewservice", "virtualfileserver", true, true))
            .put("file-fstore",
                    new LinkBuilder("provisioning", "filestoreviewservice", "viewsysfilestore", true, true))
            .put("file-shares",
                    new LinkBuilder("provisioning", "fileshareviewservice", "sysfileshare", true, true))
            .build();

    /**
     * Row key is the parent category and column key is the child category; a pair not listed
     * returns null from get, and that null association name is passed to the entry wrapper
     * unchanged.
     */
    private static Table<String, String, AssociationNames> ASSOCIATION_NAMES = ImmutableTable.
            <String, String, AssociationNames>builder()
            // Hardware associations
            .put("hw-systems", "hw-drive-cages", AssociationNames.SYSTEM_TO_DRIVECAGE)
            .put("hw-systems", "hw-controller-nodes", AssociationNames.SYSTEM_TO_CONTROLLERNODE)
            .put("hw-drive-cages", "hw-disks", AssociationNames.DRIVECAGE_TO_DISK)
            .put("hw-controller-nodes", "hw-ports", AssociationNames.CONTROLLERNODE_TO_PORT)
            .put("hw-systems", "hw-disks", AssociationNames.SYSTEM_TO_DISK)
            .put("hw-systems", "hw-ports", AssociationNames.SYSTEM_TO_PORT)
            // Provision associations
            .put("hw-systems", "ao-configs", AssociationNames.SYSTEM_TO_AOCONFIG)
            .put("ao-configs", "cpgs", AssociationNames.AOCONFIG_TO_CPG)
            .put("qos-configs", "virtual-volumes", AssociationNames.QOS_TO_VVOLS)
            .put("cpgs", "virtual-volumes", AssociationNames.CPG_TO_VVOL)
            .put("hw-systems", "vv-sets", AssociationNames.SYSTEM_TO_VVSETS)
            .put("vv-sets", "virtual-volumes", AssociationNames.VVSET_TO_VVOL)
            .put("virtual-volumes", "hosts", AssociationNames.VVOL_TO_HOST)
            .put("hw-systems", "host-sets", AssociationNames.SYSTEM_TO_HOSTSET)
            .put("host-sets", "hosts", AssociationNames.HOSTSET_TO_HOST)
            .put("hosts", "virtual-volumes", AssociationNames.HOST_TO_ACTIVE_VV)
            .put("domains", "virtual-volumes", AssociationNames.DOMAIN_TO_VVOL)
            // File provision associations
            .put("file-nodes", "file-systems", AssociationNames.FILE_PERSONA_TO_FPG)
            .put("file-systems", "file-vfs", AssociationNames.FILE_PERSONA_TO_VFS)
            .put("file-vfs", "file-fstore", AssociationNames.VFS_TO_FILE_STORE)
            .put("file-fstore", "file-shares", AssociationNames.FILE_STORE_TO_FILE_SHARE)
            // Domain association
            .put("domains", "hosts", AssociationNames.DOMAIN_TO_HOST)
            .put("domains", "cpgs", AssociationNames.DOMAIN_TO_CPG)
            .build();

    /**
     * Display names keyed by original category; applied to aggregates built without a parent
     * association and to single children when the multi-parent path finds no direct association.
     */
    private static Map<String, String> alternateCategoryNames = ImmutableMap.<String, String>builder()
            .put("virtual-volumes", "Virtual Volumes")
            .put("vv-sets", "Volume Sets")
            .put("hosts", "Hosts")
            .put("host-sets", "Host Sets")
            .put("file-shares", "File Shares")
            .put("hw-drive-cages", "Drive Enclosures")
            .build();

    /**
     * List form of the varargs overload; the list itself must be non-null because its size is read
     * to size the array.
     */
    public static <T extends DeviceGet> DeviceMapEntry addMapEntry(DeviceMapIndexWrapper mapIndex, T resource,
            UriInfo uriInfo, List<DeviceMapEntry> parentEntries) throws BaseException
    {
        // The array always has exactly one slot per parent, so the varargs method sees the same
        // parents in the same order.
        return addMapEntry(mapIndex, resource, uriInfo, parentEntries.toArray(new DeviceMapEntry[parentEntries.size()]));
    }

    /**
     * Builds one individual entry and registers it under each given parent URI, or with no parent
     * link when the array is null.
     */
    public static <T extends DeviceGet> DeviceMapEntry addMapEntry(DeviceMapIndexWrapper mapIndex, T resource,
            UriInfo uriInfo, DeviceMapEntry... parentEntries) throws BaseException
    {
        DeviceMapEntry childEntry = makeMapEntry(resource, uriInfo);
        if (parentEntries != null)
        {
            // Parent URIs are collected in argument order so the index receives them in the same
            // order as the entries.
            String[] parentURIs = new String[parentEntries.length];
            for (int i = 0; i < parentEntries.length; i ++)
            {
                parentURIs[i] = parentEntries[i].getUri();
            }
            mapIndex.addCategoryEntry(childEntry, parentURIs);
        }
        else
        {
            // Reached only when the varargs array itself is null; calling with no arguments passes
            // an empty array and takes the branch above instead.
            mapIndex.addCategoryEntry(childEntry);
        }
        return childEntry;
    }

    public static <T extends DeviceGet> List<DeviceMapEntry> addMapEntries(DeviceMapIndexWrapper mapIndex,
            List<T> resources, int childLimit, UriInfo uriInfo, DeviceMapEntry parentEntry) throws BaseException
    {
        // A null validator makes every resource count as a child of the parent.
        return addMapEntries(mapIndex, resources, childLimit, uriInfo, parentEntry, null);
    }

    /*
     * Optimized implementation which gets triggered when a single parent entry is involved. This implementation avoids
     * aggregate nodes for short lists, and avoids the rest of the logic.
     */
    public static <T extends DeviceGet> List<DeviceMapEntry> addMapEntries(DeviceMapIndexWrapper mapIndex,
            List<T> resources, int childLimit, UriInfo uriInfo, DeviceMapEntry parentEntry, MapEntryValidator validator)
            throws BaseException
    {
        List<DeviceMapEntry> addedEntries = new ArrayList<>();
        List<T> filtered = filter(resources, parentEntry, validator);
        // The comparison is strict: with a limit of 20, exactly 20 children become 20 entries,
        // while 21 become one aggregate.
        if (filtered.size() > childLimit)
        {
            // The association link of the aggregate points at the closest non-aggregate ancestor,
            // but the index edge is still added under parentEntry itself, which may be an
            // aggregate.
            DeviceMapEntry aggregateParentEntry = findNonAggregatedParent(parentEntry, mapIndex);
            DeviceMapEntry childEntry = makeAggregateEntry(filtered, aggregateParentEntry, uriInfo);
            mapIndex.addCategoryEntry(childEntry, parentEntry.getUri());
            addedEntries.add(childEntry);
        }
        else
        {
            for (T resource : filtered)
            {
                DeviceMapEntry childEntry = makeMapEntry(resource, uriInfo);
                mapIndex.addCategoryEntry(childEntry, parentEntry.getUri());
                addedEntries.add(childEntry);
            }
        }
        return addedEntries;
    }

    public static <T extends DeviceGet> List<DeviceMapEntry> addMapEntries(DeviceMapIndexWrapper mapIndex,
            List<T> resources, int childLimit, UriInfo uriInfo, List<DeviceMapEntry> parentEntries) throws BaseException
    {
        return addMapEntries(mapIndex, resources, childLimit, uriInfo, parentEntries, null);
    }

    public static <T extends DeviceGet> List<DeviceMapEntry> addMapEntries(DeviceMapIndexWrapper mapIndex,
            List<T> resources, int childLimit, UriInfo uriInfo, List<DeviceMapEntry> parentEntries,
            MapEntryValidator validator) throws BaseException
    {
        // Insertion-ordered set, so the returned list follows creation order; whether separately
        // built entries collapse into one depends on DeviceMapEntry equality.
        LinkedHashSet<DeviceMapEntry> addedEntries = new LinkedHashSet<>();
        if (resources != null)
        {
            // A single aggregate parent takes the same path as the single-parent overload; a
            // single non-aggregate parent goes to the general branch below.
            if (parentEntries.size() == 1 && parentEntries.get(0).isAggregateNode())
            {
                DeviceMapEntry parentEntry = parentEntries.get(0);
                List<T> filtered = filter(resources, parentEntry, validator);
                if (filtered.size() > childLimit)
                {
                    DeviceMapEntry aggregateParentEntry = findNonAggregatedParent(parentEntry, mapIndex);
                    DeviceMapEntry childEntry = makeAggregateEntry(filtered, aggregateParentEntry, uriInfo);
                    mapIndex.addCategoryEntry(childEntry, parentEntry.getUri());
                    addedEntries.add(childEntry);
                }
                else
                {
                    for (T resource : filtered)
                    {
                        DeviceMapEntry childEntry = makeMapEntry(resource, uriInfo);
                        mapIndex.addCategoryEntry(childEntry, parentEntry.getUri());
                        addedEntries.add(childEntry);
                    }
                }
            }
            else
            {
                // Counts each resource at most once even when it matches several parents, so the
                // limit applies to distinct children rather than to parent-child pairs.
                long childrenCount = countChildren(resources, parentEntries, validator);
                if (childrenCount > childLimit)
                {
                    // Set once for the whole call: if any resource has several parents or an
                    // aggregate parent, every group below is treated as lacking a direct
                    // association.
                    boolean noAssociation = false;
                    // Groups resources by the exact list of parents they match; findParents keeps
                    // the order of parentEntries, so two resources with the same parents produce
                    // equal keys.
                    Map<List<DeviceMapEntry>, List<T>> parents2children = new LinkedHashMap<>();
                    for (T resource : resources)
                    {
                        List<DeviceMapEntry> parents = findParents(parentEntries, resource, validator);
                        // Resources that match no parent are left out of every group and produce
                        // no entry.
                        if (parents != null && !parents.isEmpty())
                        {
                            if (parents.size() > 1 || parents.get(0).isAggregateNode())
                            {
                                noAssociation = true;
                            }
                            // Creates the group list the first time a given parent combination
                            // appears; later resources with the same parents are appended in input
                            // order.
                            parents2children.computeIfAbsent(parents, p -> {
                                return new ArrayList<>();
                            }).add(resource);
                        }
                    }
                    for (Map.Entry<List<DeviceMapEntry>, List<T>> entry : parents2children.entrySet())
                    {
                        List<DeviceMapEntry> parents = entry.getKey();
                        List<T> children = entry.getValue();
                        // A group of one never becomes an aggregate, even though the total count
                        // exceeded the limit.
                        if (children.size() == 1)
                        {
                            DeviceMapEntry childEntry = makeMapEntry(children.get(0), uriInfo);
                            // Renames the category only when an association is missing somewhere
                            // in this call and a display name exists for the child category.
                            if (noAssociation && alternateCategoryNames.containsKey(childEntry.getCategory()))
                                childEntry.setCategory(alternateCategoryNames.get(childEntry.getCategory()));
                            // The single child is linked under every parent in its group, not only
                            // the first.
                            mapIndex.addCategoryEntry(childEntry, parents.stream().map(BaseHypermedia::getUri)
                                    .toArray(size -> new String[size]));
                            addedEntries.add(childEntry);
                        }
                        else
                        {
                            // With one parent the aggregate carries an association link unless
                            // noAssociation was set by another resource in this call.
                            if (parents.size() == 1)
                            {
                                DeviceMapEntry parentEntry = parents.get(0);
                                DeviceMapEntry childEntry = noAssociation ? makeAggregateEntry(children)
                                        : makeAggregateEntry(children, parentEntry, uriInfo);
                                mapIndex.addCategoryEntry(childEntry, parentEntry.getUri());
                                addedEntries.add(childEntry);
                            }
                            else
                            {
                                // A group shared by several parents has no single association, so
                                // the aggregate is built without one and linked under all parent
                                // URIs.
                                DeviceMapEntry childEntry = makeAggregateEntry(children);
                                mapIndex.addCategoryEntry(childEntry, parents.stream().map(BaseHypermedia::getUri)
                                        .toArray(size -> new String[size]));
                                addedEntries.add(childEntry);
                            }
                        }
                    }

                }
                else
                {
                    // Under the limit, a resource matching several parents gets a separate entry
                    // per matching parent, each linked under that parent only.
                    for (T resource : resources)
                    {
                        for (DeviceMapEntry parentEntry : parentEntries)
                        {
                            if (isChild(resource, parentEntry, validator))
                            {
                                DeviceMapEntry childEntry = makeMapEntry(resource, uriInfo);
                                addedEntries.add(childEntry);
                                mapIndex.addCategoryEntry(childEntry, parentEntry.getUri());
                            }
                        }
                    }
                }
            }
        }
        List<DeviceMapEntry> list = new ArrayList<>();
        list.addAll(addedEntries);
        return list;
    }

    /**
     * Climbs the parent-to-child URI map from an aggregate entry until it reaches an entry that is
     * not an aggregate; a non-aggregate argument is returned unchanged.
     */
    private static DeviceMapEntry findNonAggregatedParent(DeviceMapEntry currentParent, DeviceMapIndex mapIndex)
            throws BaseException
    {
        if (!currentParent.isAggregateNode())
            return currentParent;
        String parentURI = null;
        Map<String, Set<String>> parent2children = mapIndex.getParent2ChildURIs();
        // Linear scan over all parent links; the first parent whose child set holds this URI wins,
        // so with several parents the map's iteration order decides.
        for (Map.Entry<String, Set<String>> entry : parent2children.entrySet())
        {
            if (entry.getValue().contains(currentParent.getUri()))
            {
                parentURI = entry.getKey();
                break;
            }
        }
        // Every aggregate passed here must already be linked under some parent in the index,
        // otherwise the climb cannot continue.
        if (parentURI == null)
        {
            throw new BaseException(
                    "BAD!!!!!: Failed to find paret 2 child link in the index for child URI: " + currentParent.getUri());
        }
        DeviceMapEntry parent = mapIndex.getEntry(parentURI);
        if (parent == null)
            throw new BaseException("BAD!!!!!: The map entry was not in the index for URI: " + parentURI);
        // Recurses through chained aggregates; each step moves one level up.
        return findNonAggregatedParent(parent, mapIndex);
    }

    /**
     * Returns the parents this resource belongs to, in parentEntries order; without a validator
     * that is every parent.
     */
    private static <T extends DeviceGet> List<DeviceMapEntry> findParents(List<DeviceMapEntry> parentEntries,
            T resource, MapEntryValidator validator)
    {
        List<DeviceMapEntry> resourceParentEntries = new ArrayList<>();
        for (DeviceMapEntry parentEntry : parentEntries)
        {
            if (isChild(resource, parentEntry, validator))
                resourceParentEntries.add(parentEntry);
        }
        return resourceParentEntries;
    }

    /**
     * Without a validator every resource counts, so the result equals the list size.
     */
    private static <T extends DeviceGet> long countChildren(List<T> resources, List<DeviceMapEntry> parentEntries,
            MapEntryValidator validator)
    {
        if (validator == null)
            return resources.size();
        int count = 0;
        // Pools the UIDs of all parents so a resource is tested once against the union instead of
        // once per parent.
        Set<String> parentUIDs = new HashSet<>();
        parentEntries.forEach(parentEntry -> {
            parentUIDs.addAll(parentEntry.getResourcesUIDs());
        });
        return resources.stream().filter(resource -> {
            for (String parentUID : parentUIDs)
            {
                if (validator.isChild(resource, parentUID))
                    return true;

            }
            return false;
        }).count();
    }

    /**
     * A parent matches when the validator accepts any one of its resource UIDs; an aggregate
     * parent holds several UIDs, so one member match is enough.
     */
    private static <T extends DeviceGet> boolean isChild(T resource, DeviceMapEntry parentEntry,
            MapEntryValidator validator)
    {
        if (validator == null)
            return true;
        for (String parentUID : parentEntry.getResourcesUIDs())
        {
            if (validator.isChild(resource, parentUID))
                return true;
        }
        return false;
    }

    /**
     * Without a validator the input list itself is returned, not a copy; otherwise a new list
     * keeps only matching resources in input order.
     */
    private static <T extends DeviceGet> List<T> filter(List<T> resources, DeviceMapEntry parentEntry,
            MapEntryValidator validator)
    {
        if (validator == null)
            return resources;
        return resources.stream().filter(resource -> {
            for (String parentUID : parentEntry.getResourcesUIDs())
            {
                if (validator.isChild(resource, parentUID))
                    return true;

            }
            return false;
        }).collect(Collectors.toList());
    }

    /**
     * The entry link is built from the category's builder, the resource's system WWN and its UID,
     * so the category must be a key of INDIVIDUAL_LINKS.
     */
    public static <T extends DeviceGet> DeviceMapEntry makeMapEntry(T resource, UriInfo uriInfo) throws BaseException
    {
        LinkBuilder linkBuilder = INDIVIDUAL_LINKS.get(resource.getCategory());
        return DeviceMapEntryWrapper.build(linkBuilder.build(uriInfo, resource.getSystemWWN(), resource.getUID()),
                resource);
    }

    /**
     * Builds an aggregate entry without a parent association.
     */
    private static <T extends DeviceGet> DeviceMapEntry makeAggregateEntry(List<T> resources) throws BaseException
    {
        // Null parent and null UriInfo select the branch that skips the association link and
        // applies the display name.
        return makeAggregateEntry(resources, null, null);
    }

    /*
     * Used in the normal case where we have a parent association
     */
    private static <T extends DeviceGet> DeviceMapEntry makeAggregateEntry(List<T> resources,
                                                                           DeviceMapEntry aggregateParentEntry, UriInfo uriInfo) throws BaseException
    {
        // Category and WWN are taken from the first resource, so the list must be non-empty and
        // its members are treated as sharing that category and system; callers pass groups of at
        // least two or more than the limit.
        String childCategory = resources.get(0).getCategory();
        String systemWWN = resources.get(0).getSystemWWN();

        // build unique url (string[] -> md5)
        List<String> resourcesUIDs = resources.stream().map(r-> r.getUID()).collect(Collectors.toList());
        // The URI is the hexadecimal MD5 of the joined UIDs, so the same UIDs in the same order
        // always give the same URI, while a different order gives a different one.
        String resourceUri = hashFunction.hashString(StringUtils.join(resourcesUIDs), charset).toString();
        if (aggregateParentEntry != null)
        {
            // The association URI points at the parent's first resource UID, which for a
            // non-aggregate parent is its only one.
            String associationUri = INDIVIDUAL_LINKS.get(aggregateParentEntry.getCategory())
                    .build(uriInfo, aggregateParentEntry.getSystemWWN(), aggregateParentEntry.getResourcesUIDs().get(0));
            // Looked up by parent and child category; for example a cpgs parent with
            // virtual-volumes children yields CPG_TO_VVOL.
            AssociationNames associationName = ASSOCIATION_NAMES.get(aggregateParentEntry.getCategory(), childCategory);
            return DeviceMapEntryWrapper.build(resourceUri, associationName, associationUri, resources);
        }

        DeviceMapEntry entry = DeviceMapEntryWrapper.build(resourceUri, resources);
        // The display name is applied only here, for aggregates without a parent association;
        // associated aggregates keep the original category.
        if (alternateCategoryNames.containsKey(childCategory))
        {
            entry.setCategory(alternateCategoryNames.get(childCategory));
        }

        return entry;
    }

    /**
     * Read by makeAggregateEntry when building aggregate URIs; the MD5 text is a 32-character hex
     * string.
     */
    private static HashFunction hashFunction = Hashing.md5();
    private static Charset charset = Charset.forName("UTF-8");

    /**
     * True only for original category keys that have a display name.
     */
    static boolean hasAlternateCategory(String category)
    {
        return alternateCategoryNames.containsKey(category);
    }

    /**
     * Matches against display names, not keys; for example Hosts is true but hosts is false.
     */
    static boolean isAlternateCategory(String category)
    {
        for (Map.Entry<String, String> entry : alternateCategoryNames.entrySet())
        {
            if (StringUtils.equals(entry.getValue(), category))
                return true;
        }
        return false;
    }

    /**
     * Inverse of isAlternateCategory: any string that is not a display name, including unknown or
     * null categories, counts as original.
     */
    static boolean isOriginalCategory(String category)
    {
        for (Map.Entry<String, String> entry : alternateCategoryNames.entrySet())
        {
            if (StringUtils.equals(entry.getValue(), category))
                return false;
        }
        return true;
    }

    /**
     * Returns null when the category has no display name.
     */
    static String getAlternateCategory(String category)
    {
        return alternateCategoryNames.get(category);
    }

    /**
     * Reverse lookup from display name to original key; returns null for strings that are not
     * display names.
     */
    static String getOriginalCategory(String category)
    {
        for (Map.Entry<String, String> entry : alternateCategoryNames.entrySet())
        {
            if (StringUtils.equals(entry.getValue(), category))
                return entry.getKey();
        }
        return null;
    }

}
