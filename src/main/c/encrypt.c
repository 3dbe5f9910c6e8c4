/*
 * The native library encrypt behind util/EncryptUtil: a keyed, reversible transform of the token's
 * fields. Each byte of args is XORed with the key stream "key:packageName:timestamp" (UTF-8),
 * repeated; applying it again with the same key, package name and timestamp gives args back.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "com_solronix_numberstore_util_EncryptUtil.h"

JNIEXPORT jbyteArray JNICALL Java_com_solronix_numberstore_util_EncryptUtil_encode
        (JNIEnv *env, jobject self, jbyteArray args, jstring packageName, jlong timestamp, jstring key) {
    if (args == NULL) {
        return NULL;
    }
    const char *k = key == NULL ? "" : (*env)->GetStringUTFChars(env, key, NULL);
    const char *p = packageName == NULL ? "" : (*env)->GetStringUTFChars(env, packageName, NULL);
    size_t streamLen = strlen(k) + strlen(p) + 32;
    char *stream = malloc(streamLen);
    snprintf(stream, streamLen, "%s:%s:%lld", k, p, (long long) timestamp);
    streamLen = strlen(stream);
    if (key != NULL) {
        (*env)->ReleaseStringUTFChars(env, key, k);
    }
    if (packageName != NULL) {
        (*env)->ReleaseStringUTFChars(env, packageName, p);
    }

    jsize len = (*env)->GetArrayLength(env, args);
    jbyte *bytes = (*env)->GetByteArrayElements(env, args, NULL);
    jbyteArray result = (*env)->NewByteArray(env, len);
    jbyte *out = malloc(len > 0 ? len : 1);
    for (jsize i = 0; i < len; i++) {
        out[i] = (jbyte) (bytes[i] ^ stream[i % streamLen]);
    }
    (*env)->SetByteArrayRegion(env, result, 0, len, out);
    (*env)->ReleaseByteArrayElements(env, args, bytes, JNI_ABORT);
    free(out);
    free(stream);
    return result;
}
