/*
 * Passes each font file entry's declared weight and italic flag straight through, so
 * TypefaceCompat can compare the files of a family by those two values.
 */
package unnamed;

import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;

/**
 * Gives TypefaceCompat the weight and style of a font file of a family.
 */
public class FontFileSelector implements TypefaceCompat.FontSpecSelector<FontFileResourceEntry> {
    public final TypefaceCompat owner;

    public FontFileSelector(TypefaceCompat owner) {
        this.owner = owner;
    }

    @Override
    public int getWeight(FontFileResourceEntry font) {
        return font.getWeight();
    }

    @Override
    public boolean isItalic(FontFileResourceEntry font) {
        return font.isItalic();
    }
}
