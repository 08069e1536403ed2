/* Stand-in for a CRP step reading. */
package com.crrepa.ble.conn.bean;

public class CRPStepInfo {
    private int steps, distance, calories;

    public int getSteps() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }
}
