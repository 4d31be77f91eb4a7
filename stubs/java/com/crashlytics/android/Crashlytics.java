package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics crash reporter, which no registry serves. It is a kit that
 * Fabric.with accepts; it collects and sends nothing.
 */
public class Crashlytics extends Kit {
}
