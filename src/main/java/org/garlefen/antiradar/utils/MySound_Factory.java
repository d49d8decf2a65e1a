/*
 * Constructs MySound with a Context, then assigns its sharedRepo field via MySound_MembersInjector
 * before returning it, so callers of get receive an object with both dependencies in place. Each
 * get reads both providers once.
 */
package org.garlefen.antiradar.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.garlefen.antiradar.repository.SharedRepo;

public final class MySound_Factory implements Factory<MySound> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedRepo> sharedRepoProvider;

  private MySound_Factory(Provider<Context> contextProvider,
      Provider<SharedRepo> sharedRepoProvider) {
    this.contextProvider = contextProvider;
    this.sharedRepoProvider = sharedRepoProvider;
  }

  @Override
  public MySound get() {
    // The constructor receives only the Context; any use of sharedRepo must wait until after this
    // method returns.
    MySound instance = newInstance(contextProvider.get());
    MySound_MembersInjector.injectSharedRepo(instance, sharedRepoProvider.get());
    return instance;
  }

  public static MySound_Factory create(Provider<Context> contextProvider,
      Provider<SharedRepo> sharedRepoProvider) {
    return new MySound_Factory(contextProvider, sharedRepoProvider);
  }

  public static MySound newInstance(Context context) {
    return new MySound(context);
  }
}
