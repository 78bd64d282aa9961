/*
 * Presenter contract for the contact-agent form: it is given a view, binds or updates a UI model,
 * and checks form input.
 */
package com.drarerio.android.module.contactAgent;

import android.os.Bundle;

import com.drarerio.android.DrarerioApplication;

import connectivity.ConnectivityUtils;

public interface ContactAgentModule2 {

    void setView(ContactAgentView view);

    abstract class ContactAgentValidator {

        /**
         * Hands the text, with the application-wide instance as context, to
         * ConnectivityUtils.isValid and returns that answer.
         */
        public static boolean isValid(final ContactAgentModule2 presenter, final String text) {
            return ConnectivityUtils.isValid(DrarerioApplication.getInstance(), text);
        }
    }

    void bindModel(ContactAgentUiModel uiModel, Bundle savedInstanceState);

    void updateModel(ContactAgentUiModel uiModel);

    boolean isValidInput(String formInput);

}
