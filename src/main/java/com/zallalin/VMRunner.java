package com.zallalin;

/**
 * Only static members; the private constructor prevents instances.
 */
public class VMRunner {

    private VMRunner() {
        // this is to avoid object instantiation
    }

    public static Object invoke(String vmByteCodeFile, Object[] args) {
        return null;
    }

} // of class VMRunner
