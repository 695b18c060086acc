/*
 * Continuation state for the controller's enrollDevice suspend call. It stores the resume result,
 * then calls back into enrollDevice with itself so that work carries on from the saved label.
 */
package app.devicepolicy;

import android.content.Context;

import com.obvelia.app.AppBaseController;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuación de corrutina para controladores
 */
public final class ControllerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Context context;
    public final AppBaseController controller;

    public ControllerContinuation(AppBaseController appBaseController, Continuation<Object> continuation) {
        super(continuation);
        this.controller = appBaseController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumption, so enrollDevice can tell it
        // apart from a first call.
        this.label |= Integer.MIN_VALUE;
        return this.controller.enrollDevice(null, this);
    }
}
