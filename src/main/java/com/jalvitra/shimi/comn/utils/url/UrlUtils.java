/*
 * Extracts the host part of a URL string using java.net.URL, which throws MalformedURLException
 * for a missing or unknown protocol.
 */
package com.jalvitra.shimi.comn.utils.url;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Url 工具类
 */
public class UrlUtils {
    /**
     * 从路径获取host值
     */
    public static String getHostFromUrl(String url) throws MalformedURLException {
        URL URL = new URL(url);
        String host = URL.getHost();
        return host;
    }

}
