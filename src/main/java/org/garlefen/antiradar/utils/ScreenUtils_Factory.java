/*
 * Supplies ScreenUtils from its no-argument constructor; create returns a single shared factory
 * held in a lazily initialized nested class, while get makes a new ScreenUtils each time.
 */
package org.garlefen.antiradar.utils;

import dagger.internal.Factory;

public final class ScreenUtils_Factory implements Factory<ScreenUtils> {
  @Override
  public ScreenUtils get() {
    return newInstance();
  }

  public static ScreenUtils_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenUtils newInstance() {
    return new ScreenUtils();
  }

  private static final class InstanceHolder {
    static final ScreenUtils_Factory INSTANCE = new ScreenUtils_Factory();
  }
}
