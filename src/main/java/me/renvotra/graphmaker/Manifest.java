/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package me.renvotra.graphmaker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="me.renvotra.graphmaker.permission.C2D_MESSAGE";
    }
}
