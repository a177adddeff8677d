/*
 * The range methods wrap the matching range of the underlying set in a new filtered view with the
 * same filter, so views can nest. first scans forward through the underlying iterator. last
 * repeatedly takes the underlying last element and narrows to the head set before it. The
 * comparator is always the underlying set's.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.SortedSet;

/* Sorted view of the elements of a sorted set that match a filter. */
public final class FilteredSortedSet extends FilteredSetBase implements SortedSet {
  public FilteredSortedSet(SortedSet unfiltered, ElementFilter predicate) {
    super(unfiltered, predicate);
  }

  @Override
  public final Comparator comparator() {
    return ((SortedSet)unfiltered).comparator();
  }

  @Override
  public final SortedSet subSet(Object fromElement, Object toElement) {
    // Bounds follow SortedSet rules: the from element is inclusive and the to element is
    // exclusive.
    SortedSet subSet = ((SortedSet)unfiltered).subSet(fromElement, toElement);
    ElementFilter filtered = predicate;
    return new FilteredSortedSet(subSet, filtered);
  }

  @Override
  public final SortedSet headSet(Object toElement) {
    SortedSet headSet = ((SortedSet)unfiltered).headSet(toElement);
    ElementFilter filtered = predicate;
    return new FilteredSortedSet(headSet, filtered);
  }

  @Override
  public final SortedSet tailSet(Object fromElement) {
    SortedSet tailSet = ((SortedSet)unfiltered).tailSet(fromElement);
    ElementFilter filtered = predicate;
    return new FilteredSortedSet(tailSet, filtered);
  }

  @Override
  public final Object first() {
    // Linear scan from the smallest element; it throws NoSuchElementException when nothing
    // matches, even if the underlying set is not empty.
    Iterator iterator = unfiltered.iterator();
    ElementFilter filtered = predicate;
    while (iterator.hasNext()) {
      Object element = iterator.next();
      if (filtered.matches(element)) {
        return element;
      }
    }
    throw new NoSuchElementException();
  }

  @Override
  public final Object last() {
    SortedSet sortedSet = (SortedSet)unfiltered;
    // Walks backwards until an element matches; throws when the set runs out
    while(true) {
      // Example: with underlying set {1,2,3} and an even-number filter, last is 3, which fails, so
      // headSet(3) is {1,2}, whose last element 2 matches.
      Object element = sortedSet.last();
      ElementFilter filtered = predicate;
      if (filtered.matches(element)) {
        return element;
      }
      sortedSet = sortedSet.headSet(element);
    }
  }
}
