/*
 * Gives callers the command path to post camera commands to, through one shared instance.
 */
package com.bririrex.app.sdk.api;

import com.bririrex.app.sdk.transport.endpoint.HttpEndpoint;

/**
 * 按设备的接口类型给出命令路径
 */
public class ApiFactory {

    private static final ApiFactory instance = new ApiFactory();

    public static ApiFactory getInstance() {
        return instance;
    }

    /**
     * Every devApiType gets the same result: the default path of a new HttpEndpoint.
     */
    public String getCommandPath(int devApiType) {
        return new HttpEndpoint().commandPath;
    }
}
