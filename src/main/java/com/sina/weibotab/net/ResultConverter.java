/*
 * One-method contract: given a ReportInfo, produce the matching LocationResult.
 */
package com.sina.weibotab.net;

//转换接口：由上报信息得到定位结果
public interface ResultConverter {
    LocationResult convert(ReportInfo reportInfo);
}
