/*
 * Forwards addListener and its executor to whichever Listenable the subclass's getDelegate returns
 * at each call.
 */
package unnamed;

import java.util.concurrent.Executor;

public abstract class DelegatingListenableExecutor extends DelegatingObject implements Listenable {

	public abstract Listenable getDelegate();
	
	@Override
	public final void addListener(Runnable listener, Executor executor) {
		getDelegate().addListener(listener, executor);
	}
}
