// Stand-in for com.google.firebase.auth.AuthResult: the result of a sign-in (the code reads the user
// from FirebaseAuth.getCurrentUser()).
package com.google.firebase.auth;

public interface AuthResult {
}
