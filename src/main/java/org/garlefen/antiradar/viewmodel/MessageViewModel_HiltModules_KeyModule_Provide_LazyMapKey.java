/*
 * Holds MessageViewModel's qualified class name, the string form of its lazy class key.
 */
package org.garlefen.antiradar.viewmodel;

public final class MessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "org.garlefen.antiradar.viewmodel.MessageViewModel";

  static MessageViewModel keepFieldType;
}
