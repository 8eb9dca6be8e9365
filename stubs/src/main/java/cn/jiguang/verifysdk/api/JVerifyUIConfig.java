/*
 * Keeps authorization-page settings in the Builder's map, keyed by setter name, with two-argument
 * setters stored as an Object[]; added views go in a list. build() copies both into read-only
 * collections. In this stub no page is ever drawn, unlike the JVerification SDK, which applies
 * these settings to its authorization page.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the JVerification SDK's JVerifyUIConfig (the carrier one-key sign-in SDK is served
// by no registry here): the called members only. The stand-in never shows the authorization page,
// so the settings are only kept, by setter name, with the custom views.

/** Look of the authorization page; made with {@link Builder}. */
public class JVerifyUIConfig {
    private final Map<String, Object> settings;
    private final List<View> customViews;

    private JVerifyUIConfig(Builder builder) {
        settings = Collections.unmodifiableMap(new LinkedHashMap<>(builder.settings));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    /** Each setting by its setter's name; a two-value setter keeps an Object[]. */
    public Map<String, Object> getSettings() {
        return settings;
    }

    public List<View> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();
        private final List<View> customViews = new ArrayList<>();

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        /** A view laid over the page; finishFlag closes the page on its click, then callback runs. */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            // finishFlag and callback are dropped in this stub. A click on this view therefore
            // neither closes a page nor runs the callback, unlike the JVerification SDK, which
            // uses both.
            customViews.add(view);
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return put("setAppPrivacyColor", new Object[] {baseColor, linkColor});
        }

        public Builder setPrivacyText(String before, String after) {
            return put("setPrivacyText", new Object[] {before, after});
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            return put("enableHintToast", new Object[] {enable, toast});
        }

        public Builder setNavHidden(boolean value) {
            return put("setNavHidden", value);
        }

        public Builder setNavTransparent(boolean value) {
            return put("setNavTransparent", value);
        }

        public Builder setStatusBarDarkMode(boolean value) {
            return put("setStatusBarDarkMode", value);
        }

        public Builder enablePrivacyCheckDialog(boolean value) {
            return put("enablePrivacyCheckDialog", value);
        }

        public Builder setprivacyCheckDialogGravity(int value) {
            return put("setprivacyCheckDialogGravity", value);
        }

        public Builder setPrivacyCheckDialogWidth(int value) {
            return put("setPrivacyCheckDialogWidth", value);
        }

        public Builder setPrivacyCheckDialogHeight(int value) {
            return put("setPrivacyCheckDialogHeight", value);
        }

        public Builder setPrivacyCheckDialogContentTextGravity(int value) {
            return put("setPrivacyCheckDialogContentTextGravity", value);
        }

        public Builder setPrivacyCheckDialogContentTextSize(int value) {
            return put("setPrivacyCheckDialogContentTextSize", value);
        }

        public Builder setPrivacyCheckDialogTitleText(String value) {
            return put("setPrivacyCheckDialogTitleText", value);
        }

        public Builder setPrivacyCheckDialogTitleTextSize(int value) {
            return put("setPrivacyCheckDialogTitleTextSize", value);
        }

        public Builder setPrivacyCheckDialogTitleTextColor(int value) {
            return put("setPrivacyCheckDialogTitleTextColor", value);
        }

        public Builder setPrivacyCheckDialogLogBtnText(String value) {
            return put("setPrivacyCheckDialogLogBtnText", value);
        }

        public Builder setPrivacyCheckDialogLogBtnHeight(int value) {
            return put("setPrivacyCheckDialogLogBtnHeight", value);
        }

        public Builder setPrivacyCheckDialogLogBtnWidth(int value) {
            return put("setPrivacyCheckDialogLogBtnWidth", value);
        }

        public Builder setPrivacyCheckDialogLogBtnImgPath(String value) {
            return put("setPrivacyCheckDialogLogBtnImgPath", value);
        }

        public Builder setLogoWidth(int value) {
            return put("setLogoWidth", value);
        }

        public Builder setLogoHeight(int value) {
            return put("setLogoHeight", value);
        }

        public Builder setLogoHidden(boolean value) {
            return put("setLogoHidden", value);
        }

        public Builder setLogoOffsetY(int value) {
            return put("setLogoOffsetY", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return put("setNumFieldOffsetY", value);
        }

        public Builder setNumberColor(int value) {
            return put("setNumberColor", value);
        }

        public Builder setNumberSize(Number value) {
            return put("setNumberSize", value);
        }

        public Builder setNumberTextBold(boolean value) {
            return put("setNumberTextBold", value);
        }

        public Builder setSloganBottomOffsetY(int value) {
            return put("setSloganBottomOffsetY", value);
        }

        public Builder setSloganTextColor(int value) {
            return put("setSloganTextColor", value);
        }

        public Builder setNeedStartAnim(boolean value) {
            return put("setNeedStartAnim", value);
        }

        public Builder setNeedCloseAnim(boolean value) {
            return put("setNeedCloseAnim", value);
        }

        public Builder setLogBtnText(String value) {
            return put("setLogBtnText", value);
        }

        public Builder setLogBtnTextColor(int value) {
            return put("setLogBtnTextColor", value);
        }

        public Builder setLogBtnImgPath(String value) {
            return put("setLogBtnImgPath", value);
        }

        public Builder setLogBtnHeight(int value) {
            return put("setLogBtnHeight", value);
        }

        public Builder setLogBtnWidth(int value) {
            return put("setLogBtnWidth", value);
        }

        public Builder setLogBtnTextSize(int value) {
            return put("setLogBtnTextSize", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return put("setLogBtnOffsetY", value);
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> value) {
            return put("setPrivacyNameAndUrlBeanList", value);
        }

        public Builder setPrivacyState(boolean value) {
            return put("setPrivacyState", value);
        }

        public Builder setPrivacyTextCenterGravity(boolean value) {
            return put("setPrivacyTextCenterGravity", value);
        }

        public Builder setPrivacyWithBookTitleMark(boolean value) {
            return put("setPrivacyWithBookTitleMark", value);
        }

        public Builder setPrivacyTextWidth(int value) {
            return put("setPrivacyTextWidth", value);
        }

        public Builder setPrivacyOffsetX(int value) {
            return put("setPrivacyOffsetX", value);
        }

        public Builder setPrivacyOffsetY(int value) {
            return put("setPrivacyOffsetY", value);
        }

        public Builder setPrivacyTextSize(int value) {
            return put("setPrivacyTextSize", value);
        }

        public Builder setCheckedImgPath(String value) {
            return put("setCheckedImgPath", value);
        }

        public Builder setUncheckedImgPath(String value) {
            return put("setUncheckedImgPath", value);
        }

        public Builder setPrivacyCheckboxHidden(boolean value) {
            return put("setPrivacyCheckboxHidden", value);
        }

        public Builder setPrivacyCheckboxSize(int value) {
            return put("setPrivacyCheckboxSize", value);
        }

        public Builder setPrivacyNavColor(int value) {
            return put("setPrivacyNavColor", value);
        }

        public Builder setPrivacyNavTitleTextColor(int value) {
            return put("setPrivacyNavTitleTextColor", value);
        }

        public Builder setPrivacyNavTitleTextSize(int value) {
            return put("setPrivacyNavTitleTextSize", value);
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
