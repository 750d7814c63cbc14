/*
 * Static registry that fans preference-change callbacks out to listeners, each registered either
 * under the value of its user() or for every change. Each notifyListeners call first copies the
 * matching listeners into a local list while holding each collection's lock. It then calls
 * preferencesChanged outside those locks, so a callback can register or remove listeners without
 * changing a collection that is being iterated.
 */
package com.hp.tpd.foundation.preferences;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PreferenceChangeNotifier {
 /**
  * Keyed by user(); the multimap keeps duplicates, so a listener added twice is kept, and
  * notified, twice.
  */
 private static Multimap<String, PreferenceChangeListener> userListeners = ArrayListMultimap
			.create();
	private static List<PreferenceChangeListener> anyChangeListeners = new ArrayList<PreferenceChangeListener>();

	public static void letMeKnowIfUserPrefsChange(PreferenceChangeListener preferenceChangeListener) {
		synchronized (userListeners) {
			// removeListener looks the entry up by user() again, so user() must return the same
			// value then as it does here.
			userListeners.put(preferenceChangeListener.user(),preferenceChangeListener);
		}
	}
	
	public static void letMeKnowIfAnyPrefsChange(PreferenceChangeListener preferenceChangeListener) {
		synchronized (anyChangeListeners) {
			anyChangeListeners.add(preferenceChangeListener);
		}		
	}

	public static void removeListener(PreferenceChangeListener pcl) {
		synchronized (userListeners) {
			userListeners.remove(pcl.user(), pcl);
		}
		synchronized (anyChangeListeners) {
			// List.remove drops only the first occurrence of a listener added more than once.
			anyChangeListeners.remove(pcl);
		}

	}

	public static void notifyListeners(String userid) {
		Collection<PreferenceChangeListener> letTheseGuysKnow = new ArrayList<PreferenceChangeListener>();
		
		synchronized (userListeners) {
			// Multimap.get returns an empty collection for an unknown userid, so only the
			// any-change listeners are called.
			letTheseGuysKnow.addAll(userListeners.get(userid));
		}
		synchronized (anyChangeListeners) {
			letTheseGuysKnow.addAll(anyChangeListeners);
		}

		// A listener registered both per user and for any change appears twice here and is called
		// twice.
		for (PreferenceChangeListener preferenceChangeListener : letTheseGuysKnow) {
			preferenceChangeListener.preferencesChanged();
		}

	}

	public static void notifyListeners() {
		Collection<PreferenceChangeListener> letTheseGuysKnow = new ArrayList<PreferenceChangeListener>();
		
		synchronized (userListeners) {
			// Takes every user-keyed listener, whatever its user.
			letTheseGuysKnow.addAll(userListeners.values());
		}
		synchronized (anyChangeListeners) {
			letTheseGuysKnow.addAll(anyChangeListeners);
		}
		
		for (PreferenceChangeListener preferenceChangeListener : letTheseGuysKnow) {
			preferenceChangeListener.preferencesChanged();
		}		
	}
}
