/*
 * Holds the user's name in memory only. The name is null until an answer with a name arrives, and
 * later answers without one keep the earlier name.
 */
package com.drarerio.core.user;

import com.drarerio.javacore.model.UserResponseModel;

/**
 * The signed-in user's account as the sign-in answered it.
 */
public class User {

    private String name;

    public String getName() {
        return name;
    }

    /** Takes the name from a sign-in answer that has one. */
    public void update(UserResponseModel response) {
        if (response.getUserName() != null) {
            name = response.getUserName();
        }
    }
}
