/*
 * Contract returning an iterator for a source string and a splitter.
 */
package unnamed;

import java.util.Iterator;

public interface TokenizerFactory {
    Iterator iterate(TextSplitter splitter, CharSequence sourceString);
}
