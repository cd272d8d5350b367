package com.obretor.worker;

/**
 * RC4, the stream cipher of the gateway protocol. Each connection direction has its own instance, reset when the
 * connection is made, so the key stream runs on across the packets of one connection.
 */
public final class Rc4Cipher
{
    private static final byte[] PROTOCOL_KEY = "obretor-push-gateway".getBytes();

    private final byte[] key;
    private final int[] state = new int[256];
    private int i;
    private int j;

    public Rc4Cipher(byte[] key)
    {
        this.key = key.clone();
        reset();
    }

    /** A new cipher with the protocol key. */
    public static Rc4Cipher getInstance()
    {
        return new Rc4Cipher(PROTOCOL_KEY);
    }

    public synchronized void reset()
    {
        for (int n = 0; n < 256; n++)
            state[n] = n;
        for (int n = 0, m = 0; n < 256; n++)
        {
            m = (m + state[n] + (key[n % key.length] & 0xff)) & 0xff;
            swap(n, m);
        }
        i = 0;
        j = 0;
    }

    /** Encrypts or decrypts (the same operation) the next bytes of the stream. */
    public synchronized byte[] crypt(byte[] data)
    {
        byte[] out = new byte[data.length];
        for (int n = 0; n < data.length; n++)
        {
            i = (i + 1) & 0xff;
            j = (j + state[i]) & 0xff;
            swap(i, j);
            out[n] = (byte) (data[n] ^ state[(state[i] + state[j]) & 0xff]);
        }
        return out;
    }

    private void swap(int a, int b)
    {
        int t = state[a];
        state[a] = state[b];
        state[b] = t;
    }
}
