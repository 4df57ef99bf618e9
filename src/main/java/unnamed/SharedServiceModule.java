package unnamed;

/**
 * The one SharedService that its provider hands out.
 */
public class SharedServiceModule implements SharedService {
}
