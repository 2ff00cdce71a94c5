/*
 * Stand-in for RxTool's com.tamsiree.rxfeature.tool.RxQRCode (not served by any registry): draws
 * the QR code of a text (UTF-8) into an ImageView, encoded by zxing's core (served).
 */
package com.tamsiree.rxfeature.tool;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

public class RxQRCode {

    public static void createQRCode(String content, int widthPix, int heightPix, ImageView codeIv) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            codeIv.setImageBitmap(Bitmap.createBitmap(pixels, widthPix, heightPix, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
