package com.fm.openinstall.model;

// Stand-in for the OpenInstall SDK's AppData (install attribution, served by no registry here):
// the called members only.

/** Parameters carried by an install or wake-up link: the channel code and the bound data. */
public class AppData {
    private String channel = "";
    private String data = "";

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
