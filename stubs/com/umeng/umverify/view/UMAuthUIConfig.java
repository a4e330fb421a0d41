// Stand-in for the Umeng one-tap sign-in SDK (no registry serves it): the auth page's look, kept
// as given (no auth page is drawn here).
package com.umeng.umverify.view;

/**
 * Records each Builder setting and keeps the Builder itself, but exposes none of the values and
 * draws nothing, whereas in the Umeng SDK this config styles the one-tap auth page.
 */
public class UMAuthUIConfig {
    private final Builder builder;

    private UMAuthUIConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private boolean switchAccHidden;
        private boolean logBtnToastHidden;
        private int statusBarColor;
        private int statusBarUIFlag;
        private int navColor;
        private int webViewStatusBarColor;
        private int webNavColor;
        private int navTextSize;
        private boolean lightColor;
        private int webNavTextSize;
        private int privacyBaseColor;
        private int privacyColor;
        private String logBtnBackgroundPath;
        private int screenOrientation;

        public Builder setSwitchAccHidden(boolean hidden) {
            this.switchAccHidden = hidden;
            return this;
        }

        public Builder setLogBtnToastHidden(boolean hidden) {
            this.logBtnToastHidden = hidden;
            return this;
        }

        public Builder setStatusBarColor(int color) {
            this.statusBarColor = color;
            return this;
        }

        public Builder setStatusBarUIFlag(int flag) {
            this.statusBarUIFlag = flag;
            return this;
        }

        public Builder setNavColor(int color) {
            this.navColor = color;
            return this;
        }

        public Builder setWebViewStatusBarColor(int color) {
            this.webViewStatusBarColor = color;
            return this;
        }

        public Builder setWebNavColor(int color) {
            this.webNavColor = color;
            return this;
        }

        public Builder setNavTextSize(int size) {
            this.navTextSize = size;
            return this;
        }

        public Builder setLightColor(boolean light) {
            this.lightColor = light;
            return this;
        }

        public Builder setWebNavTextSize(int size) {
            this.webNavTextSize = size;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int color) {
            this.privacyBaseColor = baseColor;
            this.privacyColor = color;
            return this;
        }

        public Builder setLogBtnBackgroundPath(String path) {
            this.logBtnBackgroundPath = path;
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            this.screenOrientation = orientation;
            return this;
        }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig(this);
        }
    }
}
