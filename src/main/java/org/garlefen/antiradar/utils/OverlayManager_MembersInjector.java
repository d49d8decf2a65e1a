/*
 * Sets the sharedRepo field on an OverlayManager that already exists; injectMembers pulls the
 * value from the stored provider, and the static setter is shared with OverlayManager_Factory.
 */
package org.garlefen.antiradar.utils;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.garlefen.antiradar.repository.SharedRepo;

public final class OverlayManager_MembersInjector implements MembersInjector<OverlayManager> {
  private final Provider<SharedRepo> sharedRepoProvider;

  private OverlayManager_MembersInjector(Provider<SharedRepo> sharedRepoProvider) {
    this.sharedRepoProvider = sharedRepoProvider;
  }

  public static MembersInjector<OverlayManager> create(Provider<SharedRepo> sharedRepoProvider) {
    return new OverlayManager_MembersInjector(sharedRepoProvider);
  }

  @Override
  public void injectMembers(OverlayManager instance) {
    injectSharedRepo(instance, sharedRepoProvider.get());
  }

  /**
   * No null check: whatever is passed, including null, is written as is.
   */
  public static void injectSharedRepo(OverlayManager instance, SharedRepo sharedRepo) {
    instance.sharedRepo = sharedRepo;
  }
}
