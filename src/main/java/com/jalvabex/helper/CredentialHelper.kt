/*
 * Wraps the suspending credential lookup so callers without coroutines get the response or an
 * error message through a callback.
 */
package com.jalvabex.helper

import android.content.Context
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CredentialHelper {

    interface Callback {
        fun onSuccess(response: GetCredentialResponse)
        fun onError(errorMessage: String)
    }

    fun getCredentialAsync(context: Context, request: GetCredentialRequest, callback: Callback) 
    {
        // Each call starts its own main-dispatcher scope, so both callback methods run on the main
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val credentialManager = CredentialManager.create(context)
                val result = credentialManager.getCredential(context, request)
                callback.onSuccess(result)
            } catch (e: Exception) 
            {
                // Any exception from creating the manager or fetching the credential becomes a
                // message, falling back to "Unknown error" when it has none.
                callback.onError(e.localizedMessage ?: "Unknown error")
            }
        }
    }
}
