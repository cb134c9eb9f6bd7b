/*
 * Shows the user's QR code, which encodes "imid:" plus the login hx_id. The avatar bitmap passed
 * in the intent extra "bitmap" is painted over the code's centre.
 */
package com.jm.jy.actvity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.packagelib.utils.ImageUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;

import java.util.Hashtable;

public class QRCodeActivity extends NtsBaseActivity {
	private ImageView ivQRCode;
	private int QR_WIDTH = 100;
	private int QR_HEIGHT = 100;
	private NtsApplication ntsApplication;
	private Bitmap bitmap;
	/**
	 * Half the side of the centre square taken over by the avatar.
	 */
	private final static int IMAGE_HALFWIDTH = 20;// 宽度值，影响中间图片大小

	/**
	 * 创建二维码
	 * 
	 * @param url
	 *            二维码内容
	 * @param avator
	 *            图片资源
	 */
	private void createQRImage(String url, Bitmap avator) {
		// 设置二维码中间图标
		avator = ImageUtil.zoomBitmap(avator, IMAGE_HALFWIDTH);
		Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
		// 设置参数编码
		hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
		try {
			// Error correction level H lets the code still be read when the centre modules are
			// covered by the avatar.
			BitMatrix bitMatrix = new MultiFormatWriter().encode(url,
					BarcodeFormat.QR_CODE, 300, 300, hst);
			int width = bitMatrix.getWidth();// 矩阵宽度
			int height = bitMatrix.getHeight();// 矩阵高度
			int halfW = width / 2;
			int halfH = height / 2;
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// The strict bounds paint a 39-pixel square. With width 300 and halfW 150, x
					// runs from 131 to 169 and reads avatar column x-150+20, which is 1 to 39.
					if (x > halfW - IMAGE_HALFWIDTH
							&& x < halfW + IMAGE_HALFWIDTH
							&& y > halfH - IMAGE_HALFWIDTH
							&& y < halfH + IMAGE_HALFWIDTH) {
						pixels[y * width + x] = avator.getPixel(x - halfW
								+ IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
					} else {
						if (bitMatrix.get(x, y)) {
							pixels[y * width + x] = Color.BLACK;
						} else {
							pixels[y * width + x] = Color.WHITE;
						}
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			ivQRCode.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrc);
		ntsApplication = NtsApplication.getInstance();
		ivQRCode = (ImageView) findViewById(R.id.img_create_qrcode);
		Back_Finsh();
		SetMidTitle("我的二维码");
		bitmap = (Bitmap) getIntent().getParcelableExtra("bitmap");
		// The QR content is the prefix "imid:" followed by the login hx_id.
		createQRImage("imid:"+ntsApplication.getLoginStep1Code0().iminfo.hx_id,bitmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
