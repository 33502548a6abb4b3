/*
 * Models one camera as the SDK sees it: identity, network address, login data, storage state and
 * settings, mostly in public fields that callers read and write directly. Transports are created
 * lazily per type by getTransport and cached in a SparseArray. The main type gets an HTTP endpoint
 * built from ipAddrStr and devApiType, and updateTransport rebuilds that endpoint after those
 * fields change. Queries such as display name, connect need and storage readiness are computed
 * from the fields on each call, while the live URL is cached after its first build. Equality and
 * hashing use devUuid alone.
 */
package com.bririrex.app.sdk.bz.device.model;

import android.util.SparseArray;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.api.ApiFactory;
import com.bririrex.app.sdk.bz.device.capability.DeviceCapability;
import com.bririrex.app.sdk.bz.playback.model.RecordInfo;
import com.bririrex.app.sdk.transport.Transport;
import com.bririrex.app.sdk.transport.TransportFactory;
import com.bririrex.app.sdk.transport.endpoint.HttpEndpoint;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.update.NetConfig;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 设备信息
 */
public class Device {

    public int deviceId          = -1;
    public String devUuid        = "";
    public String p2pUuid        = "";
    public int devApiType        = 0;
    public String deviceName     = "";
    public int channelId         = 0;
    public String ipAddrStr      =null;
    /**
     * Kept in step with ipAddrStr only by setIpAddrStr; assigning the public ipAddrStr directly
     * leaves this value and any existing transport endpoint unchanged.
     */
    private InetAddress inetAddr =null;
    public DeviceParamInfo params      = new DeviceParamInfo(); // 设备参数

    public RemoteResourceStats resStatis    = new RemoteResourceStats(); // 资源使用情况
    public LogonInfo logonInfo         = new LogonInfo(); // 设备登录信息
    public List<LogonInfo> logonInfos; // 设备登录信息

    /**
     * Read from NetConfig.cmdPort when the object is constructed, so later changes to that value
     * do not reach existing devices.
     */
    public int cmdPort                  = NetConfig.cmdPort;
    /**
     * Transport cache keyed by transport type, filled by getTransport, with the main type's
     * endpoint refreshed by updateTransport.
     */
    public SparseArray<Transport> transports = new SparseArray<Transport>();
    /**
     * Static, so changing a transport type number changes which type getTransport and
     * updateTransport treat as main or secondary for every Device at once.
     */
    public static int mainTransportType = 1;
    public static int secondaryTransportType = 3;
    public static int defaultTransportType = 1;

    public boolean isOnLine         = false;
    public int updateStatus          = -1; // 升级状态，-1为空闲
    public boolean isNeedDown       = false; // 是否需要下载
    public boolean isSupportShare   = false;
    /**
     * DeviceFileCleaner keeps a cover file on disk only while its name matches the file name in
     * this path.
     */
    public String coverImgPath      = "";
    public String userName           = "admin";
    public int devType             = 1;
    public long lastAccessDate      = 0;
    public String userPwd            = "admin";
    public String session;
    public String mfgr;
    public String model;
    public String version           = "";
    public String description          = "";
    public int btnVersion              = 1;
    public DeviceCapacity capacity = new DeviceCapacity();
    public RecordInfo recordInfo = new RecordInfo();
    public DeviceFeatures features = new DeviceFeatures();
    public LiveState liveState = new LiveState();

    public String bindedPhoneFlag   = " ";
    public String bssid;
    public String ssid;
    public String wifiPwd;
    public boolean isLastLogin      = false;
    public boolean isNeedAutoReConn = true;
    public int matchTime;
    public int remoteFileNum;
    public int sdcardState             = 0; // (0：正常；1：卡被锁定；2：卡不存在；
                                        // 3：卡未格式化；4：空间不足；5：发现异常文件；-1：未知)
    public int loginLevel              = 0; // 0(空闲)，1(普通用户)，2(高权限用户)
    public String macAddr           = "";
    public int runTime                 = 0;
    public boolean isConnected      = false; // 是否已连接到设备
    public String livePlayUrl;
    public int batteryStatus           = 0;
    public boolean isRouterAuthVaild = true; // 设备是否可以无密码连接;true:可以,false:不可以;

