package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit type, which no registry serves: what Fabric.with is started with.
 */
public abstract class Kit {
}
