/*
 * Builds Typefaces from font family resources or from font infos. It picks the closest weight and
 * italic match, copies that font to a temporary file and loads it with Typeface.createFromFile.
 * Families created from resources are remembered in a map keyed by the new typeface's native
 * handle, which is read by reflection. Temporary files are deleted after loading, and copy or load
 * failures yield null.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceCompat {
  /**
   * Filled only with non-zero handles; a concurrent map lets several threads put and read without
   * extra locking.
   */
  public ConcurrentHashMap<Long, FontFamilyFilesResourceEntry> familiesByNativeId = new ConcurrentHashMap<>();

  public static <T> T findBestMatch(final T[] fonts, final int style, final FontSpecSelector<T> selector) {
    // The score is twice the weight distance plus 1 for an italic mismatch, and the lowest wins,
    // with ties keeping the earlier font. For a bold request (target 700), a 600 regular font
    // scores 200 and a 700 italic scores 1, so the italic wins. An empty array returns null.
    int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
    boolean targetItalic = (style & Typeface.ITALIC) != 0;

    T bestFont = null;
    int bestScore = Integer.MAX_VALUE;
    for (T font : fonts) {
      int currentScore = Math.abs(selector.getWeight(font) - targetWeight) * 2;
      if (selector.isItalic(font) != targetItalic) currentScore += 1;
      if (bestFont == null || bestScore > currentScore) {
        bestFont = font;
        bestScore = currentScore;
      }
    }
    return bestFont;
  }

  public static long getNativeInstance(Typeface typeface) {
    try {
      if (typeface == null) return 0;
      // Reads the private native_instance field by reflection. A null typeface, a missing field or
      // denied access all give 0, which callers treat as no handle.
      Field field = Typeface.class.getDeclaredField("native_instance");
      field.setAccessible(true);
      return ((Number) field.get(typeface)).longValue();
    } catch (NoSuchFieldException ignore) {
    } catch (IllegalAccessException ignore) { }
    return 0;
  }

  public Typeface createFromFontFamily(Context context, FontFamilyFilesResourceEntry fonts, Resources resources, int style) {
    // FontFileSelector is built with this instance; a null match, as for an empty entry list,
    // makes the method return null.
    FontFileResourceEntry font = findBestMatch(fonts.getEntries(), style, new FontFileSelector(this));
    if (font != null) {
      Typeface typeface = createFromResourceFile(context, resources, font.getResourceId(), font.getFileName(), style);
      long nativeInstance = getNativeInstance(typeface);
      if (nativeInstance != 0) {
        familiesByNativeId.put(nativeInstance, fonts);
      }
      return typeface;
    }
    return null;
  }

  public Typeface createFromFontInfos(Context context, CancellationSignal cancellationSignal,
                                      FontInfo[] fontInfos, int style) {
    if (fontInfos.length < 1) {
      return null;
    }

    FontInfo info = findBestFontInfo(fontInfos, style);
    InputStream inputStream = null;
    try {
      // The stream from the font's content URI is closed in finally on every path. An IOException
      // from opening gives null, and a failure while closing is ignored.
      inputStream = context.getContentResolver().openInputStream(info.getUri());
      return createFromStream(context, inputStream);
    }
    catch(IOException e) {
      return null;
    }
    finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        }
        catch(IOException ignore) {
        }
      }
    }
  }

  public Typeface createFromStream(Context context, InputStream inputStream) {
    File tempFile = TypefaceCompatUtil.getTempFile(context);
    if (tempFile == null) return null;

    // A failed copy or a RuntimeException from Typeface.createFromFile gives null. Once a
    // temporary file was obtained, finally deletes it whether loading succeeded or not.
    try {
      if (TypefaceCompatUtil.copyToFile(tempFile, inputStream)) {
        return Typeface.createFromFile(tempFile.getPath());
      }
      return null;
    }
    catch (RuntimeException exception) {
      return null;
    }
    finally {
      tempFile.delete();
    }
  }

  public Typeface createFromResourceFile(Context context, Resources resources, int id, String path, int style) {
    File tempFile = TypefaceCompatUtil.getTempFile(context);
    if (tempFile == null) return null;

    // Same copy, load and delete sequence as createFromStream, but the bytes come from the
    // resource id instead of a stream.
    try {
      if (TypefaceCompatUtil.copyToFile(tempFile, resources, id)) {
        return Typeface.createFromFile(tempFile.getPath());
      }
      return null;
    }
    catch (RuntimeException exception) {
      return null;
    }
    finally {
      tempFile.delete();
    }
  }

  public FontInfo findBestFontInfo(FontInfo[] fonts, int style) {
    return findBestMatch(fonts, style, new FontSpecSelector<FontInfo>() {
      @Override
      public int getWeight(FontInfo font) {
        return font.getWeight();
      }
      @Override
      public boolean isItalic(FontInfo font) {
        return font.isItalic();
      }
    });
  }

  /**
   * Lets findBestMatch score any font type by exposing just its weight and italic flag.
   */
  public interface FontSpecSelector<T> {
    int getWeight(T t);
    boolean isItalic(T t);
  }

}
