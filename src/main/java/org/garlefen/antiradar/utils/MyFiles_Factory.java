/*
 * Creates MyFiles objects: get pulls a Context from the stored provider and hands it to
 * newInstance, which is the plain constructor call; no fields are injected afterward.
 */
package org.garlefen.antiradar.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MyFiles_Factory implements Factory<MyFiles> {
  private final Provider<Context> contextProvider;

  private MyFiles_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MyFiles get() {
    return newInstance(contextProvider.get());
  }

  public static MyFiles_Factory create(Provider<Context> contextProvider) {
    return new MyFiles_Factory(contextProvider);
  }

  /**
   * Static so code holding a Context can construct directly.
   */
  public static MyFiles newInstance(Context context) {
    return new MyFiles(context);
  }
}
