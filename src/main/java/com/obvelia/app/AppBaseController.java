/*
 * An enrollment screen built in code, with a status line and a button. The click signs in
 * anonymously with Firebase, runs ScreenCallback kind 0, and runs ProviderFactory kind 11 so that
 * ServiceSink holds the ApiService. It then drives enrollDevice, a hand-written suspend state
 * machine that posts the device's make and model. On success the returned key is stored as
 * enrolamiento, UpdateCheckService starts and HomeView replaces this screen. A failed request is
 * written into the status line.
 */
package com.obvelia.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.devicepolicy.ControllerContinuation;
import app.devicepolicy.ProviderFactory;
import app.devicepolicy.ScreenCallback;
import app.devicepolicy.ValueMapper;
import authentication.FirebaseAuthManager;
import com.obvelia.app.models.RegisterUserRequest;
import com.obvelia.app.models.RegisterUserResponse;
import com.obvelia.app.services.UpdateCheckService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import api.ServiceSink;

import java.util.HashMap;

/**
 * Enrollment: signs the user in, registers the device with the backend and keeps its enrollment code
 * as "enrolamiento"; on an error the user stays here with the message shown.
 */
public final class AppBaseController extends AppCompatActivity {
    public FirebaseAuthManager enrollmentService;
    public SharedPreferences preferences;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("AppConfig", MODE_PRIVATE);
        enrollmentService = new FirebaseAuthManager();
        message = new TextView(this);
        message.setText("Este equipo aún no está enrolado.");
        Button enroll = new Button(this);
        enroll.setText("Enrolar equipo");
        enroll.setOnClickListener(view -> signInAndEnroll());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        layout.addView(message);
        layout.addView(enroll);
        setContentView(layout);
    }

    private void signInAndEnroll() {
        message.setText("Enrolando...");
        // A failed sign-in goes only to ValueMapper kind 0, so the status line keeps showing the
        // in-progress text.
        enrollmentService.auth.signInAnonymously()
                .addOnSuccessListener(result -> {
                    new ScreenCallback(this, 0).invoke();
                    // This must run before enrollDevice, which reads the ServiceSink.service field
                    // that kind 11 fills.
                    new ProviderFactory(11).invoke();
                    try {
                        // The completion ignores a successful outcome, because enrollDevice does
                        // the navigation itself. A failure outcome makes throwOnFailure throw, and
                        // the error then goes to showError.
                        enrollDevice(null, new Continuation<Object>() {
                            @Override
                            public CoroutineContext getContext() {
                                return EmptyCoroutineContext.INSTANCE;
                            }

                            @Override
                            public void resumeWith(Object outcome) {
                                try {
                                    ResultKt.throwOnFailure(outcome);
                                } catch (Throwable error) {
                                    showError(error);
                                }
                            }
                        });
                    } catch (RuntimeException error) {
                        // Errors thrown before the first suspension arrive here synchronously,
                        // inside the sign-in listener.
                        showError(error);
                    }
                })
                .addOnFailureListener(error -> new ValueMapper(0).invoke(error));
    }

    private void showError(Throwable error) {
        // The thread that delivers a resumption is not fixed, so the text change is posted to the
        // UI thread.
        runOnUiThread(() -> message.setText("No se pudo enrolar el equipo: " + error.getMessage()));
    }

    /**
     * Label 0 is the first entry and label 1 is the entry after registerUser. The method returns
     * COROUTINE_SUSPENDED while the call is pending; otherwise it stores the key, navigates and
     * returns Unit.
     */
    public final Object enrollDevice(Object unused, Continuation<Object> completion) {
        ControllerContinuation continuation;
        // A ControllerContinuation whose label has the sign bit set is reused with that bit
        // removed, so 1 | MIN_VALUE becomes 1 and the saved step runs. Any other completion is
        // wrapped in a new continuation that starts at label 0.
        if (completion instanceof ControllerContinuation
                && (((ControllerContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (ControllerContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new ControllerContinuation(this, completion);
        }
        Object result = continuation.result;
        if (continuation.label == 0) {
            ResultKt.throwOnFailure(result);
            HashMap<String, String> metadata = new HashMap<>();
            metadata.put("marca", Build.MANUFACTURER);
            metadata.put("modelo", Build.MODEL);
            // The state is saved before the call: context is read after a resumption, and label 1
            // sends a later entry to the else branch instead of repeating the request.
            continuation.context = this;
            continuation.label = 1;
            result = ServiceSink.service.registerUser(
                    new RegisterUserRequest(preferences.getString("fbUuid", null), metadata), continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            ResultKt.throwOnFailure(result);
        }
        preferences.edit().putString("enrolamiento", ((RegisterUserResponse) result).getEnrollmentKey()).apply();
        Context context = continuation.context;
        // This is reached directly when registerUser did not suspend, or else after a resumption.
        // Starting the service and HomeView and finishing this screen all run on the UI thread;
        // context is this activity, carried in the continuation.
        runOnUiThread(() -> {
            startService(new Intent(context, UpdateCheckService.class));
            startActivity(new Intent(context, HomeView.class));
            finish();
        });
        return Unit.INSTANCE;
    }
}
