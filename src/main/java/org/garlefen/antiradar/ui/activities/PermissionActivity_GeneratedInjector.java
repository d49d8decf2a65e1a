/*
 * Declares the single hook through which a component injects a PermissionActivity.
 */
package org.garlefen.antiradar.ui.activities;

public interface PermissionActivity_GeneratedInjector {
  void injectPermissionActivity(PermissionActivity permissionActivity);
}
