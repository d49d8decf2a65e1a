/*
 * Builds PermissionViewModel instances for Dagger. get() creates the view model with its
 * no-argument constructor, then sets MyPrefs and NetworkUtils through
 * PermissionViewModel_MembersInjector's static setters.
 */
package org.garlefen.antiradar.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.garlefen.antiradar.utils.MyPrefs;
import org.garlefen.antiradar.utils.NetworkUtils;

public final class PermissionViewModel_Factory implements Factory<PermissionViewModel> {
  private final Provider<MyPrefs> myPrefsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private PermissionViewModel_Factory(Provider<MyPrefs> myPrefsProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.myPrefsProvider = myPrefsProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public PermissionViewModel get() {
    // Both injected fields are unset during construction, so the constructor cannot rely on them.
    PermissionViewModel instance = newInstance();
    PermissionViewModel_MembersInjector.injectMyPrefs(instance, myPrefsProvider.get());
    PermissionViewModel_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider.get());
    return instance;
  }

  public static PermissionViewModel_Factory create(Provider<MyPrefs> myPrefsProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new PermissionViewModel_Factory(myPrefsProvider, networkUtilsProvider);
  }

  /**
   * Construction only; callers using this directly must set MyPrefs and NetworkUtils themselves.
   */
  public static PermissionViewModel newInstance() {
    return new PermissionViewModel();
  }
}
