// Stand-in for Google's GoogleAccountCredential: adds the selected account to each Drive request
// as "Authorization: Bearer <account e-mail>".
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;

import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    private String accountName;

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public GoogleAccountCredential setBackOff(BackOff backOff) {
        return this;
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public GoogleAccountCredential setSelectedAccount(Account account) {
        accountName = account == null ? null : account.name;
        return this;
    }

    public String getSelectedAccountName() {
        return accountName;
    }

    /**
     * Sends the account name as the bearer token, where the real credential fetches an OAuth
     * token; with no account, no header is added.
     */
    @Override
    public void initialize(HttpRequest request) {
        if (accountName != null) request.getHeaders().setAuthorization("Bearer " + accountName);
    }
}
