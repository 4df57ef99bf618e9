package unnamed;

import javax.annotation.Nullable;

public final class ContentBody extends CloseableSource {
    @Nullable
    public final String contentType;
    public final long contentLength;
    public final MediaTypeInfo source;

    public ContentBody(@Nullable String contentType, long contentLength, MediaTypeInfo source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public long getSize() {
        // Returns the length as given to the constructor. It is never checked against the source.
        return contentLength;
    }

    @Override
    public va1 getMetadata() {
        // A missing content type gives null metadata instead of a parsed value.
        return contentType != null ? va1.b(contentType) : null;
    }

    @Override
    public MediaTypeInfo getSource() {
        return source;
    }
}
