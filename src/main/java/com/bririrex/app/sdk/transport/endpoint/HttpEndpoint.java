package com.bririrex.app.sdk.transport.endpoint;

/**
 * 
 * http通信终点
 * 
 */
public class HttpEndpoint extends Endpoint {
	/** 主机协议默认http协议 */
	public String scheme = "http";
	/** 指令后缀连接 */
	public String commandPath = "/vcam/cmd.cgi?cmd=";
}
