/*
 * Builds MyPrefs by calling its constructor with a Context and then setting its sharedRepo field
 * through MyPrefs_MembersInjector's static setter. Both providers are read once per get call.
 */
package org.garlefen.antiradar.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.garlefen.antiradar.repository.SharedRepo;

public final class MyPrefs_Factory implements Factory<MyPrefs> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedRepo> sharedRepoProvider;

  private MyPrefs_Factory(Provider<Context> contextProvider,
      Provider<SharedRepo> sharedRepoProvider) {
    this.contextProvider = contextProvider;
    this.sharedRepoProvider = sharedRepoProvider;
  }

  @Override
  public MyPrefs get() {
    MyPrefs instance = newInstance(contextProvider.get());
    // This write comes after construction, so the MyPrefs constructor runs before sharedRepo is
    // set by this path.
    MyPrefs_MembersInjector.injectSharedRepo(instance, sharedRepoProvider.get());
    return instance;
  }

  public static MyPrefs_Factory create(Provider<Context> contextProvider,
      Provider<SharedRepo> sharedRepoProvider) {
    return new MyPrefs_Factory(contextProvider, sharedRepoProvider);
  }

  public static MyPrefs newInstance(Context context) {
    return new MyPrefs(context);
  }
}
