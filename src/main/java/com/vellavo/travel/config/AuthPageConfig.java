/*
 * Contract for setting up an authorization page UI, with resume and release hooks.
 */
package com.vellavo.travel.config;

/**
 * 配置授权页UI的接口
 */
public interface AuthPageConfig {

    void configAuthPage();

    void onResume();

    void release();
}
