/*
 * Turns a single bitmap into a one-second H.264 mp4: the bitmap is converted once into an NV12
 * frame, the same frame is fed to a MediaCodec encoder ten times at 10 fps, and the encoded output
 * is written through a MediaMuxer. One loop both feeds input and drains output until the
 * end-of-stream flag comes back, and the codec and muxer are released whatever happens.
 */
package encoder;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * H.264 encoding helpers for the theme editor.
 */
public class VideoEncodeUtils {
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 10;
    /** A still becomes one second of video. */
    private static final int STILL_FRAMES = 10;
    private static final long TIMEOUT_US = 10_000L;
    /** Waits for output end after 5 s without a buffer once the input is done. */
    private static final int MAX_IDLE_WAITS = 500;

    /**
     * A bitrate in bits/s for the size at 30 fps, about 0.1 bit a pixel: 756 x 1344 gives about
     * 3 Mbit/s.
     */
    public static long calcBitrate(int width, int height) {
        // Long arithmetic keeps width * height * 30 from overflowing int for large sizes;
        // bitmapToVideo casts the result back to int.
        return (long) width * height * 30L / 10L;
    }

    /**
     * Encodes the bitmap as a one-second H.264 mp4 at outPath (its size cut to even numbers).
     * Returns false when the encoder or the file fails; the partial file is then removed.
     */
    public static boolean bitmapToVideo(String outPath, Bitmap bitmap) {
        // Halving and doubling drops an odd last column or row, since 4:2:0 chroma covers 2x2
        // blocks; 1081 x 1921 becomes 1080 x 1920.
        int width = bitmap.getWidth() / 2 * 2;
        int height = bitmap.getHeight() / 2 * 2;
        // A bitmap one pixel wide or high becomes 0 here and is refused before any codec is made.
        if (width <= 0 || height <= 0) return false;
        byte[] frame = toNv12(bitmap, width, height);

        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        // Tells the encoder its input is semi-planar 4:2:0, the layout toNv12 builds.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) calcBitrate(width, height));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        MediaCodec codec = null;
        MediaMuxer muxer = null;
        boolean ok = false;
        try {
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int track = -1;
            int queued = 0;
            int idleWaits = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            // Feeding and draining share one loop, so the encoder is not left with full output
            // buffers while input waits for a free slot.
            while (!outputDone) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        // Timestamps step by 100000 us: frame 3 gets 300000, and the end-of-stream
                        // buffer after frame 9 gets 1000000.
                        long ptsUs = queued * 1_000_000L / FRAME_RATE;
                        if (queued == STILL_FRAMES) {
                            // An empty buffer with the end flag makes the encoder flush; the loop
                            // ends when that flag comes back on an output buffer.
                            codec.queueInputBuffer(in, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            ByteBuffer input = codec.getInputBuffer(in);
                            // clear resets position and limit before the frame is copied in; the
                            // buffer must hold width * height * 3 / 2 bytes.
                            input.clear();
                            input.put(frame);
                            codec.queueInputBuffer(in, 0, frame.length, ptsUs, 0);
                            queued++;
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // Because && short-circuits, idle waits are counted only after the input has
                // ended, so a slow start never stops the loop; if the end flag never returns, the
                // loop gives up and keeps what was already written.
                if (out == MediaCodec.INFO_TRY_AGAIN_LATER && inputDone && ++idleWaits > MAX_IDLE_WAITS) {
                    break;
                } else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer can start only once the encoder reports its real output format,
                    // which carries the codec config.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (out >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(out);
                    // Codec config data already sits in the output format given to the muxer, so
                    // it is not written again as a sample.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        info.size = 0;
                    }
                    if (info.size > 0) {
                        // Covers an encoder that hands out data before any format-changed event.
                        if (track < 0) {
                            track = muxer.addTrack(codec.getOutputFormat());
                            muxer.start();
                        }
                        // Position and limit frame this sample within the buffer before it is
                        // written.
                        output.position(info.offset);
                        output.limit(info.offset + info.size);
                        muxer.writeSampleData(track, output, info);
                    }
                    // Every dequeued buffer is given back, empty and config ones too, or the
                    // encoder runs out of output buffers.
                    codec.releaseOutputBuffer(out, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            // A muxer that never got a track was never started, and stop would throw, so that case
            // counts as a failure.
            if (track >= 0) {
                muxer.stop();
                ok = true;
            }
        } catch (Exception e) {
            // Any codec or muxer exception, such as a size the encoder refuses, ends here and then
            // in the cleanup below.
            ok = false;
        } finally {
            if (codec != null) {
                try {
                    // stop can throw after a codec failure; catching it still lets release run.
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
        // Removes the partial or empty file the muxer created.
        if (!ok) new File(outPath).delete();
        return ok;
    }

    /** BT.601 YUV 4:2:0 with interleaved U/V, the encoder's input layout. */
    private static byte[] toNv12(Bitmap bitmap, int width, int height) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Y for every pixel fills the first width * height bytes, then one U and one V byte per
        // 2x2 block follow in turn; 4 x 2 gives 8 Y bytes plus 2 blocks x 2, 12 in all.
        byte[] yuv = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // Alpha is ignored.
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                // Fixed-point BT.601 studio range: +128 rounds before the shift, and +16 lifts Y,
                // so black gives 16 and white 235.
                yuv[j * width + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is taken only from the top-left pixel of each 2x2 block, with no
                // averaging.
                if ((j & 1) == 0 && (i & 1) == 0) {
                    yuv[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    private static int clamp(int v) {
        // Keeps values within a byte before the narrowing cast, which would otherwise wrap 256 to
        // 0.
        return v < 0 ? 0 : Math.min(255, v);
    }
}
