package com.bririrex.app.sdk.api;

/**
 * 发给摄像头的一条命令的结果: code 为 0 表示成功, data/extra/message 为应答所带的内容
 */
public class CommandResult {

    public int code;

    public Object data;

    public Object extra;

    public String message;
}
