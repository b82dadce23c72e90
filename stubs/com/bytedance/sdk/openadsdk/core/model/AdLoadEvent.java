/*
 * Stand-in for an internal class of the Pangle ad SDK (the record of one ad load); records are not sent. It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.core.model;

import java.util.ArrayList;
import java.util.List;

public class AdLoadEvent {
    public int errorCode;
    public int resultType;
    public final List<Object> items = new ArrayList<>();

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public List<Object> getItems() {
        return items;
    }

    public static void report(AdLoadEvent event) {
    }
}
