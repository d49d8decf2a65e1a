/*
 * Builds MainViewModel instances for Dagger in two stages. get() first pulls Context and
 * SharedRepo from their providers and passes them to the two-argument constructor. It then pulls
 * ten more dependencies and writes each into a field of the new view model through the static
 * setters of MainViewModel_MembersInjector. The twelve providers are fixed when create() builds
 * the factory and are shared by every later get() call. Each get() asks each provider once, so
 * whether two view models share a dependency object depends only on how that provider is scoped.
 */
package org.garlefen.antiradar.viewmodel;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.garlefen.antiradar.repository.SharedRepo;
import org.garlefen.antiradar.utils.CamsUtility;
import org.garlefen.antiradar.utils.ConfigUtils;
import org.garlefen.antiradar.utils.CryptoHelper;
import org.garlefen.antiradar.utils.LicenceUtil;
import org.garlefen.antiradar.utils.MyFiles;
import org.garlefen.antiradar.utils.MyKeyStore;
import org.garlefen.antiradar.utils.MyPrefs;
import org.garlefen.antiradar.utils.MySound;
import org.garlefen.antiradar.utils.NetworkUtils;
import org.garlefen.antiradar.utils.TtsText;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Context and SharedRepo feed the constructor; the other ten providers feed field injection
   * after construction.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SharedRepo> sharedRepoProvider;

  private final Provider<LicenceUtil> licenceUtilProvider;

  private final Provider<ConfigUtils> configUtilsProvider;

  private final Provider<MyPrefs> myPrefsProvider;

  private final Provider<CryptoHelper> cryptoHelperProvider;

  private final Provider<MyKeyStore> myKeyStoreProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<MyFiles> myFilesProvider;

  private final Provider<CamsUtility> camsUtilityProvider;

  private final Provider<MySound> mySoundProvider;

  private final Provider<TtsText> ttsTextProvider;

  /**
   * Private, so code outside this class gets a factory through create(); parameters must arrive in
   * the same order the fields are declared.
   */
  private MainViewModel_Factory(Provider<Context> contextProvider,
      Provider<SharedRepo> sharedRepoProvider, Provider<LicenceUtil> licenceUtilProvider,
      Provider<ConfigUtils> configUtilsProvider, Provider<MyPrefs> myPrefsProvider,
      Provider<CryptoHelper> cryptoHelperProvider, Provider<MyKeyStore> myKeyStoreProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<MyFiles> myFilesProvider,
      Provider<CamsUtility> camsUtilityProvider, Provider<MySound> mySoundProvider,
      Provider<TtsText> ttsTextProvider) {
    this.contextProvider = contextProvider;
    this.sharedRepoProvider = sharedRepoProvider;
    this.licenceUtilProvider = licenceUtilProvider;
    this.configUtilsProvider = configUtilsProvider;
    this.myPrefsProvider = myPrefsProvider;
    this.cryptoHelperProvider = cryptoHelperProvider;
    this.myKeyStoreProvider = myKeyStoreProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.myFilesProvider = myFilesProvider;
    this.camsUtilityProvider = camsUtilityProvider;
    this.mySoundProvider = mySoundProvider;
    this.ttsTextProvider = ttsTextProvider;
  }

  @Override
  public MainViewModel get() {
    // The constructor runs before any injected field is set, so MainViewModel's constructor sees
    // all ten injected fields still unset and must not rely on them.
    MainViewModel instance = newInstance(contextProvider.get(), sharedRepoProvider.get());
    // Each call assigns one field directly; a null from a provider would be stored as-is, since
    // the setters perform no checks.
    MainViewModel_MembersInjector.injectLicenceUtil(instance, licenceUtilProvider.get());
    MainViewModel_MembersInjector.injectConfigUtils(instance, configUtilsProvider.get());
    MainViewModel_MembersInjector.injectMyPrefs(instance, myPrefsProvider.get());
    MainViewModel_MembersInjector.injectCryptoHelper(instance, cryptoHelperProvider.get());
    MainViewModel_MembersInjector.injectMyKeyStore(instance, myKeyStoreProvider.get());
    MainViewModel_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider.get());
    MainViewModel_MembersInjector.injectMyFiles(instance, myFilesProvider.get());
    MainViewModel_MembersInjector.injectCamsUtility(instance, camsUtilityProvider.get());
    MainViewModel_MembersInjector.injectMySound(instance, mySoundProvider.get());
    MainViewModel_MembersInjector.injectTtsText(instance, ttsTextProvider.get());
    return instance;
  }

  /**
   * Static entry point Dagger uses to wire the factory; it stores the providers without calling
   * them, so no dependency is resolved until get().
   */
  public static MainViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SharedRepo> sharedRepoProvider, Provider<LicenceUtil> licenceUtilProvider,
      Provider<ConfigUtils> configUtilsProvider, Provider<MyPrefs> myPrefsProvider,
      Provider<CryptoHelper> cryptoHelperProvider, Provider<MyKeyStore> myKeyStoreProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<MyFiles> myFilesProvider,
      Provider<CamsUtility> camsUtilityProvider, Provider<MySound> mySoundProvider,
      Provider<TtsText> ttsTextProvider) {
    return new MainViewModel_Factory(contextProvider, sharedRepoProvider, licenceUtilProvider, configUtilsProvider, myPrefsProvider, cryptoHelperProvider, myKeyStoreProvider, networkUtilsProvider, myFilesProvider, camsUtilityProvider, mySoundProvider, ttsTextProvider);
  }

  /**
   * Performs construction only: an instance from here has its ten injected fields unset until the
   * caller fills them, as get() does.
   */
  public static MainViewModel newInstance(Context context, SharedRepo sharedRepo) {
    return new MainViewModel(context, sharedRepo);
  }
}
