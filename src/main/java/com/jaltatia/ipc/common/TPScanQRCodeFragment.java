package com.jaltatia.ipc.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaltatia.ipc.util.PermissionUtils;
import com.jaltatia.zxing.view.ViewfinderView;

import java.io.InputStream;

import app.log.Logger;

/**
 * A page that scans a QR code: subclasses give its content view, the viewfinder and the mask shown
 * when the camera can't be used, and get the text of each code read (onScanResult) or a picture
 * that holds none (onQRCodeError). A code is read from a picture of the camera or, through the
 * title's right button, from an image the user picks; while a result is being handled no other
 * is taken until resetScan or resumeScan.
 */
public abstract class TPScanQRCodeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "TPScanQRCodeFragment";
    private static final int REQUEST_PICK_IMAGE = 830;

    protected View contentView;
    protected ViewfinderView viewfinderView;
    protected String scanResult;
    private boolean scanning;
    private boolean handlingResult;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initView(View rootView);

    protected abstract ViewfinderView initViewfinderView(View rootView);

    protected abstract void showScanFailMask(boolean isStart);

    public abstract void onScanResult(String result);

    protected abstract void onQRCodeError();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = createContentView(inflater, container);
        viewfinderView = initViewfinderView(contentView);
        return contentView;
    }

    /** With the camera allowed, scanning starts (again) each time the page shows. */
    @Override
    public void onResume() {
        super.onResume();
        if (!scanning && getActivity() != null
                && PermissionUtils.hasPermission(getActivity(), android.Manifest.permission.CAMERA)) {
            startScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        scanning = false;
    }

    /** Starts taking codes, with the viewfinder shown. */
    public void startScan() {
        scanning = true;
        handlingResult = false;
        showScanFailMask(false);
    }

    /** Forgets the last result and takes codes again. */
    public void resetScan() {
        scanResult = null;
        resumeScan();
    }

    /** Takes codes again after a result was handled. */
    public void resumeScan() {
        handlingResult = false;
        if (!scanning) {
            startScan();
        }
    }

    /** Marks the current result as being handled, so no other is taken meanwhile. */
    public void clearScanStatus() {
        handlingResult = true;
    }

    public boolean isScanning() {
        return scanning && !handlingResult;
    }

    /** Reads a camera frame while scanning: its code goes to onScanResult. */
    public void decodePicture(Bitmap picture) {
        if (isScanning() && picture != null) {
            read(picture);
        }
    }

    private void read(Bitmap picture) {
        String text = decode(picture);
        if (text == null) {
            onQRCodeError();
        } else {
            onScanResult(text);
        }
    }

    private static String decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            Logger.log(TAG, "no code: " + e);
            return null;
        }
    }

    /** The title's right button: read the code from an image. */
    protected void onTitleRightClicked() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            // picked while the page was paused, so it is read whether or not the camera scans yet
            if (picture != null && !handlingResult) {
                read(picture);
            }
        } catch (Exception e) {
            onQRCodeError();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
