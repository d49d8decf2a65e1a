/*
 * Supplies a MapActivity with its SharedRepo after the activity already exists: create wraps a
 * provider, and injectMembers pulls one value from it and writes it straight into the activity's
 * sharedRepo field.
 */
package org.garlefen.antiradar.ui.activities;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.garlefen.antiradar.repository.SharedRepo;

public final class MapActivity_MembersInjector implements MembersInjector<MapActivity> {
  private final Provider<SharedRepo> sharedRepoProvider;

  private MapActivity_MembersInjector(Provider<SharedRepo> sharedRepoProvider) {
    this.sharedRepoProvider = sharedRepoProvider;
  }

  @Override
  public void injectMembers(MapActivity instance) {
    // The provider is asked again on every call, so injecting the same activity twice fetches
    // twice and overwrites the field.
    injectSharedRepo(instance, sharedRepoProvider.get());
  }

  public static MembersInjector<MapActivity> create(Provider<SharedRepo> sharedRepoProvider) {
    return new MapActivity_MembersInjector(sharedRepoProvider);
  }

  public static void injectSharedRepo(MapActivity instance, SharedRepo sharedRepo) {
    instance.sharedRepo = sharedRepo;
  }
}
