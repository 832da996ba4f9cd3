/*
 * Holds the server base address and mutable student values shared app-wide as statics.
 */
package com.lorbemex.maknephysicsclassesnanded.common;

public class MakneCommonConstants {
    public static final String HOST_URL = "http://backend.example/";
    public static String StudentName;
    public static String MobileNumber;
    public static String skip;
}
