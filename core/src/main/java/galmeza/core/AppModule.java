package galmeza.core;

import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableSet;

import java.util.UUID;

import restx.common.RestxConfig;
import restx.factory.Module;
import restx.factory.Provides;
import restx.security.BCryptCredentialsStrategy;
import restx.security.BasicPrincipalAuthenticator;
import restx.security.CredentialsStrategy;
import restx.security.SecuritySettings;
import restx.security.SignatureKey;
import restx.security.SimpleUserRepository;
import restx.security.StdBasicPrincipalAuthenticator;
import restx.security.StdUser;
import restx.security.StdUserService;

/**
 * Wires sign-in: one user, "admin", whose password is the setting galmeza.admin.password (a system
 * property). HTTP Basic then signs a request in.
 */
@Module
public class AppModule {
    public static final String ADMIN_NAME = "admin";
    public static final String ADMIN_PASSWORD_SETTING = "galmeza.admin.password";

    @Provides
    public BasicPrincipalAuthenticator basicPrincipalAuthenticator(SecuritySettings securitySettings, RestxConfig config) {
        // One strategy instance crypts the stored value and is also given to the user service, so
        // stored and checked credentials go through the same scheme.
        CredentialsStrategy credentials = new BCryptCredentialsStrategy();
        // Without the setting, the admin's password is a random value that nobody is told, so
        // nobody signs in.
        String password = config.getString(ADMIN_PASSWORD_SETTING).or(UUID.randomUUID().toString());
        String adminCredentials = credentials.cryptCredentialsForStorage(ADMIN_NAME, password);
        // This is the only user, and "restx-admin" is its only role.
        StdUser admin = new StdUser(ADMIN_NAME, ImmutableSet.of("restx-admin"));
        // The repository always holds the admin's credentials, so the service's fallback for an
        // admin without credentials is never reached.
        return new StdBasicPrincipalAuthenticator(new StdUserService<>(
                new SimpleUserRepository<>(StdUser.class, admin, ADMIN_NAME, adminCredentials),
                credentials, adminCredentials), securitySettings);
    }

    /**
     * Signs the session cookies that a sign-in sets with a key drawn at each start: without it, the
     * framework signs them with its public default key, and anyone could forge the admin's session.
     */
    @Provides
    public SignatureKey signatureKey() {
        // A random UUID's text is 36 ASCII characters, so the key is 36 bytes. A new key is drawn
        // at each start, so cookies signed before a restart no longer verify.
        return new SignatureKey(UUID.randomUUID().toString().getBytes(Charsets.UTF_8));
    }
}
