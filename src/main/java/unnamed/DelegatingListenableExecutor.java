/*
 * Forwards addListener and its executor to whichever Listenable the subclass's getDelegate returns
 * at each call.
 */
package unnamed;

import com.google.common.collect.ForwardingObject;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.Executor;

public abstract class DelegatingListenableExecutor extends ForwardingObject implements ListenableFuture {

	public abstract ListenableFuture getDelegate();
	
	@Override
	public final void addListener(Runnable listener, Executor executor) {
		getDelegate().addListener(listener, executor);
	}
}
