/*
 * Stand-in for the card library's native part, "native-lib", which can't be had here. It does the
 * MCardService calls the app makes with plain ISO 7816-4 command APDUs, sent through the Java
 * ApduCallback (IsoDepCardService carries them to the card), and reads the card's answers:
 *   EF.CardAccess    SELECT 011C, READ BINARY (empty or missing: unsupported card)
 *   CAN, PIN, PUK    VERIFY with references 02, 03, 04; an empty VERIFY reads the tries left
 *   unblock          RESET RETRY COUNTER of the PIN with the PUK
 *   signatures       MSE:SET (key 01 authentication, 02 signing), PSO:COMPUTE DIGITAL SIGNATURE
 *   certificates     SELECT C001 (authentication) or C002 (signing), READ BINARY until its end
 * A wrong secret throws InvalidPinException(tries left, "can" | "pin" | "puk").
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define REF_CAN 0x02
#define REF_PIN 0x03
#define REF_PUK 0x04
#define MAX_RESPONSE 65538

typedef struct {
    jobject callback;
} mcard;

typedef struct {
    unsigned char data[MAX_RESPONSE];
    int length;
    int sw;
} response;

static mcard *context(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    return (mcard *) (intptr_t) (*env)->GetLongField(env, self, (*env)->GetFieldID(env, cls, "ctx", "J"));
}

static void throw_card_error(JNIEnv *env, const char *message) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "lt/belbevio/android/mcard/exceptions/CardServiceException"), message);
}

/* Sends one APDU; returns 0 with the answer in out, or -1 with a Java exception pending. */
static int transmit(JNIEnv *env, jobject self, const unsigned char *apdu, int length, response *out) {
    mcard *card = context(env, self);
    if (card == NULL || card->callback == NULL) {
        throw_card_error(env, "MCard is not initialized");
        return -1;
    }
    jclass cls = (*env)->GetObjectClass(env, card->callback);
    jmethodID method = (*env)->GetMethodID(env, cls, "transmit", "([B)[B");
    jbyteArray command = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, command, 0, length, (const jbyte *) apdu);
    jbyteArray answer = (*env)->CallObjectMethod(env, card->callback, method, command);
    (*env)->DeleteLocalRef(env, command);
    if ((*env)->ExceptionCheck(env)) return -1; /* an IOException reaches the caller unchanged */
    int size = answer == NULL ? 0 : (*env)->GetArrayLength(env, answer);
    if (size < 2 || size > MAX_RESPONSE) {
        throw_card_error(env, "Malformed response APDU");
        return -1;
    }
    (*env)->GetByteArrayRegion(env, answer, 0, size, (jbyte *) out->data);
    out->length = size - 2;
    out->sw = (out->data[size - 2] << 8) | out->data[size - 1];
    return 0;
}

/* Sends a case 1-4 short APDU and collects a chained answer with GET RESPONSE. */
static int command(JNIEnv *env, jobject self, int ins, int p1, int p2, const unsigned char *data, int lc,
                   int le, response *out) {
    unsigned char apdu[5 + 255 + 1];
    int n = 0;
    apdu[n++] = 0x00;
    apdu[n++] = ins;
    apdu[n++] = p1;
    apdu[n++] = p2;
    if (lc > 0) {
        apdu[n++] = lc;
        memcpy(apdu + n, data, lc);
        n += lc;
    }
    if (le >= 0) apdu[n++] = le;
    if (transmit(env, self, apdu, n, out) < 0) return -1;
    int total = out->length;
    while ((out->sw >> 8) == 0x61) {
        static response part;
        unsigned char get[5] = {0x00, 0xC0, 0x00, 0x00, out->sw & 0xFF};
        if (transmit(env, self, get, 5, &part) < 0) return -1;
        if (total + part.length > MAX_RESPONSE - 2) {
            throw_card_error(env, "Response too long");
            return -1;
        }
        memcpy(out->data + total, part.data, part.length);
        total += part.length;
        out->sw = part.sw;
    }
    out->length = total;
    return 0;
}

static void throw_invalid(JNIEnv *env, int tries, const char *password) {
    jclass cls = (*env)->FindClass(env, "lt/belbevio/android/mcard/exceptions/InvalidPinException");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(ILjava/lang/String;)V");
    jobject e = (*env)->NewObject(env, cls, init, tries, (*env)->NewStringUTF(env, password));
    (*env)->Throw(env, (jthrowable) e);
}

