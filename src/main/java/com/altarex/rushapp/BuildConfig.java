package com.altarex.rushapp;

/**
 * Build flags, read by GlobalUtils.isDebug through the build_config_package string.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
