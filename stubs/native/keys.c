/* Stand-in for the app's native library, which this source does not contain.
 * It hands out the stand-in content server's own test keys (the server in stubs/ uses the same ones);
 * these are not the original keys. Built by gcc for the host JVM during the Maven build. */
#include <jni.h>

#define TEST_IV       "StandInTestIv016"   /* 16 bytes: AES-CBC IV of the request/answer protocol */
#define TEST_KEY      "StandInTestKey16"   /* 16 bytes: AES-128 key of the request/answer protocol */
#define TEST_JSON_KEY "StandInJsonKey16"   /* 16 bytes: key and IV of the template JSON */
#define TEST_ZIP_PASS "standin-zip-pass"   /* password of the template archives */

static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

JNIEXPORT jstring JNICALL Java_mv_magic_videomaker_utils_DecriptScript_getKey1(JNIEnv *env, jobject o) { return str(env, TEST_IV); }
JNIEXPORT jstring JNICALL Java_mv_magic_videomaker_utils_DecriptScript_getKey2(JNIEnv *env, jobject o) { return str(env, TEST_KEY); }
JNIEXPORT jstring JNICALL Java_mv_magic_videomaker_utils_EncryptScript_getKey1(JNIEnv *env, jobject o) { return str(env, TEST_IV); }
JNIEXPORT jstring JNICALL Java_mv_magic_videomaker_utils_EncryptScript_getKey2(JNIEnv *env, jobject o) { return str(env, TEST_KEY); }
JNIEXPORT jstring JNICALL Java_mv_magic_videomaker_utils_DecriptJsonScript_getJsonText(JNIEnv *env, jobject o) { return str(env, TEST_JSON_KEY); }
JNIEXPORT jstring JNICALL Java_mv_magic_videomaker_utils_Constants_stringZip(JNIEnv *env, jclass c) { return str(env, TEST_ZIP_PASS); }
