/*
 * Checks that PreferenceChangeNotifier calls a user listener only for that user's changes, calls
 * an any-user listener for every change, and calls neither after removal.
 */
package com.hp.tpd.foundation.preferences;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PreferenceChangeNotifierTest {

  /**
   * Counts calls; the any-user listener is built with a null user.
   */
  private static class Counter implements PreferenceChangeListener {
    private final String user;
    int calls;

    Counter(String user) {
      this.user = user;
    }

    @Override
    public void preferencesChanged() {
      calls++;
    }

    @Override
    public String user() {
      return user;
    }
  }

  @Test
  public void listenersHearTheChangesTheyAskedFor() {
    Counter alice = new Counter("notifier-alice");
    Counter any = new Counter(null);
    PreferenceChangeNotifier.letMeKnowIfUserPrefsChange(alice);
    PreferenceChangeNotifier.letMeKnowIfAnyPrefsChange(any);

    PreferenceChangeNotifier.notifyListeners("notifier-alice");
    PreferenceChangeNotifier.notifyListeners("notifier-bob");
    assertEquals(1, alice.calls);
    // alice hears only her own change, while the any-user listener hears both.
    assertEquals(2, any.calls);

    PreferenceChangeNotifier.removeListener(alice);
    PreferenceChangeNotifier.removeListener(any);
    PreferenceChangeNotifier.notifyListeners("notifier-alice");
    // After removal, neither a user-specific nor a no-argument notification reaches the listeners,
    // so the counts stay as before.
    PreferenceChangeNotifier.notifyListeners();
    assertEquals(1, alice.calls);
    assertEquals(2, any.calls);
  }
}
