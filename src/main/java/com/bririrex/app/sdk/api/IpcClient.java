/*
 * Sends one command to a camera and turns its reply into a CommandResult. sendCommand builds the
 * body with buildRequest and posts it over the device's main transport with its session.
 * buildRequest uses fixed bodies for login, date and time, the resource handler's body for event
 * commands, and otherwise the parameter object as JSON. parseReply reads the answer, and
 * successful JSON replies are then written back into the Device or its sub-objects by fill, or
 * turned into result data. Mailbox replies are passed on to dispatchMessages. The resource handler
 * is shared by the whole process and created lazily on first use.
 */
package com.bririrex.app.sdk.api;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.api.control.ControlMessageParser;
import com.bririrex.app.sdk.api.json.JsonCommandResult;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.model.LogonInfo;
import com.bririrex.app.sdk.bz.device.model.TimeConfig;
import com.bririrex.app.sdk.bz.download.ResMsgHandler;
import com.bririrex.app.sdk.bz.record.model.RecordEvent;
import com.bririrex.app.sdk.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 摄像头命令通道。命令以 POST 发到设备的命令路径 (cmd=命令名), 正文为参数的 JSON
 * (参数对象的公有字段; 字符串、布尔等为 {"value":..}); 应答为 JSON, errcode 非 0 即失败。
 * 设备信息类命令的应答按字段名写回 Device, 资源事件命令交给 ResMsgHandler,
 * 邮箱命令 (MAIL_CMD) 的应答中设备推送的消息 (messages) 分发出去。
 */
public class IpcClient {

    /** 与设备的通信失败 */
    public static final int ERR_NETWORK = 1996488765;

    /** made for the managers of the SDK's start (SdkContext.startSdk drops the one of an earlier start) */
    public static MessageHandler resHandler;

    /**
     * Any exception while building or sending ends here with code ERR_NETWORK and the exception
     * text as message, and neither handler sees it. Event query and delete results reach the
     * resource handler whatever their code. Other results are applied only when code is 0 and the
     * reply was JSON, so a non-JSON reply comes back as data without touching the device.
     */
    public static CommandResult sendCommand(Device dev, ApiType apiType, Object data) {
        SendRequest request = new SendRequest();
        request.data = data;
        CommandResult result;
        try {
            request.message = buildRequest(dev, apiType, request);
            String reply = dev.getTransport(Device.mainTransportType).send(apiType.apiName, request.message, dev.session);
            result = parseReply(reply);
        } catch (Exception e) {
            Logger.warn("IpcClient", apiType.apiName + " failed: " + e);
            result = new CommandResult();
            result.code = ERR_NETWORK;
            result.message = e.toString();
            return result;
        }
        if (apiType == ApiType.RES_EVENT_QUERY || apiType == ApiType.RES_EVENT_DEL) {
            getResHandler().handleResult(apiType, result);
        } else if (result.code == 0 && result instanceof JsonCommandResult) {
            handleReply(dev, apiType, (JsonCommandResult) result);
        }
        return result;
    }

    /**
     * Synchronized so that concurrent first commands create only one ResMsgHandler; after startSdk
     * sets resHandler to null, the next call builds a fresh one.
     */
    private static synchronized MessageHandler getResHandler() {
        if (resHandler == null) {
            resHandler = new ResMsgHandler();
        }
        return resHandler;
    }

