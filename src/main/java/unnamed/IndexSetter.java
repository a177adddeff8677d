package unnamed;

public final class IndexSetter implements IndexedTarget {
    public final int index;

    public IndexSetter(int i) {
        this.index = i;
    }

    @Override
    public final void accept(Object obj) {
        ((Indexable) obj).setIndex(this.index);
    }
}
