/*
 * Turns an EnvelopeMessage into length-prefixed bytes and back. encode may compress the body, then
 * packs either header and body, or, when useCipher is set, header, a signature made with xKey and
 * the body encrypted with xKey. decode walks the same layout and undoes encryption, then
 * compression. Both directions read the same instance fields, so decode needs the useCipher value
 * and xKey that were used for encoding.
 */
package app.crypto.envelope;

import app.sdk.sdk.crypto.cipher.CipherHelper;
import app.sdk.sdk.crypto.cipher.Compressor;
import app.sdk.sdk.crypto.cipher.Signer;
import pay.sdk.core.app.GatewayConstants.SdkConfig;
import app.util.device.ErrorReporter;
import app.util.device.RandomStrings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

public final class EnvelopeCodec {

    /**
     * Set at construction and read by both encode and decode to decide whether a signature field
     * and an encrypted body are present.
     */
    public boolean useCipher;
    public String xKey;

    public EnvelopeCodec(boolean cipher) {
        useCipher = cipher;
        // Key made once per instance and used for the signature and both cipher calls, so another
        // instance decrypts with a different key unless xKey is reassigned.
        xKey = RandomStrings.generate(24);
    }

    public EncodedEnvelope encode(EnvelopeMessage messageObj, boolean compress, String iv) {
        // Validate input
        if (messageObj == null) {
            return null;
        }

        // Convert strings to bytes
        byte[] headerBytes = messageObj.getHeader().getBytes();
        byte[] bodyBytes = messageObj.getBody().getBytes();

        // Compress if requested
        if (compress) {
            try {
                // If compression throws, the flag is cleared so the returned envelope tells decode
                // not to decompress raw bytes.
                bodyBytes = Compressor.compress(bodyBytes);
            } catch (Exception e) {
                // Compression failed, continue with uncompressed
                compress = false;
            }
        }

        // Build packed data based on cipher usage
        byte[] packedData;
        // In cipher mode the body is compressed first and then encrypted, which is why decode
        // decrypts before it decompresses.
        if (useCipher) {
            // Header + Signature + Encrypted Body
            packedData = pack(
                    headerBytes,
                    sign(xKey, SdkConfig.publicKey),
                    encrypt(xKey, bodyBytes, iv)
            );
        } else {
            // Header + Body
            packedData = pack(headerBytes, bodyBytes);
        }

        // Create and return result
        return new EncodedEnvelope(compress, packedData);
    }

    /**
     * Returns null only when neither header nor body was read; an exception after the header is
     * read gives a message with that header and a null body.
     */
    public EnvelopeMessage decode(EncodedEnvelope encodedData, String iv) {
        // Initialize variables
        String extractedHeader = null;
        String extractedBody = null;
        ByteArrayInputStream bis = null;

        try {
            // Create input stream from encoded data
            bis = new ByteArrayInputStream(encodedData.getData());

            // Read header length (5 chars)
            byte[] lengthBuffer = new byte[5];
            bis.read(lengthBuffer);
            // Prefix bytes are parsed as a decimal number; non-digit bytes make toInt throw, which
            // lands in the catch below.
            byte[] headerBuffer = new byte[toInt(new String(lengthBuffer))];

            // Read header data
            bis.read(headerBuffer);
            extractedHeader = new String(headerBuffer);

            // Skip the signature field written in cipher mode
            if (useCipher) {
                byte[] signatureLengthBuffer = new byte[5];
                bis.read(signatureLengthBuffer);
                bis.skip(toInt(new String(signatureLengthBuffer)));
            }

            // Read body length (5 chars)
            byte[] bodyLengthBuffer = new byte[5];
            bis.read(bodyLengthBuffer);
            int bodyLength = toInt(new String(bodyLengthBuffer));

            // Check if body exists
            if (bodyLength > 0) {
                // Read body data
                byte[] bodyBuffer = new byte[bodyLength];
                bis.read(bodyBuffer);

                byte[] processedBody = bodyBuffer;

                // Decrypt if cipher is enabled
                if (useCipher) {
                    processedBody = decrypt(xKey, processedBody, iv);
                }

                // Decompress if needed
                if (encodedData.isCompressed()) {
                    processedBody = Compressor.decompress(processedBody);
                }

                extractedBody = new String(processedBody);
            }

        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            // Clean up stream
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    // Ignore cleanup errors
                }
            }
        }

        // Return decoded message
        if (extractedHeader != null || extractedBody != null) {
            return new EnvelopeMessage(extractedHeader, extractedBody);
        }

        return null;
    }

    // Helper methods

    public static int toInt(String digits) {
        return Integer.parseInt(digits);
    }

    /**
     * Writes each item as a five-digit length followed by its bytes; header "AB" and body "hello"
     * give the ASCII text 00002AB00005hello. A null item throws inside the loop, and the method
     * reports it and returns null.
     */
    public static byte[] pack(byte[]... items) {
        // Validate input
        if (items == null || items.length == 0) {
            return null;
        }

        byte[] resultBytes = null;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;

        try {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);

            // Write each item with its length
            for (byte[] item : items) {
                String lengthStr = padLength(item.length);
                dos.write(lengthStr.getBytes());
                dos.write(item);
            }

            dos.flush();
            resultBytes = bos.toByteArray();

        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            // Clean up resources
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
        }

        return resultBytes;
    }

    /**
     * Zero-pads to five characters, so 42 becomes 00042; only values from 0 to 99999 keep the
     * prefix at exactly five characters.
     */
    public static String padLength(int value) {
        // Fixed locale keeps the prefix at five ASCII digits
        return String.format(Locale.US, "%05d", value);
    }

    /**
     * encode passes xKey as the key and SdkConfig.publicKey as the data.
     */
    public static byte[] sign(String key, String data) {
        return Signer.sign(key, data);
    }

    public static byte[] encrypt(String key, byte[] data, String iv) {
        return CipherHelper.encrypt(key, data, iv);
    }

    /**
     * Takes the same key and iv as encrypt; decode passes its own iv argument, so that iv must
     * match the one given to encode.
     */
    public static byte[] decrypt(String key, byte[] data, String iv) {
        return CipherHelper.decrypt(key, data, iv);
    }
}
