/*
 * Holds the app's custom permission name as a single string constant.
 */
package com.altarex.rushapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.altarex.rushapp.permission.C2D_MESSAGE";
    }
}
