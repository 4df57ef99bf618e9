/*
 * Wraps a DataSink in a RealBufferedOutput, whose bytes reach the sink when it is closed.
 */
package unnamed;

public final class Sinks {

    public static BufferedOutput buffer(DataSink sink) {
        return new RealBufferedOutput(sink);
    }
}
