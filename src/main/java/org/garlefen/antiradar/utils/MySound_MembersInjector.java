/*
 * Injects a SharedRepo into an existing MySound: create stores the provider, injectMembers fetches
 * from it, and the static setter performs the field write that MySound_Factory also uses.
 */
package org.garlefen.antiradar.utils;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.garlefen.antiradar.repository.SharedRepo;

public final class MySound_MembersInjector implements MembersInjector<MySound> {
  private final Provider<SharedRepo> sharedRepoProvider;

  private MySound_MembersInjector(Provider<SharedRepo> sharedRepoProvider) {
    this.sharedRepoProvider = sharedRepoProvider;
  }

  public static MembersInjector<MySound> create(Provider<SharedRepo> sharedRepoProvider) {
    return new MySound_MembersInjector(sharedRepoProvider);
  }

  @Override
  public void injectMembers(MySound instance) {
    injectSharedRepo(instance, sharedRepoProvider.get());
  }

  /**
   * The field cannot be private in MySound, since this class assigns it directly.
   */
  public static void injectSharedRepo(MySound instance, SharedRepo sharedRepo) {
    instance.sharedRepo = sharedRepo;
  }
}
