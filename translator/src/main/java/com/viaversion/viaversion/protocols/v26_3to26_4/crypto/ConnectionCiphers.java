/*
 * Wraps Cipher objects in Netty handlers and installs them in a channel pipeline by name. add
 * inserts a decrypting decoder ahead of the "splitter" handler and an encrypting encoder ahead of
 * the "prepender" handler. Inbound events run head to tail and outbound events run tail to head,
 * so inbound bytes are decrypted before framing and outbound bytes are encrypted after the length
 * prefix is added. replace and removeServerCiphers act on handlers already registered as "decrypt"
 * and "encrypt". Both handlers only call update, so each cipher carries its state from one buffer
 * to the next and must see every byte in order.
 */
package com.viaversion.viaversion.protocols.v26_3to26_4.crypto;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;

/**
 * Adds, replaces or removes cipher handlers in a connection pipeline.
 */
public final class ConnectionCiphers {

    public static final String DECRYPT_HANDLER = "decrypt"; // Vanilla decrypter
    public static final String ENCRYPT_HANDLER = "encrypt"; // Vanilla encrypter

    private static final String SPLITTER_HANDLER = "splitter"; // Vanilla frame decoder
    private static final String PREPENDER_HANDLER = "prepender"; // Vanilla frame encoder
    /**
     * These names differ from "decrypt" and "encrypt" because Netty rejects duplicate handler
     * names in one pipeline.
     */
    private static final String VIA_DECRYPT_HANDLER = "via-decrypt";
    private static final String VIA_ENCRYPT_HANDLER = "via-encrypt";

    /**
     * The "splitter" and "prepender" handlers must already be in the pipeline, or the addBefore
     * calls cannot succeed.
     */
    public static void add(final ChannelPipeline pipeline, final Cipher decryptCipher, final Cipher encryptCipher) {
        // Placed in front of the frame decoder and frame encoder
        pipeline.addBefore(SPLITTER_HANDLER, VIA_DECRYPT_HANDLER, new Decoder(decryptCipher));
        pipeline.addBefore(PREPENDER_HANDLER, VIA_ENCRYPT_HANDLER, new Encoder(encryptCipher));
    }

    public static void removeServerCiphers(final ChannelPipeline pipeline) {
        pipeline.remove(DECRYPT_HANDLER);
        pipeline.remove(ENCRYPT_HANDLER);
    }

    /**
     * Reusing the same names keeps each new handler in the old one's position, and later lookups
     * by these names still find it.
     */
    public static void replace(final ChannelPipeline pipeline, final Cipher decryptCipher, final Cipher encryptCipher) {
        pipeline.replace(DECRYPT_HANDLER, DECRYPT_HANDLER, new Decoder(decryptCipher));
        pipeline.replace(ENCRYPT_HANDLER, ENCRYPT_HANDLER, new Encoder(encryptCipher));
    }

    private static final class Decoder extends MessageToMessageDecoder<ByteBuf> {

        private final Cipher cipher;

        private Decoder(final Cipher cipher) {
            this.cipher = cipher;
        }

        @Override
        protected void decode(final ChannelHandlerContext ctx, final ByteBuf in, final List<Object> out) throws ShortBufferException {
            // Copies and drains every readable byte, because MessageToMessageDecoder releases the
            // input buffer after decode returns.
            final int length = in.readableBytes();
            final byte[] input = new byte[length];
            in.readBytes(input);

            // A heap buffer is used so that array() is available and the cipher can write into it
            // directly.
            final ByteBuf output = ctx.alloc().heapBuffer(cipher.getOutputSize(length));
            try {
                // The buffer is fresh, so writing at arrayOffset starts at index 0, and the count
                // that update returns becomes the writer index.
                output.writerIndex(cipher.update(input, 0, length, output.array(), output.arrayOffset()));
                out.add(output);
            } catch (final Throwable throwable) {
                // Releases the output buffer on failure, since it never reached out and nothing
                // else would free it.
                output.release();
                throw throwable;
            }
        }
    }

    private static final class Encoder extends MessageToByteEncoder<ByteBuf> {

        private final Cipher cipher;

        private Encoder(final Cipher cipher) {
            this.cipher = cipher;
        }

        @Override
        protected void encode(final ChannelHandlerContext ctx, final ByteBuf in, final ByteBuf out) throws ShortBufferException {
            // The output buffer may not be array-backed, so encrypt into a temporary array first
            final int length = in.readableBytes();
            final byte[] input = new byte[length];
            in.readBytes(input);

            final int outputSize = cipher.getOutputSize(length);
            // Grows out once, up front, to the cipher's upper bound for this input.
            out.ensureWritable(outputSize);

            final byte[] output = new byte[outputSize];
            final int written = cipher.update(input, 0, length, output, 0);
            // Only the bytes that update actually produced are copied, and these may be fewer than
            // outputSize.
            out.writeBytes(output, 0, written);
        }
    }
}
