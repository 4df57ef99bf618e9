package unnamed;

/**
 * An instance allocator that throws {@link UnsupportedOperationException} when used.
 */
public class FailingAllocator extends ClassCheckedInvoker {
    @Override
    public <T> T allocateInstance(Class<T>type) {
        // Every call throws, and the message names the requested type.
        throw new UnsupportedOperationException("Cannot allocate " + type);
    }
}
