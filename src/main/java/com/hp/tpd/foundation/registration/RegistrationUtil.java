package com.hp.tpd.foundation.registration;

import com.hp.tpd.foundation.intercomm.PreferencesCommunicator;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.logic.registration.interfaces.RegistrationLogic;
import com.hp.tpd.foundation.registration.model.RegisteredGuiItemV1;
import com.hp.tpd.foundation.registration.model.RegisteredItemV1;
import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.foundation.registration.model.megamenu.MegaMenuV1;
import com.hp.tpd.foundation.registration.wrappers.RegisteredGuiItemWrapperV1;
import com.hp.tpd.foundation.registration.wrappers.RegisteredItemWrapperV1;
import com.hp.tpd.foundation.registration.wrappers.RegisteredServerItemWrapperV1;
import com.hp.tpd.foundation.registration.wrappers.megamenu.MegaMenuWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.PreferenceWrapperV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.logger.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import javax.ws.rs.core.UriInfo;

/**
 * Singleton registry of GUI plugins, server plugins and per-plugin services, all in static maps
 * keyed by name; the maps are concurrent, so requests may read them while a plugin registers.
 */
public class RegistrationUtil implements RegistrationLogic
{
	/**
	 * Logs under the RegistrationLogic interface name, not this class.
	 */
	private final static Logger logger = Logger.getLogger(RegistrationLogic.class);

	private static RegistrationUtil inst = null;
	private static Map<String, RegisteredGuiItemV1> registeredGuiPlugins = new ConcurrentHashMap<String, RegisteredGuiItemV1>();
	private static Map<String, RegisteredServerItemV1> registeredServerPlugins = new ConcurrentHashMap<String, RegisteredServerItemV1>();
	private static Map<String, Map<String, RegisteredServerItemV1>> registeredPluginServices = new ConcurrentHashMap<String, Map<String, RegisteredServerItemV1>>();

	private RegistrationUtil()
	{
	}

	/**
	 * Lazily creates the single instance; synchronized so two first callers cannot create two.
	 */
	public static synchronized RegistrationUtil getInstance()
	{
		if (inst != null)
		{
			return inst;
		}

		inst = new RegistrationUtil();
		return inst;
	}

	public Collection<RegisteredItemV1> getPlugins()
	{
		Collection<RegisteredItemV1> plugins = new ArrayList<RegisteredItemV1>();
		Map<String, RegisteredServerItemV1> map;
		RegisteredItemV1 reg;
		// Union of GUI and server names, so a plugin registered on only one side still appears,
		// with the other half null.
		Set<String> keys = new HashSet<String>();
		keys.addAll(registeredGuiPlugins.keySet());
		keys.addAll(registeredServerPlugins.keySet());

		for (String key : keys)
		{
			reg = new RegisteredItemWrapperV1(registeredGuiPlugins.get(key), registeredServerPlugins.get(key));
			map = registeredPluginServices.get(key);
			if (map != null && !map.isEmpty())
			{
				reg.setServices(registeredPluginServices.get(key).values());
			}
			plugins.add(reg);
		}
		return plugins;
	}

	public RegisteredGuiItemV1 registerGuiPlugin(RegisteredGuiItemV1 item)
	{
		// An existing entry is updated in place with the new GUI URI and script, so other fields
		// already held are kept.
		RegisteredGuiItemV1 temp = registeredGuiPlugins.get(item.getName());
		if (temp != null)
		{
			temp.setGuiBaseURI(item.getGuiBaseURI());
			temp.setPackedJavaScript(item.getPackedJavaScript());
		}
		else
		{
			temp = new RegisteredGuiItemWrapperV1(item);
		}
		registeredGuiPlugins.put(temp.getName(), temp);
		// Returns the argument, not the stored wrapper.
		return item;
	}

	public RegisteredServerItemV1 registerServerPlugin(RegisteredServerItemV1 item)
	{
		return registerServerPlugin(null, item);
	}