    /**
     * The switch returns early for commands whose body does not come from data. The date and time
     * bodies format the phone's current clock with Locale.US, so the digits stay Latin whatever
     * the phone's language.
     */
    private static String buildRequest(Device dev, ApiType apiType, SendRequest request) throws JSONException {
        Date now = new Date();
        switch (apiType) {
            case RES_EVENT_QUERY:
            case RES_EVENT_DEL:
                return getResHandler().buildRequest(apiType, request);
            case DEV_LOGIN_AUTH:
                return new JSONObject().put("userName", dev.userName).put("userPwd", dev.userPwd)
                        .put("loginLevel", dev.loginLevel).toString();
            case DEV_SET_DATE:
                return new JSONObject().put("value", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now)).toString();
            case DEV_SET_TIME:
                return new JSONObject().put("value", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now)).toString();
            default:
                break;
        }
        Object data = request.data;
        // No parameters give an empty body, not an empty JSON object.
        if (data == null) {
            return "";
        }
        // Scalars are wrapped: data 5 becomes {"value":5}, and the String[] {"a","b"} becomes
        // {"value":["a","b"]}.
        if (data instanceof String || data instanceof Boolean || data instanceof Number) {
            return new JSONObject().put("value", data).toString();
        }
        if (data instanceof String[]) {
            JSONArray arr = new JSONArray();
            for (String s : (String[]) data) {
                arr.put(s);
            }
            return new JSONObject().put("value", arr).toString();
        }
        return toJson(data).toString();
    }

    /** 对象的公有实例字段 -> JSON */
    private static JSONObject toJson(Object obj) throws JSONException {
        // getFields lists public fields, inherited ones included. A Map field becomes a nested
        // object, and a null field is left out because JSONObject.put with a null value removes
        // the key.
        JSONObject json = new JSONObject();
        for (Field f : obj.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                Object v = f.get(obj);
                json.put(f.getName(), v instanceof Map ? new JSONObject((Map<?, ?>) v) : v);
            } catch (IllegalAccessException e) {
                Logger.warn("IpcClient", f.getName(), e);
            }
        }
        return json;
    }

    /** JSON 中与对象公有字段同名的简单值写回对象 */
    private static <T> T fill(T obj, JSONObject json) {
        // Only keys present in the JSON are applied, so fields missing from the reply keep their
        // earlier values; static and final fields are skipped.
        for (Field f : obj.getClass().getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !json.has(f.getName())) {
                continue;
            }
            try {
                // Other field types are left untouched; an int, long or boolean key whose value
                // does not parse gives 0 or false.
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(obj, json.optString(f.getName()));
                } else if (t == int.class) {
                    f.setInt(obj, json.optInt(f.getName()));
                } else if (t == long.class) {
                    f.setLong(obj, json.optLong(f.getName()));
                } else if (t == boolean.class) {
                    f.setBoolean(obj, json.optBoolean(f.getName()));
                }
            } catch (IllegalAccessException e) {
                Logger.warn("IpcClient", f.getName(), e);
            }
        }
        // Returns the same object so callers can create, fill and use an instance in one
        // expression.
        return obj;
    }

    private static CommandResult parseReply(String reply) {
        try {
            JsonCommandResult jr = new JsonCommandResult();
            jr.json = new JSONObject(reply);
            jr.response = reply;
            // A missing errcode reads as 0 (success), and a missing message reads as null.
            jr.code = jr.json.optInt("errcode");
            jr.message = jr.json.optString("message", null);
            return jr;
        } catch (JSONException e) {
            // A reply that is not JSON still counts as success (code 0), with the raw text in
            // data.
            CommandResult cr = new CommandResult();
            cr.data = reply;
            return cr;
        }
    }

    private static void handleReply(Device dev, ApiType apiType, JsonCommandResult result) {
        JSONObject json = result.json;
        switch (apiType) {
            case DEV_GET_BASE_INFO:
                // the base information also carries the device's parameters (video, a Novatek camera's
                // encodeMode); the rest as below
                fill(dev.params, json);
                // No break: the base information falls through and is also written into the Device
                // itself.
                fill(dev.features, json);
            case G_DEV_TYPE:
            case DEV_LOGIN_SESSION_REQ:
            case DEV_GET_VERSION:
            case DEV_QUERY_UPDATE_SOURCE:
            case DEV_SDCARD_STATUS_QUERY:
            case DEV_GET_BATTERY_STATUS:
            case DEV_QUERY_RUN_TIME:
            case DEV_ROUTER_STATUS_QUERY:
                fill(dev, json);
                break;
            case API_GetStorageInfo:
                fill(dev.resStatis, json);
                break;
            case LIVE_VIDEO_CAP_REQ:
                fill(dev.capacity, json);
                break;
            case DEV_RECORD_STATUS_QUERY:
                fill(dev.recordInfo, json);
                break;
            case DEV_WIFI_CHANNEL_QUERY:
                // the speed-limit warning (SettingDeviceAdvancedFragment)
                fill(dev.params.reservedI2, json);
                break;
            case DEV_GetLogonInfo: {
                List<LogonInfo> list = new ArrayList<LogonInfo>();
                JSONArray arr = json.optJSONArray("logonInfos");
                // A missing logonInfos array leaves data as an empty list.
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    list.add(fill(new LogonInfo(), arr.optJSONObject(i)));
                }
                result.data = list;
                break;
            }
            case DEV_S3_BUCKET_AUTH_GET:
                result.data = fill(new TimeConfig(), json);
                break;
            case DEV_QUERY_UPDATE_UPLOAD_URL:
                result.data = json.optString("url");
                break;
            case MAIL_CMD:
                dispatchMessages(dev, json.optJSONArray("messages"));
                break;
            default:
                break;
        }
    }

    /** 设备推送的消息: 事件类交给资源处理器, 其余以 264453 (消息名) 通知; 卡满另记为录像状态 327939 */
    private static void dispatchMessages(Device dev, JSONArray messages) {
        // A null array does nothing. Types that parse to null are dropped. A card-full message is
        // posted like any other known type and also changes the record state below.
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject msg = messages.optJSONObject(i);
            ControlMessageParser type = ControlMessageParser.parse(msg.optString("type"));
            if (type == ControlMessageParser.MSG_EventOccured || type == ControlMessageParser.MSG_DeleteEvent) {
                getResHandler().handleControlMessage(dev, type, msg.optJSONObject("data"));
            } else if (type != null) {
                SdkContext.getInstance().deviceManager.postEvent(264453, type.name());
            }
            // a full card stops the recording: the record state 327939 holds until it is cleared
            if (type == ControlMessageParser.Msg_CtrRecAsSDFull) {
                SdkContext.getInstance().stateHandler.onStateChanged(327939, new RecordEvent(1));
            }
        }
    }
}
