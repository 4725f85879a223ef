package unnamed;

import java.io.IOException;

/**
 * An IO operation that can throw IOException.
 */
public interface IoFunction<T, R> {

    /**
     * Applies this function to the given argument.
     *
     * @param t the function argument
     * @return the function result
     */
    R apply(T t) throws IOException;
}
