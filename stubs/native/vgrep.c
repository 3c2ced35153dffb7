/*
 * Stand-in for the visual-search vendor's native library "vgrep" (libvgrep.so), which can't be
 * had. VGrepClient.gettoken calls it for the cipher_key sent with each request. The token is the
 * time string masked byte by byte with the access key and the signature hash, followed by the
 * image hash (4 bytes, big-endian); the stand-in server unmasks it to check the time it was sent.
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL Java_com_priletra_visualsearch_VGrepClient_gettoken(
        JNIEnv *env, jobject self, jbyteArray time, jbyteArray key, jint imageHash, jbyteArray sign) {
    jsize tl = (*env)->GetArrayLength(env, time);
    jsize kl = (*env)->GetArrayLength(env, key);
    jsize sl = (*env)->GetArrayLength(env, sign);
    jbyte *t = (*env)->GetByteArrayElements(env, time, NULL);
    jbyte *k = (*env)->GetByteArrayElements(env, key, NULL);
    jbyte *s = (*env)->GetByteArrayElements(env, sign, NULL);
    jbyteArray out = (*env)->NewByteArray(env, tl + 4);
    jbyte *o = (*env)->GetByteArrayElements(env, out, NULL);
    for (jsize i = 0; i < tl; i++)
        o[i] = t[i] ^ (kl ? k[i % kl] : 0) ^ (sl ? s[i % sl] : 0);
    for (int i = 0; i < 4; i++)
        o[tl + i] = (jbyte) (imageHash >> (24 - 8 * i));
    (*env)->ReleaseByteArrayElements(env, out, o, 0);
    (*env)->ReleaseByteArrayElements(env, time, t, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, sign, s, JNI_ABORT);
    return out;
}
