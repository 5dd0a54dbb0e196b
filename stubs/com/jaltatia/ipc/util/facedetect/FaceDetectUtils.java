package com.jaltatia.ipc.util.facedetect;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native face-detection library. It finds faces as skin-coloured regions: pixels
 * whose chroma lies in the usual skin range (YCbCr, Cb 77-127, Cr 133-173) are grouped into
 * connected regions, and each region that is large enough, about as tall as wide to twice as
 * tall, and fills at least 40% of its box counts as a face. The largest one is cut out as a square
 * and scaled to 112 x 112.
 */
public class FaceDetectUtils {
    public static final int FACE_IMG_SIZE = 112;
    private static final int WORK_WIDTH = 160;

    public static FaceDetectResult facedetect(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return new FaceDetectResult(0, null, 0, 0);
        }
        float scale = Math.min(1f, (float) WORK_WIDTH / bitmap.getWidth());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap small = scale < 1f ? Bitmap.createScaledBitmap(bitmap, w, h, true) : bitmap;
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean[] skin = new boolean[w * h];
        for (int i = 0; i < pixels.length; i++) {
            skin[i] = isSkin(pixels[i]);
        }
        List<int[]> faces = findFaces(skin, w, h);
        if (faces.isEmpty()) {
            return new FaceDetectResult(0, null, 0, 0);
        }
        int[] box = faces.get(0);
        for (int[] face : faces) {
            if ((face[2] - face[0]) * (face[3] - face[1]) > (box[2] - box[0]) * (box[3] - box[1])) {
                box = face;
            }
        }
        byte[] faceImg = cutFace(bitmap, box, scale);
        return new FaceDetectResult(faces.size(), faceImg, FACE_IMG_SIZE, FACE_IMG_SIZE);
    }

    static boolean isSkin(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    /**
     * Boxes {left, top, right, bottom} (right and bottom exclusive) of the regions that count as
     * faces.
     */
    static List<int[]> findFaces(boolean[] skin, int w, int h) {
        List<int[]> faces = new ArrayList<>();
        int[] label = new int[w * h];
        int[] stack = new int[w * h];
        int minArea = Math.max(16, w * h / 64);
        int next = 0;
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || label[start] != 0) {
                continue;
            }
            next++;
            int size = 0;
            int area = 0;
            int left = w, top = h, right = 0, bottom = 0;
            stack[size++] = start;
            label[start] = next;
            while (size > 0) {
                int p = stack[--size];
                int x = p % w;
                int y = p / w;
                area++;
                left = Math.min(left, x);
                right = Math.max(right, x + 1);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y + 1);
                int[] neighbours = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int n : neighbours) {
                    if (n >= 0 && skin[n] && label[n] == 0) {
                        label[n] = next;
                        stack[size++] = n;
                    }
                }
            }
            int bw = right - left;
            int bh = bottom - top;
            float ratio = (float) bh / bw;
            if (area >= minArea && ratio >= 0.8f && ratio <= 2.2f && area >= 0.4f * bw * bh) {
                faces.add(new int[]{left, top, right, bottom});
            }
        }
        return faces;
    }

    private static byte[] cutFace(Bitmap bitmap, int[] box, float scale) {
        int left = Math.round(box[0] / scale);
        int top = Math.round(box[1] / scale);
        int right = Math.round(box[2] / scale);
        int bottom = Math.round(box[3] / scale);
        int side = Math.min(Math.max(right - left, bottom - top), Math.min(bitmap.getWidth(), bitmap.getHeight()));
        int x = Math.max(0, Math.min(bitmap.getWidth() - side, (left + right - side) / 2));
        int y = Math.max(0, Math.min(bitmap.getHeight() - side, (top + bottom - side) / 2));
        Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
        Bitmap face = Bitmap.createScaledBitmap(square, FACE_IMG_SIZE, FACE_IMG_SIZE, true);
        if (face.getConfig() != Bitmap.Config.ARGB_8888) {
            face = face.copy(Bitmap.Config.ARGB_8888, false);
        }
        ByteBuffer buffer = ByteBuffer.allocate(FACE_IMG_SIZE * FACE_IMG_SIZE * 4);
        face.copyPixelsToBuffer(buffer);
        return buffer.array();
    }
}
