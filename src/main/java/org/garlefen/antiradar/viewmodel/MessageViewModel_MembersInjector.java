/*
 * Sets MessageViewModel's two field-injected dependencies. injectMembers() pulls one value per
 * provider and passes it to a static setter, and MessageViewModel_Factory.get() uses the same
 * setters after construction.
 */
package org.garlefen.antiradar.viewmodel;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.garlefen.antiradar.utils.MyFiles;
import org.garlefen.antiradar.utils.NetworkUtils;

public final class MessageViewModel_MembersInjector implements MembersInjector<MessageViewModel> {
  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<MyFiles> myFilesProvider;

  private MessageViewModel_MembersInjector(Provider<NetworkUtils> networkUtilsProvider,
      Provider<MyFiles> myFilesProvider) {
    this.networkUtilsProvider = networkUtilsProvider;
    this.myFilesProvider = myFilesProvider;
  }

  public static MembersInjector<MessageViewModel> create(
      Provider<NetworkUtils> networkUtilsProvider, Provider<MyFiles> myFilesProvider) {
    return new MessageViewModel_MembersInjector(networkUtilsProvider, myFilesProvider);
  }

  /**
   * Fetches fresh values on every call, so a second call overwrites both fields; if the
   * NetworkUtils provider throws, MyFiles is left untouched.
   */
  @Override
  public void injectMembers(MessageViewModel instance) {
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectMyFiles(instance, myFilesProvider.get());
  }

  /**
   * Assigns the field directly with no null or duplicate check, so the field must stay visible to
   * this package.
   */
  public static void injectNetworkUtils(MessageViewModel instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectMyFiles(MessageViewModel instance, MyFiles myFiles) {
    instance.myFiles = myFiles;
  }
}
