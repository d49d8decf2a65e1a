/*
 * Builds SharedRepo objects for dependency injection: get pulls a Context from the provider given
 * to create and hands it to newInstance, which runs the SharedRepo constructor.
 */
package org.garlefen.antiradar.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SharedRepo_Factory implements Factory<SharedRepo> {
  private final Provider<Context> contextProvider;

  /**
   * Private; create is the only way to make one.
   */
  private SharedRepo_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedRepo get() {
    return newInstance(contextProvider.get());
  }

  public static SharedRepo_Factory create(Provider<Context> contextProvider) {
    return new SharedRepo_Factory(contextProvider);
  }

  public static SharedRepo newInstance(Context context) {
    return new SharedRepo(context);
  }
}
