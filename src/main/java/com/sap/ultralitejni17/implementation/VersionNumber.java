/*
 * Holds the build version as a dotted string from getVersionNumber and as separate numeric
 * constants.
 */
package com.sap.ultralitejni17.implementation;

class VersionNumber {
    private static String VERSION_STRING = "17.0.11.7458";
    static String getVersionNumber() { return VERSION_STRING; }
    public static final int ASA_MAJOR = 17;
    public static final int ASA_MINOR = 0;
    public static final int ASA_PATCH = 11;
    public static final int BLD_NUM    = 7458;
}
