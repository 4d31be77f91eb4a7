/*
 * Callback interface whose single method receives a response string once a request finishes.
 */
package com.dorveno.calendar.library;

public interface RequestCompletion {
    public void didFinish(String resp);
}
