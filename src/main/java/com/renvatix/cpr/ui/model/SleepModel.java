package com.renvatix.cpr.ui.model;

import java.io.Serializable;

/**
 * Serializable record of one time point: an int time, a long timestamp, a time string and two int
 * sleep values. The fields are public, so direct access and the getters and setters read and write
 * the same values.
 */
public class SleepModel implements Serializable {
    /**
     * Because there is no constructor, ints and the long start at 0 and timeStr starts as null.
     */
    public int timeInt;
    public long timestamp;
    public String timeStr;
    public int sleep;
    public int sleepState;

    public int getTimeInt() {
        return timeInt;
    }

    public void setTimeInt(int timeInt) {
        this.timeInt = timeInt;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getSleepState() {
        return sleepState;
    }

    public void setSleepState(int sleepState) {
        this.sleepState = sleepState;
    }
}
