package com.jaltatia.media.jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/**
 * Stand-in for the native media library's video file writer (the recordings and clips it saves).
 * No encoder runs here, so a video is an MP4 of three boxes: ftyp, moov holding the movie header
 * (mvhd: timescale 1000 and the length in ms) that any MP4 reader reads the length from, and mdat
 * holding one frame (a JPEG, or the picture a clip is made of), which frame() gives back as the picture
 * the video shows.
 */
public final class TPMediaFile {

    private TPMediaFile() {
    }

    /** Writes a video of durationMs whose one frame is the JPEG (or other picture) given. */
    public static void write(File file, byte[] frame, long durationMs) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(20);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeBytes("isom");
        out.writeInt(8 + 108);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        out.writeInt(0); // version 0, flags
        out.writeInt(0); // created
        out.writeInt(0); // modified
        out.writeInt(1000); // timescale
        out.writeInt((int) durationMs);
        out.writeInt(0x10000); // rate 1.0
        out.writeShort(0x100); // volume 1.0
        out.write(new byte[10]);
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        for (int value : matrix) {
            out.writeInt(value);
        }
        out.write(new byte[24]);
        out.writeInt(2); // next track id
        out.writeInt(8 + frame.length);
        out.writeBytes("mdat");
        out.write(frame);
        Files.write(file.toPath(), bytes.toByteArray());
    }

    /** Whether the file is an MP4 (its first box is ftyp). */
    private static boolean isVideo(File file) {
        return new String(head(file), 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("ftyp");
    }

    /** Whether the file is a JPEG or PNG picture, by its signature. */
    public static boolean isPicture(File file) {
        String head = new String(head(file), java.nio.charset.StandardCharsets.ISO_8859_1);
        return head.startsWith("\u00FF\u00D8\u00FF") || head.startsWith("\u0089PNG");
    }

    private static byte[] head(File file) {
        byte[] head = new byte[8];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.readFully(head);
        } catch (IOException e) {
            return new byte[8];
        }
        return head;
    }

    /** The picture the file shows: a video's frame (its mdat), else the file itself; null when unreadable. */
    public static byte[] frame(String path) {
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            if (!isVideo(new File(path))) {
                byte[] all = new byte[(int) in.length()];
                in.readFully(all);
                return all;
            }
            for (long at = 0; at + 8 <= in.length(); ) {
                in.seek(at);
                long size = in.readInt() & 0xFFFFFFFFL;
                byte[] type = new byte[4];
                in.readFully(type);
                if (new String(type, java.nio.charset.StandardCharsets.US_ASCII).equals("mdat")) {
                    byte[] data = new byte[(int) Math.min(size - 8, in.length() - at - 8)];
                    in.readFully(data);
                    return data;
                }
                if (size < 8) {
                    return null;
                }
                at += size;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /** Decodes the picture the file shows (see frame); null when it shows none. */
    public static Bitmap decodeFrame(String path, BitmapFactory.Options options) {
        byte[] frame = frame(path);
        return frame == null ? null : BitmapFactory.decodeByteArray(frame, 0, frame.length, options);
    }
}
