package app.resolve;

/**
 * Abstraction for obtaining instances of model types.
 */
public interface Resolver {

    /**
     * Obtains an instance for a given model type. It's up to implementors to provide
     * the implementation details.
     *
     * @param factory Creates the instance of the model type.
     * @param <T>     The model type.
     * @return Instance of the model type.
     */
    <T> T resolve(Resolver.Factory<T> factory);

    /**
     * Factory for obtaining instances of a generic type.
     *
     * @param <T> The model type.
     */
    interface Factory<T> {
        /**
         * Whether this runs on every resolve call or only once is left to each Resolver
         * implementation.
         */
        T create();
    }

}
