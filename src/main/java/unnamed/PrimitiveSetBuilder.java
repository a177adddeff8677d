/*
 * Builds a KeysetPrimitive from a keyset, or returns null with a warning when KeysetUtil finds no
 * valid primary key. Otherwise it creates a primitive for every entry whose key type equals
 * KeyTypes.TINK and registers each under its key's output prefix. It then adds one more primitive
 * made from the primary entry.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class PrimitiveSetBuilder {
  public static Primitive createPrimitiveSet(KeysetHandle keysetHandle, PrimitiveFactory primitiveFactory) throws GeneralSecurityException {
    if (!KeysetUtil.isValid(keysetHandle)) {
      Log.warn("keyset doesn't contain a valid primary key");
      return null;
    }
    KeyEntry keyEntry = ((KeysetHandleImpl)keysetHandle).getPrimary();
    PrimitiveSetAccumulator primitiveSetAccumulator = new PrimitiveSetAccumulator();
    for (int i = 0; i < keysetHandle.size(); ++i) {
      KeyEntry entry = ((KeysetHandleImpl)keysetHandle).getKeyAt(i);
      if (!entry.getKeyType().equals(KeyTypes.TINK)) continue;
      Primitive primitive = (Primitive)primitiveFactory.create(entry);
      Key key = entry.getKey();
      OutputPrefix outputPrefix;
      // Only LegacyKey and TinkKey supply an output prefix; any other key class aborts the whole
      // build.
      if (key instanceof LegacyKey) {
        outputPrefix = ((LegacyKey)key).getOutputPrefix();
      } else if (key instanceof TinkKey) {
        outputPrefix = ((TinkKey)key).getOutputPrefix();
      } else {
        String className = key.getClass().getName();
        String parameters = String.valueOf(key.getParameters());
        // Capacity 59 is the combined length of the two fixed text pieces, 42 plus 17.
        String message = new StringBuilder(className.length() + 59 + parameters.length()).append("Cannot get output prefix for key of class ").append(className).append(" with parameters ").append(parameters).toString();
        throw new GeneralSecurityException(message);
      }
      primitiveSetAccumulator.add(outputPrefix, primitive);
    }
    // The primary's primitive is created even when the type filter above skipped its entry.
    Primitive primaryPrimitive = (Primitive)primitiveFactory.create(keyEntry);
    PrimitiveSet primitiveSet = primitiveSetAccumulator.build();
    return new KeysetPrimitive(primitiveSet, primaryPrimitive, null);
  }
}
