/* Stand-in for a CRP heart-rate series. */
package com.crrepa.ble.conn.bean;

import java.util.ArrayList;
import java.util.List;

public class CRPHeartRateInfo {
    private final List<Integer> measureData = new ArrayList<>();

    public List<Integer> getMeasureData() {
        return measureData;
    }
}
