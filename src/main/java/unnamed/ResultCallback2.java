/*
 * A callback with one method that receives a result typed only as Object.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(Object s);
}
