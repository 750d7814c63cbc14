/*
 * Mutable bean carrying a GUI registration entry: a name, a base URI, packed JavaScript and two
 * deprecated string fields. It is filled either field by field through the setters or all at once
 * from another RegisteredGuiItemV1. Two private helpers query a TPDApi and reduce what it reports
 * to a single worst TPDOverallState. Both helpers fall back to UNKNOWN when the API throws
 * TPDException.
 */
package com.hp.tpd.foundation.registration.wrappers;

import com.hp.tpd.foundation.registration.model.RegisteredGuiItemV1;
import com.hp.tpd.share.web.wrappers.base.BaseHypermediaWrapper;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDProvisioningManagerIfc;
import com.tpd.inform.data.base.TPDOverallState;
import com.tpd.inform.data.exception.TPDException;

import org.jboss.resteasy.spi.touri.URITemplate;

@URITemplate( "{name}" )
public class RegisteredGuiItemWrapperV1 extends BaseHypermediaWrapper
        implements
            RegisteredGuiItemV1 {

    /**
     * Fields are package-private and start null, and within this class only the setters and the
     * copy constructor write them.
     */
    String  name               = null;
    String  guiBaseURI         = null;
    String  packedJavaScript   = null;

    String  javaScriptPackedURL = null;

    String  webcontext         = null;



    public RegisteredGuiItemWrapperV1() {}

    /**
     * Copies all five values from item. Item must be non-null, and no check is made that any of
     * the copied values is set.
     */
    public RegisteredGuiItemWrapperV1(final RegisteredGuiItemV1 item) {
        name = item.getName();
        guiBaseURI = item.getGuiBaseURI();
        packedJavaScript = item.getPackedJavaScript();
        javaScriptPackedURL = item.getJavaScriptPackedURL();
        webcontext = item.getWebcontext();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPackedJavaScript() {
        return packedJavaScript;
    }


    /**
     * Asks the array manager for the worst state across arrays. A TPDException is not passed on
     * and is reported as UNKNOWN instead.
     */
    private TPDOverallState getHardwarePluginState(final TPDApi api) {
        TPDOverallState state;
        try {
            state = api.getArrayManager().getWorstArraysState();
        } catch (final TPDException e) {
            state = TPDOverallState.UNKNOWN;
        }
        return state;
    }


    private TPDOverallState getProvisioningPluginState(final TPDApi api) {

        // Starting from UNKNOWN means a reported state replaces it only if worseThan ranks it
        // above UNKNOWN.
        TPDOverallState state = TPDOverallState.UNKNOWN;
        final TPDProvisioningManagerIfc prov = api.getProvisioningManager();
        try {

            // Checks LDs, CPGs and volumes in turn, keeping the worst state seen so far. For
            // example, if LDs report a state worse than UNKNOWN and CPGs a still worse one, the
            // CPG state is kept, and volumes displace it only by being worse again.
            TPDOverallState tmpState = prov.getWorstLdsState();
            if (tmpState.worseThan(state)) {
                state = tmpState;
            }
            tmpState = prov.getWorstCpgsState();
            if (tmpState.worseThan(state)) {
                state = tmpState;
            }
            tmpState = prov.getWorstVolumesState();
            if (tmpState.worseThan(state)) {
                state = tmpState;
            }
        } catch (final TPDException e) {
            // A failure in any of the three queries discards the states already collected and
            // returns UNKNOWN.
            state = TPDOverallState.UNKNOWN;
        }
        return state;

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
    public void setPackedJavaScript(final String packedJavaScript) {
        this.packedJavaScript = packedJavaScript;
    }

    @Override
    public void setGuiBaseURI(final String guiBaseURI) {
        this.guiBaseURI = guiBaseURI;
    }


    /**
     * The deprecated URL and web context are only stored and returned, and nothing else in this
     * class reads them.
     */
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

}
