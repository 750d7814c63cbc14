package com.hp.tpd.foundation.registration.model;

import com.hp.tpd.share.web.model.hypermedia.HypermediaLink;

import java.net.URI;
import java.util.Collection;
import java.util.Map;
import java.util.function.BiFunction;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 *
 * Interface for registration of a backend web service.
 *
 * Nested services list the available "subplugins" of the plugin.
 *
 */
public interface RegisteredServerItemV1 {
    /**
     * Gets the name of the service discovered during registration.
     *
     * @return
     */
    @JsonProperty("name")
    String getName();

    /**
     * Sets the name for the server side service.
     *
     * @param name
     */
    @JsonProperty("name")
    void setName(final String name);

    /**
     * Gets the service title (a name suitable for external display).
     *
     * @return
     */
    @JsonProperty("title")
    String getTitle();

    /**
     * Sets the service title (a name suitable for external display).
     *
     * @param title
     */
    @JsonProperty("title")
    void setTitle(final String title);

    /**
     * Gets the api base endpoint.
     *
     * @return
     */
    @JsonProperty("apiBaseURI")
    String getApiBaseURI();

    /**
     * Sets the api base endpoint string.
     *
     * @param uri
     */
    @JsonProperty("apiBaseURI")
    void setApiBaseURI(final String uri);

    /**
     * Gets a collection of any nested registration services for this plugin.
     *
     * @return
     */
    @JsonProperty("services")
    Collection<RegisteredServerItemV1> getServices();

    /**
     * Sets the collection of nested registration services for this plugin.
     *
     * @param services
     */
    @JsonProperty("services")
    void setServices(final Collection<RegisteredServerItemV1> services);

    /**
     * Gets the deployment's link rel templates.
     *
     * @return
     */
    @JsonProperty("linkRelTemplates")
    Collection<HypermediaLink> getLinkRelTemplates();

    /**
     * Sets all link rel templates.
     *
     * @param linkRels
     */
    @JsonProperty("linkRelTemplates")
    void setLinkRelTemplates(final Collection<HypermediaLink> linkRels);

    /**
     * Gets the desired mega menu items structure.
     *
     * @return
     */
    @JsonIgnore
    Map<String, BiFunction<URI, String, Boolean>> getMegaMenuItems();

    /**
     * Sets the desired mega menu items structure.
     *
     * @param megaMenuItems
     */
    @JsonIgnore
    void setMegaMenuItems(final Map<String, BiFunction<URI, String, Boolean>> megaMenuItems);

    /**
     * Add a link rel template to the service
     *
     * @param linkRel
     * @param template
     *
     */
    @JsonIgnore
    void addLinkRelTemplate(final String linkRel, final String template);

    /**
     * Add a link rel template read from a properties file to the service
     *
     * @param resourceName the name of the template in the properties file
     * @param relName      the link rel
     * @param path         the template to add
     */
    @JsonIgnore
    void addLinkRelTemplate(final String resourceName, final String relName, final String path);
}
