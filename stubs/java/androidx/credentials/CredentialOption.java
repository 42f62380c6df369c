// Stand-in for androidx.credentials (Credential Manager): base type of what a credential request asks for.
package androidx.credentials;

public abstract class CredentialOption {
}
