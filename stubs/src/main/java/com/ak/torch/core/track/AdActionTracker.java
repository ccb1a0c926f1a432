// Stand-in for the SDK core's AdActionTracker (the core cannot be had here): reports one action through Logger.
package com.ak.torch.core.track;

import com.ak.base.log.Logger;
import com.ak.torch.base.bean.AdReportInfo;

public class AdActionTracker {
    private final AdReportInfo report;
    private final int action;
    private int state;
    private int subState;
    private int errorCode;
    private String errorMsg = "";

    public AdActionTracker(AdReportInfo report, int action, int state, int subState) {
        this.report = report;
        this.action = action;
        this.state = state;
        this.subState = subState;
    }

    public AdActionTracker setState(int state) {
        this.state = state;
        return this;
    }

    public AdActionTracker setSubState(int subState) {
        this.subState = subState;
        return this;
    }

    public AdActionTracker setError(int code, String msg) {
        this.errorCode = code;
        this.errorMsg = msg;
        return this;
    }

    public void send() {
        Logger.log("track action:" + action + " state:" + state + " subState:" + subState
                + " error:" + errorCode + " " + errorMsg + " url:" + report.actionUrl);
    }
}
