/*
 * Kind of RequestTask; tasks default to Api, and DownloadTask switches itself to Download.
 */
package com.sina.weibosdk.task;

enum TaskType {
    Api, Download
}
