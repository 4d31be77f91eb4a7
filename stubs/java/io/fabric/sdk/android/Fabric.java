package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's SDK entry point, which no registry serves. It keeps the kits it was
 * started with and reports nothing anywhere.
 */
public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }
}
