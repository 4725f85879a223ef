/*
 * Request that Fetcher.fetch takes; the fragment uses no member of it.
 */
package unnamed;

public interface Request {
}