    public String filtedWifiHead     = ""; // 过滤wifi名的头
    public boolean isLegal                  = true;// 设备是否是合法设备
    public String updateSourceUrl = "";  //升级源URL
    public int hardwareVersion;
    public boolean supportsParamQuery;
    public boolean lockSupported;
    public int protocolVersion;
    public String defaultUser;
    public int mode;
    public int waitTime;

    public Device() {
    }

    public Device(String ipAddr) {
        this.setIpAddrStr(ipAddr);
    }

    /**
     * Returns the cached transport for the type or creates one on first request. The main type
     * gets an HttpEndpoint with the command path for devApiType, host ipAddrStr and port
     * NetConfig.httpPort. The secondary type is created with no endpoint here. For any other type
     * nothing is created, so null is cached and returned.
     */
    public Transport getTransport(int transportType) throws TransportException {
        Transport transport = transports.get(transportType);
        if (transport == null) {
            if (transportType == mainTransportType) {
                transport = TransportFactory.createTransport(mainTransportType);
                HttpEndpoint endpoint = new HttpEndpoint();
                endpoint.commandPath = ApiFactory.getInstance().getCommandPath(devApiType);
                endpoint.host = ipAddrStr;
                endpoint.port = NetConfig.httpPort;
                transport.setEndpoint(endpoint);
            } else if(transportType == secondaryTransportType) {
                transport = TransportFactory.createTransport(secondaryTransportType);
            }
            transports.put(transportType, transport);
        }
        return transport;
    }

    /** 获取rtsp直播地址*/
    public String getLivePlayUrl() {
        if (StringUtils.isEmpty(livePlayUrl)) {
            if (devApiType == 0)
                livePlayUrl = "rtsp://" + this.ipAddrStr + ":8554/camera";
            else
                livePlayUrl = "rtsp://" + this.ipAddrStr + ":554/xxx.mov";
        }
        return livePlayUrl;
    }

    public void setIpAddrStr(String ipAddrStr) {
        this.ipAddrStr = ipAddrStr;
        // Null or blank input clears the resolved address. Otherwise the string is stored as given
        // and resolved with InetAddress.getByName, which may block on a DNS lookup for a host
        // name. On UnknownHostException the failure is logged and the previous inetAddr is kept.
        if (this.ipAddrStr != null && this.ipAddrStr.trim().length()>0) {
            try {
                inetAddr = InetAddress.getByName(this.ipAddrStr);
            } catch (UnknownHostException e) {
                Logger.logException("Device", e);
            }
        }else {
            this.inetAddr = null;
        }
    }

    /**
     * Refreshes the endpoint of an already created main transport from the current devApiType and
     * ipAddrStr. Does nothing if no transport of that type exists yet, and leaves other types
     * untouched.
     */
    public void updateTransport(int transportType) throws TransportException {
        Transport transport = transports.get(transportType);
        if (transport == null) {
            return;
        }
        if (transportType == mainTransportType) {
            HttpEndpoint endpoint = new HttpEndpoint();
            endpoint.commandPath = ApiFactory.getInstance().getCommandPath(devApiType);
            endpoint.host = ipAddrStr;
            endpoint.port = NetConfig.httpPort;
            transport.setEndpoint(endpoint);
        }
    }

    /**是否需要单独连接设备*/
    public boolean isNeedConnect() {
        // devApiType 1 never needs a separate connect. Type 0 needs one unless skipDeviceConnect
        // is set or the socket is already ready. Any other type always does.
        boolean re = true;
        if (devApiType == 1) {
            return false;
        }
        if (devApiType == 0) {
            if (SdkConfig.skipDeviceConnect || DeviceChecks.isSocketReady(this))
                re = false;
        }
        return re;
    }

    /** A camera that failed the legality check gets no firmware update. */
    public boolean isExcludedFromUpdate() {
        return !isLegal;
    }

    public boolean isConnectable() {
        return DeviceChecks.isConnectable(this);
    }

    /** 设备热点名 */
    public String getApName() {
        return ssid;
    }

    public InetAddress getInetAddr() {
        return inetAddr;
    }

