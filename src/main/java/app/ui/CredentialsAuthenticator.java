/*
 * Supplies a fixed username and password to the JVM-wide java.net authentication hook whenever a
 * connection asks for credentials; every mode, including the 2 passed by the token registration,
 * returns the same pair.
 */
package app.ui;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public final class CredentialsAuthenticator extends Authenticator {
    public final int mode;

    public CredentialsAuthenticator(int mode) {
        this.mode = mode;
    }

    @Override
    public final PasswordAuthentication getPasswordAuthentication() {
        switch (mode) {
            case 0:
                return new PasswordAuthentication("AUTH_USERNAME", "AUTH_PASSWORD".toCharArray());

            case 1:
                return new PasswordAuthentication("AUTH_USERNAME", "AUTH_PASSWORD".toCharArray());

            default:
                return new PasswordAuthentication("AUTH_USERNAME", "AUTH_PASSWORD".toCharArray());
        }
    }
}
