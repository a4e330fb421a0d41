/*
 * Runs before the system prompt, and calling resume or cancel on the given Rationale continues the
 * request.
 */
package com.vellavo.travel.permission;

/**
 * 用户拒绝过权限时，申请前先提示。
 */
public interface RationaleListener {

    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
