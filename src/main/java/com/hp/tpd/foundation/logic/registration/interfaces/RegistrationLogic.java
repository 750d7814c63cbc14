/*
 * Declares the logic-module contract for a plugin registry. GUI and server plugins are registered,
 * looked up and unregistered by name or id. Server plugins carry named services that can be added,
 * read and removed one at a time. The appendUriInfo family takes the request's UriInfo with one
 * item or a collection of items and returns items of the same type.
 */
package com.hp.tpd.foundation.logic.registration.interfaces;

import com.hp.tpd.foundation.registration.model.RegisteredGuiItemV1;
import com.hp.tpd.foundation.registration.model.RegisteredItemV1;
import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.foundation.registration.model.megamenu.MegaMenuV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.logic.module.LogicModule;

import java.net.URI;
import java.util.Collection;

import javax.ws.rs.core.UriInfo;

public interface RegistrationLogic extends LogicModule {

    Collection<RegisteredItemV1> getPlugins();

    RegisteredGuiItemV1 registerGuiPlugin(RegisteredGuiItemV1 plugin);

    RegisteredServerItemV1 registerServerPlugin(RegisteredServerItemV1 plugin);

    RegisteredServerItemV1 registerServerPlugin(URI baseUri, RegisteredServerItemV1 plugin);

    RegisteredServerItemV1 registerServerPluginService(String pluginName, RegisteredServerItemV1 service);

    void unregisterPlugin(String pluginName);

    void unregisterGuiPlugin(String pluginId);

    void unregisterServerPlugin(String pluginId);

    void unregisterServerPluginService(String pluginId, String serviceName);

    RegisteredItemV1 getPlugin(String pluginName);

    Collection<RegisteredGuiItemV1> getGuiPlugins();

    RegisteredGuiItemV1 getGuiPlugin(String pluginName);

    RegisteredServerItemV1 getServerPlugin(String pluginName);

    RegisteredServerItemV1 getServerPluginService(String pluginName, String serviceName);

    Collection<RegisteredServerItemV1> getServerPluginServices(String pluginName);

    /**
     * The only method here that declares BaseException, so callers of getMegaMenu must handle or
     * propagate it.
     */
    MegaMenuV1 getMegaMenu(URI baseUri, String menuItemName) throws BaseException;

    /**
     * The three appendUriInfo overloads are chosen by the static type of the item argument at
     * compile time, so a RegisteredGuiItemV1 held in a RegisteredItemV1 variable goes to this
     * overload, not the GUI one.
     */
    RegisteredItemV1 appendUriInfo(UriInfo uriInfo, RegisteredItemV1 item);

    RegisteredGuiItemV1 appendUriInfo(UriInfo uriInfo, RegisteredGuiItemV1 item);

    RegisteredServerItemV1 appendUriInfo(UriInfo uriInfo, RegisteredServerItemV1 item);

    Collection<RegisteredServerItemV1> appendUriInfoToServerItems(UriInfo uriInfo, Collection<RegisteredServerItemV1> items);

    Collection<RegisteredGuiItemV1> appendUriInfoToGuiItems(UriInfo uriInfo, Collection<RegisteredGuiItemV1> items);

    Collection<RegisteredItemV1> appendUriInfoToItems(UriInfo uriInfo, Collection<RegisteredItemV1> regItems);

}
