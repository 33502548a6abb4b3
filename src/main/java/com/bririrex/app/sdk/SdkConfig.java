/*
 * Holds the build's settings as mutable statics that the SDK reads directly: the brand variant,
 * storage directories under external storage, feature and Wi-Fi flags, and decoder state. All path
 * fields are computed once, when the class loads, from the external storage path and rootDir, so
 * changing rootDir afterwards leaves the derived paths unchanged. The small predicate methods
 * either return a constant or derive their answer from deviceType, supportShare, enableSoftDecode
 * or decoderChanged.
 */
package com.bririrex.app.sdk;

import android.os.Environment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Static configuration of the build: its brand variant, mode flags, decoder switches and storage paths. */
public class SdkConfig {

    public static DeviceType deviceType = DeviceType.Custom_DOD;
    /**
     * customType and appMode copy deviceType's value at class load, so assigning deviceType later
     * does not change them, while isOemVersion and isHwInfoCheckEnabled read deviceType on every
     * call.
     */
    public static DeviceType customType = deviceType;
    public static DeviceType appMode = deviceType;

    /** SSID prefixes of cameras that are reached at the local gateway address. */
    public static List<String> whitelistPrefixes = Arrays.asList("dod_", "vyou_");

    /**
     * Captured once from the phone's default locale when the class loads, as a language code such
     * as "en"; a later change of the phone's locale does not show up here.
     */
    public static String language = Locale.getDefault().getLanguage();
    /**
     * Null until something assigns it; SdkConfig itself never does.
     */
    public static Locale forcedLocale;

    // 存储路径
    public static String storagePath = Environment.getExternalStorageDirectory().getPath() + "/DOD/";
    /**
     * Paths are joined by plain string concatenation: with external storage at P, rootDir is
     * P/DOD, rootPath is P/DOD/, imageDir is P/DOD/img/ and cacheDir is P/DOD/cache/. The alias
     * fields (appDir, imagePath, thumbnailDir, userImageDir, storageDir) hold the same string as
     * their source at load time.
     */
    public static String rootDir = Environment.getExternalStorageDirectory().getPath() + "/DOD";
    public static String rootPath = rootDir + "/";
    public static String legacyRootDir = Environment.getExternalStorageDirectory().getPath() + "/vyou";
    public static String appDir = rootDir;
    public static String imageDir = rootDir + "/img/";
    public static String videoDir = rootDir + "/video/";
    public static String imagePath = imageDir;
    public static String thumbDir = rootDir + "/thumb/";
    public static String thumbnailDir = thumbDir;
    public static String cacheDir = rootPath + "cache/";
    public static String coverDir = rootDir + "/cover/";
    public static String deviceCoverDir = rootDir + "/devcover/";
    public static String userImageDir = coverDir;
    public static String storageDir = rootDir;
    public static String statPath = Environment.getExternalStorageDirectory().getPath();
    public static String extStorageDir = statPath;
    public static String primaryDir = statPath;
    public static String secondaryDir = statPath;
    public static String softDecodeFlagPath = rootPath + "soft_decoder_flag";

    // 功能开关
    public static boolean autoLogin = true;
    public static boolean isV3 = false;
    public static boolean innerServer = false;
    public static boolean debugMode = false;
    public static boolean versionIsRealRelease = true;
    public static boolean isOwnerMode = true;
    public static boolean showDdPaiFeature = false;
    public static boolean supportShare = true;
    public static boolean videoShareEnabled = true;
    public static boolean uuidFetchEnabled = false;
    public static boolean uuidModifyEnabled = false;
    public static boolean saveErrorFiles = false;
    public static boolean skipDeviceConnect = false;

    // Wi-Fi 连接方式
    public static boolean checkBySsid = true;
    public static boolean ssidOnlyMode = false;
    public static boolean useSsidMatch = true;
    public static boolean useSsidOnly = false;
    public static boolean useNetworkHelper = false;
    public static boolean useTcp = false;

    // 解码
    public static Boolean enableSoftDecode = false;
    public static boolean decoderChanged = false;
    public static boolean forceSoft = false;
    public static boolean softOnly = false;
    public static boolean playbackSoftDecode = false;
    public static boolean codecBusy = false;
    public static boolean releasingCodec = false;
    public static int nativeState = -1;

    public static boolean isLandscapeLocked() { return false; }
    public static boolean isLiteMode() { return false; }
    public static boolean isLocalMode() { return false; }
    /** the connect flows tell their caller once, after the login (ConnectCallback, DeviceConnector) */
    public static boolean isPhoneMode() { return true; }
    public static boolean isSimpleMode() { return false; }
    /**
     * True for every brand variant except DDPai.
     */
    public static boolean isOemVersion() { return deviceType != DeviceType.DDPai; }
    public static boolean isShareDisabled() { return !supportShare; }
    public static boolean isBatteryHidden() { return true; }
    public static boolean isSpecialRom() { return false; }
    public static boolean useCombinedStorage() { return false; }
    /** 版本升级检查开关 */
    public static boolean isEnabled() { return true; }
    public static boolean isHwInfoCheckEnabled() { return deviceType == DeviceType.Custom_DOD; }
    /**
     * Case-sensitive prefix match on DDPai's model name: "DDPai mini" matches, but "ddpai" and
     * null do not.
     */
    public static boolean isModelExempt(String model) { return model != null && model.startsWith(DeviceType.DDPai.modelName); }
    public static boolean isNvtDevice() { return false; }
    /**
     * Unboxes the Boolean enableSoftDecode, so that field must not be set to null; soft decoding
     * on means hardware decoding off.
     */
    public static boolean isHardwareDecode() { return !enableSoftDecode; }
    public static boolean isDecoderSwitching() { return decoderChanged; }
}
