/*
 * Supplies TtsText through its no-argument constructor; the stateless factory is one shared object
 * from InstanceHolder, and each get call creates a new TtsText.
 */
package org.garlefen.antiradar.utils;

import dagger.internal.Factory;

public final class TtsText_Factory implements Factory<TtsText> {
  @Override
  public TtsText get() {
    return newInstance();
  }

  public static TtsText_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TtsText newInstance() {
    return new TtsText();
  }

  private static final class InstanceHolder {
    static final TtsText_Factory INSTANCE = new TtsText_Factory();
  }
}
