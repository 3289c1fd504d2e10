/*
 * Records how long API connections and data transfers take, one line per entry in a text file
 * under the app cache directory, and reads that file back into a per-entry report or an averages
 * report. Callers get the single instance through getInstance, which also fixes the file path.
 * They then pass LogEntry objects with start and end times to recordConnection or recordTransfer,
 * which stamp a duration and type and append a line through writeEntry. The report methods read
 * the file through readEntries and parseEntry. Public methods synchronize on the instance, so file
 * writes and reads do not interleave.
 */
package com.sina.weibosdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibosdk.AreaNames;
import com.sina.weibosdk.SdkConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
 * 微博sdk调试工具类
 *  
 */
public class WeiboSdkHelper {

    private static WeiboSdkHelper instance;
    /**
     * Joins url, type and duration within one line, and parseEntry splits on it again. A url
     * containing this sequence yields more than three fields, so that line is skipped on reading.
     */
    private static final String SEPARATOR = "---";       // 解析日志条目的分隔符
    private static final String DIVIDER   = "=============================================================";
    
    /**
     * Values written in the type field and compared when reporting.
     */
    private static final int TYPE_CONNECTION = 1;       // 记录微博api连接信息
    private static final int TYPE_TRANSFER   = 2;       // 记录微博api数据传送信息
    
    /**
     * Set only by the first getInstance call; contexts passed later do not change it.
     */
    private static String logPath;                      // 调试日志路径
    
    // 是否记录日志
    private final static boolean enabled = SdkConfig.getInstance().getBoolean("key.weibosdk.log.file");

    
    private WeiboSdkHelper() {}
    
    /**
     * 获取WeiboSdkHelper实例
     * @param context context
     * @return 微博工具类
     */
    public static synchronized WeiboSdkHelper getInstance(Context context) {
        // Lazy creation under the class lock. The path comes from the first context passed in and
        // is always the cache directory followed by /weibosdk_log.
        if (instance == null) {
            instance = new WeiboSdkHelper();
            logPath = context.getCacheDir().getAbsolutePath() + "/weibosdk_log";
        }
        return instance;
    }
    
    /**
     * 记录微博api连接信息
     * @param entry LogEntry
     */
    public synchronized void recordConnection(LogEntry entry) {
        
        if (!enabled)
            return;
        
        // Creates the log file if it is missing; if that fails, the entry is dropped silently.
        if (!ensureFile(logPath))
            return;
        
        long duration = (entry.endTime - entry.startTime);
        // Entries whose end is not after their start are discarded. For example, start 1000 and
        // end 1000 give 0, and nothing is written.
        if (duration <= 0)
            return;
        
        // Mutates the caller's entry, so the same object carries the computed duration and type
        // afterwards.
        entry.duration = duration;
        entry.type = TYPE_CONNECTION;
        writeEntry(logPath, entry);
    }
    
    /**
     * 记录微博api数据传送信息
     * @param entry LogEntry
     */
    public synchronized void recordTransfer(LogEntry entry) {
        
        if (!enabled)
            return;
        
        if (!ensureFile(logPath))
            return;
        
        // Same rule as recordConnection: only positive durations are kept.
        long duration = (entry.endTime - entry.startTime);
        if (duration <= 0)
            return;
        
        entry.duration = duration;
        entry.type = TYPE_TRANSFER;
        writeEntry(logPath, entry);
    }
    
