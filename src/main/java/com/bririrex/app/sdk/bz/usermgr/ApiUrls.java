package com.bririrex.app.sdk.bz.usermgr;

/**
 * 云平台接口地址（String.format 模板）。
 * The server comes from one setting: the system property "bririrex.cloud.server" (files:
 * "bririrex.files.server"), or use(...) at run time; runs and tests point it at the stand-in on 127.0.0.1.
 */
public class ApiUrls {
    public static String SERVER, FILE_SERVER;
    public static String URL_LOGIN, URL_VCODE, URL_REGISTER, URL_RESET_PWD, URL_USER_EXIST, URL_USER_INFO, URL_USER,
            URL_UPLOAD_TOKEN, URL_TERMINAL_CLIENT, URL_TERMINAL_DEVICE;
    public static String COMMENT_SAVE_URL, COMMENT_LIST_URL, FAV_SAVE_URL, FAV_GET_URL, FAV_DELETE_URL, FRAG_SAVE_URL,
            FRAG_GET_URL, FRAG_LIST_URL, USER_FRAG_LIST_URL, FRAG_COUNT_URL, GEOCODE_URL;

    static {
        use(System.getProperty("bririrex.cloud.server", "http://www.service.example:8020"),
                System.getProperty("bririrex.files.server", "http://files.example"));
    }

    /** Points every URL at the given cloud server and file server. */
    public static void use(String server, String fileServer) {
        SERVER = server;
        FILE_SERVER = fileServer;
        String API = SERVER + "/app/api/v1";
        URL_LOGIN = SERVER + "/app/login";
        URL_VCODE = API + "/user/vcode";
        URL_REGISTER = API + "/user/register";
        URL_RESET_PWD = API + "/user/resetpwd";
        URL_USER_EXIST = API + "/user/exist/%s";
        URL_USER_INFO = API + "/user/%d";
        URL_USER = API + "/user";
        URL_UPLOAD_TOKEN = API + "/uptoken";
        URL_TERMINAL_CLIENT = API + "/terminal/client%s";
        URL_TERMINAL_DEVICE = API + "/terminal/device%s";
        COMMENT_SAVE_URL = API + "/comment";
        COMMENT_LIST_URL = API + "/comment/list/%d";
        FAV_SAVE_URL = API + "/fav";
        FAV_GET_URL = API + "/fav/%d";
        FAV_DELETE_URL = API + "/fav/%d";
        FRAG_SAVE_URL = API + "/resfrag";
        FRAG_GET_URL = API + "/resfrag/%d";
        FRAG_LIST_URL = API + "/resfrag/list";
        USER_FRAG_LIST_URL = API + "/resfrag/user";
        FRAG_COUNT_URL = API + "/resfrag/count/%d";
        GEOCODE_URL = API + "/geocode";
    }
}
