/*
 * Builds hypermedia link URLs from templates registered with the registration service and attaches
 * them to BaseHypermedia wrappers. The addLinkRelation overloads fill in defaults (the rel name as
 * link name, an empty query filter, GET) and funnel into addLinkRelationAndReturnUri, which calls
 * getLinkRelation. getLinkRelation looks the template up in a process-wide cache keyed by
 * plugin.service and rel, fetching and caching all of a service's templates on a miss. It then
 * joins the template to the request's scheme and authority and fills placeholders through
 * populateTemplate, which keeps one URI builder per template plus a bounded cache of built
 * strings. getParent reads the registration response directly instead of the template cache, and
 * association links are assembled by hand against a fixed index endpoint.
 */
package com.hp.tpd.foundation.web;

import com.google.common.base.MoreObjects;
import com.google.common.base.Throwables;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.net.UrlEscapers;
import com.hp.tpd.foundation.registration.interfaces.ServiceRegistrationClient;
import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.foundation.registration.wrappers.RegisteredServerItemWrapperV1;
import com.hp.tpd.foundation.web.response.ResponseUtil;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.lockbox.LockBox;
import com.hp.tpd.share.lockbox.LockBoxFactory;
import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.logic.module.ApiVersion;
import com.hp.tpd.share.web.ResteasyClientHelper;
import com.hp.tpd.share.web.URIUtil;
import com.hp.tpd.share.web.model.base.BaseHypermedia;
import com.hp.tpd.share.web.model.hypermedia.HypermediaLink;
import com.tpd.inform.datastore.PerRequestCache;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang3.tuple.Pair;
import org.jboss.resteasy.specimpl.ResteasyUriBuilder;

public class HypermediaUtil {

  /**
   * relName doubles as the link name, the query filter is empty and the link uses GET.
   */
  public static void addLinkRelation(String pluginName, String serviceName,
      String relName, UriInfo uriInfo, BaseHypermedia wrapper,
      String... values) throws BaseException {
    HypermediaUtil.addLinkRelation(relName, pluginName, serviceName, relName,
        "", uriInfo, wrapper, values);
  }

  /**
   * Same defaults as above, but with a caller-chosen HTTP method.
   */
  public static void addLinkRelationWithMethod(String pluginName,
      String serviceName, String relName, String method, UriInfo uriInfo,
      BaseHypermedia wrapper, String... values) throws BaseException {
    HypermediaUtil.addLinkRelationWithMethod(relName, pluginName, serviceName,
        relName, method, "", uriInfo, wrapper, values);
  }

  public static void addLinkRelation(String pluginName, String serviceName,
      String relName, String queryFilter, UriInfo uriInfo,
      BaseHypermedia wrapper, String... values) throws BaseException {
    HypermediaUtil.addLinkRelation(relName, pluginName, serviceName, relName,
        queryFilter, uriInfo, wrapper, values);
  }

  public static void addLinkRelationWithMethod(String pluginName,
      String serviceName, String relName, String method, String queryFilter,
      UriInfo uriInfo, BaseHypermedia wrapper, String... values)
          throws BaseException {
    HypermediaUtil.addLinkRelationWithMethod(relName, pluginName, serviceName,
        relName, method, queryFilter, uriInfo, wrapper, values);
  }

  /**
   * This is the full GET form. The built URI is discarded, and no link is added when the template
   * cannot be resolved.
   */
  public static void addLinkRelation(String renameRelName, String pluginName,
      String serviceName, String relName, String queryFilter, UriInfo uriInfo,
      BaseHypermedia wrapper, String... values) throws BaseException {
    HypermediaUtil.addLinkRelationAndReturnUri(renameRelName, pluginName,
        serviceName, relName, "GET", queryFilter, uriInfo, wrapper, values);
  }

  public static void addLinkRelationWithAssociation(String renameRelName,
      String selfPluginName, String selfServiceName, String associationName,
      String associationCategory,  UriInfo uriInfo,
      BaseHypermedia parentWrapper, String... values) throws BaseException {

    // The parent URI is the service's "self" relation, built from values with no query filter.
    String parentUri = getLinkRelation(selfPluginName, selfServiceName, "self", "",
        uriInfo, values);
    addLinkRelationWithAssociation(renameRelName, parentUri, associationName,
        associationCategory, uriInfo, parentWrapper);
  }

  public static void addLinkRelationWithAssociation(String renameRelName,
      String associationName, String associationCategory,  UriInfo uriInfo,
      BaseHypermedia parentWrapper) throws BaseException {

    // Relies on the wrapper's existing self link, so the self link must be set before this call.
    String parentUri = parentWrapper.getSelfLink().getHref();
    addLinkRelationWithAssociation(renameRelName, parentUri, associationName,
        associationCategory, uriInfo, parentWrapper);
  }