static void throw_status(JNIEnv *env, int sw) {
    char message[48];
    snprintf(message, sizeof message, "Card answered %04X", sw);
    throw_card_error(env, message);
}

/* VERIFY (or RESET RETRY COUNTER for the PUK) with a secret; throws on a wrong or blocked one. */
static int check_secret(JNIEnv *env, jobject self, int ins, int p1, int ref, jstring secret, const char *name) {
    const char *chars = (*env)->GetStringUTFChars(env, secret, NULL);
    int lc = (int) strlen(chars);
    if (lc > 255) lc = 255;
    static response r;
    int result = command(env, self, ins, p1, ref, (const unsigned char *) chars, lc, -1, &r);
    (*env)->ReleaseStringUTFChars(env, secret, chars);
    if (result < 0) return -1;
    if (r.sw == 0x9000) return 0;
    if ((r.sw & 0xFFF0) == 0x63C0) throw_invalid(env, r.sw & 0x0F, name);
    else if (r.sw == 0x6300) throw_invalid(env, -1, name); /* wrong, with no counter (the CAN) */
    else if (r.sw == 0x6983) throw_invalid(env, 0, name);
    else throw_status(env, r.sw);
    return -1;
}

/* The tries left of a secret, read with an empty VERIFY: -1 when the card doesn't tell
 * (already verified), -2 with a Java exception pending. */
static int tries_left(JNIEnv *env, jobject self, int ref) {
    static response r;
    if (command(env, self, 0x20, 0x00, ref, NULL, 0, -1, &r) < 0) return -2;
    if ((r.sw & 0xFFF0) == 0x63C0) return r.sw & 0x0F;
    if (r.sw == 0x6983) return 0;
    if (r.sw == 0x9000) return -1;
    throw_status(env, r.sw);
    return -2;
}

static int select_file(JNIEnv *env, jobject self, int fid, response *r) {
    unsigned char id[2] = {fid >> 8, fid & 0xFF};
    return command(env, self, 0xA4, 0x02, 0x0C, id, 2, -1, r);
}

/* Reads the selected file whole: returns its length in out->data, or -1. */
static int read_file(JNIEnv *env, jobject self, response *out) {
    static response r;
    int total = 0;
    for (;;) {
        if (command(env, self, 0xB0, total >> 8, total & 0xFF, NULL, 0, 0, &r) < 0) return -1;
        if (r.sw == 0x6B00 || (r.sw == 0x6282 && r.length == 0)) break;
        if (r.sw != 0x9000 && r.sw != 0x6282) {
            throw_status(env, r.sw);
            return -1;
        }
        if (total + r.length > MAX_RESPONSE - 2) {
            throw_card_error(env, "File too long");
            return -1;
        }
        memcpy(out->data + total, r.data, r.length);
        total += r.length;
        if (r.length < 256 || r.sw == 0x6282) break;
    }
    out->length = total;
    return total;
}

static jbyteArray to_array(JNIEnv *env, const unsigned char *data, int length) {
    jbyteArray array = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, array, 0, length, (const jbyte *) data);
    return array;
}

static jobject read_certificate(JNIEnv *env, jobject self, int fid) {
    static response r;
    if (select_file(env, self, fid, &r) < 0) return NULL;
    if (r.sw == 0x6A82) return NULL;
    if (r.sw != 0x9000) {
        throw_status(env, r.sw);
        return NULL;
    }
    if (read_file(env, self, &r) < 0) return NULL;
    jclass cls = (*env)->FindClass(env, "lt/belbevio/android/mcard/beans/Certificate");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "([B)V");
    return (*env)->NewObject(env, cls, init, to_array(env, r.data, r.length));
}

