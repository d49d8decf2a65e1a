/*
 * Supplies the Boolean map value for MapViewModel's key: get() and provide() both return
 * KeyModule.provide(), which is true. create() hands out a single instance.
 */
package org.garlefen.antiradar.viewmodel;

import dagger.internal.Factory;

public final class MapViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder on first use in create(), so INSTANCE is built once without
   * explicit locking.
   */
  private static final class InstanceHolder {
    static final MapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
