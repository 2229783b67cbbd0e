package com.dorvevia.loversign.core.manager.log;

import com.dorvevia.loversign.XApplication;
import com.dorvevia.loversign.core.utils.tool.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File logs: after init, every Logs line is appended to a file per day under the log folder;
 * zipLog packs that folder for upload.
 */
public final class LogManager {
    public static final String LOG_PATH = "log";
    private static File sLogDir;

    public static void init(String aPath) {
        sLogDir = new File(Utils.getFileRoot(XApplication.getApplication()), aPath);
        sLogDir.mkdirs();
    }

    static synchronized void write(String aMessage) {
        if (sLogDir == null) return;
        Date now = new Date();
        File file = new File(sLogDir, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now) + ".log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(now) + " " + aMessage + "\n");
        } catch (IOException ignored) {
        }
    }

    /**
     * Zips the log files and returns the zip's path, or null when there is nothing to send.
     */
    public static synchronized String zipLog() {
        File[] files = sLogDir == null ? null : sLogDir.listFiles((dir, name) -> name.endsWith(".log"));
        if (files == null || files.length == 0) return null;
        File zip = new File(sLogDir.getParentFile(), "log.zip");
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File f : files) {
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            return null;
        }
        return zip.getAbsolutePath();
    }
}
