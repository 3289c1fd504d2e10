/*
 * Stand-in for the native library sina_key_c (GUIDE §4), built by the pom with gcc into target/native/ and found
 * through -Djava.library.path. It serves NetworkExecutor's getNativeCID()/getNativeKEY() with values made at run
 * time from /dev/urandom (the same ones for the whole process): it holds no key of the service's maker, and the
 * stand-in API server asks for none.
 */
#include <jni.h>
#include <stdio.h>
#include <pthread.h>

static char cid[17], key[33];
static pthread_once_t once = PTHREAD_ONCE_INIT;

static void hex(char *out, const unsigned char *in, int n) {
	static const char digits[] = "0123456789abcdef";
	for (int i = 0; i < n; i++) {
		out[2 * i] = digits[in[i] >> 4];
		out[2 * i + 1] = digits[in[i] & 15];
	}
	out[2 * n] = 0;
}

static void make(void) {
	unsigned char buf[24] = {0};
	FILE *f = fopen("/dev/urandom", "rb");
	if (f) {
		fread(buf, 1, sizeof buf, f);
		fclose(f);
	}
	hex(cid, buf, 8);
	hex(key, buf + 8, 16);
}

JNIEXPORT jstring JNICALL Java_com_sina_weibotab_NetworkExecutor_getNativeCID(JNIEnv *env, jobject self) {
	pthread_once(&once, make);
	return (*env)->NewStringUTF(env, cid);
}

JNIEXPORT jstring JNICALL Java_com_sina_weibotab_NetworkExecutor_getNativeKEY(JNIEnv *env, jobject self) {
	pthread_once(&once, make);
	return (*env)->NewStringUTF(env, key);
}
