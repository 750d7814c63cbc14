/*
 * Server-side registration record holding a name, title, API base URI, nested service records,
 * link-relation templates and a string-keyed mega-menu map. It is built empty, from a name and
 * URI, or by copying another RegisteredServerItemV1. Unlike the combined wrapper, the copy also
 * brings over the source item's mega-menu map. Link templates are appended through
 * addLinkRelTemplate onto the current linkRelTemplates collection.
 */
package com.hp.tpd.foundation.registration.wrappers;

import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.share.web.model.hypermedia.HypermediaLink;
import com.hp.tpd.share.web.wrappers.base.BaseHypermediaWrapper;
import com.hp.tpd.share.web.wrappers.hypermedia.HypermediaLinkWrapperV1;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.function.BiFunction;

import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.jboss.resteasy.spi.touri.URITemplate;

@URITemplate( "{name}" )
public class RegisteredServerItemWrapperV1 extends BaseHypermediaWrapper
        implements
            RegisteredServerItemV1 {

    String                                                                             name               = null;
    String                                                                             title              = null;
    String                                                                             apiBaseURI         = null;
    Collection<RegisteredServerItemV1>                                                 services           = null;
    /**
     * Begins as an empty ArrayList so addLinkRelTemplate works on new objects. The copy
     * constructor or setLinkRelTemplates swaps in another collection, and a null one makes the add
     * methods throw NullPointerException.
     */
    Collection<HypermediaLink>                                                         linkRelTemplates   = new ArrayList<>();
    Map<String, BiFunction<URI, String, Boolean>>

                                                                                       megaMenuItems;

    public RegisteredServerItemWrapperV1() {

    }

    /**
     * The title defaults to the name, so ("pool", "/api/pool") yields name and title both "pool".
     */
    public RegisteredServerItemWrapperV1(String inName, String inUri) {
        this( inName, inName, inUri );
    }

    public RegisteredServerItemWrapperV1(String inName, String inTitle, String inUri) {
        name = inName;
        title = inTitle;
        apiBaseURI = inUri;
    }

    /**
     * Takes each reference the source getters return, with no copy made here. The item must be
     * non-null, and later adds go into the template collection obtained from it.
     */
    public RegisteredServerItemWrapperV1(RegisteredServerItemV1 item) {
        name = item.getName();
        title = item.getTitle();
        apiBaseURI = item.getApiBaseURI();
        services = item.getServices();
        linkRelTemplates = item.getLinkRelTemplates();
        megaMenuItems = item.getMegaMenuItems();
    }

    @Override
    public String getName() {
        return name;

    }

    @Override
    public String getTitle() {
        return title;

    }

    @Override
    public String getApiBaseURI() {
        return apiBaseURI;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public void setTitle(final String title) {
        this.title = title;
    }

    @Override
    public void setApiBaseURI(final String apiBaseURI) {
        this.apiBaseURI = apiBaseURI;
    }

    @Override
    public Collection<RegisteredServerItemV1> getServices() {
        return services;
    }

    @Override
    public void setServices(final Collection<RegisteredServerItemV1> services) {
        this.services = services;
    }

    @Override
    public Collection<HypermediaLink> getLinkRelTemplates() {
        return linkRelTemplates;
    }

    @Override
    @JsonDeserialize( contentAs = HypermediaLinkWrapperV1.class )
    public void setLinkRelTemplates(Collection<HypermediaLink> templates) {
        linkRelTemplates = templates;
    }

    @Override
    public void addLinkRelTemplate(String rel, String href) {
        // Appends a link with only rel and href, and does not set its method.
        linkRelTemplates.add(new HypermediaLinkWrapperV1(rel, href));
    }

    @Override
    public Map<String, BiFunction<URI, String, Boolean>> getMegaMenuItems() {
        return megaMenuItems;
    }

    @Override
    public void setMegaMenuItems(Map<String, BiFunction<URI, String, Boolean>> megaMenuItems) {
        this.megaMenuItems = megaMenuItems;
    }

    @Override
    public void addLinkRelTemplate(String rel, String href, String method) {
        // Sets the method string on the new link before appending it, which the two-argument form
        // does not do.
        HypermediaLinkWrapperV1 hmlw = new HypermediaLinkWrapperV1(rel, href);
        hmlw.setMethod(method);
        linkRelTemplates.add(hmlw);
    }

}
