package com.miderex.downloadplay;

/**
 * Automatically-generated file. Do not modify!
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.miderex.downloadplay.permission.C2D_MESSAGE";
    }
}
