/*
 * Builds Gson adapters for Collection types. create resolves the element type, then gets the
 * element adapter from Gson and an object constructor for the collection type. The returned
 * adapter writes a collection as a JSON array with one entry per element.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Collection;

public final class CollectionTypeAdapterFactory implements TypeAdapterFactory {
    public final ConstructorConstructor constructorConstructor;

    public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public TypeAdapter create(Gson gson, TypeToken typeToken) {
        Type type = typeToken.getType();
        Class<? super Object> rawType = typeToken.getRawType();
        // Returning null tells Gson that this factory does not apply, so Gson goes on to other
        // factories. A Map raw type, for example, ends here.
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }
        // Resolves the element type from the full generic type; for List<String> this gives
        // String.
        Type elementType = GsonTypes.getCollectionElementType(type, rawType);
        TypeAdapter elementTypeAdapter = gson.getAdapter(TypeToken.get(elementType));
        ObjectConstructor constructor = this.constructorConstructor.get(typeToken);
        return new CollectionTypeAdapter(gson, elementType, elementTypeAdapter, constructor);
    }

    public static final class CollectionTypeAdapter extends TypeAdapter {
        public final TypeAdapter elementAdapter;
        public final ObjectConstructor constructor;

        public CollectionTypeAdapter(Gson context, Type elementType, TypeAdapter delegate, ObjectConstructor constructor) {
            // Wraps the declared element adapter so that each element can be written with the
            // adapter for its runtime type, not only the declared one.
            this.elementAdapter = new TypeAdapterRuntimeTypeWrapper(context, delegate, elementType);
            this.constructor = constructor;
        }

        @Override
        public void write(JsonWriter writer, Object value) {
            writeCollection(writer, (Collection<?>) value);
        }

        public void writeCollection(JsonWriter writer, Collection<?> values) {
            // A null collection is written as JSON null, while an empty collection is written as
            // [].
            if (values == null) {
                writer.nullValue();
                return;
            }

            writer.beginArray();
            for (Object element : values) {
                // Elements are written in the collection's iteration order, and null elements are
                // passed to the element adapter unchanged.
                this.elementAdapter.write(writer, element);
            }
            writer.endArray();
        }
    }
}
