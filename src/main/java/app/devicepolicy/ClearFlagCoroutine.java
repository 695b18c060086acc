package app.devicepolicy;

import base.VoidResult;
import concurrency.Scope;
import coroutines.SuspendContinuation;
import functions.BinaryFunction;
import functions.UnaryFunction;
import results.ResultChecks;
import suspending.SuspendBlock;

/**
 * Corrutina que pasa false al callback
 */
public final class ClearFlagCoroutine extends SuspendBlock implements BinaryFunction {
    public final UnaryFunction callback;

    /**
     * Each start passes false to the callback once. It never suspends, so invokeSuspend returns
     * VoidResult directly.
     */
    public ClearFlagCoroutine(UnaryFunction callback, SuspendContinuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final SuspendContinuation create(Object obj, SuspendContinuation continuation) {
        return new ClearFlagCoroutine(this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is built per call, so the same block can be started again safely.
        return ((ClearFlagCoroutine) create((Scope) obj, (SuspendContinuation) obj2)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        this.callback.invoke(Boolean.FALSE);
        return VoidResult.INSTANCE;
    }
}
