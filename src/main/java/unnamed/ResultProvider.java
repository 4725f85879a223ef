/*
 * Declares one method that hands back a Result.
 */
package unnamed;

public interface ResultProvider {
    Result getResult();
}
