/*
 * Callback interface with one no-argument method signalling that a refresh finished.
 */
package com.dorveno.calendar.library;

public interface RefreshCompletion {
    void didFinish();
}
