/*
 * Holds the status of one download: its state, progress and file path, plus a cache strategy fixed
 * at construction. State, progress and path accessors are synchronized on the instance, so a
 * downloading thread and a reading thread see each other's updates.
 */
package com.sina.weibosdk.download;

import com.sina.weibosdk.cache.CacheStrategy;

public class DownloadState {
    
    private CacheStrategy mStrategy;
    private State mState; 
    private int mProgress;
    private String mFilePath;
    
    public enum State {
        START, DOWNLOADING, FINISH, ERROR
    }

    /**
     * Every new instance starts in START, with progress 0 and a null file path.
     */
    public DownloadState(CacheStrategy cs){
        this.mState = State.START;
        this.mStrategy = cs;
    }
    
    public synchronized State getState() {
        return mState;
    }

    public synchronized void setState(State state) {
        this.mState = state;
    }


    public synchronized int getProgress() {
        return mProgress;
    }

    public synchronized void updateProgress(int progress) {
        this.mProgress = progress;
    }

    public synchronized String getFilePath() {
        return mFilePath;
    }

    public synchronized void setFilePath(String path) {
        this.mFilePath = path;
    }
    
    public CacheStrategy getCacheStrategy(){
        return this.mStrategy;
    }
}
