package app.material.download;

/**
 * Two-argument callback with the same shape as java.util.function.BiConsumer.
 */
public interface PairCallback<Arg1, Arg2> {
    /**
     * Performs this operation on the given arguments.
     *
     * @param t the first input argument
     * @param u the second input argument
     */
    void accept(Arg1 t, Arg2 u);
}
