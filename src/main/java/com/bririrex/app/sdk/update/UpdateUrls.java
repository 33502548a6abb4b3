package com.bririrex.app.sdk.update;

import com.bririrex.app.sdk.SdkConfig;

public class UpdateUrls {

    public static String baseUrl = "http://www.dashcam.example/update/";
    public static String versionUrl = baseUrl + "fw_version.xml";

    public static void useInnerServer(){
        if(SdkConfig.innerServer){
            UpdateUrls.baseUrl = "http://www.dashcam.example/update_inner/";
            // versionUrl was built from the old baseUrl when the class loaded, so it must be
            // rebuilt here.
            UpdateUrls.versionUrl = UpdateUrls.baseUrl + "fw_version.xml";
        }
    }
}
