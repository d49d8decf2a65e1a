/*
 * Builds RadarUtils objects in two stages: the constructor receives a Context, then the camsInfo
 * and radarDetector fields are set through the static helpers of RadarUtils_MembersInjector. The
 * three providers are fixed when create is called and asked again on every get call.
 */
package org.garlefen.antiradar.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RadarUtils_Factory implements Factory<RadarUtils> {
  private final Provider<Context> contextProvider;

  private final Provider<CamsInfo> camsInfoProvider;

  private final Provider<RadarDetector> radarDetectorProvider;

  private RadarUtils_Factory(Provider<Context> contextProvider,
      Provider<CamsInfo> camsInfoProvider, Provider<RadarDetector> radarDetectorProvider) {
    this.contextProvider = contextProvider;
    this.camsInfoProvider = camsInfoProvider;
    this.radarDetectorProvider = radarDetectorProvider;
  }

  @Override
  public RadarUtils get() {
    // Fields are filled only after construction, so the RadarUtils constructor cannot rely on
    // camsInfo or radarDetector being set yet.
    RadarUtils instance = newInstance(contextProvider.get());
    RadarUtils_MembersInjector.injectCamsInfo(instance, camsInfoProvider.get());
    RadarUtils_MembersInjector.injectRadarDetector(instance, radarDetectorProvider.get());
    return instance;
  }

  public static RadarUtils_Factory create(Provider<Context> contextProvider,
      Provider<CamsInfo> camsInfoProvider, Provider<RadarDetector> radarDetectorProvider) {
    return new RadarUtils_Factory(contextProvider, camsInfoProvider, radarDetectorProvider);
  }

  /**
   * Returns an object whose injected fields are still unset.
   */
  public static RadarUtils newInstance(Context context) {
    return new RadarUtils(context);
  }
}
