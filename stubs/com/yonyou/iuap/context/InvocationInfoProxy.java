/*
 * Stand-in for the sign-in context (not the real one): nobody is signed in here, so there is no tenant.
 */

package com.yonyou.iuap.context;

public class InvocationInfoProxy {

    public static String getTenantid() {
        return null;
    }
}
