package unnamed;

public abstract class SegmentUtil {
    public static final NamedSymbol CLOSED_SENTINEL = new NamedSymbol("CLOSED");

    public static final NamedSymbol getClosedSentinel() {
        return CLOSED_SENTINEL;
    }

    // Follows the links to the last node and marks it closed.
    public static final LinkedNode findTail(LinkedNode node) {
        while (true) {
            Object obj = LinkedNode.nextOrClosed(node);
            if (obj == getClosedSentinel()) {
                return node;
            }
            LinkedNode next = (LinkedNode) obj;
            if (next == null) {
                if (node.markAsClosed()) {
                    return node;
                }
            } else {
                node = next;
            }
        }
    }

    // Walks forward to the first live segment whose id is at least prevPos, creating missing segments;
    // yields the closed marker once the list has been closed.
    public static final Object awaitSegment(StatementStartPosition prevNode, long prevPos, TwoArgFunction newProvider) {
        while (true) {
            StatementStartPosition current = prevNode;
            if (current.id >= prevPos && !current.isRemoved()) {
                return SegmentResult.wrap(current);
            }
            Object next = LinkedNode.nextOrClosed(current);
            if (next == getClosedSentinel()) {
                return SegmentResult.wrap(CLOSED_SENTINEL);
            }
            StatementStartPosition nextSegment = (StatementStartPosition) next;
            if (nextSegment == null) {
                nextSegment = (StatementStartPosition) newProvider.invoke(Long.valueOf(current.id + 1), prevNode);
                if (!current.trySetNext(nextSegment)) {
                    continue;
                }
                if (current.isRemoved()) {
                    current.remove();
                }
            }
            prevNode = nextSegment;
        }
    }
}