  public static void addLinkRelationWithAssociation(String renameRelName,
      String parentUri, String associationName, String associationCategory,
      UriInfo uriInfo, BaseHypermedia parentWrapper) throws BaseException {

    URI baseUri = uriInfo.getBaseUri();
    String base = baseUri.getScheme() + "://" + baseUri.getAuthority();
    parentUri = parentUri.replace(base, "");
    // Each parameter is form-escaped, and the two boolean flags are fixed.
    String url = base
        + "/rest"
        + "/index/associations/resources?parentUri="
        + UrlEscapers.urlFormParameterEscaper().escape(parentUri)
        + "&name="
        + UrlEscapers.urlFormParameterEscaper().escape(associationName)
        + "&category="
        + UrlEscapers.urlFormParameterEscaper().escape(associationCategory)
        + "&hasARelationship=true&directCall=true";

    parentWrapper.addLink(renameRelName, "GET", url);

  }

  public static void addLinkRelationWithMethod(String renameRelName,
      String pluginName, String serviceName, String relName, String method,
      String queryFilter, UriInfo uriInfo, BaseHypermedia wrapper,
      String... values) throws BaseException {
    HypermediaUtil.addLinkRelationAndReturnUri(renameRelName, pluginName,
        serviceName, relName, method, queryFilter, uriInfo, wrapper, values);
  }

  /** Add the link relation and then return the URI being added. */
  public static String addLinkRelationAndReturnUri(String renameRelName,
      String pluginName, String serviceName, String relName,
      String queryFilter, UriInfo uriInfo, BaseHypermedia wrapper,
      String... values) throws BaseException {
    return HypermediaUtil.addLinkRelationAndReturnUri(renameRelName,
        pluginName, serviceName, relName, "GET", queryFilter, uriInfo, wrapper,
        values);
  }

  public static String addLinkRelationAndReturnUri(String renameRelName,
      String pluginName, String serviceName, String relName, String method,
      String queryFilter, UriInfo uriInfo, BaseHypermedia wrapper,
      String... values) throws BaseException {
    String uri = HypermediaUtil.getLinkRelation(pluginName, serviceName,
        relName, queryFilter, uriInfo, values);
    // A null uri means the template was missing or the lookup failed; in that case the wrapper is
    // left unchanged and null is returned.
    if (uri != null) {
      wrapper.addLink(renameRelName, method, uri);
    }
    return uri;
  }

  /** Get the link based on hypermedia registration. */
  public static String getLinkRelation(String pluginName, String serviceName,
      String relName, String queryFilter, UriInfo uriInfo, String... values)
          throws BaseException {
    return HypermediaUtil.getLinkRelation(pluginName, serviceName, relName,
        queryFilter, uriInfo.getBaseUri(), values);
  }

  /** Get the link based on hypermedia registration. */
  public static String getLinkRelation(String pluginName, String serviceName,
      String relName, String queryFilter, URI baseUri, String... values)
          throws BaseException {
    String uriBase = baseUri.getScheme() + "://" + baseUri.getAuthority()
        + "/";
    try {
      String template = getRegisteredLinkTemplate(baseUri, pluginName,
          serviceName, relName);

      if (template == null || template.equals("")) {
        return null;
      } else if (uriBase.endsWith("/") && template.startsWith("/")) {
        template = template.substring(1);
      } else if (!uriBase.endsWith("/") && !template.startsWith("/")) {
        uriBase += "/";
      }

      // queryFilter is appended after the template, so placeholders inside it are also filled from
      // values.
      return populateTemplate(uriBase + template + queryFilter, values);
    } catch (BaseException e) {
      // Registration and lookup failures are logged and turned into null, so callers add no link
      // instead of failing. An IllegalArgumentException from populateTemplate is not caught here.
      Logger.getLogger(HypermediaUtil.class).warn(1,
          "Could not add link for " + pluginName + " " + serviceName + " "
              + relName + ". Error: ",
          e);
      return null;
    }
  }

