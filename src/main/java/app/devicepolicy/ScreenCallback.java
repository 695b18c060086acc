/*
 * Deferred producer whose kind chooses the work. Kind 0 writes the signed-in Firebase user's UID
 * into the controller's preferences under "fbUuid". Kind 1 looks up the bottom navigation bar in a
 * HomeView, and other kinds do the same in a LockScreen. The stored ContextWrapper is cast to the
 * type that the kind expects, so a mismatch throws ClassCastException.
 */
package app.devicepolicy;

import android.content.ContextWrapper;
import android.content.SharedPreferences;

import authentication.FirebaseAuthManager;

import com.obvelia.app.AppBaseController;
import com.obvelia.app.HomeView;
import com.obvelia.app.LockScreen;
import com.obvelia.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Valores diferidos de pantalla: guarda el UID de Firebase o busca la barra de navegación inferior
 */
public final class ScreenCallback implements Function0<Object> {
    public final int kind;
    public final ContextWrapper contextWrapper;

    public ScreenCallback(ContextWrapper contextWrapper, int kind) {
        this.kind = kind;
        this.contextWrapper = contextWrapper;
    }

    @Override
    public final Object invoke() {
        ContextWrapper contextWrapper = this.contextWrapper;
        switch (this.kind) {
            case 0:
                AppBaseController appBaseController = (AppBaseController) contextWrapper;
                FirebaseAuthManager authManager = appBaseController.enrollmentService;
                String uid = null;
                // Both the auth manager and the preferences must be set before kind 0 runs;
                // otherwise throwUninitializedPropertyAccessException is called with the field name.
                if (authManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("authFirebase");
                    throw null;
                }
                // With nobody signed in, uid stays null; SharedPreferences treats putString with
                // null as removing "fbUuid".
                FirebaseUser currentUser = authManager.auth.getCurrentUser();
                if (currentUser != null) {
                    uid = currentUser.getUid();
                }
                SharedPreferences sharedPreferences = appBaseController.preferences;
                if (sharedPreferences != null) {
                    // apply updates the in-memory values at once and writes to disk in the
                    // background, so the caller does not wait on I/O.
                    sharedPreferences.edit().putString("fbUuid", uid).apply();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("preferences");
                throw null;
            case 1:
                HomeView homeView = (HomeView) contextWrapper;
                // findViewById yields null if the current layout has no view with this id; the
                // cast lets that null through.
                return (BottomNavigationView) homeView.findViewById(R.id.bottom_navigation);
            default:
                LockScreen lockScreen = (LockScreen) contextWrapper;
                return (BottomNavigationView) lockScreen.findViewById(R.id.bottom_navigation);
        }
    }
}
