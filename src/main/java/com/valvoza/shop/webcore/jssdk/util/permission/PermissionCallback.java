package com.valvoza.shop.webcore.jssdk.util.permission;

import java.util.List;

/**
 * Result of PermissionHelper.request.
 */
public interface PermissionCallback {

    /**
     * @param allGranted true when every requested permission was granted
     */
    void onGranted(List<String> grantedPermissions, boolean allGranted);

    /**
     * @param neverAskAgain true when the system will not ask again for one of them
     */
    void onDenied(List<String> deniedPermissions, boolean neverAskAgain);
}
