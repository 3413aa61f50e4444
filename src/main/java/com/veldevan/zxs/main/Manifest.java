/*
 * Holds the name string of the app's custom push permission.
 */
package com.veldevan.zxs.main;

public final class Manifest {
    public static final class permission {
        public static final String main="getui.permission.com.veldevan.zxs.main";
    }
}
