/*
 * Manages the app user's account against the server over HTTP: name checks, SMS codes,
 * registration, login and logout, profile saves and updates, feedback, terminal reporting and
 * upload tokens. Most request methods send sessionCookie, which only login sets. They map a 200
 * status to 0, any other status to the server's error code through ServerUtils.parseErrorCode, and
 * an exception to -1. init restores the first stored user as logged out, subscribes to two
 * WifiController events and calls checkLogonState, which starts an auto-login or a terminal report
 * on a background task once a network is connected. A successful non-V3 login also stores the user
 * locally, starts a cover download and reports the terminal if that has not succeeded yet.
 */
package com.bririrex.app.sdk.bz.usermgr.account;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.paiyouq.upload.ResUploadService;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.model.account.SvrToken;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;
import com.bririrex.app.sdk.bz.usermgr.model.device.Product;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalClient;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalDevice;
import com.bririrex.app.sdk.bz.usermgr.model.feedback.Feedback;
import com.bririrex.app.sdk.bz.wifi.WifiController;
import com.bririrex.app.sdk.core.BaseManager;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.transport.callback.DownloadListener;
import com.github.kevinsawicki.http.HttpRequest;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号服务
 */
public class AccountService extends BaseManager implements EventListener {
    private static final String TAG = "AccountService";

    /**
     * Shared Jackson mapper that writes User, Feedback, TerminalClient and TerminalDevice request
     * bodies, and that saveUser also uses to read the returned User.
     */
    private ObjectMapper mapper = new ObjectMapper();
    /**
     * Built on the first call to buildTerminalClient and then reused; later calls refresh only its
     * user field.
     */
    public TerminalClient terminalClient;

    public UserDao userDao;

    /**
     * Set only when reportTerminal finishes with every request returning 200; while it is false,
     * checkLogonState and login try the report again.
     */
    private boolean terminalReported = false;
    /**
     * Cookie header sent with most requests; empty until a login succeeds, then "JSESSIONID="
     * followed by the session id from the login page.
     */
    public String sessionCookie = "";

    public ResUploadService paiyouqManager;
    /**
     * Taken from the SdkContext singleton at construction, so the WifiController must already
     * exist; it supplies network state, device data and the events handled in onEvent.
     */
    private WifiController deviceInfo;

    /**
     * Caches the upload token; getUploadToken asks it whether the token is still valid before
     * fetching a new one.
     */
    public SvrToken svrToken = new SvrToken();

    /**
     * Creates the local user store and the upload service, passing this instance to the latter; no
     * network work starts before init.
     */
    public AccountService(Context context) {
        super(context);
        userDao = new UserDao(context);
        paiyouqManager = new ResUploadService(context, this);
        deviceInfo = SdkContext.getInstance().wifiController;
    }

    /**
     * Starts a background download of the cover unless the user has no remote coverPath or a local
     * copy already exists at localCoverPath. The file is written to the user's default local cover
     * path, and CoverDownloadListener records it on success.
     */
    private void downloadCover(User user) {
        if (StringUtils.isEmpty(user.coverPath)) {
            return;
        }
        if (!StringUtils.isEmpty(user.localCoverPath) && new File(user.localCoverPath).exists()) {
            return;
        }
        File file = new File(user.getLocalDftCoverPath());
        DownloadListener listener = new CoverDownloadListener(this, user, file);
        CoverDownloadThread download = new CoverDownloadThread(this, "download_user_cover_thread", user, file, listener);
        download.start();
    }

