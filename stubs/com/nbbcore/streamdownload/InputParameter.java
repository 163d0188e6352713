// Stand-in for the maker's core library (com.nbbcore, not served): what DownloadManager downloads
// (a URL, resolved against a base URL when relative) and where it writes it.
package com.nbbcore.streamdownload;

public final class InputParameter {
    public final String baseUrl;
    public final String url;
    public final String localFilePath;

    private InputParameter(Builder builder) {
        baseUrl = builder.baseUrl;
        url = builder.url;
        localFilePath = builder.localFilePath;
    }

    public static final class Builder {
        private final String baseUrl;
        private final String url;
        private final String localFilePath;

        public Builder(String baseUrl, String url, String localFilePath) {
            this.baseUrl = baseUrl;
            this.url = url;
            this.localFilePath = localFilePath;
        }

        public InputParameter build() {
            return new InputParameter(this);
        }
    }
}
