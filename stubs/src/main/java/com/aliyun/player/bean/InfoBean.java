package com.aliyun.player.bean;

// Stand-in for the Aliyun video player SDK (a renderer with native code, served by no registry
// here): the called members of its InfoBean.

/** One player info event. */
public class InfoBean {
    private InfoCode code;
    private long extraValue;

    public InfoCode getCode() {
        return code;
    }

    public void setCode(InfoCode code) {
        this.code = code;
    }

    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }
}
