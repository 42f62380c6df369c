// Stand-in for androidx.credentials (Credential Manager): thrown when no account can answer the request.
package androidx.credentials.exceptions;

public class NoCredentialException extends Exception {
    public NoCredentialException(String message) {
        super(message);
    }
}
