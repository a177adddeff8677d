/*
 * Common abstract base for Source implementations, adding no members.
 */
package unnamed;

public abstract class AbstractSource implements Source {
}
