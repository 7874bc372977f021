/*
 * Stand-in for the native effects library "SuperpoweredExample" (built on a commercial audio SDK
 * that no registry serves): implements EffectActivity.applyEffect over JNI. Reads a PCM 16-bit
 * WAV (mono or stereo, any rate), applies echo, reverb, 3-band EQ and flanger, each only when its
 * switch is on and in that order, and writes a WAV of the same format and length. With every
 * switch off the output samples equal the input samples.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define BLOCK 4096 /* frames per read */
#define PI2 6.28318530718f

/* Circular delay line: read() gives the sample stored len steps ago, write() replaces it. */
typedef struct { float *buf; int len, pos; } Line;

static int line_init(Line *l, int len) {
    l->len = len < 1 ? 1 : len;
    l->pos = 0;
    l->buf = calloc(l->len, sizeof(float));
    return l->buf != NULL;
}
static float line_read(Line *l) { return l->buf[l->pos]; }
static void line_write(Line *l, float v) { l->buf[l->pos] = v; if (++l->pos == l->len) l->pos = 0; }

/* Settings and state of all four effects for up to two channels. */
typedef struct {
    int ch, echo, reverb, eq, flanger;
    Line echoLine[2]; float echoMix;
    Line comb[2][8], ap[2][4]; float combStore[2][8], roomFb, damp, wet1, wet2, dry;
    float lowA, highA, lowS[2], highS[2], gLow, gMid, gHigh;
    Line flan[2]; float flanWet, flanBase, flanDepth, flanPhase, flanStep;
} Fx;

/* Same mapping as EffectActivity.toShelfGain: 0..50 -> 0..1, 50..100 -> 1..6. */
static float shelf_gain(int p) { return p < 50 ? p / 50.f : p > 50 ? 1.f + (p - 50) / 10.f : 1.f; }

static const int combTuning[8] = {1116, 1188, 1277, 1356, 1422, 1491, 1557, 1617};
static const int apTuning[4] = {556, 441, 341, 225};

/* Sets up the enabled effects; slider values are 0..100. Returns 0 when memory runs out. */
static int fx_init(Fx *fx, int ch, int rate, int echo, int echoValue, int reverb, int mix, int width,
                   int damp, int room, int eq, int low, int mid, int high, int flanger, int wet,
                   int depth, int lfo) {
    int ok = 1, c, k;
    float scale = rate / 44100.f;
    memset(fx, 0, sizeof(*fx));
    fx->ch = ch; fx->echo = echo; fx->reverb = reverb; fx->eq = eq; fx->flanger = flanger;
    for (c = 0; c < ch; c++) {
        /* Echo: 250 ms delay, feedback 0.5, echoValue sets how loud the echoes are added. */
        if (echo) ok &= line_init(&fx->echoLine[c], rate / 4);
        /* Reverb: Freeverb-style, 8 parallel damped combs then 4 series allpasses; the right
           channel's lines are 23 samples longer for stereo spread. */
        if (reverb) {
            for (k = 0; k < 8; k++) ok &= line_init(&fx->comb[c][k], (int) ((combTuning[k] + 23 * c) * scale));
            for (k = 0; k < 4; k++) ok &= line_init(&fx->ap[c][k], (int) ((apTuning[k] + 23 * c) * scale));
        }
        /* Flanger: 1 ms base delay swept by up to 4 ms more. */
        if (flanger) ok &= line_init(&fx->flan[c], (int) (0.005f * rate) + 3);
    }
    fx->echoMix = echoValue / 100.f;
    fx->roomFb = 0.7f + 0.28f * room / 100.f;
    fx->damp = 0.4f * damp / 100.f;
    fx->dry = 1.f - mix / 100.f;
    fx->wet1 = 3.f * mix / 100.f * (width / 200.f + 0.5f);
    fx->wet2 = 3.f * mix / 100.f * ((1.f - width / 100.f) / 2.f);
    /* EQ: one-pole low-passes at 300 Hz and 3 kHz split low, mid and high bands. */
    fx->lowA = expf(-PI2 * 300.f / rate);
    fx->highA = expf(-PI2 * 3000.f / rate);
    fx->gLow = shelf_gain(low); fx->gMid = shelf_gain(mid); fx->gHigh = shelf_gain(high);
    fx->flanWet = wet / 100.f;
    fx->flanBase = 0.001f * rate;
    fx->flanDepth = depth / 100.f * 0.004f * rate;
    fx->flanStep = PI2 * (0.1f + lfo / 100.f * 4.9f) / rate; /* LFO 0.1..5 Hz */
    return ok;
}