    public String getDisplayName() {
        // Precedence: deviceName if non-empty, else ipAddrStr when ssid is empty, else a name
        // DeviceChecks derives from ssid.
        if(!StringUtils.isEmpty(deviceName)) {
            return deviceName;
        }

        if(StringUtils.isEmpty(ssid)) {
            return ipAddrStr;
        }

        return DeviceChecks.getNameBySsid(ssid, this);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof Device)) {
            return false;
        }
        Device temp = (Device) o;
        return temp.devUuid.equals(this.devUuid);
    }

    public boolean isBindedToPhone() {
        // False whenever phone binding is disabled; otherwise true only if bindedPhoneFlag equals
        // this phone's device name from the wifi controller.
        if(!DeviceCapability.isPhoneBindEnabled()) {
            return false;
        }
        return SdkContext.getInstance().wifiController.getDeviceName().equals(bindedPhoneFlag);
    }

    public boolean isBindedPhoneValid() {
        boolean result = false;
        if(DeviceCapability.isPhoneBindEnabled()) {
            // An empty flag or the literal string "null" counts as no binding.
            if(!StringUtils.isEmpty(bindedPhoneFlag) && !"null".equals(bindedPhoneFlag)) {
                // valid only when the binding matches this phone
                result = isBindedToPhone();
            }
        }
        return result;
    }

    /**
     * 设备的存储设备已准备好可以操作
     */
    public boolean isStorageReady(){
        // Using the sdcardState codes, normal (0), insufficient space (4) and abnormal file found
        // (5) count as ready.
        return sdcardState == 0 || sdcardState == 4 || sdcardState == 5;
    }

    @Override
    public int hashCode() {
        return devUuid.hashCode();
    }

    /**
     * 设备的存储设备可以使用
     */
    public boolean isStorageUsable(){
        // Same states as isStorageReady, plus 1 for a locked card.
        return sdcardState == 0 || sdcardState == 1 || sdcardState == 4 || sdcardState == 5;
    }

    /** Novatek (devApiType 1) devices record MP4, the others FLV */
    public boolean isMp4Record() {
        return devApiType == 1;
    }

    @Override
    public String toString() {
        return "Device [id=" + deviceId + ", devUuid=" + devUuid + ", p2pUuid="
                + p2pUuid + ", devApiType=" + devApiType + ", session="
                + session + ", deviceName=" + deviceName + ", channelId="
                + channelId + ", ipAddrStr=" + ipAddrStr + ", intetAddr="
                + inetAddr + ", params=" + params + ", resStatis=" + resStatis
                + ", logonInfo=" + logonInfo + ", logonInfos=" + logonInfos
                + ", cmdPort=" + cmdPort + ", transports=" + transports
                + ", isOnLine=" + isOnLine + ", updateStatus=" + updateStatus
                + ", isNeedDown=" + isNeedDown + ", isSupportShare="
                + isSupportShare + ", coverImgPath=" + coverImgPath
                + ", userName=" + userName + ", devType=" + devType
                + ", lastAccessDate=" + lastAccessDate + ", userPwd="
                + userPwd + ", mfgr=" + mfgr + ", model=" + model
                + ", version=" + version + ", btnVersion=" + btnVersion
                + ", capacity=" + capacity + ", recordInfo=" + recordInfo
                + ", bindedPhoneFlag=" + bindedPhoneFlag + ", bssid=" + bssid
                + ", ssid=" + ssid + ", wifiPwd=" + wifiPwd + ", isLastLogin="
                + isLastLogin + ", isNeedAutoReConn=" + isNeedAutoReConn
                + ", matchTime=" + matchTime + ", remoteFileNum="
                + remoteFileNum + ", sdcardState=" + sdcardState 
                + ", loginLevel=" + loginLevel + ", macAddr=" + macAddr
                + ", runTime=" + runTime + ", isConnected=" + isConnected
                + ", livePlayUrl=" + livePlayUrl + ", batteryStatus="
                + batteryStatus + ", isRouterAuthVaild="+isRouterAuthVaild
                + ", filtedWifiHead="+filtedWifiHead+", isLegal="+isLegal
                + ", updateSourceUrl="+updateSourceUrl+"]";
    }
}
