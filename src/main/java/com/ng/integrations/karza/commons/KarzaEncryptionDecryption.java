/*
 * Seals outgoing JSON and opens incoming replies with AES-GCM under a Base64 key from
 * configuration. Encryption draws a fresh IV for each message, and decryption takes the IV back
 * from the front of the decoded bytes, so both sides must share the key and this byte layout.
 * Decrypted text goes into the ResponseDetails body as a string.
 */
package com.ng.integrations.karza.commons;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ng.integrations.commons.dto.ResponseDetails;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Request and reply bodies of the remote API travel as {"data": Base64(IV + AES-GCM cipher text)}
 * under the shared secret.
 */
@Component
public class KarzaEncryptionDecryption {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";

	private static final int IV_LENGTH = 12;

	private static final int TAG_BITS = 128;

	/**
	 * One generator serves every call; under one key, GCM needs a new IV for each message, hence a
	 * random IV each time.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * The shared secret: a Base64 AES key.
	 */
	@Value("${karza.encryption_key}")
	private String encryptionKey;

	public String populateKarzaRequestBody(String json) throws GeneralSecurityException, JsonProcessingException {
		byte[] iv = new byte[IV_LENGTH];
		RANDOM.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
		byte[] sealed = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
		// The buffer holds 12 IV bytes, then the cipher text with the 16-byte tag that doFinal
		// appends. For example, 20 bytes of JSON give 12 + 20 + 16 = 48 bytes.
		byte[] data = ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array();
		return new ObjectMapper()
				.writeValueAsString(Collections.singletonMap("data", Base64.getEncoder().encodeToString(data)));
	}

	public void populateKarzaBodyFromResponse(ResponseDetails rd, String body)
			throws GeneralSecurityException, JsonProcessingException {
		// A body without a data field makes get return null and asText throw NullPointerException.
		// A wrong key or altered bytes make doFinal throw AEADBadTagException.
		byte[] data = Base64.getDecoder().decode(new ObjectMapper().readTree(body).get("data").asText());
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The IV comes from the first 12 bytes; the remaining bytes, tag included, are decrypted
		// and checked.
		cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
		rd.setBody(new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8));
	}

	private SecretKeySpec key() {
		// Decoded on every call. The key must decode to 16, 24 or 32 bytes, or cipher.init throws
		// InvalidKeyException.
		return new SecretKeySpec(Base64.getDecoder().decode(encryptionKey), "AES");
	}

}