static void fx_free(Fx *fx) {
    int c, k;
    for (c = 0; c < 2; c++) {
        free(fx->echoLine[c].buf); free(fx->flan[c].buf);
        for (k = 0; k < 8; k++) free(fx->comb[c][k].buf);
        for (k = 0; k < 4; k++) free(fx->ap[c][k].buf);
    }
}

/* Processes one frame x[0..ch-1] in place. */
static void fx_frame(Fx *fx, float *x) {
    int c, k, ch = fx->ch;
    if (fx->echo) for (c = 0; c < ch; c++) {
        float d = line_read(&fx->echoLine[c]);
        line_write(&fx->echoLine[c], x[c] + 0.5f * d);
        x[c] += fx->echoMix * d;
    }
    if (fx->reverb) {
        float in = (ch == 2 ? x[0] + x[1] : 2.f * x[0]) * 0.015f, out[2];
        for (c = 0; c < ch; c++) {
            float s = 0;
            for (k = 0; k < 8; k++) {
                Line *l = &fx->comb[c][k];
                float o = line_read(l);
                fx->combStore[c][k] = o * (1.f - fx->damp) + fx->combStore[c][k] * fx->damp;
                line_write(l, in + fx->combStore[c][k] * fx->roomFb);
                s += o;
            }
            for (k = 0; k < 4; k++) {
                float o = line_read(&fx->ap[c][k]);
                line_write(&fx->ap[c][k], s + o * 0.5f);
                s = o - s;
            }
            out[c] = s;
        }
        if (ch == 2) {
            float l = out[0] * fx->wet1 + out[1] * fx->wet2, r = out[1] * fx->wet1 + out[0] * fx->wet2;
            x[0] = l + x[0] * fx->dry;
            x[1] = r + x[1] * fx->dry;
        } else x[0] = out[0] * (fx->wet1 + fx->wet2) + x[0] * fx->dry;
    }
    if (fx->eq) for (c = 0; c < ch; c++) {
        fx->lowS[c] = (1.f - fx->lowA) * x[c] + fx->lowA * fx->lowS[c];
        fx->highS[c] = (1.f - fx->highA) * x[c] + fx->highA * fx->highS[c];
        x[c] = fx->gLow * fx->lowS[c] + fx->gMid * (fx->highS[c] - fx->lowS[c]) + fx->gHigh * (x[c] - fx->highS[c]);
    }
    if (fx->flanger) {
        float delay = fx->flanBase + fx->flanDepth * 0.5f * (1.f + sinf(fx->flanPhase));
        for (c = 0; c < ch; c++) {
            Line *l = &fx->flan[c];
            float rp = l->pos - delay, frac, d;
            int i0, i1;
            if (rp < 0) rp += l->len;
            i0 = (int) rp; frac = rp - i0; i1 = (i0 + 1) % l->len;
            d = l->buf[i0] * (1.f - frac) + l->buf[i1] * frac;
            line_write(l, x[c]);
            x[c] = x[c] * (1.f - fx->flanWet / 2.f) + d * fx->flanWet / 2.f;
        }
        fx->flanPhase += fx->flanStep;
        if (fx->flanPhase > PI2) fx->flanPhase -= PI2;
    }
}

static uint32_t le32(const uint8_t *p) { return p[0] | p[1] << 8 | p[2] << 16 | (uint32_t) p[3] << 24; }
static void put32(uint8_t *p, uint32_t v) { p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24; }
static void put16(uint8_t *p, uint32_t v) { p[0] = v; p[1] = v >> 8; }

/* Reads the header up to the data chunk. Returns the data size, or -1 unless it is PCM 16-bit
   mono/stereo. */
static long read_header(FILE *in, int *ch, int *rate) {
    uint8_t h[16];
    int fmtOk = 0;
    if (fread(h, 1, 12, in) != 12 || memcmp(h, "RIFF", 4) || memcmp(h + 8, "WAVE", 4)) return -1;
    for (;;) {
        uint32_t size;
        if (fread(h, 1, 8, in) != 8) return -1;
        size = le32(h + 4);
        if (!memcmp(h, "data", 4)) return fmtOk ? (long) size : -1;
        if (!memcmp(h, "fmt ", 4)) {
            if (size < 16 || fread(h, 1, 16, in) != 16) return -1;
            *ch = h[2] | h[3] << 8;
            *rate = (int) le32(h + 4);
            if ((h[0] | h[1] << 8) != 1 || (h[14] | h[15] << 8) != 16 || *ch < 1 || *ch > 2 || *rate <= 0) return -1;
            fmtOk = 1;
            size -= 16;
        }
        if (fseek(in, size + (size & 1), SEEK_CUR)) return -1;
    }
}

