package com.hp.tpd.foundation.registration.model;

import org.codehaus.jackson.annotate.JsonProperty;
import org.jboss.resteasy.spi.touri.URITemplate;

/**
 * Service registration for the GUI component.
 *
 */
@URITemplate("{name}")
public interface RegisteredGuiItemV1 {
    /**
     * Gets the name of the service discovered during registration.
     *
     * @return
     */
    @JsonProperty("name")
    String getName();

    /**
     * Sets the name for the service.
     *
     * @param name
     */
    @JsonProperty("name")
    void setName(final String name);

    /**
     * Gets the packed JavaScript from the registration.
     *
     * @return
     */
    @JsonProperty("packedJavaScript")
    String getPackedJavaScript();

    /**
     * Sets the packed JavaScript (optional).
     *
     * @param packedJavaScript
     */
    @JsonProperty("packedJavaScript")
    void setPackedJavaScript(final String packedJavaScript);

    /**
     * Gets the path to the gui resources.
     *
     * @return
     */
    @JsonProperty("guiBaseURI")
    String getGuiBaseURI();

    /**
     * Sets the path to the gui resources.
     *
     * @param baseURI
     */
    @JsonProperty("guiBaseURI")
    void setGuiBaseURI(final String baseURI);

    /**
     * Gets the URL to be used to download the packed JavaScript from the registration.
     *
     * @return
     */
    @JsonProperty("javaScriptPackedURL")
    @Deprecated
    String getJavaScriptPackedURL();

    /**
     * Sets the URL to be used to download the packed JavaScript.
     *
     * @param packedJavaScriptURL
     */
    @JsonProperty("javaScriptPackedURL")
    @Deprecated
    void setJavaScriptPackedURL(String packedJavaScriptURL);

    /**
     * Gets the registered webcontext.
     *
     * @return
     */
    @JsonProperty("webcontext")
    @Deprecated
    String getWebcontext();

    /**
     * Sets the registered webcontext.
     *
     * @param webcontext
     */
    @JsonProperty("webcontext")
    @Deprecated
    void setWebcontext(String webcontext);
}
