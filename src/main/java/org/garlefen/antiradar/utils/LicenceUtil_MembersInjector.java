/*
 * Holds providers for the four field dependencies of LicenceUtil and writes them into an existing
 * instance. injectMembers reads each provider once and calls the matching static setter;
 * LicenceUtil_Factory skips this object and calls the same setters directly after construction, so
 * both paths set the same four fields.
 */
package org.garlefen.antiradar.utils;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.garlefen.antiradar.repository.SharedRepo;

public final class LicenceUtil_MembersInjector implements MembersInjector<LicenceUtil> {
  private final Provider<SharedRepo> sharedRepoProvider;

  private final Provider<ConfigUtils> configUtilsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<MyPrefs> myPrefsProvider;

  private LicenceUtil_MembersInjector(Provider<SharedRepo> sharedRepoProvider,
      Provider<ConfigUtils> configUtilsProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<MyPrefs> myPrefsProvider) {
    this.sharedRepoProvider = sharedRepoProvider;
    this.configUtilsProvider = configUtilsProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.myPrefsProvider = myPrefsProvider;
  }

  public static MembersInjector<LicenceUtil> create(Provider<SharedRepo> sharedRepoProvider,
      Provider<ConfigUtils> configUtilsProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<MyPrefs> myPrefsProvider) {
    return new LicenceUtil_MembersInjector(sharedRepoProvider, configUtilsProvider, networkUtilsProvider, myPrefsProvider);
  }

  @Override
  public void injectMembers(LicenceUtil instance) {
    // Order is sharedRepo, configUtils, networkUtils, myPrefs, matching the factory; if one
    // provider throws, the fields before it stay set and the ones after it are left unchanged.
    injectSharedRepo(instance, sharedRepoProvider.get());
    injectConfigUtils(instance, configUtilsProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectMyPrefs(instance, myPrefsProvider.get());
  }

  /**
   * Each setter is a plain field write with no null check, so passing null leaves that field null.
   */
  public static void injectSharedRepo(LicenceUtil instance, SharedRepo sharedRepo) {
    instance.sharedRepo = sharedRepo;
  }

  public static void injectConfigUtils(LicenceUtil instance, ConfigUtils configUtils) {
    instance.configUtils = configUtils;
  }

  public static void injectNetworkUtils(LicenceUtil instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectMyPrefs(LicenceUtil instance, MyPrefs myPrefs) {
    instance.myPrefs = myPrefs;
  }
}
