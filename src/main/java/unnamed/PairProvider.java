/*
 * Declares two accessors: getFirst returning a wf5 and getSecond returning an ag5.
 */
package unnamed;

public interface PairProvider {

    ag5 getSecond();

    wf5 getFirst();
}
