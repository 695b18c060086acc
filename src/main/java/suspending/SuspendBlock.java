package suspending;

import coroutines.SuspendContinuation;

// A suspending lambda taking arity arguments; create binds it to its argument and completion.
public abstract class SuspendBlock extends ContinuationBase {
    public final int arity;

    public SuspendBlock(int arity, SuspendContinuation completion) {
        super(completion);
        this.arity = arity;
    }

    public abstract SuspendContinuation create(Object value, SuspendContinuation completion);
}
