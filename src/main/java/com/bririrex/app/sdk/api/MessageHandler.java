/*
 * IpcClient calls it for event query and delete commands (request body and result) and for event
 * messages the device pushes.
 */
package com.bririrex.app.sdk.api;

import com.bririrex.app.sdk.bz.device.model.Device;

import org.json.JSONObject;

/**
 * 命令通道的业务插件: 给出命令名, 生成请求正文, 处理命令结果与设备推送的消息
 */
public interface MessageHandler {

    String getApiName(ApiType apiType);

    String buildRequest(ApiType apiType, SendRequest request);

    void handleResult(ApiType apiType, CommandResult result);

    void handleControlMessage(Device device, Object type, JSONObject data);
}
