package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's SDK entry point, which no registry serves. Starting it with kits does
 * nothing; it reports nothing anywhere.
 */
public class Fabric {

    private static final Fabric singleton = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return singleton;
    }
}
