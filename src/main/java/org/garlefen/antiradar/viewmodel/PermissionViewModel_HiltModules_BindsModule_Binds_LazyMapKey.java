/*
 * Holds PermissionViewModel's qualified class name, the string form of its lazy class key.
 */
package org.garlefen.antiradar.viewmodel;

public final class PermissionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "org.garlefen.antiradar.viewmodel.PermissionViewModel";

  static PermissionViewModel keepFieldType;
}
