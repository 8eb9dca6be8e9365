package com.aliyun.player.bean;

// Stand-in for the Aliyun video player SDK (a renderer with native code, served by no registry
// here): the called members of its ErrorInfo.

/** One playback error. */
public class ErrorInfo {
    private ErrorCode code;
    private String msg;

    public ErrorCode getCode() {
        return code;
    }

    public void setCode(ErrorCode code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
