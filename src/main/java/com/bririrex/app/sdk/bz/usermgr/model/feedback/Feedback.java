/*
 * One feedback submission: the text, its date, and the phone, device and user it concerns, each
 * held as its own model object.
 */
package com.bririrex.app.sdk.bz.usermgr.model.feedback;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalClient;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalDevice;

import java.util.Date;

/**
 * 用户意见反馈（提交云平台）。
 */
public class Feedback {
    public String feedbackDes;
    public Date feedbackDate;
    public TerminalClient terminalClient;
    public TerminalDevice terminalDev;
    public User user;
}
