/*
 * Produces a Base64 signature of the requestor id with a private key read from a PKCS12 store
 * bundled as a raw resource. sign drives the flow: extractPrivateKey opens and loads the store
 * with the resource password, findFirstPrivateKey picks the key, and getSignedString computes the
 * SHA256withRSA signature. Any failure along that path is caught in sign, which then falls back to
 * the input string, so callers always get a String back but cannot tell signed output from
 * unsigned.
 */
package com.torlator.awe.adobepass.configuration;

import android.content.res.Resources;

import com.torlator.awe.aweadobepassagent.R;
import com.torlator.log.Logger;
import com.torlator.tools.Base64;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Enumeration;

/**
 * Signs the requestor id with the first private key found in the bundled PKCS12 key store.
 */
public class DefaultRequestorIdSigner implements RequestorIdSigner {

    private static final Logger LOGGER = new Logger(DefaultRequestorIdSigner.class);

    private final Resources mResources;

    public DefaultRequestorIdSigner(Resources resources) {
        Preconditions.checkNotNull(resources);
        mResources = resources;
    }

    /**
     * Signs the requestor id. If no private key can be loaded from the key store, the requestor id is returned
     * unsigned.
     */
    @Override
    public String sign(String requestorId) {
        // Starts as the unsigned id, so both the absent-key branch and the catch block return the
        // input unchanged.
        String signedRequestorId = requestorId;

        try {
            Optional<PrivateKey> privateKeyOptional = extractPrivateKey();

            if (!privateKeyOptional.isPresent()) {
                LOGGER.d("No private key exists in keystore");
            } else {
                signedRequestorId = getSignedString(privateKeyOptional.get(), requestorId);
            }
        } catch (Exception e) {
            // Catches checked and runtime exceptions alike from loading or signing; a wrong
            // password or a corrupt store ends here and yields the unsigned id.
            LOGGER.eFormat("Could not get signed requestor ID of %s", requestorId, e);
        }

        return signedRequestorId;
    }

    /**
     * Protected so a subclass can supply its own password; the same value unlocks the store and
     * each key entry in findFirstPrivateKey.
     */
    protected String getStorePassword() {
        return mResources.getString(R.string.credential_store_passwd);
    }

    protected InputStream getStoreInputStream() {
        return mResources.openRawResource(R.raw.adobepass);
    }

    protected Optional<PrivateKey> extractPrivateKey() throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException, UnrecoverableKeyException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // load keystore by passing kind of store input stream and password that protects it
        InputStream storeInputStream = getStoreInputStream();
        // The finally closes the resource stream even when load throws, for example on a wrong
        // password.
        try {
            keyStore.load(storeInputStream, getStorePassword().toCharArray());
        } finally {
            if (storeInputStream != null) {
                storeInputStream.close();
            }
        }
        return findFirstPrivateKey(keyStore);
    }

    protected Optional<PrivateKey> findFirstPrivateKey(KeyStore keyStore) throws KeyStoreException,
            UnrecoverableKeyException, NoSuchAlgorithmException {
        Enumeration<String> ksEnums = keyStore.aliases();
        PrivateKey privateKey;
        String aliasKey;

        while (ksEnums.hasMoreElements()) {
            aliasKey = ksEnums.nextElement();

            // Certificate-only entries carry no key and are skipped.
            if (!keyStore.isKeyEntry(aliasKey)) {
                continue;
            }

            Key key = keyStore.getKey(aliasKey, getStorePassword().toCharArray());

            // Returns on the first alias, in the store's enumeration order, whose key is a
            // PrivateKey; a secret key entry fails this check and the loop moves on.
            if (key instanceof PrivateKey) {
                privateKey = (PrivateKey) key;

                return Optional.of(privateKey);
            }
        }

        return Optional.absent();
    }

    protected String getSignedString(PrivateKey privKey, String value) throws NoSuchAlgorithmException,
            InvalidKeyException, SignatureException {
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(privKey);
        signature.update(value.getBytes());

        // The raw signature bytes are Base64-encoded so the result can travel as a string.
        byte[] signedBytes = signature.sign();
        return Base64.encodeToString(signedBytes, 0);
    }
}
