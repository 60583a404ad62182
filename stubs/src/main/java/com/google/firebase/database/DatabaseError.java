// Stand-in for com.google.firebase.database.DatabaseError: never raised here, as the in-memory
// database has no security rules that could refuse a read.
package com.google.firebase.database;

public class DatabaseError {
}
