/*
 * Injects a ScreenUtils into an existing WheelActivity: create captures the provider, and
 * injectMembers obtains a value from it and hands it to the static setter, which assigns the
 * activity's screenUtils field directly.
 */
package org.garlefen.antiradar.ui.activities;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.garlefen.antiradar.utils.ScreenUtils;

public final class WheelActivity_MembersInjector implements MembersInjector<WheelActivity> {
  private final Provider<ScreenUtils> screenUtilsProvider;

  private WheelActivity_MembersInjector(Provider<ScreenUtils> screenUtilsProvider) {
    this.screenUtilsProvider = screenUtilsProvider;
  }

  @Override
  public void injectMembers(WheelActivity instance) {
    injectScreenUtils(instance, screenUtilsProvider.get());
  }

  public static MembersInjector<WheelActivity> create(Provider<ScreenUtils> screenUtilsProvider) {
    return new WheelActivity_MembersInjector(screenUtilsProvider);
  }

  /**
   * Callable on its own with a ready value, bypassing the provider entirely.
   */
  public static void injectScreenUtils(WheelActivity instance, ScreenUtils screenUtils) {
    instance.screenUtils = screenUtils;
  }
}
