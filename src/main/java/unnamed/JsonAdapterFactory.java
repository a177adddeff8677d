package unnamed;

import android.window.TI.zTmBhnCjaEy;

/**
 * TypeAdapterFactory that creates type adapters for a given type by looking up the desired
 * JsonAdapter in an @JsonAdapter annotation. The annotation value must name a TypeAdapter or a
 * TypeAdapterFactory.
 *
 * The TypeAdapter that it returns may or may not call nullSafe().
 */
public final class JsonAdapterFactory implements AdapterFactory {

  public final ConstructorConstructor constructorConstructor;

  public JsonAdapterFactory(ConstructorConstructor constructorConstructor) {
    this.constructorConstructor = constructorConstructor;
  }

  @Override
  public ValueAdapter create(JsonCodec gson, TypeInfo targetType) {
    // Only the raw type's own annotation is checked. Returning null means this factory does not
    // handle the type.
    AdapterAnnotation annotation = (AdapterAnnotation) targetType.getRawType().getAnnotation(AdapterAnnotation.class);
    if (annotation == null) {
      return null;
    }

    return createAdapter(
        constructorConstructor, gson, targetType, annotation);
  }

  public ValueAdapter createAdapter(
      ConstructorConstructor constructorConstructor,
      JsonCodec gson,
      TypeInfo targetType,
      AdapterAnnotation annotation) {
    // The annotation value is instantiated through constructorConstructor on every call, so each
    // lookup gets a new adapter or factory instance.
    Object instance = constructorConstructor.getConstructor(TypeInfo.get(annotation
        .value())).construct();

    ValueAdapter AdapterInstance;
    if (instance instanceof ValueAdapter) {
      AdapterInstance = (ValueAdapter) instance;
    } else if (instance instanceof AdapterFactory) {
      // A factory may return null for this type. That null is passed through and is not wrapped.
      AdapterInstance = ((AdapterFactory)instance).create(gson, targetType);
    } else {
      throw new IllegalArgumentException(zTmBhnCjaEy.YNXiBKRgg
          + instance.getClass().getName() + " as a @JsonAdapter for "
          + targetType.toString() + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory,"
          + " JsonSerializer or JsonDeserializer.");
    }

    // nullSafe() is applied only when an adapter was obtained and the annotation asks for it.
    if (AdapterInstance != null && annotation.nullSafe()) {
      AdapterInstance = AdapterInstance.nullSafe();
    }

    return AdapterInstance;
  }
}
