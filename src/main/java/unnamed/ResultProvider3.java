/*
 * Resolves a result from a Producer whose execute supplies the value.
 */
package unnamed;

public interface ResultProvider3 {
	public Object resolve(Producer producerScope);
	public interface Producer {
		public Object execute();
	}
}
