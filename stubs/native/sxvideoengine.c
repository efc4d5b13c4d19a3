/*
 * Stand-in for the SX video engine's native library, libSXVideoEngine (a commercial renderer that
 * can't be had here): the native methods of License, SXCameraTemplate and SXCompositor.
 * Its licence always refuses: no licence is valid and no feature is licensed.
 * A camera template's beauty and chroma-key settings are kept per render context.
 */
#include <jni.h>

#define PREFIX(name) Java_com_quaveren_sxvideoengine_##name

/* License: nothing is licensed, whatever init was given. */
JNIEXPORT jboolean JNICALL PREFIX(License__1isLicenseValid)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL PREFIX(License__1checkFeature)(JNIEnv *env, jobject self, jint feature) { return JNI_FALSE; }
JNIEXPORT void JNICALL PREFIX(License__1initLicense)(JNIEnv *env, jclass type, jstring signature) { }

static jstring invalid(JNIEnv *env) { return (*env)->NewStringUTF(env, "invalid"); }
static jstring empty(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

JNIEXPORT jstring JNICALL PREFIX(License__1getBundle)(JNIEnv *env, jobject self) { return empty(env); }
JNIEXPORT jstring JNICALL PREFIX(License__1getExpire)(JNIEnv *env, jobject self) { return empty(env); }
JNIEXPORT jint JNICALL PREFIX(License__1getPlatform)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jstring JNICALL PREFIX(License__1getPlatformString)(JNIEnv *env, jobject self) { return invalid(env); }
JNIEXPORT jstring JNICALL PREFIX(License__1getProduct)(JNIEnv *env, jobject self) { return empty(env); }
JNIEXPORT jstring JNICALL PREFIX(License__1getProfile)(JNIEnv *env, jobject self) { return empty(env); }
JNIEXPORT jstring JNICALL PREFIX(License__1getToken)(JNIEnv *env, jobject self, jstring nonce) { return empty(env); }
JNIEXPORT jint JNICALL PREFIX(License__1getType)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jstring JNICALL PREFIX(License__1getTypeString)(JNIEnv *env, jobject self) { return invalid(env); }
JNIEXPORT jstring JNICALL PREFIX(License__1getUserBundle)(JNIEnv *env, jobject self) { return empty(env); }
JNIEXPORT jstring JNICALL PREFIX(License__1getVersion)(JNIEnv *env, jobject self) { return invalid(env); }

/* SXCompositor: no video format is supported. */
JNIEXPORT jint JNICALL PREFIX(SXCompositor_nGetVideoSupportType)(JNIEnv *env, jclass type, jstring input) { return 0; }

/* SXCameraTemplate: the settings of each render context. */
typedef struct {
    jlong context;
    jfloat blur, skinRange, redden, whiten, pinking, similarity, smoothness, spill;
    jint chromaColor;
    jboolean beauty, chromaKey;
} Settings;

#define SLOTS 64
static Settings slots[SLOTS];

static Settings *settings(jlong context) {
    Settings *s = &slots[(unsigned long long) context % SLOTS];
    if (s->context != context) {
        Settings fresh = {0};
        fresh.context = context;
        *s = fresh;
    }
    return s;
}

#define GET(name, type, field) \
    JNIEXPORT type JNICALL PREFIX(SXCameraTemplate_##name)(JNIEnv *env, jobject self, jlong ctx) { return settings(ctx)->field; }
#define SET(name, type, field) \
    JNIEXPORT void JNICALL PREFIX(SXCameraTemplate_##name)(JNIEnv *env, jobject self, jlong ctx, type value) { settings(ctx)->field = value; }
#define SWITCH(name, field, value) \
    JNIEXPORT void JNICALL PREFIX(SXCameraTemplate_##name)(JNIEnv *env, jobject self, jlong ctx) { settings(ctx)->field = value; }

GET(nGetBlurAmount, jfloat, blur)
GET(nGetSkinColorRange, jfloat, skinRange)
GET(nGetRedden, jfloat, redden)
GET(nGetWhiten, jfloat, whiten)
GET(nGetPinking, jfloat, pinking)
GET(nBeautyEnabled, jboolean, beauty)
GET(nGetChromaKeyColor, jint, chromaColor)
GET(nGetChromaKeySimilarity, jfloat, similarity)
GET(nGetChromaKeySmoothness, jfloat, smoothness)
GET(nGetChromakeySpillReduce, jfloat, spill)
SWITCH(nEnableBeauty, beauty, JNI_TRUE)
SWITCH(nDisableBeauty, beauty, JNI_FALSE)
SWITCH(nEnableChromaKey, chromaKey, JNI_TRUE)
SWITCH(nDisableChromaKey, chromaKey, JNI_FALSE)
SET(nSetBlurAmount, jfloat, blur)
SET(nSetSkinColorRange, jfloat, skinRange)
SET(nSetRedden, jfloat, redden)
SET(nSetWhiten, jfloat, whiten)
SET(nSetPinking, jfloat, pinking)
SET(nSetChromaKeyColor, jint, chromaColor)
SET(nSetChromaKeySimilarity, jfloat, similarity)
SET(nSetChromaKeySmoothness, jfloat, smoothness)
SET(nSetChromaKeySpillReduce, jfloat, spill)
