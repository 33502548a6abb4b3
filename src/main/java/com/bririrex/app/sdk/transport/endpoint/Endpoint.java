package com.bririrex.app.sdk.transport.endpoint;

/**
 * 通信节点  包含主机地址和端口号
 */
public class Endpoint {
	/** 主机名或网络ip地址 */
	public String host;
	/** 主机端口 */
	public int port;
}
