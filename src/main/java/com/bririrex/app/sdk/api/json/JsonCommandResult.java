/*
 * The result type parseReply creates when the reply is valid JSON; handlers read their fields from
 * json.
 */
package com.bririrex.app.sdk.api.json;

import com.bririrex.app.sdk.api.CommandResult;

import org.json.JSONObject;

/**
 * 带JSON应答的命令结果: json 为解析后的应答, response 为应答原文
 */
public class JsonCommandResult extends CommandResult {

    public JSONObject json;

    public String response;
}