  private static String getRegisteredLinkTemplate(URI reqBaseURI,
      String pluginName, String serviceName, String relName)
          throws BaseException {
    String serviceKey = pluginName + "." + serviceName;
    Pair<String, String> key = Pair.of(serviceKey, relName);
    // This is a double-checked lookup: an unlocked check on the concurrent map, then a recheck
    // under the lock, so one thread fetches a missing entry while others wait. Every fetch shares
    // this one lock, so misses for different services run one at a time.
    if (!cachedLinkTemplates.containsKey(key)) {
      synchronized (cachedLinkTemplates) {
        if (!cachedLinkTemplates.containsKey(key)) {
          final String challenge = getLocalAuditChallenge();
          URI registrationUri = URIUtil.buildServiceURI(reqBaseURI,
              "/foundation/REST/registrationservice");
          final ServiceRegistrationClient client = ResteasyClientHelper
              .getProxyClient(ServiceRegistrationClient.class,
                  registrationUri);
          Response response = null;
          try {
            // Goes through PerRequestCache, keyed by this label plus the version, challenge,
            // plugin and service. A failure of the call surfaces as InvocationTargetException and
            // is wrapped.
            response = PerRequestCache.getOrCreate(() -> client
                .getServerPluginService(ApiVersion.V1.toString(), challenge,
                    pluginName, serviceName), "getRegisteredLinkTemplate",
                ApiVersion.V1.toString(), challenge, pluginName, serviceName);
          } catch (InvocationTargetException e) {
            throw new BaseException(e);
          }

          // Any status other than OK throws before anything is cached, so a later call tries the
          // fetch again.
          if (response.getStatusInfo() != Response.Status.OK) {
            throw new BaseException(response.getStatusInfo() + " --> "
                + response.toString());
          }

          RegisteredServerItemV1 item = ResponseUtil.getObjectFromGet(
              response, RegisteredServerItemWrapperV1.class);
          Collection<HypermediaLink> registeredLinkRels = item
              .getLinkRelTemplates();
          // Every rel of the service is cached at once, so lookups of its other rels skip the
          // fetch. A rel the service does not register stays absent, so each lookup for it fetches
          // again and then throws below.
          if (registeredLinkRels != null) {
            // Cache every link relation registered for this service
            for (HypermediaLink link : registeredLinkRels) {
              Pair<String, String> linkKey = Pair.of(serviceKey, link.getRel());
              cachedLinkTemplates.put(linkKey, link.getHref());
            }
          }
        }
      }
    }

    String template = cachedLinkTemplates.get(key);
    // Reached when the service's registration has no link for this rel.
    if (template == null) {
      throw new BaseException("Template not registered");
    }
    return template;
  }

  /**
   * Entries are only ever added, so cached templates stay for the life of the class.
   */
  private static Map<Pair<String, String>, String> cachedLinkTemplates = new ConcurrentHashMap<>();

  /**
   * Reads the challenge from the "lockbox" LockBox through PerRequestCache; every registration
   * call passes it along.
   */
  private static String getLocalAuditChallenge() throws BaseException {
    try {
      return PerRequestCache.getOrCreate(() -> {
        LockBox<String> box = LockBoxFactory.getInstance("lockbox");
        return box.get("local_audit_challenge");
      }, "lockbox.local_audit_challenge");
    } catch (InvocationTargetException e) {
      throw new BaseException(e);
    }
  }

  public static String populateTemplate(String resourceTemplate,
      String... values) {
    try {
      // One TemplateAndBuilder per distinct full template string, so each template is parsed only
      // once.
      TemplateAndBuilder builder = builderCache.computeIfAbsent(
          resourceTemplate, TemplateAndBuilder::new);
      return builder.build(values).toString();
    } catch (IllegalArgumentException iaex) {
      // On a bad template or bad values, prints the template and each value to stdout, then
      // rethrows.
      System.out.println("resourceTemplate = " + resourceTemplate);
      for (String value : values) {
        System.out.println("VALUE=" + value);
      }

      throw iaex;
    }
  }

  /**
   * Unbounded, with no eviction. It is keyed by the complete template, including the base and
   * query filter.
   */
  static ConcurrentHashMap<String, TemplateAndBuilder> builderCache = new ConcurrentHashMap<>();

  private static class TemplateAndBuilder {

    final String template;
    final UriBuilder builder;
    /**
     * Caches built URIs per value list, up to 30000 entries, each dropped after an hour without
     * access.
     */
    final Cache<List<String>, String> populatedValues = CacheBuilder
        .newBuilder().maximumSize(30000).expireAfterAccess(1, TimeUnit.HOURS)
        .build();

    private static final String[] TYPE_MARKER = new String[0];

    private static final List<String> EMPTY_LIST = Collections.EMPTY_LIST;

    public TemplateAndBuilder(String template) {
      this.template = template;
      builder = ResteasyUriBuilder.fromTemplate(template);
    }

    public String build(String[] values) {
      // Arrays.asList compares element by element, so equal value arrays hit the same cache entry.
      // An empty array maps to the shared empty list.
      List<String> key = values.length > 0 ? Arrays.asList(values)
          : EMPTY_LIST;
      try {
        return populatedValues.get(key, () -> buildIt(key));
      } catch (ExecutionException e) {
        // Checked failures of the loader arrive as ExecutionException and are rethrown unchecked.
        throw Throwables.propagate(e);
      }
    }

    private String buildIt(List<String> strings) {
      // Values fill the template's placeholders in order through ResteasyUriBuilder.build.
      return builder.build(strings.toArray(TYPE_MARKER)).toString();
    }

