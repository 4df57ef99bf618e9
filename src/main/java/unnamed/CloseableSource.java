package unnamed;

import java.io.Closeable;

import javax.annotation.Nullable;

import okio.BufferedSource;

/**
 * A closeable object exposing a source, optional metadata and a size.
 * Closing it quietly closes the source.
 */
public abstract class CloseableSource implements Closeable
{
  public abstract BufferedSource getSource();

  @Nullable
  public abstract MediaTypeInfo getMetadata();

  public abstract long getSize();

  /**
   * Errors from closing the source are ignored, so close() declares no IOException.
   */
  @Override
  public void close()
  {
    Closeables.closeQuietly(getSource());
  }
}
