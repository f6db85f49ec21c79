/*
 * Native half of com.pelmelia.aesjni.Encrypt: encode(context, message, key) returns
 * Base64(16-byte random IV || AES/CBC/PKCS5Padding(UTF-8 message)), with the AES-128 key taken
 * as the first 16 bytes of SHA-256(UTF-8 key). The work is done by the JVM's own
 * java.security, javax.crypto and java.util.Base64 classes, called through JNI.
 */
#include <jni.h>

#define KEY_LEN 16
#define IV_LEN 16

/* The UTF-8 bytes of s ("" for null). */
static jbyteArray utf8(JNIEnv *env, jstring s) {
    if (s == NULL) {
        return (*env)->NewByteArray(env, 0);
    }
    jclass cls = (*env)->GetObjectClass(env, s);
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    return (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
}

/* new cls(args) for a class named by path. */
static jobject make(JNIEnv *env, const char *path, const char *sig, ...) {
    jclass cls = (*env)->FindClass(env, path);
    if (cls == NULL) {
        return NULL;
    }
    va_list args;
    va_start(args, sig);
    jobject obj = (*env)->NewObjectV(env, cls, (*env)->GetMethodID(env, cls, "<init>", sig), args);
    va_end(args);
    return obj;
}

JNIEXPORT jstring JNICALL
Java_com_pelmelia_aesjni_Encrypt_encode(JNIEnv *env, jclass clazz, jobject context,
                                        jstring message, jstring singkey) {
    if (message == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    /* key = SHA-256(key)[0..16) */
    jclass mdCls = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject md = (*env)->CallStaticObjectMethod(env, mdCls,
            (*env)->GetStaticMethodID(env, mdCls, "getInstance",
                                      "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
            (*env)->NewStringUTF(env, "SHA-256"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jobject hash = (*env)->CallObjectMethod(env, md,
            (*env)->GetMethodID(env, mdCls, "digest", "([B)[B"), utf8(env, singkey));
    jobject keySpec = make(env, "javax/crypto/spec/SecretKeySpec", "([BIILjava/lang/String;)V",
                           hash, 0, KEY_LEN, (*env)->NewStringUTF(env, "AES"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }

    /* random IV */
    jbyteArray iv = (*env)->NewByteArray(env, IV_LEN);
    jobject random = make(env, "java/security/SecureRandom", "()V");
    if (random == NULL) {
        return NULL;
    }
    (*env)->CallVoidMethod(env, random, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, random),
                                                            "nextBytes", "([B)V"), iv);
    jobject ivSpec = make(env, "javax/crypto/spec/IvParameterSpec", "([B)V", iv);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }

    /* ciphertext */
    jclass cipherCls = (*env)->FindClass(env, "javax/crypto/Cipher");
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipherCls,
            (*env)->GetStaticMethodID(env, cipherCls, "getInstance",
                                      "(Ljava/lang/String;)Ljavax/crypto/Cipher;"),
            (*env)->NewStringUTF(env, "AES/CBC/PKCS5Padding"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jint encryptMode = (*env)->GetStaticIntField(env, cipherCls,
            (*env)->GetStaticFieldID(env, cipherCls, "ENCRYPT_MODE", "I"));
    (*env)->CallVoidMethod(env, cipher, (*env)->GetMethodID(env, cipherCls, "init",
            "(ILjava/security/Key;Ljava/security/spec/AlgorithmParameterSpec;)V"),
            encryptMode, keySpec, ivSpec);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jbyteArray ct = (jbyteArray) (*env)->CallObjectMethod(env, cipher,
            (*env)->GetMethodID(env, cipherCls, "doFinal", "([B)[B"), utf8(env, message));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }

    /* IV || ciphertext */
    jsize ctLen = (*env)->GetArrayLength(env, ct);
    jbyteArray out = (*env)->NewByteArray(env, IV_LEN + ctLen);
    jbyte *bytes = (*env)->GetByteArrayElements(env, ct, NULL);
    jbyte ivBytes[IV_LEN];
    (*env)->GetByteArrayRegion(env, iv, 0, IV_LEN, ivBytes);
    (*env)->SetByteArrayRegion(env, out, 0, IV_LEN, ivBytes);
    (*env)->SetByteArrayRegion(env, out, IV_LEN, ctLen, bytes);
    (*env)->ReleaseByteArrayElements(env, ct, bytes, JNI_ABORT);

    /* Base64 */
    jclass b64Cls = (*env)->FindClass(env, "java/util/Base64");
    jobject encoder = (*env)->CallStaticObjectMethod(env, b64Cls,
            (*env)->GetStaticMethodID(env, b64Cls, "getEncoder", "()Ljava/util/Base64$Encoder;"));
    return (jstring) (*env)->CallObjectMethod(env, encoder,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, encoder), "encodeToString",
                                "([B)Ljava/lang/String;"), out);
}
