/*
 * Response body that returns the content type, length and buffered source it was built with, doing
 * no reading or copying itself.
 */
package unnamed;

import javax.annotation.Nullable;

import okio.BufferedSource;

public class SourceResponseBody extends CloseableSource {
  public final MediaTypeInfo contentType;
  public final long contentLength;
  public final BufferedSource source;

  public SourceResponseBody(MediaTypeInfo contentType, long contentLength, BufferedSource source) {
    this.contentType = contentType;
    this.contentLength = contentLength;
    this.source = source;
  }

  @Override
  public long getSize() {
    return contentLength;
  }

  @Override
  @Nullable
  public MediaTypeInfo getMetadata() {
    // May be null, as the annotation allows, when no content type was given.
    return contentType;
  }

  @Override
  public BufferedSource getSource() {
    return source;
  }
}
