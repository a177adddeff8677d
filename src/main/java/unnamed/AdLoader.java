/*
 * Contract for loading from a request, reporting to a settable listener.
 */
package unnamed;

public interface AdLoader
{
    void setListener(LoadListener listener);
    
    FutureResult load(LoadRequest request);
}
