/*
 * Sets the myPrefs and myKeyStore fields of a ConfigUtils; ConfigUtils_Factory calls the two
 * static setters directly, while injectMembers serves an instance built elsewhere by reading both
 * stored providers.
 */
package org.garlefen.antiradar.utils;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ConfigUtils_MembersInjector implements MembersInjector<ConfigUtils> {
  private final Provider<MyPrefs> myPrefsProvider;

  private final Provider<MyKeyStore> myKeyStoreProvider;

  private ConfigUtils_MembersInjector(Provider<MyPrefs> myPrefsProvider,
      Provider<MyKeyStore> myKeyStoreProvider) {
    this.myPrefsProvider = myPrefsProvider;
    this.myKeyStoreProvider = myKeyStoreProvider;
  }

  public static MembersInjector<ConfigUtils> create(Provider<MyPrefs> myPrefsProvider,
      Provider<MyKeyStore> myKeyStoreProvider) {
    return new ConfigUtils_MembersInjector(myPrefsProvider, myKeyStoreProvider);
  }

  @Override
  public void injectMembers(ConfigUtils instance) {
    // Prefs are fetched and assigned before the key store, so any side effects of the two
    // providers happen in that order, and a throw from the second leaves the first already set.
    injectMyPrefs(instance, myPrefsProvider.get());
    injectMyKeyStore(instance, myKeyStoreProvider.get());
  }

  public static void injectMyPrefs(ConfigUtils instance, MyPrefs myPrefs) {
    instance.myPrefs = myPrefs;
  }

  public static void injectMyKeyStore(ConfigUtils instance, MyKeyStore myKeyStore) {
    instance.myKeyStore = myKeyStore;
  }
}
