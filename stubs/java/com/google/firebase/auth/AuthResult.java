// Stand-in for the Firebase Auth sign-in result (not served here).
package com.google.firebase.auth;

public interface AuthResult {
    /**
     * Firebase's AuthResult also offers getAdditionalUserInfo and getCredential; this stub
     * declares only getUser.
     */
    FirebaseUser getUser();
}
