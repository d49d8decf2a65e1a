/*
 * Provides MyKeyStore through its no-argument constructor; the factory carries no state, so create
 * returns one shared factory and get builds a new MyKeyStore on each call.
 */
package org.garlefen.antiradar.utils;

import dagger.internal.Factory;

public final class MyKeyStore_Factory implements Factory<MyKeyStore> {
  @Override
  public MyKeyStore get() {
    return newInstance();
  }

  public static MyKeyStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MyKeyStore newInstance() {
    return new MyKeyStore();
  }

  private static final class InstanceHolder {
    static final MyKeyStore_Factory INSTANCE = new MyKeyStore_Factory();
  }
}
