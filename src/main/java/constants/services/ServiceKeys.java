/*
 * Holds one mutable static string, null until some code assigns it.
 */
package constants.services;

public class ServiceKeys {
    public static String SERVICE_NAME;
}
