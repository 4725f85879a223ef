/*
 * Adapts a stored callable to ClickAction; invoke passes it to the static D method and returns
 * that result.
 */
package unnamed;

public class CallableAdapter extends Object implements ClickAction {
	public final kotlin.reflect.jvm.internal.e callable;

	public CallableAdapter(kotlin.reflect.jvm.internal.e callable) {
		super();
		this.callable = callable;
	}

	@Override
	public Object invoke() {
		return kotlin.reflect.jvm.internal.e.D(callable);
	}
}
