/*
 * Fills the camsInfo and radarDetector fields of an existing RadarUtils: injectMembers fetches one
 * value from each stored provider and writes it through the static setters, which
 * RadarUtils_Factory also calls directly right after construction.
 */
package org.garlefen.antiradar.repository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RadarUtils_MembersInjector implements MembersInjector<RadarUtils> {
  private final Provider<CamsInfo> camsInfoProvider;

  private final Provider<RadarDetector> radarDetectorProvider;

  private RadarUtils_MembersInjector(Provider<CamsInfo> camsInfoProvider,
      Provider<RadarDetector> radarDetectorProvider) {
    this.camsInfoProvider = camsInfoProvider;
    this.radarDetectorProvider = radarDetectorProvider;
  }

  public static MembersInjector<RadarUtils> create(Provider<CamsInfo> camsInfoProvider,
      Provider<RadarDetector> radarDetectorProvider) {
    return new RadarUtils_MembersInjector(camsInfoProvider, radarDetectorProvider);
  }

  @Override
  public void injectMembers(RadarUtils instance) {
    injectCamsInfo(instance, camsInfoProvider.get());
    injectRadarDetector(instance, radarDetectorProvider.get());
  }

  /**
   * Writes the field directly, so it must be visible from this package; a null argument is stored
   * as it is.
   */
  public static void injectCamsInfo(RadarUtils instance, CamsInfo camsInfo) {
    instance.camsInfo = camsInfo;
  }

  public static void injectRadarDetector(RadarUtils instance, RadarDetector radarDetector) {
    instance.radarDetector = radarDetector;
  }
}
