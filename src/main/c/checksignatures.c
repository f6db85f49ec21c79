/*
 * Native half of com.ixvovo.mmrmsignatures.GetSignatures: derives the app's signing keys as the
 * lowercase hex SHA-256 of packageName + "|" + flavor + "|params" (resp. "|body"), where
 * packageName comes from the Context handed in. The hashing is done by the JVM's own
 * java.security.MessageDigest, called through JNI.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define SHA256_LEN 32

static jstring derive(JNIEnv *env, jobject context, jstring flavorName, const char *purpose) {
    /* packageName + "|" + flavor + "|" + purpose, built in Java so it stays UTF-16 clean */
    jstring pkg = (jstring) (*env)->CallObjectMethod(env, context,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context), "getPackageName",
                                "()Ljava/lang/String;"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jclass sbCls = (*env)->FindClass(env, "java/lang/StringBuilder");
    jmethodID append = (*env)->GetMethodID(env, sbCls, "append",
                                           "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
    jobject sb = (*env)->NewObject(env, sbCls, (*env)->GetMethodID(env, sbCls, "<init>", "()V"));
    (*env)->CallObjectMethod(env, sb, append, pkg);
    (*env)->CallObjectMethod(env, sb, append, (*env)->NewStringUTF(env, "|"));
    (*env)->CallObjectMethod(env, sb, append, flavorName);
    (*env)->CallObjectMethod(env, sb, append, (*env)->NewStringUTF(env, "|"));
    (*env)->CallObjectMethod(env, sb, append, (*env)->NewStringUTF(env, purpose));
    jstring text = (jstring) (*env)->CallObjectMethod(env, sb,
            (*env)->GetMethodID(env, sbCls, "toString", "()Ljava/lang/String;"));
    jobject bytes = (*env)->CallObjectMethod(env, text,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, text), "getBytes",
                                "(Ljava/lang/String;)[B"),
            (*env)->NewStringUTF(env, "UTF-8"));

    jclass mdCls = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject md = (*env)->CallStaticObjectMethod(env, mdCls,
            (*env)->GetStaticMethodID(env, mdCls, "getInstance",
                                      "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
            (*env)->NewStringUTF(env, "SHA-256"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jbyteArray hash = (jbyteArray) (*env)->CallObjectMethod(env, md,
            (*env)->GetMethodID(env, mdCls, "digest", "([B)[B"), bytes);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }

    unsigned char digest[SHA256_LEN];
    char hex[SHA256_LEN * 2 + 1];
    (*env)->GetByteArrayRegion(env, hash, 0, SHA256_LEN, (jbyte *) digest);
    for (int i = 0; i < SHA256_LEN; i++) {
        sprintf(hex + i * 2, "%02x", digest[i]);
    }
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL
Java_com_ixvovo_mmrmsignatures_GetSignatures_getParamsSignatures(JNIEnv *env, jclass clazz,
                                                                 jobject params, jstring flavorName) {
    return derive(env, params, flavorName, "params");
}

JNIEXPORT jstring JNICALL
Java_com_ixvovo_mmrmsignatures_GetSignatures_getBodySignatures(JNIEnv *env, jclass clazz,
                                                               jobject body, jstring flavorName) {
    return derive(env, body, flavorName, "body");
}
