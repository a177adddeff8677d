/*
 * Calls the reflected method statically with the host's context and the config flag. It parses the
 * returned string into a ParsedSignal and writes that signal's primary and secondary values into
 * the shared signal builder.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/* Invokes a reflected static method and stores the two parsed result values. */
public final class ReflectiveInvokeTask extends ReflectiveTask {

   public ReflectiveInvokeTask(ReflectionHost host, String className, String methodName, SignalBuilder builder, int index, int count) {
      super(host, "oV5C//Ksoskol477gFUb2RWueLgQXI+NjeJFuX7QNxfQYH3xMswhWcYG8FvnmINo", "Gm5Esq6QJvfaQzK+JcnYzv9G4I8+p+Ggtol6TUc2QQc=", builder, index, 3);
   }

   @Override
   public final void invokeMethod() throws IllegalAccessException, InvocationTargetException {
      // The flag is fetched from ConfigRegistry on every invocation and passed to the method as a
      // Boolean.
      Boolean flagEnabled = (Boolean)ConfigRegistry.getInstance().get(ConfigFlags.INVOKE_FLAG);
      flagEnabled.booleanValue();
      Method method = this.method;
      Object target = host.getContext();
      // A null receiver is how Method.invoke calls a static method; the result is cast to String
      // before parsing.
      ParsedSignal localResponse = new ParsedSignal((String) method.invoke((Object) null, target, flagEnabled));
      // Holding the builder's lock keeps the two values paired for other code that locks the same
      // builder.
      synchronized(signalBuilder) {
         signalBuilder.setPrimaryValue(localResponse.primaryValue);
         signalBuilder.setSecondaryValue(localResponse.secondaryValue);
      }
   }
}
