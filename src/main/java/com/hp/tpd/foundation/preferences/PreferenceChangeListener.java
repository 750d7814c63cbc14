/*
 * Callback for preference changes; its user() supplies the key it is registered under.
 */
package com.hp.tpd.foundation.preferences;

public interface PreferenceChangeListener {
	public void preferencesChanged();
	public String user();
}
