// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf.network): records nothing and hands the connection back.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