	public RegisteredServerItemV1 registerServerPlugin(URI baseUri, RegisteredServerItemV1 item)
	{
		RegisteredServerItemV1 temp = registeredServerPlugins.get(item.getName());
		if (temp != null)
		{
			// If exists, update title, base api URI and services
			temp.setTitle(item.getTitle());
			temp.setServices(item.getServices());
			if (baseUri != null)
			{
				// With a base URI the stored API URI is the base string followed by the item's own
				// URI, with no slash added between them.
				temp.setApiBaseURI(baseUri.toString() + item.getApiBaseURI());
			}
			else
			{
				temp.setApiBaseURI(item.getApiBaseURI());
			}
		}
		else
		{
			// If not exists, put new in map
			temp = new RegisteredServerItemWrapperV1(item);
			if (baseUri != null)
			{
				temp.setApiBaseURI(baseUri.toString() + item.getApiBaseURI());
			}
		}
		registeredServerPlugins.put(temp.getName(), temp);

		// If plugin has services, update those as well
		if (item.getServices() != null)
		{
			for (RegisteredServerItemV1 svc : item.getServices())
			{
				registerServerPluginService(temp.getName(), svc);
			}
		}
		return item;
	}

	public synchronized RegisteredServerItemV1 registerServerPluginService(String pluginName, RegisteredServerItemV1 item)
	{
		Map<String, RegisteredServerItemV1> map = new ConcurrentHashMap<String, RegisteredServerItemV1>();

		// Creates the per-plugin map on first use; a service with the same name replaces the
		// earlier one.
		if (registeredPluginServices.containsKey(pluginName))
		{
			map = registeredPluginServices.get(pluginName);
		}
		map.put(item.getName(), item);
		registeredPluginServices.put(pluginName, map);
		return item;
	}

	public void unregisterPlugin(String name)
	{
		// Services registered for the plugin are left in place and reappear if the plugin
		// registers again.
		registeredGuiPlugins.remove(name);
		registeredServerPlugins.remove(name);
	}

	public void unregisterGuiPlugin(String name)
	{
		registeredGuiPlugins.remove(name);
	}

	public void unregisterServerPlugin(String name)
	{
		registeredServerPlugins.remove(name);
	}

	public synchronized void unregisterServerPluginService(String pluginName, String serviceName)
	{
		Map<String, RegisteredServerItemV1> map = registeredPluginServices.get(pluginName);
		if (map != null)
		{
			map.remove(serviceName);
			if (map.isEmpty())
			{
				// Drops the per-plugin map once its last service is removed, so
				// getServerPluginServices then returns null.
				registeredPluginServices.remove(pluginName);
			}
		}
	}

	public RegisteredItemV1 getPlugin(String name)
	{
		RegisteredGuiItemV1 gui = registeredGuiPlugins.get(name);
		RegisteredServerItemV1 server = registeredServerPlugins.get(name);

		if (gui == null && server == null)
		{
			return null;
		}
		else
		{
			return new RegisteredItemWrapperV1(gui, server);
		}
	}

