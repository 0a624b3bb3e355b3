/*
 * Carries one logged-in user: the credentials, the session token sent with later requests, and the
 * division and markup group numbers.
 */
package com.solnofen.fxtrade.sdk;

public final class User {
    private final String mUsername;
    private final String mPassword;
    private final String mSessionToken;
    private final int mDivisionId;
    private final int mMarkupGroup;

    public User(String username, String password, String sessionToken, int divisionId, int markupGroup) {
        mUsername = username;
        mPassword = password;
        mSessionToken = sessionToken;
        mDivisionId = divisionId;
        mMarkupGroup = markupGroup;
    }

    public String username() {
        return mUsername;
    }

    /**
     * Package-private, so only classes in this package can read the password.
     */
    String password() {
        return mPassword;
    }

    public String sessionToken() {
        return mSessionToken;
    }

    public int divisionId() {
        return mDivisionId;
    }

    public int markupGroup() {
        return mMarkupGroup;
    }

    /**
     * Prints only the username and session token; the password, division and markup group are left
     * out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("Username: ").append(mUsername);
        sb.append(" ").append("Session Token: ").append(mSessionToken);

        return sb.toString();
    }
}
