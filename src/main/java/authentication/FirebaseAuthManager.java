/*
 * Holds the FirebaseAuth singleton, taken when an instance is built.
 */
package authentication;

import com.google.firebase.auth.FirebaseAuth;

/** The app's sign-in: the user the backend registers is the one signed in here. */
public final class FirebaseAuthManager {
    public final FirebaseAuth auth = FirebaseAuth.getInstance();
}
