package unnamed;

import java.io.Closeable;

import javax.annotation.Nullable;

/**
 * A closeable object exposing a source, optional metadata and a size.
 * Closing it quietly closes the source.
 */
public abstract class CloseableSource implements Closeable
{
  public abstract MediaTypeInfo getSource();

  @Nullable
  public abstract ContentMetadata getMetadata();

  public abstract long getSize();

  /**
   * Errors from closing the source are ignored, so close() declares no IOException.
   */
  @Override
  public void close()
  {
    IoUtils.closeQuietly(getSource());
  }
}
