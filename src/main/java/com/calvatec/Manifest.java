/*
 * Holds the app's custom permission name as a string constant.
 */
package com.calvatec;

public final class Manifest {
  public final static class permission {
    public static final String C2D_MESSAGE = "com.calvatec.permission.C2D_MESSAGE";
}
}
