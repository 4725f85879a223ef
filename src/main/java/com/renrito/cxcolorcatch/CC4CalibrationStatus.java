/*
 * Lists calibration outcomes with their numeric codes. BY_CODE maps each code back to its
 * constant. It is filled once when the class initializes, and a lookup of an unlisted code returns
 * null.
 */
package com.renrito.cxcolorcatch;

import java.util.HashMap;

public enum CC4CalibrationStatus {
    Succeed(0),
    FailedRegisterValuesOverFlow(1),
    FailInfiniteLoop(2),
    FailTargetNotInPosition(3),
    ColorcatchIsBusy(4),
    ColorcatchIsNotConnected(5)
    ;
    
    public final int code;

    CC4CalibrationStatus(int val){
        code = val;
    }

    public final static HashMap BY_CODE = new HashMap();

    static {
        for (CC4CalibrationStatus v : values()) {
            BY_CODE.put(v.code, v);
        }
    }
}
