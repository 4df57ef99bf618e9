package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.service.AppService2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;

/**
 * Holds the pill reminder and reads it from storage.
 */
public class ReminderStorage {

    // Static --------------------------------------------------------------------------------------
    /**
     * Shared instance.
     */
    public static ReminderStorage instance = new ReminderStorage();

    // Attributes ----------------------------------------------------------------------------------
    /**
     * If otevrouci pill reminder objekt. Nikdy by nemel byt null.
     */
    public PillReminder2 reminder;

    /**
     * Loading state flag.
     */
    public boolean loaded;

    // Constructors --------------------------------------------------------------------------------
    public ReminderStorage() {
        // Starts with an empty reminder and loaded false, so reminder is not null before loading.
        this.reminder = new PillReminder2();
        this.loaded = false;
    }

    // Utilities -----------------------------------------------------------------------------------
    /**
     * Method used for easy parse from json.
     * @param input Input source
     * @param objectClass Object class
     * @param <T> Type of the object
     * @return Loaded object.
     * @throws ParseException if the input cannot be parsed
     */
    public static <T> T fromJson(String input, Class<T> objectClass) throws ParseException {
        try {
            return new Gson().fromJson(input, objectClass);
        } catch (JsonParseException e) {
            // The error offset is 0 because the position of the failure is not available here.
            throw new ParseException(e.getMessage(), 0);
        }
    }

    /**
     * Method used to read file from the disk.
     * @param fileName Name of the private app file
     * @return File content, each line ended with a newline
     * @throws IOException if the file cannot be read
     */
    public static String readFile(String fileName) throws IOException {

        StringBuilder builder = new StringBuilder();

        // Reads from the app's private files and needs appContext set first. A missing file throws
        // FileNotFoundException, which is an IOException.
        InputStream is = AppService2.appContext.openFileInput(fileName);

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        // readLine strips line terminators, so each line gets '\n' back and CRLF becomes LF. An
        // empty file gives "".
        while((line = reader.readLine()) != null) {
            builder.append(line);
            builder.append('\n');
        }

        is.close();

        return builder.toString();
    }
}
