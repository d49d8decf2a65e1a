/*
 * Builds PlayerHelper by passing both a Context and a kotlinx CoroutineScope to its constructor;
 * every dependency goes in through the constructor, and there is no field injection step.
 */
package org.garlefen.antiradar.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PlayerHelper_Factory implements Factory<PlayerHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private PlayerHelper_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public PlayerHelper get() {
    // Context is read first, then the scope; each get reads both providers again, so whether
    // instances share one scope depends on how that scope is bound.
    return newInstance(contextProvider.get(), scopeProvider.get());
  }

  public static PlayerHelper_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new PlayerHelper_Factory(contextProvider, scopeProvider);
  }

  public static PlayerHelper newInstance(Context context, CoroutineScope scope) {
    return new PlayerHelper(context, scope);
  }
}
