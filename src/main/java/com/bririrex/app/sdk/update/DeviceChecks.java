/*
 * Static checks that classify the connected dashcam from SdkConfig.deviceType, the SdkConfig
 * prefix lists and Device fields. stripModelPrefix and withModelPrefix work as a pair: the first
 * cuts a matching model prefix off a hotspot name and saves it in Device.filtedWifiHead, and the
 * second puts it back in front of a name.
 */
package com.bririrex.app.sdk.update;

import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.upload.UpdaterMgr;
import com.bririrex.app.sdk.utils.StringUtils;

public class DeviceChecks {

	public static String stripModelPrefix(String ssid, Device info){
		boolean prefixed = false;
		switch(SdkConfig.deviceType){
		case DDPai:
		case Youmera:
		case Autoculus:
		case Custom_eroad:
		case Custom_NE:
		case Custom_philips:
		case Custom_kupai:
		    // Prefixes are tried in order against the lower-cased ssid, and "*" accepts the name
		    // unchanged. With prefix "cam_", "CAM_A1" saves "CAM_" (original case) and returns
		    // "A1".
		    for(String prefix : SdkConfig.deviceType.prefixes){
			    if(prefix.equals("*")){
			    	prefixed = true;
			    	break;
			    }
			    if(ssid.toLowerCase().startsWith(prefix)){
					prefixed = true;
					if(info != null){
						info.filtedWifiHead = ssid.substring(0, prefix.length());
					}
					ssid = ssid.substring(prefix.length());
				    break;
				}
			}
			// For these device types a name with no matching prefix yields null; other device
			// types return ssid untouched.
			if(!prefixed){
				ssid = null;
			}
		default:  
			break;
		}
		return ssid;
	}
	
	public static boolean isCustomDevice() {
        // The same seven device types that stripModelPrefix handles.
        return SdkConfig.deviceType == DeviceType.Autoculus || SdkConfig.deviceType == DeviceType.Custom_eroad || SdkConfig.deviceType ==
                DeviceType.Custom_NE || SdkConfig.deviceType == DeviceType.Custom_philips || SdkConfig.deviceType == DeviceType.DDPai
                || SdkConfig.deviceType == DeviceType.Youmera || SdkConfig.deviceType ==DeviceType.Custom_kupai;
    }

    public static boolean isX720OrX230(Device value) {
        if (value != null && !StringUtils.isEmpty(value.model) && (value.model.equalsIgnoreCase("DDPai X720") || value.model.equalsIgnoreCase("DDPai X230")))
            return true;
        return false;
    }

    public static boolean hasWhitelistPrefix(String ssid){
        boolean whitelisted = false;
        ssid = StringUtils.stripQuotes(ssid);
        // Unlike stripModelPrefix, a "*" entry is skipped here, so it never whitelists a name on
        // its own.
        for(String prefix : SdkConfig.whitelistPrefixes){
            if(!prefix.equals("*") && ssid.toLowerCase().startsWith(prefix)){
                whitelisted = true;
                break;
            }
        }
        return whitelisted;
    }

    public static boolean isLocalOrWhitelisted(String ssid, String gatewayIp){
        // An exact gateway address match returns true without looking at the ssid.
        if(gatewayIp.equalsIgnoreCase("193.168.0.1")){
            return true;
        }
        return hasWhitelistPrefix(ssid);
    }
	
    public static Boolean isDodOrSoocoo(){
        boolean entireDevice = SdkConfig.deviceType == DeviceType.Custom_DOD || SdkConfig.deviceType == DeviceType.Custom_SOOCOO;
        return entireDevice ;
    }

    public static boolean hasV2Firmware(Device device){
        return UpdaterMgr.isVersionOlder(device.version, "v2.2.0.3");
    }

    public static String withModelPrefix(String ssid, Device connInfo){
        return connInfo.filtedWifiHead + ssid;
    }

    public static boolean isLegacyFirmware(Device device) {
        // Legacy means API type 0, none of the three listed models, and isVersionOlder false
        // against v3.0.3.8.
        return device.devApiType==0 && !device.model.equalsIgnoreCase("Youmera M5") && !device
                .model.equalsIgnoreCase("DDPai X720") && !device.model.equalsIgnoreCase("Eroad M5") && !UpdaterMgr.isVersionOlder(device.version, "v3.0.3.8");
    }

    /** 由热点名得到设备名: 去掉机型前缀, 没有前缀时为热点名本身 */
    public static String getNameBySsid(String ssid, Device device) {
        // Quotes are stripped before matching, but the null fallback returns the original ssid,
        // quotes included.
        String name = stripModelPrefix(StringUtils.stripQuotes(ssid), device);
        return name == null ? ssid : name;
    }

    /** 设备固件可用 (不是需先升级的旧固件) */
    public static boolean isConnectable(Device device) {
        return !isLegacyFirmware(device);
    }

    /** 与设备的会话已建立 */
    public static boolean isSocketReady(Device device) {
        return device.isConnected;
    }

    /** 只支持 NVT 接口设备的版本 */
    public static boolean isRestrictedBuild() {
        return SdkConfig.isNvtDevice();
    }

    /** 按设备的升级源地址 (而非机型) 匹配升级文件 */
    public static boolean useUpdateSourceUrl() {
        return SdkConfig.deviceType == DeviceType.Custom_DOD;
    }
}
