/*
 * Coroutine body that passes Boolean.FALSE to its stored callback. invoke makes a new instance
 * through create and runs the body immediately.
 */
package app.devicepolicy;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Corrutina que pasa false al callback
 */
public final class ResetFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<Object, Object> callback;

    /**
     * Each start passes false to the callback once. It never suspends, so invokeSuspend returns
     * Unit directly.
     */
    public ResetFlagCoroutine(Function1<Object, Object> callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is dropped; only the callback carries over into the new instance.
        return new ResetFlagCoroutine(this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are cast, so passing anything but a CoroutineScope and a Continuation
        // throws ClassCastException.
        return ((ResetFlagCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, before the callback can run.
        ResultKt.throwOnFailure(obj);
        this.callback.invoke(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
