/*
 * Derives AES keys from a password with PBKDF2 and decrypts byte arrays with AES in GCM or CBC
 * mode. Callers get a key from deriveKey, then pass it with an IV to decryptGcm or decryptCbc.
 * Those delegate to private helpers that set up a cipher and run doFinal over the whole input. No
 * state is shared between calls, because every property access builds a new factory or cipher.
 */
package app.resources

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

abstract class AesCrypto {
    companion object {
        /**
         * A getter rather than a stored value, so each access calls getInstance and returns a
         * fresh factory.
         */
        private val sha1Kf: SecretKeyFactory
            get() = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        private val sha512Kf: SecretKeyFactory
            get() = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
        /**
         * Each access returns a new Cipher, so concurrent decryptions never share cipher state.
         */
        private val gcmCipher: Cipher
            get() = Cipher.getInstance("AES/GCM/NoPadding")

        private val cbcCipher: Cipher
            get() = Cipher.getInstance("AES/CBC/PKCS7Padding")

        /**
         * Decryption needs the same password, salt and PRF as encryption; useSha1 picks HMAC-SHA1,
         * otherwise HMAC-SHA512.
         */
        fun deriveKey(passwordString: String, salt: ByteArray?, useSha1: Boolean = false): SecretKeySpec {
            val passwordChars = passwordString.toCharArray()
            // Runs 1324 PBKDF2 iterations and asks for 256 bits, so the key bytes come out 32
            // long.
            val pbKeySpec = PBEKeySpec(passwordChars, salt, 1324, 256)
            val secretKey: SecretKey

            if (useSha1) {
                secretKey = sha1Kf.generateSecret(pbKeySpec)
                val keyBytes = secretKey.encoded
                return SecretKeySpec(keyBytes, "AES/CFB/PKCS5Padding")
            }
            secretKey = sha512Kf.generateSecret(pbKeySpec)
            val keyBytes = secretKey.encoded
            return SecretKeySpec(keyBytes, "AES/CFB/PKCS5Padding")
        }

        private fun gcmCrypt(
            data: ByteArray?,
            mode: Int,
            key: SecretKeySpec,
            iv: IvParameterSpec
        ): ByteArray {
            val cipher = gcmCipher
            // The cipher must be initialised before doFinal. For GCM the input must end with the
            // authentication tag, and a tag mismatch makes doFinal throw instead of returning
            // data.
            cipher.init(mode, key, iv)
            return cipher.doFinal(data)
        }

        private fun cbcCrypt(
            data: ByteArray?,
            mode: Int,
            key: SecretKeySpec,
            iv: IvParameterSpec
        ): ByteArray {
            val cipher = cbcCipher
            // doFinal removes the padding here, so input that is not a multiple of 16 bytes, or
            // that has bad padding, throws.
            cipher.init(mode, key, iv)
            return cipher.doFinal(data)
        }

        fun decryptGcm(
            data: ByteArray?,
            keySpec: SecretKeySpec,
            ivSpec: IvParameterSpec
        ): ByteArray {
            return gcmCrypt(data, Cipher.DECRYPT_MODE, keySpec, ivSpec)
        }

        fun decryptCbc(
            data: ByteArray?,
            keySpec: SecretKeySpec,
            ivSpec: IvParameterSpec
        ): ByteArray {
            return cbcCrypt(data, Cipher.DECRYPT_MODE, keySpec, ivSpec)
        }
    }
}
