package unnamed;

import com.obvavia.pillreminder.model.Language;

/**
 * Holds the default language, resolved once when the class is loaded.
 */
public class LanguageHolder {

    /**
     * Captured once at class load, so later changes to the default are not seen here.
     */
    public static final Language DEFAULT_LANGUAGE
            = Language.getDefault();

}
