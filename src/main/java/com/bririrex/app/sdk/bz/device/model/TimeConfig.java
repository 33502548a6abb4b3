/*
 * IpcClient fills it from a DEV_S3_BUCKET_AUTH_GET reply whose keys match these field names.
 */
package com.bririrex.app.sdk.bz.device.model;

/**
 * 设备云存储 (S3) 上传设置: 服务名、密码、主机、时区及每日上传时间
 */
public class TimeConfig {

    public String serviceName;

    public String password;

    public String host;

    public String timeZone;

    public int rawOffset;

    public String time;
}
