/*
 * Exposes one constant: this app's package-prefixed C2D_MESSAGE permission name.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.alvetor.ScaredStiffPinball.javaProject.permission.C2D_MESSAGE";
    }
}
