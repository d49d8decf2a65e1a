/*
 * Creates OverlayManager in two steps, construction with a Context and then a sharedRepo field
 * write through OverlayManager_MembersInjector, returning the object only after both are done.
 * create merely stores the two providers; nothing is read until get.
 */
package org.garlefen.antiradar.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.garlefen.antiradar.repository.SharedRepo;

public final class OverlayManager_Factory implements Factory<OverlayManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedRepo> sharedRepoProvider;

  private OverlayManager_Factory(Provider<Context> contextProvider,
      Provider<SharedRepo> sharedRepoProvider) {
    this.contextProvider = contextProvider;
    this.sharedRepoProvider = sharedRepoProvider;
  }

  @Override
  public OverlayManager get() {
    // The Context provider is read before the SharedRepo provider on each call.
    OverlayManager instance = newInstance(contextProvider.get());
    OverlayManager_MembersInjector.injectSharedRepo(instance, sharedRepoProvider.get());
    return instance;
  }

  public static OverlayManager_Factory create(Provider<Context> contextProvider,
      Provider<SharedRepo> sharedRepoProvider) {
    return new OverlayManager_Factory(contextProvider, sharedRepoProvider);
  }

  public static OverlayManager newInstance(Context context) {
    return new OverlayManager(context);
  }
}
