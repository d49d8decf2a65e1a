/*
 * Builds RadarDetector objects that need no dependencies; create returns the single factory kept
 * in InstanceHolder, and each get call constructs a new RadarDetector through newInstance.
 */
package org.garlefen.antiradar.repository;

import dagger.internal.Factory;

public final class RadarDetector_Factory implements Factory<RadarDetector> {
  @Override
  public RadarDetector get() {
    return newInstance();
  }

  public static RadarDetector_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RadarDetector newInstance() {
    return new RadarDetector();
  }

  private static final class InstanceHolder {
    static final RadarDetector_Factory INSTANCE = new RadarDetector_Factory();
  }
}
