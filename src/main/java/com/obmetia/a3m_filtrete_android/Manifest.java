package com.obmetia.a3m_filtrete_android;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * The name must match the permission declared in the app manifest character for character, or
     * the check fails.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.mmm.filtrete.permission.C2D_MESSAGE";
    }
}
