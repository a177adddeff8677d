package unnamed;

public abstract class CastHelper {
    /**
     * Passes null through unchanged. A non-null object must be a FunctionMarker of arity n;
     * otherwise a ClassCastException names its class and kotlin.jvm.functions.FunctionN.
     */
    public static Object castToFunction(Object object, int n) {
        if (object != null && !CastHelper.isFunctionOfArity(object, n)) {
            CastHelper.throwCastFailure(object, "kotlin.jvm.functions.Function" + n);
        }
        return object;
    }

/**
     * Determine the arity of common function wrapper types.
     *
     * <p>Objects that report their own arity return it; otherwise {@code Function0} → 0,
     * {@code Function1} → 1, {@code Function2} → 2, {@code Function3} → 3.</p>
     *
     * @param object the object to inspect
     * @return the function arity if {@code object} is one of the known wrapper types, {@code -1} otherwise
     */
    public static int getFunctionArity(Object object) {
        // A self-reported arity wins over any FunctionN interface the object also implements.
        if (object instanceof ArityFunction) {
            return ((ArityFunction)object).getArity();
        }
        if (object instanceof Function0) {
            return 0;
        }
        if (object instanceof Function1) {
            return 1;
        }
        if (object instanceof Function2) {
            return 2;
        }
        if (object instanceof Function3) {
            return 3;
        }
        return -1;
    }

    public static boolean isFunctionOfArity(Object object, int n) {
        return object instanceof FunctionMarker && CastHelper.getFunctionArity(object) == n;
    }

    public static Throwable withCallerName(Throwable throwable) {
        return ThrowableUtil.attachCaller(throwable, CastHelper.class.getName());
    }

    /**
     * Declared to return ClassCastException only so callers can write throw; it always throws.
     */
    public static ClassCastException throwClassCast(ClassCastException classCastException) {
        throw (ClassCastException)CastHelper.withCallerName(classCastException);
    }

    public static void throwCastFailure(Object object, String string) {
        String string2 = object == null ? "null" : object.getClass().getName();
        // For example, "java.lang.String cannot be cast to kotlin.jvm.functions.Function2".
        CastHelper.throwClassCastException(new StringBuilder(string2).append(" cannot be cast to ").append(string).toString());
    }

    public static void throwClassCastException(String string) {
        throw CastHelper.throwClassCast(new ClassCastException(string));
    }
}
