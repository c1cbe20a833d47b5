package com.google.firebase.auth;

/**
 * Stand-in for the result of a Firebase Authentication sign-in.
 */
public interface AuthResult {
}
