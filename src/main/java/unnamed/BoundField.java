/*
 * Holds the per-field binding data a Gson reflective adapter needs: the reflected field, its type
 * token, the adapter for its value, the Gson instance, and the serialize, deserialize and required
 * flags.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;

public class BoundField extends ReflectiveTypeAdapter.BoundFieldBase {
  public final boolean serialized;
  public final boolean required;
  public final Field field;
  public final TypeAdapter typeAdapter;
  public final Gson gson;
  public final TypeToken typeToken;

  public BoundField(ReflectiveTypeAdapter reflectiveTypeAdapter, final String name,
                    final boolean serialized, final boolean deserialized,
                    final Field field, final boolean required,
                    final TypeAdapter typeAdapter, final Gson gson,
                    final TypeToken typeToken, boolean isPrimitive) {
    // The name and both flags go to the base class; the serialized flag is also kept in this
    // class's own field.
    super(name, serialized, deserialized);
    this.field = field;
    this.serialized = serialized;
    this.typeAdapter = typeAdapter;
    this.gson = gson;
    this.typeToken = typeToken;
    this.required = required;
  }
}
