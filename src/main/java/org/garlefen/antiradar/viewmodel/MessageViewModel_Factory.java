/*
 * Builds MessageViewModel instances for Dagger. get() calls the constructor with Context and
 * SharedRepo, then sets NetworkUtils and MyFiles through MessageViewModel_MembersInjector's static
 * setters. Providers are fixed at create() time and asked once per get() call.
 */
package org.garlefen.antiradar.viewmodel;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.garlefen.antiradar.repository.SharedRepo;
import org.garlefen.antiradar.utils.MyFiles;
import org.garlefen.antiradar.utils.NetworkUtils;

public final class MessageViewModel_Factory implements Factory<MessageViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedRepo> sharedRepoProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<MyFiles> myFilesProvider;

  private MessageViewModel_Factory(Provider<Context> contextProvider,
      Provider<SharedRepo> sharedRepoProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<MyFiles> myFilesProvider) {
    // Stored unchanged; no provider is called before get().
    this.contextProvider = contextProvider;
    this.sharedRepoProvider = sharedRepoProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.myFilesProvider = myFilesProvider;
  }

  @Override
  public MessageViewModel get() {
    // The two injected fields are still unset while the constructor runs, so the constructor must
    // not rely on them.
    MessageViewModel instance = newInstance(contextProvider.get(), sharedRepoProvider.get());
    MessageViewModel_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider.get());
    MessageViewModel_MembersInjector.injectMyFiles(instance, myFilesProvider.get());
    return instance;
  }

  public static MessageViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SharedRepo> sharedRepoProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<MyFiles> myFilesProvider) {
    return new MessageViewModel_Factory(contextProvider, sharedRepoProvider, networkUtilsProvider, myFilesProvider);
  }

  /**
   * Construction only; NetworkUtils and MyFiles remain unset until a caller injects them.
   */
  public static MessageViewModel newInstance(Context context, SharedRepo sharedRepo) {
    return new MessageViewModel(context, sharedRepo);
  }
}
