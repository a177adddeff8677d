/*
 * Registrable that also reports a Class through getServiceClass.
 */
package unnamed;

public interface ServiceTyped extends Registrable {
    Class getServiceClass();
}
