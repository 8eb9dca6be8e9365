package cn.jiguang.verifysdk.api;

// Stand-in for the JVerification SDK's PrivacyBean (the carrier one-key sign-in SDK is served by
// no registry here): the called members only.

/** One agreement shown on the authorization page: its name, link and the separator before it. */
public class PrivacyBean {
    private final String name;
    private final String url;
    private final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSeparator() {
        return separator;
    }
}
