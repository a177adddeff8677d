package unnamed;

import java.nio.ByteBuffer;

/**
 * A ThreadLocal holding a 32 byte buffer per thread.
 */
public final class ByteBufferThreadLocal extends ThreadLocal {

    /**
     * The owner argument is ignored.
     */
    public ByteBufferThreadLocal(BufferHolder owner) {}

    @Override
    public final Object initialValue() {
        // Each thread gets its own buffer on first get, never shared.
        return ByteBuffer.allocate(32);
    }
}
