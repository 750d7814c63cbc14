package com.hp.tpd.testplugin;

import com.hp.tpd.share.web.annotations.RegisterService;

/**
 * A service of the test plugin with no path of its own, so it is registered at the plugin's root.
 */
@RegisterService("widgetrootservice")
public class WidgetRootService {
}