    /**
     * 创建日志文件
     * @param path 日志文件路径
     * @return boolean
     */
    private boolean ensureFile(String path) {
        // Returns true only when the file exists after the attempt; an IOException from
        // createNewFile is swallowed and yields false.
        File file = new File(path);
        boolean exists = false;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            exists = file.exists();
        } catch (IOException e) {}
        return exists;
    }
    
    /**
     * 写日志
     * @param path 日志文件路径
     * @param entry LogEntry
     */
    private void writeEntry(String path, LogEntry entry) {
        BufferedWriter bufferedWriter = null;
        FileWriter fileWriter = null;

        File file = new File(path);
        // Any IOException is swallowed, so a failed write just loses the entry; the finally block
        // closes both writers either way.
        try {
            StringBuilder content = new StringBuilder();
            // Line format is url---type---duration. For example, a 120 ms connection to u is
            // written as u---1---120.
            content.append(entry.url).append(SEPARATOR);
            content.append(entry.type).append(SEPARATOR);
            content.append(entry.duration);
            
            // Opens in append mode so earlier entries are kept.
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            // The line break is written before the content, so the file starts with an empty line
            // and never ends with one. parseEntry returns null for that empty line, so readEntries
            // skips it.
            bufferedWriter.newLine();
            bufferedWriter.write(content.toString());
        } catch (IOException e) {} 
        finally {
            if (null != bufferedWriter) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {}
            }
            if (null != fileWriter) {
                try {
                    fileWriter.close();
                } catch (IOException e) {}
            }
        }
    }
    
    /**
     * 解析出一个LogEntry
     * @param data 日志中一条记录
     * @return LogEntry LogEntry
     */
    private LogEntry parseEntry(String data) {
        LogEntry entry = null;
        // Returns null for an empty line, for a line that does not split into exactly three
        // fields, and for a type or duration that is not a number.
        if (!TextUtils.isEmpty(data)) {
            String[] dataArray = data.split(SEPARATOR);
            if (dataArray.length == 3) {
                entry = new LogEntry();
                entry.url = dataArray[0];
                try {
                    entry.type = Integer.parseInt(dataArray[1]);
                    entry.duration = Long.parseLong(dataArray[2]);
                } catch (NumberFormatException e) {
                    entry = null;
                }
            }
        }
        return entry;
    }
    
    /**
     * 从日志文件中读取LogEntry
     * @return List
     */
    private List readEntries() {
        
        // Returns null if the file cannot be opened or read, which the report methods turn into an
        // empty string. Otherwise it returns the LogEntry objects in file order, leaving out lines
        // that do not parse.
        File file = new File(logPath);
        String readData;
        List entryList = new ArrayList();
        
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            readData = reader.readLine();

            while (null != readData) {
                LogEntry entry = parseEntry(readData);
                if (null != entry) {
                    entryList.add(entry);
                }
                readData = reader.readLine();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }
            if (null != fileReader) {
                try {
                    fileReader.close();
                } catch (IOException e) {}
            }
        }
        return entryList;
    }
    
    /**
     * 读取日志记录计算信息
     */
    @SuppressWarnings("rawtypes")
    public synchronized String getDetailReport() {
        
        if (!enabled)
            return "";
        
        // Creates an empty file if none exists, so a report before any recording shows zero
        // requests.
        if (!ensureFile(logPath))
            return "";
        
        List entryList = readEntries();
        if (null == entryList)
            return "";
        
        // The request total counts two entries as one request and rounds halves up. For example, 5
        // entries give (int)(2.5 + 0.5) = 3 and 4 entries give 2.
        StringBuilder builder = new StringBuilder();
        
        // 外接调用总数
        builder.append("total request : " + (int) (entryList.size() / 2.0 + 0.5) + "\n");
        builder.append(DIVIDER);
        builder.append("\n");
        
        for (Iterator iter = entryList.iterator(); iter.hasNext();) {
            LogEntry entry = (LogEntry) iter.next();
            
            builder.append("url : " + entry.url + "\t");
            
            // An entry with any other type still prints its url, but no time.
            if (entry.type == TYPE_CONNECTION) {
                builder.append("connection establish time : " + entry.duration
                        + "\t");
            } else if (entry.type == TYPE_TRANSFER) {
                builder.append("data transefer time : " + entry.duration + "\t");
            }
            builder.append("\n");
        }
        builder.append(DIVIDER);
        String retString = builder.toString();
        // The report is also passed to AreaNames.logInfo before being returned.
        AreaNames.logInfo(retString);

        return retString;
    }
    
    /**
     * 输出平均值
     */
    @SuppressWarnings("rawtypes")
    public synchronized String getAverageReport() {

        if (!enabled)
            return "";
        
        if (!ensureFile(logPath))
            return "";
        
        List entryList = readEntries();
        if (null == entryList)
            return "";
        
        StringBuilder builder = new StringBuilder();
        // Sums and counts are kept per type, so each average divides only by its own entries.
        long connectTimeTotal = 0;
        long transferTimeTotal = 0;
        
        long connectionCount = 0;
        long transferCount = 0;

        builder.append(DIVIDER);
        builder.append("\n");
        
        // 外接调用总数
        builder.append("total request : " + (int) (entryList.size() / 2.0 + 0.5)
                + "\t");
        
        for (Iterator iter = entryList.iterator(); iter.hasNext();) {
            LogEntry entry = (LogEntry) iter.next();

            if (entry.type == TYPE_CONNECTION) {
                connectionCount++;
                connectTimeTotal += entry.duration;
            } else if (entry.type == TYPE_TRANSFER) {
                transferCount++;
                transferTimeTotal += entry.duration;
            }
        }

        long connectTimeAverage = 0;
        long transferTimeAverage = 0;

        if (connectionCount != 0) {
            // Rounds half up: a total of 251 over 2 connections gives 125.5 + 0.5 = 126.0, cast to
            // 126. A type with no entries is left out of the report rather than divided by zero.
            connectTimeAverage = (long) (connectTimeTotal / (double) connectionCount + 0.5);
            builder.append("avg connection establish time : "
                    + connectTimeAverage);
            builder.append("\t");
        }
        if (transferCount != 0) {
            transferTimeAverage = (long)(transferTimeTotal / (double) transferCount + 0.5);
            builder.append("avg data transefer time : " + transferTimeAverage);
        }

        builder.append("\n");
        builder.append(DIVIDER);

        String retString = builder.toString();
        AreaNames.logInfo(retString);
        
        return retString;
    }
    
    /**
     * 清除日志内容
     */
    public synchronized void clear() {
        // Deletes the whole file without checking the enabled flag, and the delete result is
        // ignored. A later record or report call recreates the file through ensureFile.
        File file = new File(logPath);
        if (file.exists()) {
            file.delete();
        }
    }
}