/* Streams inPath through the effects into outPath; a holds the 15 JNI switch and slider values. */
static int process(const char *inPath, const char *outPath, Fx *fx, const int *a) {
    int ch = 0, rate = 0, ok = 1;
    long remaining, total = 0;
    uint8_t hdr[44], buf[BLOCK * 4];
    FILE *in = fopen(inPath, "rb"), *out;
    if (!in) return 0;
    remaining = read_header(in, &ch, &rate);
    if (remaining < 0 || !(out = fopen(outPath, "wb"))) { fclose(in); return 0; }
    if (!fx_init(fx, ch, rate, a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], a[10], a[11],
                 a[12], a[13], a[14])) ok = 0;
    memset(hdr, 0, 44);
    memcpy(hdr, "RIFF", 4); memcpy(hdr + 8, "WAVEfmt ", 8); memcpy(hdr + 36, "data", 4);
    put32(hdr + 16, 16); put16(hdr + 20, 1); put16(hdr + 22, ch); put32(hdr + 24, rate);
    put32(hdr + 28, rate * ch * 2); put16(hdr + 32, ch * 2); put16(hdr + 34, 16);
    if (ok && fwrite(hdr, 1, 44, out) != 44) ok = 0;
    while (ok && remaining > 0) {
        long want = remaining < BLOCK * ch * 2 ? remaining : BLOCK * ch * 2;
        size_t got = fread(buf, 1, want, in), frames = got / (ch * 2), i;
        int c;
        for (i = 0; i < frames; i++) {
            float x[2];
            uint8_t *p = buf + i * ch * 2;
            for (c = 0; c < ch; c++) x[c] = (int16_t) (p[2 * c] | p[2 * c + 1] << 8) / 32768.f;
            fx_frame(fx, x);
            for (c = 0; c < ch; c++) {
                long v = lrintf(x[c] * 32768.f);
                put16(p + 2 * c, v > 32767 ? 32767 : v < -32768 ? -32768 : v);
            }
        }
        if (fwrite(buf, 1, frames * ch * 2, out) != frames * ch * 2) ok = 0;
        total += frames * ch * 2;
        remaining -= want;
        if ((long) got < want) break;
    }
    put32(hdr + 4, 36 + total); put32(hdr + 40, total);
    if (ok && (fseek(out, 0, SEEK_SET) || fwrite(hdr, 1, 44, out) != 44)) ok = 0;
    fclose(in);
    if (fclose(out)) ok = 0;
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_welvelia_karaokeonline_EffectActivity_applyEffect(
        JNIEnv *env, jobject thiz, jstring input, jstring output,
        jboolean echoEnabled, jint echoValue,
        jboolean reverbEnabled, jint reverbMix, jint reverbWidth, jint reverbDamp, jint reverbRoomSize,
        jboolean eqEnabled, jint eqLow, jint eqMid, jint eqHigh,
        jboolean flangerEnabled, jint flangerWet, jint flangerDepth, jint flangerLfo) {
    int args[15] = {echoEnabled, echoValue, reverbEnabled, reverbMix, reverbWidth, reverbDamp, reverbRoomSize,
                    eqEnabled, eqLow, eqMid, eqHigh, flangerEnabled, flangerWet, flangerDepth, flangerLfo};
    const char *in, *out;
    int ok = 0;
    Fx fx;
    memset(&fx, 0, sizeof(fx));
    if (input == NULL || output == NULL) return JNI_FALSE;
    in = (*env)->GetStringUTFChars(env, input, NULL);
    out = (*env)->GetStringUTFChars(env, output, NULL);
    if (in && out) ok = process(in, out, &fx, args);
    fx_free(&fx);
    if (in) (*env)->ReleaseStringUTFChars(env, input, in);
    if (out) (*env)->ReleaseStringUTFChars(env, output, out);
    return ok ? JNI_TRUE : JNI_FALSE;
}
