/*
 * Routes resource API traffic to a ResMsgHelper bound to the SDK's media manager. Requests are
 * built only for RES_EVENT_DEL and results are parsed only for RES_EVENT_QUERY; other API types
 * get an empty request string or are ignored. Pushed control messages for an event occurring or
 * being deleted are passed to the helper.
 */
package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.api.ApiType;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.api.MessageHandler;
import com.bririrex.app.sdk.api.SendRequest;
import com.bririrex.app.sdk.api.control.ControlMessageParser;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.cache.manager.LocalMediaManager;
import com.bririrex.app.sdk.utils.Logger;

import org.json.JSONObject;

/**
 * Description: 资源消息处理器
 * </p>
 */
public class ResMsgHandler implements MessageHandler {

    /** 实际管理者 */
    private LocalMediaManager dataStore;
    /** 辅助处理器 */
    private ResMsgHelper helper;

    /**构造器 */
    public ResMsgHandler() {
        // The media manager is read from SdkContext once, at construction, and the same instance
        // is shared with the helper.
        this.dataStore = SdkContext.getInstance().mediaManager;
        this.helper = new ResMsgHelper(this, dataStore);
    }

    @Override
    public String getApiName(ApiType apiType) {
        return apiType.apiName;
    }

    @Override
    public String buildRequest(ApiType apiType, SendRequest request) {
        String result = "";
        switch (apiType) {
            case RES_EVENT_DEL:// 删除事件文件列表
                result = this.helper.buildEventFileJson(request);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void handleResult(ApiType apiType, CommandResult result) {
        // A non-zero code is logged and dropped before the switch, so no parser ever sees a failed
        // result.
        if (result.code != 0) {
            Logger.warn("ResMsgHandler", "faultNo:" + result.code);
            return;
        }

        switch (apiType) {
            case RES_EVENT_QUERY:// 查询设备端事件
                helper.parseEventResponse(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleControlMessage(Device device, Object type, JSONObject data) {
        // The type object is cast without a check, so callers must pass a ControlMessageParser
        // value or the cast throws ClassCastException.
        ControlMessageParser ct = (ControlMessageParser) type;
        switch (ct) {
            case MSG_EventOccured:
                helper.handleMailEvent(device, data);
                break;
            case MSG_DeleteEvent:
                helper.handleMailOverdue(data);
                break;
            default:
                break;
        }
    }
}
