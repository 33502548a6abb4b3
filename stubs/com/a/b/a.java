package com.a.b;

import android.content.Context;
import android.net.Uri;

import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.github.kevinsawicki.http.HttpRequest;

import org.json.JSONObject;

import java.io.File;

/**
 * Stand-in for the obfuscated object-storage upload SDK's uploader (com.a.b.a): on a worker thread
 * it PUTs the file to the file server (ApiUrls.FILE_SERVER, the cloud stand-in in runs and tests)
 * under its key, with the upload token, and hands the reply ("hash", "key", "x:" variables) or the
 * failure to the callback.
 */
public class a {

    public static void a(Context context, final String token, final String key, final Uri file, final d params,
                         final com.a.a.d callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File f = new File(file.getPath());
                    long total = f.length();
                    callback.a(0, total);
                    String url = ApiUrls.FILE_SERVER + "/" + key;
                    HttpRequest request = params != null && params.a != null
                            ? HttpRequest.put(url, params.a, true) : HttpRequest.put(url);
                    if (token != null) {
                        request.header("UpToken", token);
                    }
                    request.send(f);
                    int code = request.code();
                    String body = request.body();
                    if (code != 200) {
                        callback.a(new Exception("upload failed: " + code + " " + body));
                        return;
                    }
                    callback.a(total, total);
                    callback.a(new JSONObject(body));
                } catch (Exception e) {
                    callback.a(e);
                }
            }
        }, "upload-" + key).start();
    }
}
