/*
 * Lists the reasons for turning the device off, each with a numeric code. BY_CODE is filled once
 * when the class initializes and maps each code to its constant. Unlisted codes return null.
 */
package com.renrito.cxcolorcatch;

import java.util.HashMap;

public enum CCTurnOffReason {
    CCTurnOffReasonOther(0),
    CCTurnOffReasonUserForcing(1),
    CCTurnOffReasonImageError(2),
    CCTurnOffReasonCCIncompatible(3)
    ;

    public final int code;

    CCTurnOffReason(int val){
        code = val;
    }

    public final static HashMap BY_CODE = new HashMap();

    static {
        for (CCTurnOffReason v : values()) {
            BY_CODE.put(v.code, v);
        }
    }
}
