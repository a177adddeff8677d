/*
 * Wraps another TrackProvider so that type-3 tracks are obtained once per id and then reused, each
 * wrapped in a CachedTrack built with the factory, while other types pass straight to the
 * delegate. Any request for a type other than 3 or 5 sets dirty, after which flush() also flushes
 * each cached track once the delegate has been flushed.
 */
package unnamed;

import android.util.SparseArray;

public final class CachingWrapper implements TrackProvider {

  public final TrackProvider delegate;
  public final TrackFactory factory;
  public final SparseArray<CachedTrack> cache;

  public boolean dirty;

  public CachingWrapper(TrackProvider delegate, TrackFactory factory) {
    this.delegate = delegate;
    this.factory = factory;
    cache = new SparseArray<>();
  }

  @Override
  public void flush() {
    delegate.flush();
    if (dirty) {
      for (int i = 0; i < cache.size(); i++) {
        cache.valueAt(i).flush(true);
      }
    }
  }

  @Override
  public Track obtainTrack(int id, int type) {
    if (type != 3 && type != 5) {
      dirty = true;
    }
    if (type != 3) {
      return delegate.obtainTrack(id, type);
    }

    CachedTrack cachedTrack = cache.get(id);
    if (cachedTrack != null) {
      return cachedTrack;
    }

    cachedTrack = new CachedTrack(delegate.obtainTrack(id, 3), factory);
    cache.put(id, cachedTrack);
    return cachedTrack;
  }

  @Override
  public void setCallback(Callback callback) {
    delegate.setCallback(callback);
  }
}
