/*
 * Reads and writes UTF-8 text through the Context kept in ContextHolder: raw resources line by
 * line, and app-private files as whole byte streams. Errors never reach the caller. They are
 * printed, raw-resource failures also show a toast, and callers receive partial text, an empty
 * string or null instead.
 */
package com.taltanor.xiangyue.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class FileUtils {
    /**
     * 读取raw资源文本文件
     *
     * @param resourceId raw资源ID
     * @return 文件内容，每行以换行结尾
     */
    public static String readRawText(int resourceId) {
        Resources resource = ContextHolder.context.getResources();
        InputStream in = null;
        BufferedReader bufReader = null;
        // If opening fails this stays empty, so on error the method returns whatever lines were
        // read before, possibly an empty string.
        StringBuffer result = new StringBuffer();
        result.append("");
        String line = "";
        try {
            in = resource.openRawResource(resourceId);
            bufReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            while((line = bufReader.readLine()) != null){
                result.append(line);
                // Every line, including the last, gets a trailing newline, whatever line ending
                // the file itself used.
                result.append("\n");
            }
        } catch(Resources.NotFoundException e) {
            Toast.makeText(ContextHolder.context, "文本文件不存在", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch(UnsupportedEncodingException ex) {
            Toast.makeText(ContextHolder.context, "文本编码出现异常", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        } catch(IOException e) {
            Toast.makeText(ContextHolder.context, "文件读取错误", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } finally {
            // Both streams are closed; a failure while closing either one is only printed.
            try {
                if (null != in) {
                    in.close();
                }
                if (null != bufReader) {
                    bufReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Returns the whole file decoded as UTF-8, or null when the file is missing or a read fails.
     */
    public static String readPrivateFile(String filename) {
        try (FileInputStream in = ContextHolder.context.openFileInput(filename)) {

            byte[] buf = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }

            byte[] b = bos.toByteArray();

            bos.close();
            return new String(b, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the file's contents, since MODE_PRIVATE overwrites. A null string writes an empty
     * file, and write errors are only printed.
     */
    public static void writePrivateFile(String stringToWrite, String fileName) {
        try {
            String result = stringToWrite;
            if (stringToWrite == null) {
                result = "";
            }

            try (FileOutputStream outputStream = ContextHolder.context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                outputStream.write(result.getBytes("UTF-8"));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
