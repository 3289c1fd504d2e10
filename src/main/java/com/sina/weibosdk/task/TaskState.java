/*
 * Lifecycle of a RequestTask: new tasks start in Wait, and DownloadTask.run moves to Run and
 * always ends in Stop.
 */
package com.sina.weibosdk.task;

enum TaskState {
    Run, Wait, Stop
}
