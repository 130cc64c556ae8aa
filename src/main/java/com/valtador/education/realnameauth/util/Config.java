package com.valtador.education.realnameauth.util;

/**
 * Face SDK licence and face-cloud credentials. None is issued for this build, so all stay empty:
 * the SDK refuses the licence and the cloud refuses the key.
 */
public class Config {
    public static String licenseID = "";
    public static String licenseFileName = "";
    public static String apiKey = "";
    public static String secretKey = "";
}
