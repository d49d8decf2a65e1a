/*
 * Builds CamsInfo objects that need no dependencies; create hands back one shared factory, and
 * every get call runs the no-argument constructor through newInstance.
 */
package org.garlefen.antiradar.repository;

import dagger.internal.Factory;

public final class CamsInfo_Factory implements Factory<CamsInfo> {
  @Override
  public CamsInfo get() {
    return newInstance();
  }

  public static CamsInfo_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CamsInfo newInstance() {
    return new CamsInfo();
  }

  private static final class InstanceHolder {
    static final CamsInfo_Factory INSTANCE = new CamsInfo_Factory();
  }
}
