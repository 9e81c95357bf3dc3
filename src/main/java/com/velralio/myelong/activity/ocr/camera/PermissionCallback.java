/*
 * Single-method callback whose implementer requests a permission and reports a boolean outcome.
 */
package com.velralio.myelong.activity.ocr.camera;

public interface PermissionCallback {
  boolean onRequestPermission();
}
