package com.vellavo.travel.permission;

/**
 * 提示用户后继续或取消权限申请。
 */
public interface Rationale {

    // 不再申请，回调失败。
    void cancel();

    // 继续向系统申请。
    void resume();
}
