/*
 * Names of the pushed messages that IpcClient.dispatchMessages acts on.
 */
package com.bririrex.app.sdk.api.control;

/**
 * 设备推送的控制消息类型; parse 由消息名得到类型, 未知的名字为 null
 */
public enum ControlMessageParser {
    MSG_EventOccured,
    MSG_DeleteEvent,
    Msg_CtrRecAsInPb,
    Msg_CtrRecAsFormating,
    Msg_CtrRecAsSDFull;

    /**
     * Exact, case-sensitive match on the constant's name; null or any other string gives null.
     */
    public static ControlMessageParser parse(String name) {
        for (ControlMessageParser type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
