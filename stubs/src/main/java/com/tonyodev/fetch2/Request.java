package com.tonyodev.fetch2;

import java.io.Serializable;

// Stand-in for Fetch2's Request (the SDK is served by no registry here): the called members only.
// Java, so callers can use both the setters and the property forms.

/** A url to download into a file path, with its group, priority and network type. */
public class Request implements Serializable {
    private final String url;
    private final String file;
    private int groupId = 0;
    private Priority priority = Priority.NORMAL;
    private NetworkType networkType = NetworkType.ALL;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    /** Derived from url and file, as Fetch does, so the same pair always has the same id. */
    public int getId() {
        return url.hashCode() * 31 + file.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
