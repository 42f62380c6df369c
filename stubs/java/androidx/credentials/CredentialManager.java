// Stand-in for androidx.credentials (Credential Manager): answers Google ID requests for the account set on the stand-in device (system property stub.google_account).
package androidx.credentials;

import android.content.Context;

import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

public class CredentialManager {

    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    /** Blocking here; the real one suspends. Throws when the device has no Google account. */
    public GetCredentialResponse getCredential(Context context, GetCredentialRequest request) throws NoCredentialException {
        String account = System.getProperty("stub.google_account");
        if (account != null && !account.isEmpty()) {
            for (CredentialOption option : request.getCredentialOptions()) {
                if (option instanceof GetGoogleIdOption) {
                    return new GetCredentialResponse(new GoogleIdTokenCredential("google:" + account));
                }
            }
        }
        throw new NoCredentialException("No credentials available");
    }
}
