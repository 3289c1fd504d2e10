/*
 * Records request timings to a text file in the app cache directory, then reads them back to print
 * each entry or per-kind averages. getInstance sets the file path from the Context on its first
 * call, and every public method is synchronized on that single instance. Each save appends one
 * "url---type---delta" line; wrapLogList reads the lines back through parse and skips any it
 * cannot read. Saves and prints do nothing unless the config flag read into LOG_FILE is true.
 */
package com.sina.weibosdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibosdk.Util;
import com.sina.weibosdk.WeiboSDKConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpeedLogUtils {
    
    /**
     * Read once when the class is initialized, so a later change to the config has no effect until
     * the process restarts.
     */
    private static final boolean LOG_FILE = WeiboSDKConfig.getInstance().getBoolean("key.weibosdk.log.file");
    
    /**
     * Set only when the singleton is first created, so Contexts passed on later getInstance calls
     * are ignored.
     */
    private static String mFilePath = null;
    private static SpeedLogUtils sInstance = null;
    private static final int CONNECTION_LOG_TYEP = 1;
    private static final int DATATRANSFER_LOG_TYEP = 2;
    private static final String SEPARATOR = "---";
    private static final String PRINT_LINE_SEPARATOR = "=============================================================";

    public static class SpeedLogRecoder{
        public String url;
        public long beginTime;
        public long endTime;
        /**
         * Set by the save methods as endTime minus beginTime, or by parse from the third field of
         * a line.
         */
        public long deltaTime;
        public int type;
        /*
         * 1. connect establish time(beginTime:before connection method, endTime:after connection method) 
         * 2. data transfer time(beginTime:before data transfering, endTime:after data transfering )
         */
    }

    public static synchronized SpeedLogUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SpeedLogUtils();
            mFilePath = context.getCacheDir().getAbsolutePath() + "/weibosdk_log";
        }
        return sInstance;
    }
    
    private SpeedLogUtils(){};
    
    /**
     * Changes the caller's record in place, filling deltaTime and type. A record whose end is not
     * after its begin is dropped: begin 1000 and end 1000 gives a delta of 0, and nothing is
     * written.
     */
    public synchronized void saveConnectionLog(SpeedLogRecoder logRecoder){
        if (!LOG_FILE) return;
        
        if(!checkLogFile(mFilePath)) return;
        long deltaTime = logRecoder.endTime - logRecoder.beginTime;
        if (deltaTime <= 0) return ;
        logRecoder.deltaTime = deltaTime;
        
        logRecoder.type = CONNECTION_LOG_TYEP;
        save(mFilePath, logRecoder);
    }
    
    /**
     * Same steps as saveConnectionLog, but tags the entry as a data-transfer entry, type 2.
     */
    public synchronized void saveDataTransferLog(SpeedLogRecoder logRecoder){
        if (!LOG_FILE) return;
        
        if(!checkLogFile(mFilePath)) return;
        long deltaTime = logRecoder.endTime - logRecoder.beginTime;
        if (deltaTime <= 0) return ;
        logRecoder.deltaTime = deltaTime;
        
        logRecoder.type = DATATRANSFER_LOG_TYEP;
        save(mFilePath, logRecoder);
    }
    
    /**
     * Creates the file if it is missing, then reports whether it exists. An IOException from
     * creation gives false, and the caller then returns without reading or writing.
     */
    private boolean checkLogFile(String filePath){
        File log = new File(filePath);
        boolean isExist = false;
        try {
            if (!log.exists()) {
                log.createNewFile();
            }
            isExist = log.exists();
        } catch (IOException e) {
            isExist = false;
        }
        return isExist;
    }
    
    private void save(String filePath, SpeedLogRecoder logRecoder) {
        File log = new File(filePath);
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            StringBuilder sb = new StringBuilder();
            // A null url is appended as the text "null". A url that contains the separator makes
            // the line split into more than three fields, so parse later drops it.
            sb.append(logRecoder.url);
            sb.append(SEPARATOR);
            sb.append(logRecoder.type);
            sb.append(SEPARATOR);
            sb.append(logRecoder.deltaTime);
            // Append mode keeps the earlier entries in the file.
            fw = new FileWriter(log, true);
            bw = new BufferedWriter(fw);
            // The newline is written before each entry, so the file begins with an empty line,
            // which parse skips.
            bw.newLine();
            bw.write(sb.toString());
        } catch (IOException e) {
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                }
            }
        }

    }
    
    private SpeedLogRecoder parse(String line) {
        SpeedLogRecoder logRecoder = null;
        if (TextUtils.isEmpty(line)) return logRecoder;
        
        // split takes a regular expression, but "---" holds no special characters, so it splits
        // literally. For example, "u---1---250" gives three fields.
        String[] fields = line.split(SEPARATOR);
        if (fields.length != 3) return logRecoder; // !!!Must be 3 params, 0 url, 1 type, 2 delta time
        
        logRecoder = new SpeedLogRecoder();
        logRecoder.url = fields[0];
        try {
            logRecoder.type = Integer.parseInt(fields[1]);
            logRecoder.deltaTime = Long.parseLong(fields[2]);
        } catch (NumberFormatException e) {
            // A non-numeric type or delta discards the whole line, not just that field.
            logRecoder = null;
        }
        return logRecoder;
    }
    
    /**
     * Returns the parsed entries in file order, or null if reading fails. Callers turn null into
     * an empty string.
     */
    private List<SpeedLogRecoder> wrapLogList(){
        File log = new File(mFilePath);
        List<SpeedLogRecoder> logList = new ArrayList<SpeedLogRecoder>();
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(log);
            br = new BufferedReader(fr);
            String line = br.readLine();
            while(null != line){
                SpeedLogRecoder tempLog = parse(line);
                if (null != tempLog) logList.add(tempLog);
                line = br.readLine();
            }
        } catch (IOException e) {
            return null;
        }finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (null != fr) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
        }
        return logList;
    }

    public synchronized String printAll(){
        if (!LOG_FILE) return "";
        
        if(!checkLogFile(mFilePath)) return "";
        List<SpeedLogRecoder> logList = wrapLogList();
        if (null == logList) return "";
        
        StringBuilder sb = new StringBuilder();
        // Counts requests by treating every two entries as one, rounding half up: 5 entries gives
        // (int)(2.5+0.5) = 3.
        sb.append("total request : " + (int)(logList.size()/2.0+0.5) + "\n");
        sb.append(PRINT_LINE_SEPARATOR);
        sb.append("\n");
        for (SpeedLogRecoder sr : logList) {
            sb.append("url : " + sr.url + "\t");
            // An entry with any other type number prints only its url.
            if (sr.type == CONNECTION_LOG_TYEP) {
                sb.append("connection establish time : " + sr.deltaTime +"\t");
            } else if (sr.type == DATATRANSFER_LOG_TYEP) {
                sb.append("data transefer time : " + sr.deltaTime +"\t");
            }
            sb.append("\n");
        }
        sb.append(PRINT_LINE_SEPARATOR);
        // The same text is written to the debug log and returned.
        Util.logd(sb.toString());
        
        return sb.toString();
    }
    
    public synchronized String printAvgTime() {
        if (!LOG_FILE) return "";
        
        if (!checkLogFile(mFilePath)) return "";
        List<SpeedLogRecoder> logList = wrapLogList();
        if (null == logList) return "";

        long connTotal = 0;        // when use it, please use it as double, dividing denominator
        long dataTransTotal = 0;   // when use it, please use it as double, dividing denominator
        long connNum = 0;
        long dataTransNum = 0;

        StringBuilder sb = new StringBuilder();
        sb.append(PRINT_LINE_SEPARATOR);
        sb.append("\n");
        sb.append("total request : " + (int)(logList.size()/2.0+0.5) + "\t");

        for (SpeedLogRecoder sr : logList) {
            if (sr.type == CONNECTION_LOG_TYEP) {
                connNum += 1;
                connTotal += sr.deltaTime;
            } else if (sr.type == DATATRANSFER_LOG_TYEP) {
                dataTransNum += 1;
                dataTransTotal += sr.deltaTime;
            }
        }
        
        // A kind with no entries is left out of the line instead of being divided by zero.
        if (connNum!=0) {
            // Rounds the mean half up: a total of 251 over 2 entries gives (long)(125.5+0.5) =
            // 126.
            sb.append("avg connection establish time : " + (long)(connTotal/(double)connNum+0.5));
            sb.append("\t");
        }
        if (dataTransNum!=0) 
            sb.append("avg data transefer time : " + (long)(dataTransTotal/(double)dataTransNum+0.5));

        sb.append("\n"); 
        sb.append(PRINT_LINE_SEPARATOR);
        
        Util.logd(sb.toString());
        return sb.toString();
    }
    
    /**
     * Unlike the other methods, this one is not gated by LOG_FILE. The next save recreates the
     * file through checkLogFile.
     */
    public synchronized void delLog(){
        File log = new File(mFilePath);
        if(log.exists()) log.delete();
    }
}
