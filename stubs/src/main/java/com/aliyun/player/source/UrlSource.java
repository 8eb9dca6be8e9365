package com.aliyun.player.source;

// Stand-in for the Aliyun video player SDK (a renderer with native code, served by no registry
// here): the called members of its UrlSource.

/** A media source given by url. */
public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
