/*
 * Fills the myPrefs and networkUtils fields of an already-built PermissionViewModel, taking one
 * value from each of two providers per injection.
 */
package org.garlefen.antiradar.viewmodel;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.garlefen.antiradar.utils.MyPrefs;
import org.garlefen.antiradar.utils.NetworkUtils;

public final class PermissionViewModel_MembersInjector implements MembersInjector<PermissionViewModel> {
   private final Provider<MyPrefs> myPrefsProvider;
   private final Provider<NetworkUtils> networkUtilsProvider;

   /**
    * Private, so instances come only through create; the providers are stored here and queried at
    * each injectMembers call.
    */
   private PermissionViewModel_MembersInjector(Provider<MyPrefs> myPrefsProvider, Provider<NetworkUtils> networkUtilsProvider) {
      this.myPrefsProvider = myPrefsProvider;
      this.networkUtilsProvider = networkUtilsProvider;
   }

   @Override
   public void injectMembers(PermissionViewModel instance) {
      // Each call runs get again, so the values are fetched per injection rather than once.
      injectMyPrefs(instance, this.myPrefsProvider.get());
      injectNetworkUtils(instance, this.networkUtilsProvider.get());
   }

   public static MembersInjector<PermissionViewModel> create(Provider<MyPrefs> myPrefsProvider, Provider<NetworkUtils> networkUtilsProvider) {
      return new PermissionViewModel_MembersInjector(myPrefsProvider, networkUtilsProvider);
   }

   /**
    * Static setters assign a field directly with no provider.
    */
   public static void injectMyPrefs(PermissionViewModel instance, MyPrefs myPrefs) {
      instance.myPrefs = myPrefs;
   }

   public static void injectNetworkUtils(PermissionViewModel instance, NetworkUtils networkUtils) {
      instance.networkUtils = networkUtils;
   }
}
