// Stand-in for the Weex engine (no registry serves it): the adapters the engine is started with.
package org.apache.weex;

import org.apache.weex.adapter.IWXImgLoaderAdapter;

public class InitConfig {

    private IWXImgLoaderAdapter imgAdapter;

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public static class Builder {

        private IWXImgLoaderAdapter imgAdapter;

        public Builder setImgAdapter(IWXImgLoaderAdapter imgAdapter) {
            this.imgAdapter = imgAdapter;
            return this;
        }

        public InitConfig build() {
            InitConfig config = new InitConfig();
            config.imgAdapter = imgAdapter;
            return config;
        }
    }
}
