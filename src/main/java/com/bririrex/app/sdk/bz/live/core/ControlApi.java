package com.bririrex.app.sdk.bz.live.core;

/** Camera control during live view (SdkContext.controlApi). */
public class ControlApi {
}
