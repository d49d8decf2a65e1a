/*
 * Fills the ten field-injected dependencies of an existing MainViewModel. injectMembers() pulls
 * one value from each stored provider and hands it to a matching static setter, which assigns the
 * view model's field directly. MainViewModel_Factory.get() calls those same static setters itself,
 * after construction, so both paths set the same fields in the same order. The setters do not
 * check their arguments or whether a field is already set: a repeated call overwrites the earlier
 * value, and null is stored unchanged.
 */
package org.garlefen.antiradar.viewmodel;

import dagger.MembersInjector;
import dagger.internal.Provider;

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

public final class MainViewModel_MembersInjector implements MembersInjector<MainViewModel> {
  /**
   * One provider per injected field; none is called until injectMembers() runs.
   */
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
   * Private; instances come from create(), which passes the providers through in declaration
   * order.
   */
  private MainViewModel_MembersInjector(Provider<LicenceUtil> licenceUtilProvider,
      Provider<ConfigUtils> configUtilsProvider, Provider<MyPrefs> myPrefsProvider,
      Provider<CryptoHelper> cryptoHelperProvider, Provider<MyKeyStore> myKeyStoreProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<MyFiles> myFilesProvider,
      Provider<CamsUtility> camsUtilityProvider, Provider<MySound> mySoundProvider,
      Provider<TtsText> ttsTextProvider) {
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

  /**
   * Requires a constructed instance; each call fetches fresh values from every provider and
   * overwrites all ten fields, so calling it twice on one view model replaces the first set of
   * dependencies.
   */
  @Override
  public void injectMembers(MainViewModel instance) {
    // Fields are assigned one after another, so if a provider throws, the fields before it are
    // already set and the rest stay as they were.
    injectLicenceUtil(instance, licenceUtilProvider.get());
    injectConfigUtils(instance, configUtilsProvider.get());
    injectMyPrefs(instance, myPrefsProvider.get());
    injectCryptoHelper(instance, cryptoHelperProvider.get());
    injectMyKeyStore(instance, myKeyStoreProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectMyFiles(instance, myFilesProvider.get());
    injectCamsUtility(instance, camsUtilityProvider.get());
    injectMySound(instance, mySoundProvider.get());
    injectTtsText(instance, ttsTextProvider.get());
  }

  /**
   * Returns the interface type so callers depend only on MembersInjector; the providers are
   * stored, not invoked.
   */
  public static MembersInjector<MainViewModel> create(Provider<LicenceUtil> licenceUtilProvider,
      Provider<ConfigUtils> configUtilsProvider, Provider<MyPrefs> myPrefsProvider,
      Provider<CryptoHelper> cryptoHelperProvider, Provider<MyKeyStore> myKeyStoreProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<MyFiles> myFilesProvider,
      Provider<CamsUtility> camsUtilityProvider, Provider<MySound> mySoundProvider,
      Provider<TtsText> ttsTextProvider) {
    return new MainViewModel_MembersInjector(licenceUtilProvider, configUtilsProvider, myPrefsProvider, cryptoHelperProvider, myKeyStoreProvider, networkUtilsProvider, myFilesProvider, camsUtilityProvider, mySoundProvider, ttsTextProvider);
  }

  /**
   * The static setters need field access on MainViewModel, so that type's injected fields must
   * stay visible to this package.
   */
  public static void injectLicenceUtil(MainViewModel instance, LicenceUtil licenceUtil) {
    instance.licenceUtil = licenceUtil;
  }

  public static void injectConfigUtils(MainViewModel instance, ConfigUtils configUtils) {
    instance.configUtils = configUtils;
  }

  public static void injectMyPrefs(MainViewModel instance, MyPrefs myPrefs) {
    instance.myPrefs = myPrefs;
  }

  public static void injectCryptoHelper(MainViewModel instance, CryptoHelper cryptoHelper) {
    instance.cryptoHelper = cryptoHelper;
  }

  public static void injectMyKeyStore(MainViewModel instance, MyKeyStore myKeyStore) {
    instance.myKeyStore = myKeyStore;
  }

  public static void injectNetworkUtils(MainViewModel instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectMyFiles(MainViewModel instance, MyFiles myFiles) {
    instance.myFiles = myFiles;
  }

  public static void injectCamsUtility(MainViewModel instance, CamsUtility camsUtility) {
    instance.camsUtility = camsUtility;
  }

  public static void injectMySound(MainViewModel instance, MySound mySound) {
    instance.mySound = mySound;
  }

  public static void injectTtsText(MainViewModel instance, TtsText ttsText) {
    instance.ttsText = ttsText;
  }
}
