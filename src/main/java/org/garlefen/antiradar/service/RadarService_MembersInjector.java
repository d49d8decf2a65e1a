/*
 * Populates twelve collaborator fields on a RadarService that has already been constructed. create
 * captures one provider per dependency; injectMembers later fetches a value from each provider and
 * writes it through a matching static setter. Because injection only assigns fields, the service
 * cannot use any of them until injectMembers has run on it.
 */
package org.garlefen.antiradar.service;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.garlefen.antiradar.androidauto.AANotification;
import org.garlefen.antiradar.location.GpsSmart;
import org.garlefen.antiradar.location.GpsUtil0;
import org.garlefen.antiradar.repository.RadarUtils;
import org.garlefen.antiradar.repository.SharedRepo;
import org.garlefen.antiradar.utils.CamsUtility;
import org.garlefen.antiradar.utils.LicenceUtil;
import org.garlefen.antiradar.utils.MyFiles;
import org.garlefen.antiradar.utils.MyPrefs;
import org.garlefen.antiradar.utils.MySound;
import org.garlefen.antiradar.utils.NetworkUtils;
import org.garlefen.antiradar.utils.OverlayManager;

public final class RadarService_MembersInjector implements MembersInjector<RadarService> {
  /**
   * One provider per injected field; all twelve are final, set once in the constructor and never
   * reassigned.
   */
  private final Provider<GpsSmart> gpsSmartProvider;

  private final Provider<GpsUtil0> gpsUtil0Provider;

  private final Provider<LicenceUtil> licenceUtilProvider;

  private final Provider<OverlayManager> overlayManagerProvider;

  private final Provider<SharedRepo> sharedRepoProvider;

  private final Provider<RadarUtils> radarUtilsProvider;

  private final Provider<MyFiles> myFilesProvider;

  private final Provider<CamsUtility> camsUtilityProvider;

  private final Provider<MySound> mySoundProvider;

  private final Provider<MyPrefs> myPrefsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<AANotification> aaNotificationProvider;

  /**
   * Private; instances come only through create, which takes the providers in the same order as
   * the fields.
   */
  private RadarService_MembersInjector(Provider<GpsSmart> gpsSmartProvider,
      Provider<GpsUtil0> gpsUtil0Provider, Provider<LicenceUtil> licenceUtilProvider,
      Provider<OverlayManager> overlayManagerProvider, Provider<SharedRepo> sharedRepoProvider,
      Provider<RadarUtils> radarUtilsProvider, Provider<MyFiles> myFilesProvider,
      Provider<CamsUtility> camsUtilityProvider, Provider<MySound> mySoundProvider,
      Provider<MyPrefs> myPrefsProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<AANotification> aaNotificationProvider) {
    this.gpsSmartProvider = gpsSmartProvider;
    this.gpsUtil0Provider = gpsUtil0Provider;
    this.licenceUtilProvider = licenceUtilProvider;
    this.overlayManagerProvider = overlayManagerProvider;
    this.sharedRepoProvider = sharedRepoProvider;
    this.radarUtilsProvider = radarUtilsProvider;
    this.myFilesProvider = myFilesProvider;
    this.camsUtilityProvider = camsUtilityProvider;
    this.mySoundProvider = mySoundProvider;
    this.myPrefsProvider = myPrefsProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.aaNotificationProvider = aaNotificationProvider;
  }

  @Override
  public void injectMembers(RadarService instance) {
    // Fields are assigned in declaration order with one provider lookup each; if a provider
    // throws, the fields before it stay assigned and the later ones stay unset.
    injectGpsSmart(instance, gpsSmartProvider.get());
    injectGpsUtil0(instance, gpsUtil0Provider.get());
    injectLicenceUtil(instance, licenceUtilProvider.get());
    injectOverlayManager(instance, overlayManagerProvider.get());
    injectSharedRepo(instance, sharedRepoProvider.get());
    // When this provider is backed by RadarUtils_Factory, the RadarUtils arrives already holding
    // its camsInfo and radarDetector.
    injectRadarUtils(instance, radarUtilsProvider.get());
    injectMyFiles(instance, myFilesProvider.get());
    injectCamsUtility(instance, camsUtilityProvider.get());
    injectMySound(instance, mySoundProvider.get());
    injectMyPrefs(instance, myPrefsProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectAaNotification(instance, aaNotificationProvider.get());
  }

  /**
   * Each provider is stored as given and is not queried here; lookups happen only when
   * injectMembers runs.
   */
  public static MembersInjector<RadarService> create(Provider<GpsSmart> gpsSmartProvider,
      Provider<GpsUtil0> gpsUtil0Provider, Provider<LicenceUtil> licenceUtilProvider,
      Provider<OverlayManager> overlayManagerProvider, Provider<SharedRepo> sharedRepoProvider,
      Provider<RadarUtils> radarUtilsProvider, Provider<MyFiles> myFilesProvider,
      Provider<CamsUtility> camsUtilityProvider, Provider<MySound> mySoundProvider,
      Provider<MyPrefs> myPrefsProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<AANotification> aaNotificationProvider) {
    return new RadarService_MembersInjector(gpsSmartProvider, gpsUtil0Provider, licenceUtilProvider, overlayManagerProvider, sharedRepoProvider, radarUtilsProvider, myFilesProvider, camsUtilityProvider, mySoundProvider, myPrefsProvider, networkUtilsProvider, aaNotificationProvider);
  }

  /**
   * Each static setter writes straight into a RadarService field, so those fields must be
   * reachable from this package; the value is stored without any null check.
   */
  public static void injectGpsSmart(RadarService instance, GpsSmart gpsSmart) {
    instance.gpsSmart = gpsSmart;
  }

  public static void injectGpsUtil0(RadarService instance, GpsUtil0 gpsUtil0) {
    instance.gpsUtil0 = gpsUtil0;
  }

  public static void injectLicenceUtil(RadarService instance, LicenceUtil licenceUtil) {
    instance.licenceUtil = licenceUtil;
  }

  public static void injectOverlayManager(RadarService instance, OverlayManager overlayManager) {
    instance.overlayManager = overlayManager;
  }

  public static void injectSharedRepo(RadarService instance, SharedRepo sharedRepo) {
    instance.sharedRepo = sharedRepo;
  }

  public static void injectRadarUtils(RadarService instance, RadarUtils radarUtils) {
    instance.radarUtils = radarUtils;
  }

  public static void injectMyFiles(RadarService instance, MyFiles myFiles) {
    instance.myFiles = myFiles;
  }

  public static void injectCamsUtility(RadarService instance, CamsUtility camsUtility) {
    instance.camsUtility = camsUtility;
  }

  public static void injectMySound(RadarService instance, MySound mySound) {
    instance.mySound = mySound;
  }

  public static void injectMyPrefs(RadarService instance, MyPrefs myPrefs) {
    instance.myPrefs = myPrefs;
  }

  public static void injectNetworkUtils(RadarService instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  /**
   * injectMembers writes this field last, so a failure in any earlier provider leaves it unset.
   */
  public static void injectAaNotification(RadarService instance, AANotification aaNotification) {
    instance.aaNotification = aaNotification;
  }
}