static jbyteArray sign(JNIEnv *env, jobject self, int key, jbyteArray message) {
    static response r;
    unsigned char dst[3] = {0x84, 0x01, key};
    if (command(env, self, 0x22, 0x41, 0xB6, dst, 3, -1, &r) < 0) return NULL;
    if (r.sw != 0x9000) {
        throw_status(env, r.sw);
        return NULL;
    }
    int lc = (*env)->GetArrayLength(env, message);
    if (lc > 255) {
        throw_card_error(env, "Message too long");
        return NULL;
    }
    unsigned char hash[255];
    (*env)->GetByteArrayRegion(env, message, 0, lc, (jbyte *) hash);
    if (command(env, self, 0x2A, 0x9E, 0x9A, hash, lc, 0, &r) < 0) return NULL;
    if (r.sw == 0x6982) {
        throw_invalid(env, -1, "pin");
        return NULL;
    }
    if (r.sw != 0x9000) {
        throw_status(env, r.sw);
        return NULL;
    }
    return to_array(env, r.data, r.length);
}

JNIEXPORT jlong JNICALL Java_lt_belbevio_android_mcard_MCardService_allocateMCard(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(mcard));
}

JNIEXPORT jlong JNICALL Java_lt_belbevio_android_mcard_MCardService_deallocateMCard(JNIEnv *env, jobject self, jlong ctx) {
    mcard *card = (mcard *) (intptr_t) ctx;
    if (card != NULL) {
        if (card->callback != NULL) (*env)->DeleteGlobalRef(env, card->callback);
        free(card);
    }
    return 0;
}

JNIEXPORT void JNICALL Java_lt_belbevio_android_mcard_MCardService_initializeMCard(JNIEnv *env, jobject self,
        jbyteArray atr, jobject callback) {
    mcard *card = context(env, self);
    if (card->callback != NULL) (*env)->DeleteGlobalRef(env, card->callback);
    card->callback = (*env)->NewGlobalRef(env, callback);
}

JNIEXPORT void JNICALL Java_lt_belbevio_android_mcard_MCardService_finalizeMCard(JNIEnv *env, jobject self) {
    mcard *card = context(env, self);
    if (card != NULL && card->callback != NULL) {
        (*env)->DeleteGlobalRef(env, card->callback);
        card->callback = NULL;
    }
}

JNIEXPORT jobject JNICALL Java_lt_belbevio_android_mcard_MCardService_initialAuth(JNIEnv *env, jobject self, jstring can) {
    static response r;
    if (select_file(env, self, 0x011C, &r) < 0) return NULL;
    if (r.sw == 0x9000 && read_file(env, self, &r) < 0) return NULL;
    if (r.sw == 0x6A82 || r.length == 0) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "lt/belbevio/android/mcard/exceptions/UnsupportedCardException"),
                         "EF.CardAccess is empty");
        return NULL;
    }
    if (check_secret(env, self, 0x20, 0x00, REF_CAN, can, "can") < 0) return NULL;
    int pin = tries_left(env, self, REF_PIN);
    if (pin < -1) return NULL;
    int puk = tries_left(env, self, REF_PUK);
    if (puk < -1) return NULL;
    jclass cls = (*env)->FindClass(env, "lt/belbevio/android/mcard/beans/CardState");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(II)V"), pin, puk);
}

JNIEXPORT void JNICALL Java_lt_belbevio_android_mcard_MCardService_pinAuth(JNIEnv *env, jobject self, jstring pin) {
    check_secret(env, self, 0x20, 0x00, REF_PIN, pin, "pin");
}

JNIEXPORT void JNICALL Java_lt_belbevio_android_mcard_MCardService_unblock(JNIEnv *env, jobject self, jstring puk) {
    check_secret(env, self, 0x2C, 0x01, REF_PIN, puk, "puk");
}

JNIEXPORT jbyteArray JNICALL Java_lt_belbevio_android_mcard_MCardService_signAuth(JNIEnv *env, jobject self, jbyteArray message) {
    return sign(env, self, 0x01, message);
}

JNIEXPORT jbyteArray JNICALL Java_lt_belbevio_android_mcard_MCardService_signSign(JNIEnv *env, jobject self, jbyteArray message) {
    return sign(env, self, 0x02, message);
}

JNIEXPORT jobject JNICALL Java_lt_belbevio_android_mcard_MCardService_readAuthCertificate(JNIEnv *env, jobject self) {
    return read_certificate(env, self, 0xC001);
}

JNIEXPORT jobject JNICALL Java_lt_belbevio_android_mcard_MCardService_readSignCertificate(JNIEnv *env, jobject self) {
    return read_certificate(env, self, 0xC002);
}
