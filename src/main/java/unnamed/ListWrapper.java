/*
 * Keeps a list through ListBase and turns it into a ListOutput when build() is called.
 */
package unnamed;

import java.util.List;

public class ListWrapper extends ListBase {

    public ListWrapper(List list) {
        super(list);
    }

    @Override
    public Output build() {
        return new ListOutput(list);
    }
}