	/**
	 * Always adds a visible "general" section, then marks categories as show-less from the user's
	 * preferences, then adds one section per mega menu item of each server plugin.
	 */
	public MegaMenuV1 getMegaMenu(URI requestURI, String sessionToken) throws BaseException
	{
		MegaMenuWrapperV1 megaMenu = new MegaMenuWrapperV1();
		megaMenu.addSection("general", true);
		String userName = null;
		List<PreferenceWrapperV1> userPrefs = null;

		// Get the users preferences, if logged in
		if (sessionToken != null)
		{
			userName = SessionCommunicator.getSessionUserName(requestURI, sessionToken);
			if (userName != null)
			{
				userPrefs = PreferencesCommunicator.getPreferences(requestURI, userName);
			}
		}

		if (userPrefs != null)
		{
			final Set<String> categories = PluginInfo.getCategories();

			// Only preferences whose name contains "mainmenu" and whose value is exactly "false"
			// reduce the menu.
			userPrefs.stream()
					.filter(preferenceWrapperV1 -> preferenceWrapperV1.getName().contains("mainmenu") &&
							preferenceWrapperV1.getValue().equals("false"))
					.forEach(preferenceWrapperV1 -> {
						switch (preferenceWrapperV1.getName()) {
							case "mainmenu-storageoptimization":
								megaMenu.setShowLessCategories("ao-configs");
								megaMenu.setShowLessCategories("ao-flash-cache");
								megaMenu.setShowLessCategories("qos-configs");
								break;
							case "mainmenu-replication":
								megaMenu.setShowLessCategories("rc-configs");
								megaMenu.setShowLessCategories("rc-groups");
								break;
							case "mainmenu-systemreports":
								megaMenu.setShowLessCategories("sr-reports");
								megaMenu.setShowLessCategories("sr-alerts");
								break;
							case "mainmenu-vmware":
								megaMenu.setShowLessCategories("storage-containers");
								megaMenu.setShowLessCategories("virtual-machines");
								break;
							case "mainmenu-security":
								megaMenu.setShowLessCategories("ldaps");
								megaMenu.setShowLessCategories("users");
								megaMenu.setShowLessCategories("roles");
								megaMenu.setShowLessCategories("domains");
								megaMenu.setShowLessCategories("user-connections");
								break;
							default:
								// Any other such preference reduces each known category whose name
								// occurs inside the preference name, e.g. "mainmenu-hosts" reduces
								// "hosts"; the flash cache preference maps to "ao-flash-cache"
								// instead.
								categories.stream().filter(category -> preferenceWrapperV1.getName().contains(category))
										.forEach(category -> {
											switch (preferenceWrapperV1.getName()) {
												case "mainmenu-storageoptimization-flash-cache":
													megaMenu.setShowLessCategories("ao-flash-cache");
													break;
												default:
													megaMenu.setShowLessCategories(category);
												}
										});

								break;
						}
					});
		}

		// Process the mega menu plugins
		for (RegisteredServerItemV1 serverPlugin : registeredServerPlugins.values()) {
            Map<String, BiFunction<URI, String, Boolean>> megaMenuItems = serverPlugin.getMegaMenuItems();
            if (megaMenuItems != null && !megaMenuItems.isEmpty()) {
                for (Map.Entry<String, BiFunction<URI, String, Boolean>> megaMenuItem :
                        megaMenuItems.entrySet()) {
                    // Each plugin's function decides from the request URI and session token
                    // whether the section is shown.
                    megaMenu.addSection(megaMenuItem.getKey(),
                            megaMenuItem.getValue().apply(requestURI, sessionToken));
                }
            }
        }
		return megaMenu;
	}

	public Collection<RegisteredGuiItemV1> getGuiPlugins()
	{
		// Returns the live map view, so later registrations show through it.
		return registeredGuiPlugins.values();
	}

	public RegisteredGuiItemV1 getGuiPlugin(String name)
	{
		return registeredGuiPlugins.get(name);
	}

	public RegisteredServerItemV1 getServerPlugin(String name)
	{
		return registeredServerPlugins.get(name);
	}

	public Collection<RegisteredServerItemV1> getServerPluginServices(String pluginName)
	{
		if (registeredPluginServices.get(pluginName) == null)
		{
			return null;
		}
		else
		{
			return registeredPluginServices.get(pluginName).values();
		}
	}

	public RegisteredServerItemV1 getServerPluginService(String pluginName, String serviceName)
	{
		if (registeredPluginServices.get(pluginName) == null)
		{
			return null;
		}
		else
		{
			return registeredPluginServices.get(pluginName).get(serviceName);
		}
	}

	/**
	 * Prepend the request base URI to the API and GUI URIs of the registration item and its services
	 */
	public RegisteredItemV1 appendUriInfo(UriInfo uriInfo, RegisteredItemV1 regItem)
	{
		if (regItem != null)
		{
			regItem.setServices(appendUriInfoToServerItems(uriInfo, regItem.getServices()));
			regItem.setApiBaseURI(getUriPathPrepend(uriInfo, regItem.getApiBaseURI()));
			regItem.setGuiBaseURI(getUriPathPrepend(uriInfo, regItem.getGuiBaseURI()));
		}

		return regItem;
	}

	/**
	 * Prepend the request base URI to the GUI URI of the registration item
	 */
	public RegisteredGuiItemV1 appendUriInfo(UriInfo uriInfo, RegisteredGuiItemV1 regItem)
	{
		if (regItem != null)
		{
			regItem.setGuiBaseURI(getUriPathPrepend(uriInfo, regItem.getGuiBaseURI()));
		}

		return regItem;
	}

