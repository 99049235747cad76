package com.velmeren.carphotoframesmaker;

/**
 * Holds the app-scoped C2D_MESSAGE permission name as a string constant.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velmeren.carphotoframesmaker.permission.C2D_MESSAGE";
    }
}