    /**
     * Fills the client from WifiController and the SDK config only on the first call, so useTimes,
     * crashNum and the network state are the values at that moment; type is 1 when a network is
     * available and 0 otherwise.
     */
    private TerminalClient buildTerminalClient() {
        if (this.terminalClient == null) {
            this.terminalClient = new TerminalClient();
            this.terminalClient.type = this.deviceInfo.isNetworkAvailable() ? 1 : 0;
            this.terminalClient.imei = deviceInfo.getDeviceName();
            this.terminalClient.model = deviceInfo.getDeviceModel();
            this.terminalClient.systemInfo = deviceInfo.getSystemVersion();
            this.terminalClient.appUseCount = SdkContext.getInstance().config.config.useTimes;
            this.terminalClient.crashNum = SdkContext.getInstance().config.config.crashNum;
            this.terminalClient.appVersion = SdkContext.getInstance().appVersion;
        }
        // Refreshed on every call, so each report carries the current user, which is null while no
        // user is known.
        this.terminalClient.user = this.user;
        return this.terminalClient;
    }

    /**
     * Converts each known device flagged isLastLogin into a TerminalDevice tied to the current
     * user and skips all other devices. The list is empty when no device is flagged, and callers
     * use only its first entry.
     */
    private ArrayList<TerminalDevice> collectTerminalDevices() {
        ArrayList<TerminalDevice> tdevListArrayList = new ArrayList<TerminalDevice>();

        List<Device> devCol = SdkContext.getInstance().deviceManager.getDevices();
        for (Device dev : devCol) {
            if (!dev.isLastLogin) {
                continue;
            }
            TerminalDevice tdevice = new TerminalDevice();
            tdevListArrayList.add(tdevice);
            tdevice.uuid = dev.devUuid;
            tdevice.version = dev.version;
            tdevice.runTime = dev.runTime;
            tdevice.macAddr = dev.macAddr;
            tdevice.name = dev.deviceName;
            tdevice.user = this.user;
            // Attaches a Product built from the device's model and type when the new
            // TerminalDevice has none.
            if (tdevice.product == null) {
                tdevice.product = new Product();
                tdevice.product.innerName = dev.model;
                tdevice.product.type = dev.devType;
            }
        }
        return tdevListArrayList;
    }

    /**
     * Synchronized because it runs from init and from WifiController event callbacks. It does
     * nothing when autoLogin is off. A stored user who did not log out by hand and is not logged
     * on gets a background auto-login, but only while some network is connected. With no such
     * user, the terminal is reported instead, unless that has already succeeded.
     */
    private synchronized void checkLogonState() {
        if (!SdkConfig.autoLogin) {
            return;
        }
        if (null != this.user && !this.user.isManualLogout) {
            if (!this.user.isLogon && deviceInfo.connector.isAnyNetworkConnected()) {
                TaskExecutor.execute(new AutoLoginTask(this));
            }
        } else if (!this.terminalReported && deviceInfo.connector.isAnyNetworkConnected()) {
            // 没有可自动登录的用户时，只做终端上报
            TaskExecutor.execute(new TerminalReportTask(this));
        }
    }

    /**
     * 使用用户登录
     */
    public int loginByUser(User u) {
        // Returns login's code unchanged.
        int result = login(u);
        return result;
    }

    /**
     * 是否有这个用户
     */
    public int queryUser(String name) {
        // The URL-encoded name is placed into the URL. A 200 gives 0, any other status gives the
        // server's error code, and a transport failure gives -1.
        HttpRequest request = HttpRequest.get(String.format(ApiUrls.URL_USER_EXIST, encodeName(name)));
        request.contentType("application/json");
        request.header("Cookie", sessionCookie);

        int errorCode = 0;
        int sessionCode;
        String rbody;
        try {
            sessionCode = request.code();
            rbody = request.body();
        } catch (HttpRequest.HttpRequestException e) {
            Logger.error(TAG, e);
            return -1;
        }
        if (sessionCode != 200) {
            errorCode = ServerUtils.parseErrorCode(rbody);
        }
        return errorCode;
    }

