package com.zallalin;

import java.lang.reflect.Method;

public class RestoreMethod {

    // the tag to identify log messages
    private static final String TAG = "RestoreMethod";

    /**
     * Extracts the surrounding class name from a method signature.
     * 
     * @param methodSignature A method signature in the form produced by {@link Method#toGenericString()}
     * @return The fully qualified class name or null
     */
    private static String extractClassName(String methodSignature) {
        // Example: "public static void com.a.B.m(int)" is cut before "(" to "public static void
        // com.a.B.m". Dropping from the last dot leaves "public static void com.a.B", and the text
        // after the last space is "com.a.B".
        int index = methodSignature.indexOf("(");
        if (index == -1) {
            return null;
        }
        methodSignature = methodSignature.substring(0, index).trim();
        index = methodSignature.lastIndexOf('.');
        if (index == -1) {
            return null;
        }
        methodSignature = methodSignature.substring(0, index).trim();
        index = methodSignature.lastIndexOf(' ');
        if (index != -1) {
            methodSignature = methodSignature.substring(index + 1).trim();
        }
        return methodSignature;
    } // of method extractClassName

    /**
     * Restores the actual method.
     * 
     * @param methodSignature A method signature in the form produced by {@link Method#toGenericString()}
     * @return The actual method or null
     */
    public static Method get(String methodSignature) {
        try {
            // extract the surrounding class name
            String className = extractClassName(methodSignature);
            // get a class loader for the Java class
            ClassLoader cl = RestoreMethod.class.getClassLoader();
            // load the Java class without initializing it
            Class<?> clz = Class.forName(className, false, cl);
            // search for the method in the class
            for (Method m : clz.getDeclaredMethods()) {
                // The full generic string is compared, so overloads are told apart by their
                // parameter types. Only methods declared in this class are searched, not inherited
                // ones.
                if (m.toGenericString().equals(methodSignature)) {
                    // found the method
                    return m;
                }
            }
        } catch (ClassNotFoundException e) {
            // missing surrounding Java class
            e.toString();
        }
        // we did not find the method
        return null;
    } // of method get

} // of the class RestoreMethod
