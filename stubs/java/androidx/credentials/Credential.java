// Stand-in for androidx.credentials (Credential Manager): base type of a credential the manager returns.
package androidx.credentials;

public abstract class Credential {
}
