/*
 * Tests the doctor scan by feeding the camera a frame that holds a generated QR code of a staff
 * id. A known id opens the doctor's card, where following must show the "my follows" button, mark
 * the doctor as followed when the card is opened again, and add the doctor to the followed list. A
 * blank frame must leave the scanner ready for the next one, and an unknown id must show a toast
 * and open nothing.
 */
package com.garvevo.kz.scandoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.my.attentionstaff.AttentionStaffActivity;
import com.garvevo.kz.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The doctor scan: a QR code in the camera's frame opens the doctor's card, to follow. */
public class ScanDoctorTest extends AppTest {

	@Test
	public void scanningADoctorsCodeShowsTheDoctorToFollow() throws Exception {
		login();
		CaptureActivity scan = fromHome(R.id.servicemain_code, CaptureActivity.class);
		// The QR text is the staff id; "3" is the doctor checked on the card.
		frame(scan, "3");
		waitOpened(scan, ScanDoctorActivity.class);
		ScanDoctorActivity card = open(ScanDoctorActivity.class);
		// The card's fields are read only once its loading dialog has closed.
		waitFor(() -> !card.m_dataloaddialog.isShowing());
		assertEquals("赵强 主治医师 科室:普外科 医院:市第一人民医院 关注医生", texts(card, R.id.scandoctor_staffname, R.id.scandoctor_stafflevel,
				R.id.scandoctor_org, R.id.scandoctor_staffremark, R.id.scandoctor_regconcernbutton));
		View mine = card.findViewById(R.id.scandoctor_myconcernbutton);
		// The "my follows" button stays hidden until the doctor is followed.
		assertEquals(View.GONE, mine.getVisibility());
		click(card, R.id.scandoctor_regconcernbutton);
		waitForToast("关注成功！");
		assertEquals(View.VISIBLE, mine.getVisibility());
		ScanDoctorActivity again = open(ScanDoctorActivity.class);
		waitFor(() -> !again.m_dataloaddialog.isShowing());
		assertEquals("已关注医生", texts(again, R.id.scandoctor_regconcernbutton));
		AdapterView<?> followed = next(card, R.id.scandoctor_myconcernbutton, AttentionStaffActivity.class)
				.findViewById(R.id.attentionstaff_stafflistview);
		// The followed list must hold the doctor followed earlier together with the one just
		// added.
		waitFor(() -> rows(followed, R.id.attentionstafflist_staffname).equals(List.of("李芳", "赵强")));
		assertTrue(card.isFinishing());
	}

	@Test
	public void framesWithoutAKnownDoctorKeepTheScanGoing() throws Exception {
		login();
		CaptureActivity scan = open(CaptureActivity.class);
		frame(scan, null);
		// m_decoding false means the scanner accepts the next frame instead of staying busy.
		assertFalse(scan.m_decoding);
		frame(scan, "99");
		waitForToast("没有找到该医生");
		assertFalse(scan.m_decoding);
		// After an unknown id no screen may start; a known id then opens the card and puts that
		// doctor in InitActivity.scandoctor.
		assertNull(opened(scan));
		frame(scan, "1");
		waitOpened(scan, ScanDoctorActivity.class);
		assertEquals("王明", InitActivity.scandoctor.opt("STAFF_NAME"));
	}

	/** Hands the camera a preview frame (NV21) showing the QR code of the text, or nothing. */
	private static void frame(CaptureActivity scan, String text) throws Exception {
		// The preview size is set to the frame's size so the decoder reads the buffer with the
		// right width and height.
		int size = 240;
		Camera.Parameters parameters = scan.m_camera.getParameters();
		parameters.setPreviewSize(size, size);
		scan.m_camera.setParameters(parameters);
		// NV21 holds a full Y plane of width times height bytes plus half that again for the
		// interleaved chroma: 240 × 240 × 3 / 2 = 86400 bytes.
		byte[] nv21 = new byte[size * size * 3 / 2];
		// The QR reader uses only the luminance plane, so filling everything with 255 gives a
		// white background.
		Arrays.fill(nv21, (byte) 255);
		// For null an empty 240 × 240 matrix is used, with no bits set, so the frame is blank.
		BitMatrix code = text == null ? new BitMatrix(size) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Each dark module becomes luminance 0 at index y × 240 + x of the Y plane.
				nv21[y * size + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(scan.m_camera).invokePreviewCallback(nv21);
		// The decode result is posted to the main looper, so it is drained before the caller
		// checks the outcome.
		idle();
	}
}