	/**
	 * Prepend the request base URI to the API URI of the registration item and its services
	 */
	public RegisteredServerItemV1 appendUriInfo(UriInfo uriInfo, RegisteredServerItemV1 regItem)
	{
		if (regItem != null)
		{
			regItem.setServices(appendUriInfoToServerItems(uriInfo, regItem.getServices()));
			regItem.setApiBaseURI(getUriPathPrepend(uriInfo, regItem.getApiBaseURI()));
		}

		return regItem;
	}

	/**
	 * append the minimum URI info to the server plugin URI's
	 */
	public Collection<RegisteredServerItemV1> appendUriInfoToServerItems(UriInfo uriInfo, Collection<RegisteredServerItemV1> plugins)
	{
		if (plugins != null)
		{
			for (RegisteredServerItemV1 item : plugins)
			{
				appendUriInfo(uriInfo, item);
			}
		}
		return plugins;
	}

	/**
	 * append the minimum URI info to the Gui plugin URI's
	 */
	public Collection<RegisteredGuiItemV1> appendUriInfoToGuiItems(UriInfo uriInfo, Collection<RegisteredGuiItemV1> plugins)
	{
		if (plugins != null)
		{
			for (RegisteredGuiItemV1 item : plugins)
			{
				appendUriInfo(uriInfo, item);
			}
		}
		return plugins;
	}

	/**
	 * append the minimum URI info to the plugin URI's
	 */
	public Collection<RegisteredItemV1> appendUriInfoToItems(UriInfo uriInfo, Collection<RegisteredItemV1> plugins)
	{
		if (plugins != null)
		{
			for (RegisteredItemV1 item : plugins)
			{
				appendUriInfo(uriInfo, item);
			}
		}
		return plugins;
	}

	/**
	 * If a URI is relative to Inform's base and not fully qualified, then this method will prepend the base Inform URI onto the string if it is
	 * relative otherwise it will leave it absolute
	 */
	private String getUriPathPrepend(UriInfo uriInfo, String baseUriToFix)
	{
		// Fix the base URI
		if (baseUriToFix == null)
		{
			return baseUriToFix;
		}

		String uriString = uriInfo.getBaseUri().toString();
		String path = uriInfo.getBaseUri().getPath();
		String introPath = uriString.substring(0, uriString.lastIndexOf(path));

		// Any string starting "http", including "https", counts as absolute.
		if (!baseUriToFix.startsWith("http"))
		{ // If not an absolute URL, then figure out if '/foo' or './foo'
			if (!baseUriToFix.startsWith("//"))
			{ // If starts with '//' both slashes are stripped, else either '/' or './'
				if (baseUriToFix.startsWith("/"))
				{ // leading slash, strip it before appending to the base URI
					// The base URI is assumed to end in a slash, so "/foo" becomes base + "foo".
					return uriString + baseUriToFix.substring(1);
				}
				else
				{// Relative to this servlet baseUri
					return uriString + baseUriToFix;
				}
			}
			else
			{ // leading '//'
				return uriString + baseUriToFix.substring(2);
			}
		}
		else
		{ // If absolute URL then need to strip off path and prepend true URI
			// Absolute URLs on the request's own scheme and authority are returned unchanged.
			if (baseUriToFix.startsWith(introPath))
			{ // only return unchanged if it starts with 'normal' intro path
				return baseUriToFix;
			}
			else
			{
				String tempPath = null;
				try
				{
					tempPath = new URI(baseUriToFix).getPath();

					// The substring result is not used; the return below rebuilds from tempPath
					// alone, dropping any query or fragment.
					int pathIdx = baseUriToFix.indexOf(tempPath);
					if (pathIdx != -1)
					{
						baseUriToFix = baseUriToFix.substring(pathIdx);
					}
				}
				catch (URISyntaxException e)
				{
					logger.error("Exception occurred parsing URI " + baseUriToFix, e);
					return baseUriToFix;
				}
				// keep only the path of the absolute URL behind the request's scheme and authority
				return introPath + tempPath;
			}
		}
	}
}
