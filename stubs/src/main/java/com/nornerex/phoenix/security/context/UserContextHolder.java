/*
 * Stand-in for the platform's sign-in service, which is not rebuilt here: the signed-in user is
 * the one configured (in the web start's Spring XML, or by a test) through setCurrentUser.
 */
package com.nornerex.phoenix.security.context;

import com.nornerex.phoenix.security.context.user.UserDetails;

public class UserContextHolder {

    private static final UserContextHolder CONTEXT = new UserContextHolder();

    private static volatile UserDetails currentUser;

    public static UserContextHolder getContext() {
        return CONTEXT;
    }

    public static UserDetails getCurrentUser() {
        return currentUser;
    }

    public UserDetails currentUserDetails() {
        return currentUser;
    }

    public void setCurrentUser(UserDetails user) {
        currentUser = user;
    }
}
