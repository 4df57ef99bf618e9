/*
 * Hands hasNext and next to the bundle's key-set iterator. remove always throws, so callers can
 * only read keys.
 */
package unnamed;

import java.util.Iterator;

/**
 * Walks the keys of a BundleWrapper's bundle; the bundle cannot be changed through it.
 */
public class BundleKeyIterator implements Iterator<String> {
    public final Iterator<String> keys;

    public BundleKeyIterator(BundleWrapper wrapper) {
        keys = wrapper.bundle.keySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return keys.hasNext();
    }

    @Override
    public String next() {
        return keys.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Remove not supported");
    }
}
