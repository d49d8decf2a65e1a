/*
 * Holds MainViewModel's qualified class name, the string form of its lazy class key.
 */
package org.garlefen.antiradar.viewmodel;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "org.garlefen.antiradar.viewmodel.MainViewModel";

  static MainViewModel keepFieldType;
}
