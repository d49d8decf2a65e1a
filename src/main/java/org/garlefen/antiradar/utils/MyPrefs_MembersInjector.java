/*
 * Writes a SharedRepo into the sharedRepo field of a MyPrefs; injectMembers reads the stored
 * provider, while MyPrefs_MembersInjector's static setter is also called directly by
 * MyPrefs_Factory after constructing.
 */
package org.garlefen.antiradar.utils;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.garlefen.antiradar.repository.SharedRepo;

public final class MyPrefs_MembersInjector implements MembersInjector<MyPrefs> {
  private final Provider<SharedRepo> sharedRepoProvider;

  private MyPrefs_MembersInjector(Provider<SharedRepo> sharedRepoProvider) {
    this.sharedRepoProvider = sharedRepoProvider;
  }

  public static MembersInjector<MyPrefs> create(Provider<SharedRepo> sharedRepoProvider) {
    return new MyPrefs_MembersInjector(sharedRepoProvider);
  }

  @Override
  public void injectMembers(MyPrefs instance) {
    // A fresh provider read on each call; calling it again on the same object replaces the field.
    injectSharedRepo(instance, sharedRepoProvider.get());
  }

  public static void injectSharedRepo(MyPrefs instance, SharedRepo sharedRepo) {
    instance.sharedRepo = sharedRepo;
  }
}
