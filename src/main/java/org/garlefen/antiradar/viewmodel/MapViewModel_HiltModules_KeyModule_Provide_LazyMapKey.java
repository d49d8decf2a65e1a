/*
 * Holds MapViewModel's qualified class name, the string form of its lazy class key.
 */
package org.garlefen.antiradar.viewmodel;

public final class MapViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "org.garlefen.antiradar.viewmodel.MapViewModel";

  static MapViewModel keepFieldType;
}
