/* Stand-in for a CRP exercise heart-rate record. */
package com.crrepa.ble.conn.bean;

public class CRPMovementHeartRateInfo {
    private long startTime;

    public long getStartTime() {
        return startTime;
    }
}