    /**
     * Equality and hash depend on the template alone, not on the builder or cached values.
     */
    @Override
    public boolean equals(Object o) {

      if (this == o) {
        return true;
      }

      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      TemplateAndBuilder that = (TemplateAndBuilder) o;
      return Objects.equals(template, that.template);
    }

    @Override
    public int hashCode() {
      return Objects.hash(template);
    }

    @Override
    public String toString() {
      return MoreObjects.toStringHelper(this).add("template", template)
          .toString();
    }
  }

  /**
   * Returns the registered template plus queryFilter, with any leading slash removed. It is not
   * joined to a base URI and its placeholders are not filled. Returns null when the lookup fails.
   */
  public static String getURITemplate(URI reqBaseURI, final String pluginName,
      final String serviceName, String relName, String queryFilter)
          throws Exception {
    String template = null;
    String uriBase = reqBaseURI.getScheme() + "://" + reqBaseURI.getAuthority()
        + "/";
    try {
      template = getRegisteredLinkTemplate(reqBaseURI, pluginName, serviceName,
          relName);
    } catch (BaseException e) {
      Logger.getLogger(HypermediaUtil.class).warn(1,
          "Could not add link for " + pluginName + " " + serviceName + " "
              + relName + ". Error: ",
          e);
      return null;
    }

    // getRegisteredLinkTemplate throws rather than returning null, so only the empty-string check
    // can skip the trimming here.
    if (template != null && !template.equals("")) {
      if (uriBase.endsWith("/") && template.startsWith("/")) {
        template = template.substring(1);
      } else if (!uriBase.endsWith("/") && !template.startsWith("/")) {
        uriBase += "/";
      }
    }

    return template + queryFilter;
  }

  /** Get the parent link based on hypermedia registration. */
  public static String getParent(String pluginName, String serviceName,
      String relName, String queryFilter, UriInfo uriInfo, String... values)
          throws BaseException {

    // Unlike getLinkRelation, this asks the registration service on each call (subject only to
    // PerRequestCache) and reads the template from the response, bypassing cachedLinkTemplates.
    String uriBase = uriInfo.getBaseUri().getScheme() + "://"
        + uriInfo.getBaseUri().getAuthority() + "/";
    final String challenge = getLocalAuditChallenge();
    URI registrationUri = URIUtil.buildServiceURI(uriInfo.getBaseUri(),
        "/foundation/REST/registrationservice");
    final ServiceRegistrationClient client = ResteasyClientHelper
        .getProxyClient(ServiceRegistrationClient.class, registrationUri);
    Response response = null;
    try {
      response = PerRequestCache.getOrCreate(() -> client
          .getServerPluginService(ApiVersion.V1.toString(), challenge,
              pluginName, serviceName), "addParent", ApiVersion.V1.toString(),
          challenge, pluginName, serviceName);
    } catch (InvocationTargetException e) {
      throw new BaseException(e);
    }

    if (response.getStatusInfo() == Response.Status.OK) {
      RegisteredServerItemV1 item = ResponseUtil.getObjectFromGet(response,
          RegisteredServerItemWrapperV1.class);
      Collection<HypermediaLink> linkRels = item.getLinkRelTemplates();
      String template = "";
      // A null link list counts as empty, and the first link whose rel matches wins.
      for (HypermediaLink link : linkRels != null ? linkRels : Collections.<HypermediaLink>emptyList()) {
        if (link.getRel().equals(relName)) {
          template = link.getHref();
          break;
        }
      }

      // With no match the template stays empty, so this logs and returns null.
      if (template == null || template.equals("")) {
        Logger.getLogger(HypermediaUtil.class).warn(1,
            "Could not find template for " + pluginName + " " + serviceName
                + " " + relName);
        return null;
      } else if (uriBase.endsWith("/") && template.startsWith("/")) {
        template = template.substring(1);
      } else if (!uriBase.endsWith("/") && !template.startsWith("/")) {
        uriBase += "/";
      }

      return populateTemplate(uriBase + template + queryFilter, values);
    }

    // A response other than OK is logged and gives null rather than an exception.
    Logger.getLogger(HypermediaUtil.class).warn(1,
        "Could not add parent for " + pluginName + " " + serviceName + " "
            + relName + ". Got this response " + response.getStatusInfo()
            + " --> " + response.toString());
    return null;
  }

  public static String addParent(String pluginName, String serviceName,
      String relName, String queryFilter, UriInfo uriInfo,
      BaseHypermedia wrapper, String... values) throws BaseException {
    String parent = HypermediaUtil.getParent(pluginName, serviceName, relName,
        queryFilter, uriInfo, values);
    // The parent is set on the wrapper even when getParent returned null.
    wrapper.addParent(parent);
    return parent;
  }

}
