package com.bririrex.app.sdk.update;

import com.bririrex.app.sdk.SdkConfig;

/**
 * 升级服务器地址。The server comes from one setting: the system property "bririrex.update.server",
 * or use(...) at run time; runs and tests point it at the stand-in on 127.0.0.1.
 */
public class UpdateUrls {

    public static String server = System.getProperty("bririrex.update.server", "http://www.dashcam.example");
    public static String baseUrl = server + "/update/";
    public static String versionUrl = baseUrl + "fw_version.xml";

    /** Points the update URLs at the given server. */
    public static void use(String updateServer) {
        server = updateServer;
        baseUrl = server + "/update/";
        versionUrl = baseUrl + "fw_version.xml";
        useInnerServer();
    }

    public static void useInnerServer(){
        if(SdkConfig.innerServer){
            UpdateUrls.baseUrl = server + "/update_inner/";
            // versionUrl was built from the old baseUrl when the class loaded, so it must be
            // rebuilt here.
            UpdateUrls.versionUrl = UpdateUrls.baseUrl + "fw_version.xml";
        }
    }
}
