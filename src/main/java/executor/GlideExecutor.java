package executor;

import java.util.concurrent.Executor;

// An executor of load work.
public interface GlideExecutor extends Executor {
}
