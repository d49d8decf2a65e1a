/*
 * Produces ConfigUtils in two steps: get constructs the object from a Context, then fills its
 * myPrefs and myKeyStore fields through the static setters of ConfigUtils_MembersInjector. It
 * holds one provider per dependency, and get reads each of them once per call.
 */
package org.garlefen.antiradar.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfigUtils_Factory implements Factory<ConfigUtils> {
  private final Provider<Context> contextProvider;

  private final Provider<MyPrefs> myPrefsProvider;

  private final Provider<MyKeyStore> myKeyStoreProvider;

  private ConfigUtils_Factory(Provider<Context> contextProvider,
      Provider<MyPrefs> myPrefsProvider, Provider<MyKeyStore> myKeyStoreProvider) {
    this.contextProvider = contextProvider;
    this.myPrefsProvider = myPrefsProvider;
    this.myKeyStoreProvider = myKeyStoreProvider;
  }

  @Override
  public ConfigUtils get() {
    ConfigUtils instance = newInstance(contextProvider.get());
    // The constructor has already run at this point, so it cannot see these two values; anything
    // in ConfigUtils that needs them must run after get returns.
    ConfigUtils_MembersInjector.injectMyPrefs(instance, myPrefsProvider.get());
    ConfigUtils_MembersInjector.injectMyKeyStore(instance, myKeyStoreProvider.get());
    return instance;
  }

  public static ConfigUtils_Factory create(Provider<Context> contextProvider,
      Provider<MyPrefs> myPrefsProvider, Provider<MyKeyStore> myKeyStoreProvider) {
    return new ConfigUtils_Factory(contextProvider, myPrefsProvider, myKeyStoreProvider);
  }

  public static ConfigUtils newInstance(Context context) {
    return new ConfigUtils(context);
  }
}
