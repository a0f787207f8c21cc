/*
 * Saves and loads a list of Person objects as JSON in one fixed file,
 * MyApplication.path/File/OtherPerson.json. saveOtherPersonList serializes the list with GsonUtils
 * and hands the text to writeToFile, which creates missing folders and overwrites the file.
 * getOtherPersonList reads the text back through getJsonStringFromFile and parses it, returning
 * null rather than throwing when the file is missing, empty or unparseable.
 */
package com.caltatix.affairs.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.common.mode.Person;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

public class FileUtil {
    public static void saveOtherPersonList(List<Person> objectList) {
        String jsonStr = GsonUtils.toJson(objectList);
        MyLog.d("jsonStr = " + jsonStr);
        writeToFile(MyApplication.path + File.separator + Constant.FILE + File.separator + Constant.FILE_OTHER_PERSON, jsonStr);
    }

    /**
     * Null is the result for a missing file, empty text or a parse exception, so callers must
     * check for it.
     */
    public static List<Person> getOtherPersonList() {
        List<Person> personList = null;
        String path = MyApplication.path + File.separator + Constant.FILE + File.separator + Constant.FILE_OTHER_PERSON;
        File file = new File(path);
        if (!file.exists()) {
            MyLog.e("文件不存在");
            return personList;
        }
        String resultStr = getJsonStringFromFile(path);
        MyLog.d("文件内容：" + resultStr);
        if (TextUtils.isEmpty(resultStr)) {
            MyLog.e("文件无内容");
            return personList;
        }
        try {
            // The list type makes Gson build Person elements instead of generic maps; JSON text
            // that is just null yields null without an exception.
            personList = GsonUtils.fromJson(resultStr, GsonUtils.getListType(Person.class));
            MyLog.e("personList = " + personList);
            if (personList == null) {
                MyLog.e("解析的interruptJson对象为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("json解析异常：" + e.getMessage());
        }
        return personList;
    }

    /**
     * Returns the file's lines joined into one string, or null when the file is missing or reading
     * throws.
     */
    public static String getJsonStringFromFile(String filePath) {
        BufferedReader br = null;
        try {
            MyLog.d("开始读取json文件，path = " + filePath, true);
            File file = new File(filePath);
            if (!file.exists()) {
                MyLog.e("读取json文件失败，错误信息：文件不存在。", true);
                return null;
            }
            StringBuffer bf = new StringBuffer();
            String line = "";
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), Constant.ENCODING_UTF_8));
            // lines are joined without separators
            while (br.ready()) {
                // readLine drops line terminators, so a file with the lines [{ and }] comes back
                // as [{}], which is still valid JSON.
                line = br.readLine();
                bf.append(line);
            }
            return bf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("读取json文件失败，异常信息：" + e.getMessage(), true);
        } finally {
            // Runs on both the return path and the exception path, so the reader is closed either
            // way.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 文件写入方法
     */
    public static boolean writeToFile(String filePath, String content) {
        // An empty or null path returns false before touching storage.
        if (TextUtils.isEmpty(filePath)) return false;
        File file = new File(filePath);
        File fileDir = new File(file.getParent());
        // The mkdirs result is not checked; if the folder still can't be made, the file creation
        // below fails and the method returns false.
        if (!fileDir.exists()) fileDir.mkdirs();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        OutputStream outputStream = null;
        BufferedWriter bufferedWriter = null;
        try {
            //true：续写   false：覆写
            outputStream = new FileOutputStream(filePath, false);
            // No charset is given, so the platform default applies; on Android that is UTF-8,
            // matching the reader.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            // The buffered text is flushed here, so a failed write (full storage) yields false;
            // null content throws here too.
            bufferedWriter.write(content);
            bufferedWriter.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
