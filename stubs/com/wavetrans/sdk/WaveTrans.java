// Stand-in for the WaveTrans sound-pairing encoder: turns bytes into a WAV of tones (16-bit PCM
// mono), one tone per 4-bit nibble, high nibble first, framed by a start tone.
package com.wavetrans.sdk;

import java.io.ByteArrayOutputStream;

public class WaveTrans {

    private static final int TONE_MS = 60;
    private static final int GAP_MS = 20;
    private static final int BASE_HZ = 1000;
    private static final int STEP_HZ = 150;
    private static final int START_HZ = 800;

    private int sampleRate = 16000;
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

    /** Only 16-bit samples are produced; sampleRate is in Hz. */
    public void createHander(int bitsPerSample, int sampleRate) {
        this.sampleRate = sampleRate;
        pcm.reset();
    }

    /** Appends the tones for data, repeated the given number of times. */
    public void a(byte[] data, int repeat) {
        for (int r = 0; r < repeat; r++) {
            tone(START_HZ);
            for (byte b : data) {
                tone(BASE_HZ + ((b >> 4) & 0x0f) * STEP_HZ);
                tone(BASE_HZ + (b & 0x0f) * STEP_HZ);
            }
        }
    }

    private void tone(int hz) {
        int n = sampleRate * TONE_MS / 1000;
        for (int i = 0; i < n; i++) {
            short s = (short) (Math.sin(2 * Math.PI * hz * i / sampleRate) * 0.6 * Short.MAX_VALUE);
            pcm.write(s & 0xff);
            pcm.write((s >> 8) & 0xff);
        }
        for (int i = sampleRate * GAP_MS / 1000 * 2; i > 0; i--) {
            pcm.write(0);
        }
    }

    public byte[] getWav() {
        byte[] body = pcm.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream(44 + body.length);
        wav.write('R'); wav.write('I'); wav.write('F'); wav.write('F');
        le(wav, 36 + body.length, 4);
        wav.write('W'); wav.write('A'); wav.write('V'); wav.write('E');
        wav.write('f'); wav.write('m'); wav.write('t'); wav.write(' ');
        le(wav, 16, 4);             // fmt chunk size
        le(wav, 1, 2);              // PCM
        le(wav, 1, 2);              // mono
        le(wav, sampleRate, 4);
        le(wav, sampleRate * 2, 4); // byte rate
        le(wav, 2, 2);              // block align
        le(wav, 16, 2);             // bits per sample
        wav.write('d'); wav.write('a'); wav.write('t'); wav.write('a');
        le(wav, body.length, 4);
        wav.write(body, 0, body.length);
        return wav.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
