/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.talvovex.dynamicspot;

public abstract class BaseSettings {
}
