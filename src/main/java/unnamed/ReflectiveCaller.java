/*
 * Creates instances by reflectively invoking a static method with the class and constantId, after
 * the superclass's checkClass accepts the class.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveCaller extends ClassCheckedInvoker {

  public final Method method;
  public final int constantId;
  
  public ReflectiveCaller(Method method, int constantId) {
    this.method = method;
    this.constantId = constantId;
  }

  @Override
  public <T> T allocateInstance(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
    checkClass(cls);
    // A null target requires a static method; anything it throws arrives wrapped in
    // InvocationTargetException.
    return (T) method.invoke(null, cls, constantId);
  }
  
}
