/*
 * Wraps an okio BufferedSource with its declared content type and length, and hands them out
 * through the CloseableSource accessors.
 */
package unnamed;

import javax.annotation.Nullable;

import okio.BufferedSource;

public final class ContentBody extends CloseableSource {
    @Nullable
    public final String contentType;
    public final long contentLength;
    public final BufferedSource source;

    public ContentBody(@Nullable String contentType, long contentLength, BufferedSource source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public long getSize() {
        return contentLength;
    }

    @Override
    public MediaTypeInfo getMetadata() {
        // A null content type gives null metadata instead of being parsed.
        return contentType != null ? MediaTypeInfo.parse(contentType) : null;
    }

    @Override
    public BufferedSource getSource() {
        return source;
    }
}
