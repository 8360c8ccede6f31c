/*
 * Exposes the app's JPush message permission name as a string constant.
 */
package com.selvinex.ssq;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.selvinex.ssq.permission.JPUSH_MESSAGE";
    }
}