    private static String encodeName(String name) {
        try {
            // URLEncoder writes a space as '+', and this replacement turns it into %20, so "a b"
            // becomes "a%20b"; if UTF-8 were unsupported, the raw name would be used.
            return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    /**
     * 发送短信验证码
     */
    public int sendCode(String phone) {
        // Posts {"phoneNo": phone}; returns 0 on 200, the server's error code on any other status,
        // and -1 when building the body or the request throws.
        HttpRequest request = HttpRequest.post(ApiUrls.URL_VCODE);
        request.contentType("application/json");
        request.header("Cookie", sessionCookie);
        try {
            JSONObject json = new JSONObject();
            json.put("phoneNo", phone);
            request.send(json.toString());
            if (request.code() == 200) {
                return 0;
            }
            return ServerUtils.parseErrorCode(request.body());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return -1;
    }

    /**
     * 注册用户
     *
     * @param name         登录名
     * @param validateCode 验证码
     */
    public int register(String name, String password, String validateCode) {
        // Posts loginName, pwd and vcode as a JSON object, with the same 0, error-code and -1
        // results as sendCode.
        HttpRequest request = HttpRequest.post(ApiUrls.URL_REGISTER);
        request.contentType("application/json");
        request.header("Cookie", sessionCookie);
        try {
            JSONObject json = new JSONObject();
            json.put("loginName", name);
            json.put("pwd", password);
            json.put("vcode", validateCode);
            String postStr = json.toString();
            request.send(postStr);
            int sessionCode = request.code();
            String rbody = request.body();
            if (sessionCode == 200) {
                return 0;
            } else {
                return ServerUtils.parseErrorCode(rbody);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return -1;
    }

    /** 当前用户填写的验证码 */
    public String getVerifyCode() {
        // Requires a current user, because user stays null until init finds a stored one or a
        // login or save sets it.
        return this.user.vcode;
    }

    /** 用验证码完成当前用户的注册 */
    public int verifyAccount(String vcode) {
        // Registers the current user with its phoneNo as the login name and its plainPassword, so
        // both fields must be filled in before the call.
        return register(this.user.phoneNo, this.user.plainPassword, vcode);
    }

    /** 用短信验证码重置密码 */
    public int resetPassword(String phone, String validateCode, String password) {
        // Posts phoneNo, vcode and pwd, returning 0, the server's error code or -1 in the same way
        // as sendCode.
        HttpRequest request = HttpRequest.post(ApiUrls.URL_RESET_PWD);
        request.contentType("application/json");
        request.header("Cookie", sessionCookie);
        try {
            JSONObject json = new JSONObject();
            json.put("phoneNo", phone);
            json.put("vcode", validateCode);
            json.put("pwd", password);
            request.send(json.toString());
            if (request.code() == 200) {
                return 0;
            }
            return ServerUtils.parseErrorCode(request.body());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return -1;
    }

    @Override
    public void init() {
        super.init();
        List<User> users = userDao.queryAll();
        if (null != users && users.size() > 0) {
            // Only the first stored user is restored, and it is marked logged out because
            // sessionCookie starts empty; checkLogonState may then log it in again.
            this.user = users.get(0);
            this.user.isLogon = false;
        }
        // Both events lead to checkLogonState in onEvent, so a later network change can still
        // start the auto-login or terminal report.
        deviceInfo.addListener(131841, this);
        deviceInfo.addListener(131075, this);
        checkLogonState();
    }

    /**
     * 个人用户信息保存
     *
     * @param u 要保存的用户
     */
    public int saveUser(User u) {
        // Posts the whole user as JSON. On 200 it reads the reply as a User, and that user becomes
        // current and is inserted locally. A reply that cannot be read, or a 200 whose id is 0 or
        // less, returns -1.
        HttpRequest request = HttpRequest.post(ApiUrls.URL_USER);
        request.contentType("application/json");
        request.header("Cookie", sessionCookie);

        try {
            String postStr = mapper.writeValueAsString(u);
            Logger.debug(TAG, "postStr:" + postStr);
            request.send(postStr);
            int sessionCode = request.code();
            String rbody = request.body();
            if (sessionCode == 200) {
                User newUser = mapper.readValue(rbody, User.class);
                /**如果保存成功，用户id应该大于0*/
                if (newUser != null && newUser.id > 0) {
                    this.user = newUser;
                    this.userDao.insert(user);
                    return 0;
                }
                return -1;
            } else {
                return ServerUtils.parseErrorCode(rbody);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return -1;
    }

    /**
     * 用户意见反馈
     *
     * @param des 反馈描述
     */
    public int submitFeedback(String des) {
        // Builds a Feedback with the current time, the terminal client, the current user and, if
        // one exists, the first device flagged isLastLogin, then posts it to SERVER plus
        // /app/api/v1/feedback.
        try {
            Feedback f = new Feedback();
            f.feedbackDes = des;
            f.feedbackDate = new Date();
            f.terminalClient = buildTerminalClient();
            f.user = this.user;
            ArrayList<TerminalDevice> tdevList = collectTerminalDevices();
            if (null != tdevList && !tdevList.isEmpty()) {
                f.terminalDev = tdevList.get(0);
            }

            HttpRequest request = HttpRequest.post(ApiUrls.SERVER + "/app/api/v1/feedback");
            request.contentType("application/json");
            request.header("Cookie", sessionCookie);
            request.send(mapper.writeValueAsString(f));

            int sessionCode = request.code();
            String rbody = request.body();
            if (sessionCode == 200) {
                return 0;
            } else {
                return ServerUtils.parseErrorCode(rbody);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return -1;
    }

    public User getUser() {
        return this.user;
    }

    /**
     * Current account, read by checkLogonState, isLogon and the request builders; null until init
     * finds a stored user or a login or save sets one.
     */
    public User user;

    /**
     * 功能描述: 事件回调
     *
     * @see EventListener#onEvent(int, java.lang.Object)
     */
    @Override
    public boolean onEvent(int eventId, Object data) {
        // Returns false for every event, including the two that trigger a logon check.
        switch (eventId) {
            case 131075:
            case 131841:
                checkLogonState();
                break;
            default:
                break;
        }
        return false;
    }

    public int updateUser(User u) {
        // Uses PUT on the same URL that saveUser posts to, but leaves the current user and the
        // local store untouched, and reads the body only when the status is not 200.
        HttpRequest request = HttpRequest.put(ApiUrls.URL_USER);
        request.contentType("application/json");
        request.header("Cookie", sessionCookie);

        try {
            String postStr = mapper.writeValueAsString(u);
            Logger.debug(TAG, "postStr:" + postStr);
            request.send(postStr);
            int sessionCode = request.code();
            if (sessionCode == 200) {
                return 0;
            } else {
                String rbody = request.body();
                return ServerUtils.parseErrorCode(rbody);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return -1;
    }

    public boolean isLogon() {
        if (null != this.user && this.user.isLogon) {
            return true;
        }
        return false;
    }

    /**
     * Counts 200 and 302 as success. The user is then marked as manually logged out, so
     * checkLogonState will not log it back in; that state is saved, and event 1048578 is sent.
     * Requires a current user, and sessionCookie is left as it is.
     */
    public int logout() {
        int result = 0;
        HttpRequest request = HttpRequest.get(ApiUrls.SERVER + "/app/logout");
        request.contentType("application/json");
        request.header("Cookie", sessionCookie);

        int sessionCode;
        try {
            sessionCode = request.code();
        } catch (HttpRequest.HttpRequestException e) {
            Logger.error(TAG, e);
            return -1;
        }
        if (sessionCode == 200 || sessionCode == 302) {
            user.isLogon = false;
            user.isManualLogout = true;
            this.userDao.update(this.user);
            notifyEvent(1048578, null);
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Works in two steps: a GET on the login URL, whose "session" response header gives the
     * session id, then a form POST of phoneNo and plainPassword with that id as the JSESSIONID
     * cookie. Returns 0 on success, -1 on a transport failure, 7340033 when no session header
     * arrives, and the server's error code otherwise.
     */
    public int login(User u) {
        int errorCode = 0;
        // 先获取session，再提交登录表单
        HttpRequest request;
        int sessionCode;
        String sessionId;
        try {
            request = HttpRequest.get(ApiUrls.URL_LOGIN);
            sessionCode = request.code();
            sessionId = request.header("session");
        } catch (HttpRequest.HttpRequestException e) {
            Logger.error(TAG, e);
            return -1;
        }
        Logger.debug(TAG, "sessionCode:" + sessionCode);
        if (StringUtils.isEmpty(sessionId)) {
            // 7340032 + 1 = 7340033, one above the value parseErrorCode returns for an empty body,
            // so the two cases can be told apart.
            return (errorCode = 7340032 + 1);
        }
        sessionId = "JSESSIONID=" + sessionId;

        int lgnCode;
        String rbody;
        try {
            request = HttpRequest.post(ApiUrls.URL_LOGIN);
            request.contentType("application/x-www-form-urlencoded");
            request.header("Cookie", sessionId);
            Map<String, String> map = new HashMap<String, String>();
            map.put("username", u.phoneNo);
            map.put("password", u.plainPassword);
            map.put("rememberMe", "false");

            request.form(map);
            lgnCode = request.code();
            rbody = request.body();
        } catch (HttpRequest.HttpRequestException e) {
            Logger.error(TAG, e);
            return -1;
        }
        Logger.debug(TAG, "http return code:" + lgnCode + ",rbody:" + rbody);

        if (lgnCode == 200) {
            try {
                JSONObject json = new JSONObject(rbody);
                // V3 servers return the user id under "data" and older servers under "user_id";
                // both are strings parsed as integers, and a missing key or a non-number drops to
                // the catch below.
                if (SdkConfig.isV3) {
                    u.id = Integer.valueOf(json.getString("data"));
                } else {
                    u.id = Integer.valueOf(json.getString("user_id"));
                }

                // Set only after the id has parsed, so a failed login keeps the earlier cookie. It
                // must come before fillUserInfo, which sends it.
                this.sessionCookie = sessionId;

                // V3 keeps the given user as it is; otherwise fillUserInfo fetches the profile
                // fields onto the same object.
                if (SdkConfig.isV3) {
                    this.user = u;
                } else {
                    this.user = fillUserInfo(u);
                }

                this.user.isLogon = true;
                this.user.isManualLogout = false;
                // V3 logins end here, without a local save, cover download, terminal report or
                // login event.
                if (SdkConfig.isV3) {
                    return errorCode;
                }

                // When the login name is already stored, the row gets the new login date, logout
                // flag and password, and its local cover path is copied back so downloadCover can
                // skip a file already on disk. An unknown name is inserted.
                User dbUser = this.userDao.queryByLoginName(this.user.loginName);
                if (null != dbUser) {
                    if (dbUser.isSvrDirty) {
                    }
                    dbUser.lastLoginDate = this.user.lastLoginDate;
                    dbUser.isManualLogout = this.user.isManualLogout;
                    dbUser.plainPassword = this.user.plainPassword;
                    this.userDao.update(dbUser);
                    this.user.localCoverPath = dbUser.localCoverPath;
                } else {
                    this.userDao.insert(this.user);
                }
                downloadCover(this.user);

                if (!terminalReported) {
                    this.reportTerminal();
                }
                // Listeners receive event 1048577 with the user only after the store, cover and
                // report steps. An exception from parsing onward instead makes the result
                // parseErrorCode of the same 200 body.
                notifyEvent(1048577, this.user);
            } catch (Exception e) {
                Logger.error(TAG, e);
                errorCode = ServerUtils.parseErrorCode(rbody);
            }
        } else {
            errorCode = ServerUtils.parseErrorCode(rbody);
        }
        return errorCode;
    }

    /**
     * Posts the terminal client first and returns the server's error code if that fails. Then it
     * posts the first isLastLogin device, if there is one. Returns 0 only when every request sent
     * returned 200, and -1 on any exception.
     */
    public int reportTerminal() {
        try {
            //终端上报
            TerminalClient terminalClient = this.buildTerminalClient();
            HttpRequest request = HttpRequest.post(String.format(ApiUrls.URL_TERMINAL_CLIENT, ""));
            request.contentType("application/json");
            request.header("Cookie", sessionCookie);
            request.send(mapper.writeValueAsString(terminalClient));
            int sessionCode = request.code();
            if (sessionCode != 200) {
                return ServerUtils.parseErrorCode(request.body());
            }

            //终端设备上报
            ArrayList<TerminalDevice> tdevList = collectTerminalDevices();
            if (null != tdevList && !tdevList.isEmpty()) {
                // 向云平台新增设备
                TerminalDevice tdevice = tdevList.get(0);
                request = HttpRequest.post(String.format(ApiUrls.URL_TERMINAL_DEVICE, ""));
                request.contentType("application/json");
                request.header("Cookie", sessionCookie);
                request.send(mapper.writeValueAsString(tdevice));

                sessionCode = request.code();
                String rbody = request.body();
                if (sessionCode != 200) {
                    return ServerUtils.parseErrorCode(rbody);
                }
            }
            terminalReported = true;
        } catch (Exception e) {
            Logger.error(TAG, e);
            return -1;
        }
        return 0;
    }

    /**
     * GETs the profile for u.id and copies it onto the same object, which is returned. Missing
     * keys become empty strings or 0, and lastLoginDate falls back to the current time. A non-200
     * status or a body that is not JSON leaves u unchanged, while a transport exception is not
     * caught here.
     */
    public User fillUserInfo(User u) {
        HttpRequest request = HttpRequest.get(String.format(ApiUrls.URL_USER_INFO, u.id));
        request.contentType("application/json");
        request.header("Cookie", sessionCookie);

        int sessionCode = request.code();
        String rbody = request.body();
        Logger.debug(TAG, "http return code:" + sessionCode + ",rbody:" + rbody);
        if (request.code() == 200) {
            try {
                JSONObject json = new JSONObject(rbody);
                u.nickName = json.optString("name");
                u.loginName = json.optString("loginName");
                u.location = json.optString("location");
                u.sex = json.optInt("sex");
                u.phoneNo = json.optString("phoneNo");
                u.des = json.optString("des");
                u.coverPath = json.optString("coverPath");
                u.lastLoginDate = json.optLong("lastLoginDate", System.currentTimeMillis());
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        } else {
            // The result is discarded, so only parseErrorCode's logging and its possible re-login
            // take effect.
            ServerUtils.parseErrorCode(rbody);
        }
        return u;
    }

    /**
     * Returns the cached token while svrToken reports it valid; otherwise fetches "uptoken" and
     * caches it. Returns null on a non-200 status, bad JSON or an empty token, and a transport
     * exception reaches the caller.
     */
    public String getUploadToken() {
        if (svrToken.isTokenValid()) {
            return svrToken.uploadToken;
        }

        String upToken;
        HttpRequest request = HttpRequest.get(ApiUrls.URL_UPLOAD_TOKEN);
        request.contentType("application/json");
        request.header("Cookie", sessionCookie);

        int sessionCode = request.code();
        String rbody = request.body();
        if (sessionCode == 200) {
            try {
                JSONObject json = new JSONObject(rbody);
                upToken = json.optString("uptoken");
                if (!StringUtils.isEmpty(upToken)) {
                    svrToken.uploadToken = upToken;
                    return upToken;
                }
            } catch (JSONException e) {
                Logger.error(TAG, e);
            }
        }
        return null;
    }
}
