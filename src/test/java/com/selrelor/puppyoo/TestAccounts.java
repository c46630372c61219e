package com.selrelor.puppyoo;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient;
import com.amazonaws.services.cognitoidentityprovider.model.ConfirmSignUpRequest;
import com.amazonaws.services.cognitoidentityprovider.model.SignUpRequest;
import com.selrelor.puppyoo.configs.Endpoints;

import app.common.PlaceManager;
import standin.CloudStandIn;

/** Accounts for the tests: registered in the stand-in and saved as the app's login, ready to sign in. */
public final class TestAccounts {
    private TestAccounts() {
    }

    /** Registers and confirms the user (password secret123, place United States) and saves it as the login. */
    public static void register(CloudStandIn standIn, String user) {
        AmazonCognitoIdentityProviderClient client = new AmazonCognitoIdentityProviderClient(new AnonymousAWSCredentials(), new ClientConfiguration());
        client.setEndpoint(Endpoints.getLocalBase());
        client.signUp(new SignUpRequest().withClientId("APP_CLIENT_ID").withUsername(user).withPassword("secret123"));
        client.confirmSignUp(new ConfirmSignUpRequest().withClientId("APP_CLIENT_ID").withUsername(user)
                .withConfirmationCode(standIn.value("code:" + user)));
        PlaceManager.saveAccount("United States", "+1", user);
        PlaceManager.savePassword("secret123");
    }
}
