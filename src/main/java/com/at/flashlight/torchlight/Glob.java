package com.at.flashlight.torchlight;

/**
 * App-wide constants: the catalog's id for this app, the privacy page, and the catalog server's
 * base URL. The base URL is a setting: the system property "catalog.url" points a run at another
 * server, such as the stand-in in stubs/catalog-server.
 */
public class Glob {

    public static String appID = "torchlight";

    public static String privacy_link = "https://app-catalog.example/privacy_policy.html";

    public static String catalog_url = System.getProperty("catalog.url", "http://app-catalog.example/catalog/");
}
