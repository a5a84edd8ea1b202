/*
 * Stand-in for AndroidX WebKit's asset loader (not served by Maven Central), which Cordova's
 * SystemWebViewClient builds to answer requests for its own domain: a request to that domain
 * (https, or http when allowed) whose path starts with a registered prefix is answered by that
 * prefix's handler, given the rest of the path; any other request is left to the WebView.
 */
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;

public final class WebViewAssetLoader {

    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    public static final class Builder {
        private String domain = "appassets.androidplatform.net";
        private boolean httpAllowed;
        private final List<String> prefixes = new ArrayList<>();
        private final List<PathHandler> handlers = new ArrayList<>();

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setHttpAllowed(boolean httpAllowed) {
            this.httpAllowed = httpAllowed;
            return this;
        }

        public Builder addPathHandler(String path, PathHandler handler) {
            prefixes.add(path);
            handlers.add(handler);
            return this;
        }

        public WebViewAssetLoader build() {
            return new WebViewAssetLoader(this);
        }
    }

    private final Builder config;

    private WebViewAssetLoader(Builder config) {
        this.config = config;
    }

    public WebResourceResponse shouldInterceptRequest(Uri url) {
        if (url == null) return null;
        String scheme = url.getScheme();
        boolean schemeOk = "https".equals(scheme) || (config.httpAllowed && "http".equals(scheme));
        if (!schemeOk || !config.domain.equals(url.getAuthority())) return null;
        String path = url.getPath() == null ? "" : url.getPath();
        for (int i = 0; i < config.prefixes.size(); i++) {
            String prefix = config.prefixes.get(i);
            if (path.startsWith(prefix)) {
                WebResourceResponse response = config.handlers.get(i).handle(path.substring(prefix.length()));
                if (response != null) return response;
            }
        }
        return null;
    }
}
