/*
 * Combined registration record that can hold GUI fields (base URI, packed JavaScript, deprecated
 * URL and web context) and server fields (title, API base URI, nested services, link-relation
 * templates and a mega-menu map). Constructors fill one side or the other, or merge a GUI item
 * with a server item. When both are given, the server item's name overrides the GUI item's name.
 * Link templates are appended through addLinkRelTemplate into whatever collection linkRelTemplates
 * currently refers to. No constructor sets the mega-menu map, so it is filled only through
 * setMegaMenuItems.
 */
package com.hp.tpd.foundation.registration.wrappers;

import com.hp.tpd.foundation.registration.model.RegisteredGuiItemV1;
import com.hp.tpd.foundation.registration.model.RegisteredItemV1;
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
public class RegisteredItemWrapperV1 extends BaseHypermediaWrapper
        implements
            RegisteredItemV1 {
    /**
     * Every field except linkRelTemplates starts null (megaMenus by default), so each getter
     * returns null for anything not yet set.
     */
    String                              name               = null;
    String                              title              = null;
    String                              apiBaseURI         = null;

    String                              guiBaseURI         = null;
    String                              packedJavaScript   = null;
    String                              javaScriptPackedURL = null;
    String                              webcontext         = null;

    Collection<RegisteredServerItemV1>  services           = null;

    /**
     * Starts as an empty ArrayList so the add methods work on a freshly built object. Taking a
     * server item or calling setLinkRelTemplates replaces it with the given collection. If that
     * collection is null, the add methods throw NullPointerException.
     */
    Collection<HypermediaLink>          linkRelTemplates   = new ArrayList<>();

    /**
     * Keyed by string, each value takes a URI and a string and yields a Boolean. None of the
     * constructors here assign it.
     */
    Map<String, BiFunction<URI, String, Boolean>>

                                        megaMenus;

    public RegisteredItemWrapperV1() {

    }

    /**
     * Uses the name as the title too, so ("foo", "/api/foo") gives both name and title "foo".
     */
    public RegisteredItemWrapperV1(String inName, String apiUri) {
        this( inName, inName, apiUri );

    }

    public RegisteredItemWrapperV1(String inName, String inTitle, String apiUri) {
        name = inName;
        title = inTitle;
        apiBaseURI = apiUri;

    }

    /**
     * GUI-only record: the server fields stay null and linkRelTemplates keeps its empty list.
     */
    public RegisteredItemWrapperV1(RegisteredGuiItemV1 item) {
        name = item.getName();
        guiBaseURI = item.getGuiBaseURI();
        packedJavaScript = item.getPackedJavaScript();
        javaScriptPackedURL = item.getJavaScriptPackedURL();
        webcontext = item.getWebcontext();
    }

    /**
     * Server-only record: the GUI fields stay null. The services and templates are the references
     * returned by the item's getters, with no copy made here.
     */
    public RegisteredItemWrapperV1(RegisteredServerItemV1 item) {
        name = item.getName();
        title = item.getTitle();
        apiBaseURI = item.getApiBaseURI();
        services = item.getServices();
        linkRelTemplates = item.getLinkRelTemplates();
    }

    /**
     * Either argument may be null, and with both null every field keeps its default. GUI values
     * are applied first, so when both items are present the final name is the server item's.
     */
    public RegisteredItemWrapperV1(RegisteredGuiItemV1 gui, RegisteredServerItemV1 server) {
        if (gui != null) {
            name = gui.getName();
            guiBaseURI = gui.getGuiBaseURI();
            packedJavaScript = gui.getPackedJavaScript();
            javaScriptPackedURL = gui.getJavaScriptPackedURL();
            webcontext = gui.getWebcontext();
        }
        if (server != null) {
            name = server.getName();
            title = server.getTitle();
            apiBaseURI = server.getApiBaseURI();
            services = server.getServices();
            linkRelTemplates = server.getLinkRelTemplates();
        }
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
    public String getPackedJavaScript() {
        return packedJavaScript;
    }

    @Override
    public String getGuiBaseURI() {
        return guiBaseURI;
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

    /**
     * Jackson builds each element of an incoming JSON collection as a HypermediaLinkWrapperV1, so
     * the collection holds concrete link objects.
     */
    @Override
    @JsonDeserialize( contentAs = HypermediaLinkWrapperV1.class )
    public void setLinkRelTemplates(final Collection<HypermediaLink> templates) {
        linkRelTemplates = templates;
    }

    @Override
    public void addLinkRelTemplate(final String rel, final String href) {
        // Adds a link carrying only rel and href, and does not set its method.
        linkRelTemplates.add(new HypermediaLinkWrapperV1(rel, href));
    }

    @Override
    public void addLinkRelTemplate(final String rel, final String href, final String method) {
        // Same as the two-argument form, except the method string is set on the link before it is
        // added.
        final HypermediaLinkWrapperV1 hmlw = new HypermediaLinkWrapperV1(rel, href);
        hmlw.setMethod(method);
        linkRelTemplates.add(hmlw);
    }

    @Override
    public void setPackedJavaScript(final String packedJavaScript) {
        this.packedJavaScript = packedJavaScript;
    }

    @Override
    public void setGuiBaseURI(final String guiBaseURI) {
        this.guiBaseURI = guiBaseURI;
    }

    @Override
    @Deprecated
    public String getJavaScriptPackedURL() {
        return javaScriptPackedURL;
    }

    @Override
    @Deprecated
    public void setJavaScriptPackedURL(final String url) {
        javaScriptPackedURL = url;
    }

    @Override
    @Deprecated
    public String getWebcontext() {
        return webcontext;
    }

    @Override
    @Deprecated
    public void setWebcontext(final String context) {
        webcontext = context;
    }

    /**
     * Returns the map passed to setMegaMenuItems, or null if that setter was never called.
     */
    @Override
    public Map<String, BiFunction<URI, String, Boolean>> getMegaMenuItems() {
        return megaMenus;
    }

    @Override
    public void setMegaMenuItems(Map<String, BiFunction<URI, String, Boolean>> megaMenus) {
        this.megaMenus = megaMenus;
    }

}
