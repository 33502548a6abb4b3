package com.bririrex.app.sdk.bz.usermgr;

/**
 * 云平台接口地址（String.format 模板）。
 * The server comes from one setting, the system property "bririrex.cloud.server"
 * (runs and tests point it at the stand-in on 127.0.0.1); files from "bririrex.files.server".
 */
public class ApiUrls {
    public static final String SERVER = System.getProperty("bririrex.cloud.server", "http://www.service.example:8020");
    public static final String FILE_SERVER = System.getProperty("bririrex.files.server", "http://files.example");

    private static final String API = SERVER + "/app/api/v1";

    public static final String URL_LOGIN = SERVER + "/app/login";
    public static final String URL_VCODE = API + "/user/vcode";
    public static final String URL_REGISTER = API + "/user/register";
    public static final String URL_USER_EXIST = API + "/user/exist/%s";
    public static final String URL_USER_INFO = API + "/user/%d";
    public static final String URL_USER = API + "/user";
    public static final String URL_UPLOAD_TOKEN = API + "/uptoken";
    public static final String URL_TERMINAL_CLIENT = API + "/terminal/client%s";
    public static final String URL_TERMINAL_DEVICE = API + "/terminal/device%s";

    public static final String COMMENT_SAVE_URL = API + "/comment";
    public static final String COMMENT_LIST_URL = API + "/comment/list/%d";
    public static final String FAV_SAVE_URL = API + "/fav";
    public static final String FAV_GET_URL = API + "/fav/%d";
    public static final String FAV_DELETE_URL = API + "/fav/%d";
    public static final String FRAG_SAVE_URL = API + "/resfrag";
    public static final String FRAG_GET_URL = API + "/resfrag/%d";
    public static final String FRAG_LIST_URL = API + "/resfrag/list";
    public static final String USER_FRAG_LIST_URL = API + "/resfrag/user";
    public static final String FRAG_COUNT_URL = API + "/resfrag/count/%d";
    public static final String GEOCODE_URL = API + "/geocode";
}
