/*
 * Loads a map from numeric error codes to messages out of an XML resource chosen by the app's
 * locale, and answers lookups from it. loadCodes must run before getString can return a message,
 * and running it again clears and refills the same map. Both methods lock the class, so a lookup
 * waits for a load in progress.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Locale;

/**
 * <p>error code to message resource Helper class
 */
public class ErrorCodeStrings {
    private static HashMap<Integer, String> codeMap;

    public synchronized static void loadCodes(Context context) {
        if (codeMap == null) {
            codeMap = new HashMap<Integer, String>(100);
        } else {
            codeMap.clear();
        }

        XmlResourceParser parser = null;
        Locale cl = context.getResources().getConfiguration().locale;

        int resId = 0;
        if (cl != null) {
            // Only exact locale matches pick Chinese: zh_CN takes the cn file, zh_TW the tw file,
            // and any other locale, plain zh included, the en file.
            if (cl.equals(Locale.SIMPLIFIED_CHINESE)) {
                resId = R.xml.error_code_cn;
            } else if (cl.equals(Locale.TRADITIONAL_CHINESE)) {
                resId = R.xml.error_code_tw;
            } else {
                resId = R.xml.error_code_en;
            }
        }
        parser = context.getResources().getXml(resId);
        try {
            while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG) {
                    String name = parser.getName();
                    if ("String".equalsIgnoreCase(name)) {
                        // Codes are read as hex after a 0x prefix, so 0x1F becomes 31; entries
                        // without the prefix are skipped, and a repeated code keeps its last
                        // message.
                        if (parser.getAttributeValue(0).startsWith("0x")) {
                            String keyStr = parser.getAttributeValue(0).substring(2);
                            int key = Integer.parseInt(keyStr, 16);
                            codeMap.put(key, parser.getAttributeValue(1));
                        }
                    }
                }
                parser.next();
            }
        } catch (Exception e) {
            // A parse error stops reading, but entries already stored stay in the map.
            Logger.error("ErrCodeStr", e);
        } finally {
            if (parser != null)
                parser.close();
        }
    }

    /** The message for an error code in the loaded language; null when loadCodes has not read it. */
    public synchronized static String getString(int code) {
        return codeMap == null ? null : codeMap.get(code);
    }
}
