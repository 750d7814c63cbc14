package com.hp.tpd.resteasy.apps;

import com.hp.tpd.foundation.registration.RegistrationHelper;
import com.hp.tpd.foundation.registration.RegistrationUtil;
import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.foundation.registration.wrappers.RegisteredServerItemWrapperV1;
import com.hp.tpd.share.search.SearchIndexDiscovery;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.function.BiFunction;

import org.apache.commons.lang3.StringUtils;

/**
 * SSMC 'apps' initializer helper class. This class is intended to encapsulate the
 * specific initialization steps required for SSMC 'apps'.
 */
public class SsmcApplicationInitializer {

	private MegaMenuCallback callback;

	public SsmcApplicationInitializer(MegaMenuCallback callback) {

		this.callback = callback;
	}

	public void initialize(String pluginName, String pluginTitle,
			String baseRestPath, String publicPackage, String privatePackage) {

		Collection<RegisteredServerItemV1> services = new ArrayList<>();
		// Either package may be null or empty. Only non-empty packages are scanned, and services
		// from both packages end up in one collection.
		if (StringUtils.isNotEmpty(publicPackage)) {
			services.addAll(RegistrationHelper.scanForServices(publicPackage,
					baseRestPath));
		}
		if (StringUtils.isNotEmpty(privatePackage)) {
			services.addAll(RegistrationHelper.scanForServices(privatePackage,
					baseRestPath));
		}

		RegisteredServerItemV1 item = new RegisteredServerItemWrapperV1(pluginName,
				pluginTitle, baseRestPath);
		item.setServices(services);
		// This is called once per initialize, so the callback must be non-null or it throws here.
		item.setMegaMenuItems(callback.getMegaMenus());

		RegistrationUtil logic = RegistrationUtil.getInstance();
		// The plugin is registered before the search index discovery runs.
		logic.registerServerPlugin(item);

        // Unlike the service scan above, discovery is called for both packages even when one is
        // null or empty.
        SearchIndexDiscovery.INSTANCE.discoverResources(pluginName, publicPackage);
        SearchIndexDiscovery.INSTANCE.discoverResources(pluginName, privatePackage);
	}

	/**
	 * Callback interface used by apps to specify their mega-menu mappings.
	 * 
	 */
	public interface MegaMenuCallback {

		/**
		 * Descendants must return their set of mega-menu functionality mappings.
		 * 
		 * @return names of any mega-menus
		 */
		Map<String, BiFunction<URI, String, Boolean>> getMegaMenus();
	}
}
