/*
 * Saves a snapshot of the device log into the given directory, in a file named by the formatted
 * current time, deleting any file of that name first.
 */
package com.bririrex.app.ui.util;

import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.util.Date;

public class LogcatUtil {
    
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    public static void dumpLogcat(String path) {
        String dateStr = DateFormatter.format(new Date());
        String filePath = path + "/" + dateStr + ".log";
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        Process logcatProcess = null;
        Closeable writer = null;
        try {
            // logcat -d dumps the buffered log and exits, so waitFor returns once the file is
            // written; any error is printed and swallowed.
            logcatProcess = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-f", filePath });
            logcatProcess.waitFor();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            IoUtils.close(writer);
            if (logcatProcess != null)
                logcatProcess.destroy();
        }
    }
}
