/*
 * Assembles LicenceUtil: get constructs it from a Context, then sets four fields, sharedRepo,
 * configUtils, networkUtils and myPrefs, by calling LicenceUtil_MembersInjector's static setters
 * in that order. Each of the five providers is read once per get call, and create only stores them
 * without reading any.
 */
package org.garlefen.antiradar.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.garlefen.antiradar.repository.SharedRepo;

public final class LicenceUtil_Factory implements Factory<LicenceUtil> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedRepo> sharedRepoProvider;

  private final Provider<ConfigUtils> configUtilsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<MyPrefs> myPrefsProvider;

  private LicenceUtil_Factory(Provider<Context> contextProvider,
      Provider<SharedRepo> sharedRepoProvider, Provider<ConfigUtils> configUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<MyPrefs> myPrefsProvider) {
    this.contextProvider = contextProvider;
    this.sharedRepoProvider = sharedRepoProvider;
    this.configUtilsProvider = configUtilsProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.myPrefsProvider = myPrefsProvider;
  }

  @Override
  public LicenceUtil get() {
    // Only the Context goes into the constructor; the other four dependencies arrive as field
    // writes afterward, so LicenceUtil's constructor sees none of them.
    LicenceUtil instance = newInstance(contextProvider.get());
    LicenceUtil_MembersInjector.injectSharedRepo(instance, sharedRepoProvider.get());
    LicenceUtil_MembersInjector.injectConfigUtils(instance, configUtilsProvider.get());
    LicenceUtil_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider.get());
    LicenceUtil_MembersInjector.injectMyPrefs(instance, myPrefsProvider.get());
    return instance;
  }

  public static LicenceUtil_Factory create(Provider<Context> contextProvider,
      Provider<SharedRepo> sharedRepoProvider, Provider<ConfigUtils> configUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<MyPrefs> myPrefsProvider) {
    // Argument order must match the private constructor exactly, since all five parameters are
    // positional and two pairs share nothing but their generic type.
    return new LicenceUtil_Factory(contextProvider, sharedRepoProvider, configUtilsProvider, networkUtilsProvider, myPrefsProvider);
  }

  public static LicenceUtil newInstance(Context context) {
    return new LicenceUtil(context);
  }
}
