/*
 * Stand-in for Firebase's GenericTypeIndicator: its subclass names the generic type to read a value as.
 */
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
