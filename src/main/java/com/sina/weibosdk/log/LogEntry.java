/*
 * Plain holder for one timing record: callers set url, startTime and endTime, and WeiboSdkHelper
 * fills in duration and type.
 */
package com.sina.weibosdk.log;

public class LogEntry {
    public String url;                  // api接口url
    public int type;                    // 调试类型，区分连接还是接收数据
    public long startTime;              // 操作开始时间
    public long endTime;                // 操作结束时间
    public long duration;               // 操作持续时间（endTime-startTime）
}
