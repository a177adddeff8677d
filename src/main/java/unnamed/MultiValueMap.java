package unnamed;

import java.util.Collection;
import java.util.Map;

/* A Map that contains multiple values per key. */
public interface MultiValueMap {

  int size();

  void clear();

  /**
   * Checks one key-value pair, not just whether the key exists.
   */
  boolean containsEntry(Object key, Object value);

  Collection values();

  Map asMap();
}
