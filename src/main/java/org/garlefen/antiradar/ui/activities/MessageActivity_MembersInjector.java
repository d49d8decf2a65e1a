/*
 * Fills the networkUtils field of an already constructed MessageActivity under the Dagger
 * MembersInjector contract: create stores a NetworkUtils provider, and each injectMembers call
 * reads it once and assigns the result.
 */
package org.garlefen.antiradar.ui.activities;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.garlefen.antiradar.utils.NetworkUtils;

public final class MessageActivity_MembersInjector implements MembersInjector<MessageActivity> {
  private final Provider<NetworkUtils> networkUtilsProvider;

  private MessageActivity_MembersInjector(Provider<NetworkUtils> networkUtilsProvider) {
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public void injectMembers(MessageActivity instance) {
    injectNetworkUtils(instance, networkUtilsProvider.get());
  }

  public static MembersInjector<MessageActivity> create(
      Provider<NetworkUtils> networkUtilsProvider) {
    return new MessageActivity_MembersInjector(networkUtilsProvider);
  }

  /**
   * Static so a caller holding a ready value can inject without building an injector; the field
   * cannot be private in MessageActivity, since this class assigns it directly.
   */
  public static void injectNetworkUtils(MessageActivity instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }
}
