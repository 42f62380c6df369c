// Stand-in for Google Identity googleid (com.google.android.libraries.identity.googleid): asks Credential Manager for a Google ID token.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

/**
 * Keeps both settings private and unread, whereas the real option puts them in the request data
 * that Credential Manager passes to providers.
 */
public class GetGoogleIdOption extends CredentialOption {
    private final boolean filterByAuthorizedAccounts;
    private final String serverClientId;

    private GetGoogleIdOption(boolean filterByAuthorizedAccounts, String serverClientId) {
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        this.serverClientId = serverClientId;
    }

    public static class Builder {
        private boolean filterByAuthorizedAccounts = true;
        private String serverClientId;

        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(filterByAuthorizedAccounts, serverClientId);
        }
    }
}
