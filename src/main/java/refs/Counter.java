package refs;

/**
 * A count shared by several callbacks.
 */
public final class Counter {
    public int value;
}
